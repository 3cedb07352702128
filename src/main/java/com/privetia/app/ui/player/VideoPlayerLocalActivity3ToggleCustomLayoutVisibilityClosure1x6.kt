/*
 * Listener for the vertical player lock's horizontal slide; it acts only when the animation ends,
 * taking the lock out of view and clearing its offset.
 */
package com.privetia.app.ui.player

import android.animation.Animator
import android.view.View

import com.privetia.app.databinding.ActivityPlayerLocal3Binding

class VideoPlayerLocalActivity3ToggleCustomLayoutVisibilityClosure1x6(private val binding: ActivityPlayerLocal3Binding) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        binding.verticalPlayerLock.visibility = View.GONE
        // Resetting the offset after GONE lets a later VISIBLE show the lock at its laid-out
        // position, not where the slide left it.
        binding.verticalPlayerLock.translationX = 0f
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
