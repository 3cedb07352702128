/*
 * Registers a social login, whose type and id come from the launching intent, with an account and
 * a password typed twice, behind an image captcha. Submit validates the fields and asks the view
 * model for a captcha. The captcha shows in a popup, and its check posts a key to the shared
 * codeResult. That key triggers the registration call, whose tokens lead to a user-info request.
 * The user info is cached, the login and bind flags are set, and the screen finishes with
 * loginStatus as its result. loginStatus is the one value returned on every exit path.
 */
package com.privetia.app.ui.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.KeyEvent
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.lxj.xpopup.XPopup
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.databinding.ActivitySocialRegistrationBinding
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.model.UserCaptchaBean
import com.privetia.app.ui.login.ImageCodeVerifyPop
import com.privetia.app.utils.CacheUtil
import com.privetia.app.viewmodel.LoginViewModel

class SocialRegistrationActivity  : BaseVMActivity<LoginViewModel,ActivitySocialRegistrationBinding>() {

    /**
     * Each back press hands the caller loginStatus under RESULT_OK, so a caller can tell whether
     * login happened even if registration was abandoned.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent()
        intent.putExtra("loginStatus", loginStatus)
        setResult(Activity.RESULT_OK, intent)
    }
    /**
     * Holds 0 or 1. It is 1 when the user was already logged in on open (set in initData) or once
     * a registration response arrives.
     */
    private var loginStatus = 0

    override fun getRootLayout(): View {
        mBinding = ActivitySocialRegistrationBinding.inflate(layoutInflater)
        return mBinding.root
    }

    /**
     * The three input values are copied from the fields on submit and held until the captcha key
     * arrives. Registration therefore uses what was submitted, not whatever the fields hold later.
     */
    private var account: String = ""
    private var password: String = ""
    private var confirmPassword: String = ""
    private var type: String = ""
    private var socialId: String = ""
    private var inviteCode: String = ""

