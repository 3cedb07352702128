package com.privetia.app.ui.share

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Hides the view at the end of the animation. INVISIBLE keeps its layout space, unlike GONE.
 */
private class ShareDetailActivityFadeOut1(private val view: View) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.INVISIBLE
    }
}
