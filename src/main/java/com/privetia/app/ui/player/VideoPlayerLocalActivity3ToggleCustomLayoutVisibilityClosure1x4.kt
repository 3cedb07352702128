/*
 * Listener for the fullscreen controller view's vertical slide; it acts only when the animation
 * ends, taking the view out of layout and clearing its offset.
 */
package com.privetia.app.ui.player

import android.animation.Animator
import android.view.View

import com.privetia.app.databinding.ActivityPlayerLocal3Binding

class VideoPlayerLocalActivity3ToggleCustomLayoutVisibilityClosure1x4(private val binding: ActivityPlayerLocal3Binding) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        binding.fullscreenControllerView.visibility = View.GONE
        // Resetting the offset after GONE lets a later VISIBLE show the view at its laid-out
        // position, not where the slide left it.
        binding.fullscreenControllerView.translationY = 0f
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

}
