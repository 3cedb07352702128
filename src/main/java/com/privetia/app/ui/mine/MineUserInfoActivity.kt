package com.privetia.app.ui.mine

import android.content.Context
import android.content.Intent
import android.view.View
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.databinding.ActivityMineUserInfoBinding
import com.privetia.app.model.UserInfoBean
import com.privetia.app.utils.CacheUtil
import com.privetia.app.viewmodel.UserViewModel

/**
 * The logged-in user's profile: avatar, names and UID (cached user first, then fresh from the
 * server on each resume), and the way to the account screens: change password, bind phone or
 * email, linked social accounts. Closes once the user is logged out (e.g. after a password change).
 */
class MineUserInfoActivity : BaseVMActivity<UserViewModel, ActivityMineUserInfoBinding>() {

    companion object {
        fun startActivity(context: Context?) {
            context?.startActivity(Intent(context, MineUserInfoActivity::class.java))
        }
    }

    private var account = ""

    override fun getRootLayout(): View {
        mBinding = ActivityMineUserInfoBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
        CacheUtil.getUserBean()?.let { showUser(it) }
    }

    override fun onResume() {
        super.onResume()
        if (MMKVUtil.isLogin()) mViewModel.requestUserInfoData() else finish()
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.userInfoData.observe(this) { it?.let { user -> showUser(user) } }
    }

    override fun setListener() {
        super.setListener()
        mBinding.ivBack.setOnClickListener { finish() }
        mBinding.llModifyPwd.setOnClickListener { ModifyPwdActivity.startActivity(this) }
        mBinding.llBindPhone.setOnClickListener { ModifyBindChannelActivity.startActivity(this, account, 0) }
        mBinding.llBindEmail.setOnClickListener { ModifyBindChannelActivity.startActivity(this, account, 1) }
        mBinding.llAccountConnect.setOnClickListener { AccountConnectActivity.startActivity(this) }
    }

    private fun showUser(user: UserInfoBean) {
        account = user.username
        mBinding.tvNickname.text = if (user.nickname.isNullOrBlank()) user.username else user.nickname
        mBinding.tvUsername.text = "账号：${user.username}"
        mBinding.tvUid.text = "UID：${user.id}"
        GlideUtil.loadAvatarOval(this, mBinding.ivAvatar, user.avatar, 360)
    }
}
