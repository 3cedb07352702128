/*
 * Runs when an icon animation ends: if the animated tab is the activity's social tab, it swaps
 * that tab's icon and flips the activity's shared selection flag.
 */
package com.privetia.app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageView
import com.privetia.app.R

class MainActivity2AnimateIconChangeClosure: AnimatorListenerAdapter() {
    internal var tabIndex = 0
    internal lateinit var activity: MainActivity2
    internal lateinit var iconView: ImageView

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (tabIndex == activity.socialTabIndex) {
            val iconRes = if (activity.isSocialPostSelected) {
                R.drawable.new_icon_post_select
            } else {
                R.drawable.ic_new_icon_social_post
            }
            iconView.setImageResource(iconRes)
            // The flag flips after the drawable is picked, so the icon shown matches the flag's
            // old value.
            activity.isSocialPostSelected = !activity.isSocialPostSelected
        }
    }
}