    companion object {
        /**
         * A null context starts nothing. Both extras must be supplied, because initData reads them
         * with non-null assertions.
         */
        fun startActivity(context: Context?, type: String, id: String) {
            context?.let { context ->
                val intent = Intent(context, SocialRegistrationActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("id", id)
                context.startActivity(intent)
            }
        }
    }

    override fun initData() {
        super.initData()
        mRootView.showTitle("绑定快捷登录")
        ImmersionBar.with(this).statusBarColor(R.color.color_161619).init()
        mRootView.showBackImg()
        setLoginButtonState()
        // The non-null assertions throw if the activity is launched without the "type" or "id"
        // extra.
        type = intent.getStringExtra("type")!!
        socialId = intent.getStringExtra("id")!!
        inviteCode = MMKVUtil.getString("inviteCode") ?: ""
        Log.e("test_code","inviteCode = $inviteCode")
        loginStatus = if (MMKVUtil.isLogin()) 1 else 0
    }

    private var imageCodeVerifyPop: ImageCodeVerifyPop? = null
    /**
     * The popup is kept in a field so the captcha-check observer can hide, reshow or dismiss it.
     * Confirm sends the key and code for checking and toggles the popup out of view until the
     * result returns. Tapping the image requests another captcha. Outside touches do not close the
     * popup.
     */
    private fun showImageCodePop(it: UserCaptchaBean) {
        imageCodeVerifyPop = XPopup.Builder(this)
            .isViewMode(true)
            .isCenterHorizontal(true)
            .autoOpenSoftInput(true)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .asCustom(
                ImageCodeVerifyPop(
                    this, mViewModel, it,
                    onImageCodeConfirmed = { key, code ->
                        mViewModel.requestCheckCaptcha(key.key, code)
                        imageCodeVerifyPop?.toggle()
                    },
                    onImageCodeClicked = {
                        mViewModel.requestUserCaptcha(false)
                    },
                    onImageCodeCancel = {
                        imageCodeVerifyPop?.dismiss()
                    },
                )
            ).show() as ImageCodeVerifyPop
    }


    override fun createObserver() {
        super.createObserver()

        // A non-null response stores both tokens, using an empty string when one is missing, then
        // requests user info. The userInfoData observer finishes the flow, and loginChange
        // notifies app-wide observers.
        mViewModel.registerSocialBean.observe(this) {
            it?.let {
                loginStatus = 1
                MMKVUtil.setToken(it.access_token ?: "")
                MMKVUtil.setRefreshToken(it.refresh_token ?: "")
                mViewModel.requestUserInfoData(false)
                App.eventViewModelInstance.loginChange.value = true
            }
        }

        mViewModel.userCaptchaData.observe(this) {
            showImageCodePop(it)
        }

        // An empty msg means the captcha passed; its key is posted to the shared codeResult, which
        // the observer below turns into the registration call. A failed check shows the popup
        // (hidden on submit) again in its error state.
        mViewModel.checkCaptchaData.observe(this) {
            if (TextUtils.isEmpty(it.msg)) {
            imageCodeVerifyPop?.dismiss()
            App.eventViewModelInstance.codeResult.value = it.key
            } else {
               imageCodeVerifyPop?.apply {
                   toggle()
                   setErrorStatus(true)
               }
            }
        }

        // This ends a successful flow: it caches the user as JSON, marks the user logged in and
        // bound, and returns loginStatus, which is 1 here, before finishing.
        mViewModel.userInfoData.observe(this) {
            it?.let {
                CacheUtil.setUserBean(it.toJson())
                MMKVUtil.setUserId(it.id.toString())
                MMKVUtil.setIsLogin(true)
                MMKVUtil.setIsBind(true)
                val intent = Intent()
                intent.putExtra("loginStatus", loginStatus)
                setResult(Activity.RESULT_OK, intent)

                finish()
            }
        }

        // The value is reset to null before registering, and the let skips nulls. A key that is
        // redelivered to this or another observer therefore cannot trigger a second registration.
        App.eventViewModelInstance.codeResult.observe(this) {
            it?.let {
                App.eventViewModelInstance.codeResult.value = null
                mViewModel.registerWithSocial(
                    account,
                    password,
                    confirmPassword,
                    inviteCode,
                    type,
                    socialId,
                    it
                )
            }
        }
    }

    override fun setListener() {
        super.setListener()

        with(mBinding) {
            // Both password fields start masked, matching the false tag set on each eye toggle
            // below.
            pwdEt.transformationMethod = PasswordTransformationMethod.getInstance()
            pwdConfirmEt.transformationMethod = PasswordTransformationMethod.getInstance()

            accountEt.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        setLoginButtonState()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            pwdEt.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        setLoginButtonState()
                        // The eye toggle is shown only while the password field has text.
                        ivPasswordSwitchstate.visibility = if (pwdEt.text.isNotEmpty()) View.VISIBLE else View.GONE
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            pwdConfirmEt.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        setLoginButtonState()
                        ivPasswordConfirmSwitchstate.visibility = if (pwdConfirmEt.text.isNotEmpty()) View.VISIBLE else View.GONE
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            submitTv.setOnDebouncedClickListener {
                account = accountEt.text.toString().trim()
                password = pwdEt.text.toString().trim()
                confirmPassword = pwdConfirmEt.text.toString().trim()

                // The if/else chain yields the toast text. A valid submit returns from the lambda
                // before showToast runs. The fields are trimmed here, so six spaces pass the
                // button's length check but become empty and produce the empty-password toast.
                if (account.isEmpty()) {
                    "账号不能为空"
                } else if (password.isEmpty() || confirmPassword.isEmpty()) {
                    "密码不能为空"
                } else {
                    // Matching passwords only request a captcha, and registration waits for the
                    // captcha key. A mismatch shows a toast instead.
                    if (password == confirmPassword) {
                        mViewModel.requestUserCaptcha()
                        return@setOnDebouncedClickListener
                    }else
                        "密码错误"
                }.showToast()
            }

            // The tag records whether the password is currently shown, with false meaning masked.
            // Each tap flips it and swaps both the icon and the transformation method.
            ivPasswordSwitchstate.tag = false
            ivPasswordSwitchstate.setOnClickListener { v ->
                val passShow = v.tag as Boolean
                if (passShow) {
                    v.tag = false
                    ivPasswordSwitchstate.setImageResource(R.drawable.icon_login_show_password)
                    pwdEt.transformationMethod = PasswordTransformationMethod.getInstance()
                } else {
                    v.tag = true
                    ivPasswordSwitchstate.setImageResource(R.drawable.icon_login_hide_password)
                    pwdEt.transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
                // Moves the cursor to the end of the text after the transformation method is
                // swapped.
                pwdEt.setSelection(pwdEt.length())
            }

            ivPasswordConfirmSwitchstate.tag = false
            ivPasswordConfirmSwitchstate.setOnClickListener { v ->
                val passShow = v.tag as Boolean
                if (passShow) {
                    v.tag = false
                    ivPasswordConfirmSwitchstate.setImageResource(R.drawable.icon_login_show_password)
                    pwdConfirmEt.transformationMethod = PasswordTransformationMethod.getInstance()
                } else {
                    v.tag = true
                    ivPasswordConfirmSwitchstate.setImageResource(R.drawable.icon_login_hide_password)
                    pwdConfirmEt.transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
                pwdConfirmEt.setSelection(pwdConfirmEt.length())
            }
        }
    }

    /**
     * Enables submit only when the account has at least 5 characters and each password has at
     * least 6. For example, an account of 4 characters keeps the disabled icon and isClickable
     * false, however long the passwords are. Called on open and after every edit.
     */
    private fun setLoginButtonState() {
        with(mBinding) {
            if (accountEt.text.length >= 5
                && pwdEt.text.length >= 6
                && pwdConfirmEt.text.length >= 6
            ) {
                submitTv.setImageResource(R.drawable.icon_login_able_new)
                submitTv.isClickable = true
            } else {
                submitTv.setImageResource(R.drawable.icon_login_unable_new)
                submitTv.isClickable = false
            }
        }
    }

    /**
     * Sets the same loginStatus result for the back key before passing the event to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent()
            intent.putExtra("loginStatus", loginStatus)
            setResult(Activity.RESULT_OK, intent)
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun onResume() {
        super.onResume()
        // When both flags are already set on resume, the screen closes at once rather than
        // offering registration again.
        if (MMKVUtil.isLogin()&&MMKVUtil.isBind()){
            finish()
        }

    }
}
