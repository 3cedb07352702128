/*
 * Hides the view when an animation ends, making it INVISIBLE so the view keeps its layout space.
 */
package com.privetia.app.ui.share

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** 渐隐动画结束后将视图设为不可见 */
class ShareDetailsFadeOutListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.INVISIBLE
    }
}
