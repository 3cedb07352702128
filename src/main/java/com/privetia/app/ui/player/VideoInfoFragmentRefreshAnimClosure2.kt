package com.privetia.app.ui.player

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

internal object VideoInfoFragmentRefreshAnimClosure2 : () -> RotateAnimation {
    override fun invoke(): RotateAnimation {
        return RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            fillAfter = false
            duration = 500
            interpolator = LinearInterpolator()
            repeatCount = -1
        }
    }
}
