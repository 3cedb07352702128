package com.privetia.app.ui.newlogin

import android.content.Context
import android.content.Intent
import android.view.View
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.showToast
import com.privetia.app.databinding.ActivityInvitationBinding
import com.privetia.app.viewmodel.UserViewModel

/**
 * Enter the invite code of the user who invited you (the Mine tab offers it while no inviter is
 * set): the server binds the inviter and grants the points.
 */
class InvitationActivity : BaseVMActivity<UserViewModel, ActivityInvitationBinding>() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, InvitationActivity::class.java)
    }

    override fun getRootLayout(): View {
        mBinding = ActivityInvitationBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.showTitle("填写邀请码")
    }

    override fun createObserver() {
        super.createObserver()
        // The Mine tab reloads the user (inviter and points) when it shows again.
        mViewModel.bindInviteCodeResult.observe(this) {
            if (it == true) {
                showToast("邀请码填写成功")
                finish()
            }
        }
    }

    override fun setListener() {
        super.setListener()
        mBinding.btnSubmit.setOnClickListener {
            val code = mBinding.etInviteCode.text.toString().trim()
            if (code.isEmpty()) {
                showToast("请输入邀请码")
            } else {
                mViewModel.requestBindInviteCode(code)
            }
        }
    }
}
