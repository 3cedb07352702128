/*
 * Shows the update schedule screen under a fixed title, with a DateWeekFragment placed in its
 * container; start() is the only entry point and passes no extras.
 */
package com.privetia.app.ui.chasingDrama

import android.content.Context
import android.content.Intent
import android.view.View
import com.sylatro.library.base.activity.BaseVMActivity
import com.privetia.app.R
import com.privetia.app.databinding.ActivityScheduleBinding

/** The full update schedule, opened from the chase-drama helper's "more". */
class ScheduleActivity : BaseVMActivity<ChaseDramaViewModel, ActivityScheduleBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ScheduleActivity::class.java))
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityScheduleBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun setView() {
        mRootView.showTitle("追剧日历")
        // After a configuration change the fragment manager restores the earlier fragment into
        // this container, so a new one is added only on a fresh start; replacing it every time
        // would throw away the restored fragment's state.
        if (supportFragmentManager.findFragmentById(R.id.scheduleContainer) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.scheduleContainer, DateWeekFragment.newInstance())
                .commit()
        }
    }
}
