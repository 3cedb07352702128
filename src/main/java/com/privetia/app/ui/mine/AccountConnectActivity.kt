/*
 * Lets a signed-in user link third-party accounts (qq, wx, sina, google) to their profile. Tapping
 * an unlinked row asks the view model for a provider sign-in URL, which the loginBean observer
 * opens in a browser, setting the shared socialBindStarted flag. When the provider's callback link
 * reopens this screen, initData reads the link's query parameters only if that flag is set, clears
 * it, and then either asks the view model to bind the social id or shows a toast. A successful
 * bind triggers a user-info refresh, whose observer marks bound rows, stores the user in CacheUtil
 * and MMKV, and sets an OK result. userInfo must be loaded from the cache, in initData or
 * onResume, before any row click reads it.
 */
package com.privetia.app.ui.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.privetia.app.R
import com.privetia.app.databinding.ActivityAccountConnectBinding
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.model.UserInfoBean
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.config.IS_TESTING
import com.privetia.app.viewmodel.LoginViewModel

class AccountConnectActivity : BaseVMActivity<LoginViewModel, ActivityAccountConnectBinding>() {

    override fun getRootLayout(): View {
        mBinding = ActivityAccountConnectBinding.inflate(layoutInflater)
        return mBinding.root
    }

    private var type: String? = ""  //'微信 qq 微博 wx qq sina'
    private var code: String? = ""  //'状态码'
    private var message: String? = ""  //'信息'
    private var socialId: String? = ""  //'第三方唯一标识'
    private var boundStatus: String = ""  //'绑定状态 bound 已绑定'
    private  var loginToken: String? = ""  //'第三方登录方式返回的login token'
    private var callbackStatus: Boolean = false   //'回调是否成功'

    /**
     * Never changed here, so the loginStatus result extra always carries 0.
     */
    private var loginStatus  = 0

    /**
     * Each row click sets this to true and the first URL opened sets it to false, so a repeated
     * loginBean emission does not open the browser a second time.
     */
    private var canOpenAuthUrl = true   //是否可以打开第三方登录链接

    lateinit var userInfo: UserInfoBean

    companion object {
        /**
         * Does nothing when context is null, because startActivity is only called through the safe
         * call.
         */
        fun startActivity(context: Context?) {
            Intent(context, AccountConnectActivity::class.java).apply {
                context?.startActivity(this)
            }
        }

        /** set when this screen opens a provider's sign-in page; a callback link is read only then */
        var socialBindStarted = false
    }

    override fun onResume() {
        super.onResume()
        // Reloads userInfo from the cache the userInfoData observer writes, so the row click
        // guards see the latest bind state after returning from the browser.
        if (MMKVUtil.isLogin()) {
            // 已登录，更新数据
            val userBean: UserInfoBean? = CacheUtil.getUserBean()
            userInfo = userBean!!
        }
    }

    override fun createObserver() {
        super.createObserver()

        mViewModel.userInfoData.observe(this) { data ->
            data?.let {
                userInfo = data
            }
        }

        // A true response causes a user-info refresh, which re-renders the rows through the
        // userInfoData observer; false or null does nothing.
        mViewModel.commonResponse.observe(this) { response ->
            response?.let {
                if (it) {
                    // 操作成功，刷新用户信息
                    mViewModel.requestUserInfoData(false)
                }
            }
        }

        mViewModel.loginBean.observe(this) { data ->
            data?.let {
                it.url?.let {
                    // 打开链接
                    if (canOpenAuthUrl) {
                        // Cleared before launching, so the flag holds the gate closed until a row
                        // click re-arms it.
                        canOpenAuthUrl = false
                        // Must be set before the browser opens, because initData drops any
                        // callback link that arrives while this is false.
                        socialBindStarted = true
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                    }
                }
            }
        }

        // Only ever marks rows as bound; a row already showing the bound text is never reset here.
        mViewModel.userInfoData.observe(this) { state ->
            when (state) {
                is UserInfoBean -> {
                    mBinding.apply {
                        state.social_accounts?.let {
                            if (it.wx != null) {
                                state.social_accounts?.wx?.let { wx ->
                                    if (wx.social_id != null) {
                                        tvWechatStatus.text = "已绑定"
                                        tvWechatStatus.setTextColor(resources.getColor(R.color.white))
                                    }
                                }
                            }
                        }
                        state.social_accounts?.let {
                            if (it.qq != null) {
                                state.social_accounts?.qq?.let { qq ->
                                    if (qq.social_id != null) {
                                        tvQqStatus.text = "已绑定"
                                        tvQqStatus.setTextColor(resources.getColor(R.color.white))
                                    }
                                }
                            }
                        }
                        state.social_accounts?.let {
                            if (it.sina != null) {
                                state.social_accounts?.sina?.let { weibo ->
                                    if (weibo.social_id != null) {
                                        tvWeiboStatus.text = "已绑定"
                                        tvWeiboStatus.setTextColor(resources.getColor(R.color.white))
                                    }
                                }
                            }
                        }
                        state.social_accounts?.let {
                            if (it.google != null) {
                                state.social_accounts?.google?.let { google ->
                                    if (google.social_id != null) {
                                        tvGoogleStatus.text = "已绑定"
                                        tvGoogleStatus.setTextColor(resources.getColor(R.color.white))
                                    }
                                }
                            }
                        }

                        // Persisting here is what later onResume and initData calls read back into
                        // userInfo.
                        CacheUtil.setUserBean(state.toJson())
                        MMKVUtil.setUserId(state.id.toString())
                        MMKVUtil.setIsLogin(true)
                        // Row clicks set IsBind to false before starting a bind, and this sets it
                        // back to true once fresh user info arrives.
                        MMKVUtil.setIsBind(true)

                        // The caller receives RESULT_OK with loginStatus each time user info is
                        // rendered, not only after a bind.
                        val intent = Intent()
                        intent.putExtra("loginStatus", loginStatus)
                        setResult(Activity.RESULT_OK, intent)
                    }
                }
            }
        }

    }

