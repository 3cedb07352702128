package com.privetia.app.ui.point

import android.content.Context
import android.content.Intent
import android.view.View
import com.sylatro.library.base.activity.BaseVMActivity
import com.privetia.app.R
import com.privetia.app.databinding.ActivityInvitePointDetailBinding
import com.privetia.app.viewmodel.UserViewModel

/**
 * Invite points detail: the totals card above the invited users list. Both fragments take this
 * screen's UserViewModel, so the card shows the counts the list fragment requests.
 */
class InvitePointDetailActivity : BaseVMActivity<UserViewModel, ActivityInvitePointDetailBinding>() {

    companion object {
        fun startActivity(context: Context?) {
            context?.startActivity(Intent(context, InvitePointDetailActivity::class.java))
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityInvitePointDetailBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.showTitle("邀请明细")
        // A recreated screen gets its fragments back from the fragment manager.
        if (supportFragmentManager.findFragmentById(R.id.flList) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.flCard, InviteDetailsCardFragment.newFragment())
                .add(R.id.flList, InvitationListFragment.newFragment())
                .commit()
        }
    }
}
