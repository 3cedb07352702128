package com.privetia.app.ui.newlogin

import android.content.Context
import android.content.Intent
import android.view.View
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.showToast
import com.privetia.app.databinding.ActivityAccountNameBinding
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.viewmodel.AccountNameViewModel

/**
 * Chooses the account name right after a phone/email sign-up. Once the name is saved the advert
 * config is fetched again for the new account, and the screen closes when that call ends either
 * way; skip closes it at once.
 */
class AccountNameActivity : BaseVMActivity<AccountNameViewModel, ActivityAccountNameBinding>() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, AccountNameActivity::class.java)
    }

    override fun getRootLayout(): View {
        mBinding = ActivityAccountNameBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
    }

    override fun setListener() {
        super.setListener()
        mBinding.tvSkip.setOnClickListener { finish() }
        mBinding.btnConfirm.setOnDebouncedClickListener {
            mViewModel.requestSetUserNameData(mBinding.etAccountName.text.toString().trim())
        }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.userNameData.observe(this) {
            showToast("设置成功")
            mViewModel.requestAdvertConfig()
        }
        mViewModel.activeCall.observe(this) {
            finish()
        }
    }
}