    override fun setListener() {
        super.setListener()
        mBinding.apply {
            ivBack.setOnClickListener {
                onBackPressed()
            }

            // A row counts as bound only when its social_id is non-null. In that case the click
            // returns at once; otherwise it clears IsBind, re-arms the URL gate and requests a
            // "bind" URL for the provider. The other three rows follow the same steps with their
            // own provider keys.
            clQq.setOnDebouncedClickListener{
                userInfo.social_accounts?.let {
                    if (it.qq != null) {
                        userInfo.social_accounts?.qq?.let { qq ->
                            if (qq.social_id != null) {
                                return@setOnDebouncedClickListener
                            }
                        }
                    }
                }
                MMKVUtil.setIsBind(false)
                canOpenAuthUrl = true
                mViewModel.requestSocialLoginUrl("qq","bind")
            }

            clWechat.setOnDebouncedClickListener{
                userInfo.social_accounts?.let {
                    if (it.wx != null) {
                        userInfo.social_accounts?.wx?.let { wx ->
                            if (wx.social_id != null) {
                                return@setOnDebouncedClickListener
                            }
                        }
                    }
                }
                MMKVUtil.setIsBind(false)
                canOpenAuthUrl = true
                mViewModel.requestSocialLoginUrl("wx","bind")
            }

            clWeibo.setOnDebouncedClickListener {
                userInfo.social_accounts?.let {
                    if (it.sina != null) {
                        userInfo.social_accounts?.sina?.let { weibo ->
                            if (weibo.social_id != null) {
                                return@setOnDebouncedClickListener
                            }
                        }
                    }
                }
                MMKVUtil.setIsBind(false)
                canOpenAuthUrl = true
                mViewModel.requestSocialLoginUrl("sina","bind")
            }

            clGoogle.setOnDebouncedClickListener{
                userInfo.social_accounts?.let {
                    if (it.google != null) {
                        userInfo.social_accounts?.google?.let { google ->
                            if (google.social_id != null) {
                                return@setOnDebouncedClickListener
                            }
                        }
                    }
                }
                MMKVUtil.setIsBind(false)
                canOpenAuthUrl = true
                mViewModel.requestSocialLoginUrl("google","bind")
            }
        }
    }

    override fun initData() {
        super.initData()
        // Hides the base title bar; this screen provides its own back button, ivBack.
        mRootView.hideTitleBar()

        val userBean: UserInfoBean? = CacheUtil.getUserBean()
        userInfo = userBean!!

        val data = intent.data
        // A callback link is taken only as the answer to a bind this screen opened, once.
        data?.takeIf { socialBindStarted }?.let {
            socialBindStarted = false
            type = it.getQueryParameter("type")
            code = it.getQueryParameter("code")
            message = it.getQueryParameter("message")
            socialId = it.getQueryParameter("social_id")
            // A missing bound_status becomes the string "null" through toString, which is treated
            // as not bound below.
            boundStatus = it.getQueryParameter("bound_status").toString()
            loginToken = it.getQueryParameter("login_token")
            // String?.toBoolean() is true only for "true", ignoring case; a missing or other value
            // gives false and leads to the message toast.
            callbackStatus = it.getQueryParameter("callback_status").toBoolean()

            Log.d("callbackBean", "$type - $code")

            if (callbackStatus) {
                // For example, callback_status=true with bound_status=bound only shows a toast,
                // while any other bound_status with a social_id requests the bind. A missing
                // social_id does nothing.
                if (boundStatus.isEmpty() || boundStatus != "bound") {
                    // 未绑定
                    socialId?.let {
                        mViewModel.requestBindSocial(type!!, it)
                    }
                } else {
                    // 已绑定
                    showToast(getString(R.string.account_already_bound))
                }
            } else {
                showToast(message)
            }
        }

        // 测试模式下显示Google登录选项
        if (IS_TESTING) {
            // When IS_TESTING is false, the Google row keeps whatever visibility the layout gives
            // it.
            mBinding.clGoogle.visibility = android.view.View.VISIBLE
        }

        // Uses the same social_id test as the userInfoData observer, here applied to the cached
        // user, so rows show as bound before any network refresh.
        mBinding.apply {
            userInfo.social_accounts?.let {
                if (it.wx != null) {
                    userInfo.social_accounts?.wx?.let { wx ->
                        if (wx.social_id != null) {
                            tvWechatStatus.text = "已绑定"
                            tvWechatStatus.setTextColor(resources.getColor(R.color.white))
                        }
                    }
                }
            }
            userInfo.social_accounts?.let {
                if (it.qq != null) {
                    userInfo.social_accounts?.qq?.let { qq ->
                        if (qq.social_id != null) {
                            tvQqStatus.text = "已绑定"
                            tvQqStatus.setTextColor(resources.getColor(R.color.white))
                        }
                    }
                }
            }
            userInfo.social_accounts?.let {
                if (it.sina != null) {
                    userInfo.social_accounts?.sina?.let { weibo ->
                        if (weibo.social_id != null) {
                            tvWeiboStatus.text = "已绑定"
                            tvWeiboStatus.setTextColor(resources.getColor(R.color.white))
                        }
                    }
                }
            }
            userInfo.social_accounts?.let {
                if (it.google != null) {
                    userInfo.social_accounts?.google?.let { google ->
                        if (google.social_id != null) {
                            tvGoogleStatus.text = "已绑定"
                            tvGoogleStatus.setTextColor(resources.getColor(R.color.white))
                        }
                    }
                }
            }
        }

    }
}
