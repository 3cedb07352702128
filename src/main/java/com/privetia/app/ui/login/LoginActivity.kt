/*
 * Runs the login screen: a password login that passes through an image captcha, and social logins
 * that open a provider page in the browser and read the result from the link the app is reopened
 * with. Buttons call LoginViewModel requests, and the observers in createObserver carry each
 * answer to the next step: captcha, captcha check, login, then user info. The password, sheet and
 * bound social-answer paths store tokens and request user info, whose observer caches the user,
 * returns loginStatus as the result and closes the screen. The companion flag socialLoginStarted
 * ties a browser launch to the later callback link.
 */
package com.privetia.app.ui.login

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.lxj.xpopup.XPopup
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.databinding.ActivityLoginBinding
import com.privetia.app.downoadvideo.showKeyboard
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.model.RefreshTokenBean
import com.privetia.app.model.UserCaptchaBean
import com.privetia.app.ui.newlogin.ForgotPasswordActivity
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.newlogin.SocialBindActivity
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.ChatMessageSharedPreferencesHelper
import com.privetia.app.utils.config.IS_TESTING
import com.privetia.app.viewmodel.LoginViewModel

class LoginActivity : BaseVMActivity<LoginViewModel, ActivityLoginBinding>() {

    /**
     * Kept so the popup callbacks and the captcha-check observer can hide and reshow the same
     * popup; replaced each time a new captcha arrives.
     */
    private var imageCodePop: ImageCodeVerifyPop? = null
    /**
     * Returned as the "loginStatus" extra: 1 once a login path succeeds, 0 otherwise; initData
     * seeds it from the stored login flag.
     */
    private var loginStatus = 0
    /**
     * Set on submit and reused by the captcha-check and codeResult observers for requestLoginData,
     * so they must hold values before the captcha flow starts.
     */
    private var account: String = ""
    private var password: String = ""
    /**
     * This field and the five below are filled from the callback link's query parameters in
     * onCreate.
     */
    private var callbackStatus: Boolean = false // 参数
    private var socialType: String? = "" // 参数
    private var code: String? = "" // 参数
    private var boundStatus: String = "" // 参数
    private var loginToken: String? = "" // 参数
    private var message: String? = "" // 参数
    private var socialId: String? = "" // 参数

    /**
     * Confirming sends the typed code with the captcha key for checking and hides the popup,
     * tapping the image asks for a fresh captcha, and cancel only hides it.
     */
    private fun showImageCodePop(response: UserCaptchaBean) {
        val popup = XPopup.Builder(this)
            .isViewMode(true)
            .isCenterHorizontal(true)
            .autoOpenSoftInput(true)
            .isDestroyOnDismiss(true)
            .asCustom(
                ImageCodeVerifyPop(
                    context = this,
                    mViewModel = mViewModel,
                    response = response,
                    onImageCodeConfirmed = { codeSendBean, code ->
                        mViewModel.requestCheckCaptcha(codeSendBean.key, code)
                        imageCodePop?.toggle()
                    },
                    onImageCodeClicked = {
                        mViewModel.requestUserCaptcha(false)
                    },
                    onImageCodeCancel = {
                        imageCodePop?.toggle()
                    }
                )
            )
        // The shown popup is kept so later observers can toggle it.
        imageCodePop = popup.show() as ImageCodeVerifyPop

    }

    /**
     * Enables submit only when the account has at least 5 characters and the password at least 6,
     * e.g. a 4-character account keeps it unclickable whatever the password; lengths count the raw
     * text, before the trim done on submit.
     */
    private fun ActivityLoginBinding.setLoginButtonState() {
        val enabled = accountEt.text.length >= 5 && pwdEt.text.length >= 6
        submitTv.setImageResource(
            if (enabled) R.drawable.icon_login_able_new else R.drawable.icon_login_unable_new
        )
        submitTv.isClickable = enabled
    }

    //创建观察者
    override fun createObserver() {
        super.createObserver()

        // Answer to a social callback: a "bound" status is a finished login, so tokens and login
        // and bind flags are stored and user info requested, whose observer ends the screen; any
        // other status shows the message and hands the social id to SocialBindActivity.
        mViewModel.callBackBean.observe(this){
            it?.let {
                if (it.status=="bound"){
                    loginStatus =1
                    //这个是已经绑定了，就是直接登录
                    MMKVUtil.setToken(it.token.access_token ?: "")
                    MMKVUtil.setRefreshToken(it.token.refresh_token ?: "")
                    MMKVUtil.setIsLogin(true)
                    MMKVUtil.setIsBind(true)

                    mViewModel.requestUserInfoData(false)
                    App.eventViewModelInstance.loginChange.value = true
                }else{
                    //这个代表需要先去进行绑定,需要跳转到绑定页面
                    showToast(it.message)
                    // socialType must be non-null here; the !! throws otherwise.
                    startActivity(SocialBindActivity.newIntent(this@LoginActivity,socialType!!,it.social_id))
                    finish()
                }

            }
        }
        // The browser opens only while awaitingSocialUrl is set, so a repeated emission of the
        // same URL does not open it twice.
        mViewModel.loginBean.observe(this) {

            //打开浏览器
            it?.url?.let { it ->
                if (awaitingSocialUrl) {
                    awaitingSocialUrl = false
                    // Allows the callback link to be read when the app is reopened from the
                    // browser.
                    socialLoginStarted = true
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                    startActivity(intent)
                }
            }
        }

        // Each captcha answer, first or refreshed, builds and shows a new popup.
        mViewModel.userCaptchaData.observe(this) {
            showImageCodePop(response = it)
        }
        // An empty msg means the code was accepted, so login goes out with the stored account,
        // password and the captcha key.
        mViewModel.checkCaptchaData.observe(this) {
            if (TextUtils.isEmpty(it.msg)) {
                mViewModel.requestLoginData(account, password, it.key)
            } else {
                // The popup was hidden on submit: show it again in its error state.
                imageCodePop?.let {
                    it.toggle()
                    it.setErrorStatus(true)
                }
            }
        }
        // Password-login success: tokens are saved and user info requested; the userInfoData
        // observer below finishes the login.
        mViewModel.loginData.observe(this) {
            it?.let {
                loginStatus = 1
                MMKVUtil.setToken(it.access_token ?: "")
                MMKVUtil.setRefreshToken(it.refresh_token ?: "")
                mViewModel.requestUserInfoData()
                App.eventViewModelInstance.loginChange.value = true
            }
        }
        // Last step of the login paths that request user info: caches the user as JSON, stores id
        // and avatar, marks the login, clears stored chat data, then returns loginStatus and
        // closes.
        mViewModel.userInfoData.observe(this) {
            it?.let {
                CacheUtil.setUserBean(it.toJson())
                MMKVUtil.setUserId(it.id.toString())
                MMKVUtil.setIsLogin(true)
                MMKVUtil.setAvatar(it.avatar ?: "")

                ChatMessageSharedPreferencesHelper(this).clearAllPrefData()
                val intent = Intent().apply {
                    putExtra("loginStatus", loginStatus)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        App.eventViewModelInstance.codeResult.observe(this) {
            it?.let {
                // Reset to null first so the same code is not handled again when an observer
                // attaches later, since LiveData replays its last value.
                App.eventViewModelInstance.codeResult.value = null
                mViewModel.requestLoginData(account, password, it, false)
            }
        }

    }

    /**
     * Starts true; each social button sets it again, and the first URL received clears it.
     */
    private var awaitingSocialUrl = true

    /**
     * 输入框的焦点
     * 点击输入框以外的区域时清除焦点并收起键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 获得当前得到焦点的View
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val r = Rect()
                // Compares the raw touch point with the focused field's global visible rectangle.
                v.getGlobalVisibleRect(r)
                if (!r.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    v.clearFocus() // 清除当前控件的焦点
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0) // 收起键盘
                    // Focus moves to the submit button so no field keeps it.
                    mBinding.submitTv.requestFocus()
                }
            }
        }
        // The touch is always passed on, so the tapped view still gets it after the keyboard
        // closes.
        return super.dispatchTouchEvent(ev)
    }


    override fun getRootLayout(): View {
        mBinding = ActivityLoginBinding.inflate(layoutInflater)
        return mBinding.root
    }
    //软键盘收起
    fun hideKeyboard(view: View) {
        val imm =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
    override fun initData() {
        super.initData()
        // Starts at 1 when a login is already stored, so backing out still reports it.
        loginStatus = if (MMKVUtil.isLogin()) 1 else 0
        if (IS_TESTING){
            mBinding.google.visibility = View.VISIBLE
        }
    }

    /**
     * 处理在登录界面按下返回键 <br/>
     * intent 返回 "loginStatus"，0 表示没有登录
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent().apply {
            putExtra("loginStatus", loginStatus)
        }
        setResult(Activity.RESULT_OK, intent)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRootView.hideTitleBar()

        ImmersionBar.with(this).transparentStatusBar().init()

        val data = intent.data
        // A callback link is taken only as the answer to a social login this app opened, once.
        if (data != null && socialLoginStarted){
            // Cleared before use, so a second start with the same link falls to the else branch.
            socialLoginStarted = false
            Log.e("test_login", "!= null")
            socialType =data.getQueryParameter("type")
            code =data.getQueryParameter("code")

            message = data.getQueryParameter("message")
            socialId = data.getQueryParameter("social_id")
            // toString() turns a missing parameter into the text "null", which fails the "bound"
            // check below.
            boundStatus = data.getQueryParameter("bound_status").toString()
            loginToken = data.getQueryParameter("login_token")
            // toBoolean() gives false for a missing value or anything but "true", ignoring case,
            // which takes the failure branch.
            callbackStatus = data.getQueryParameter("callback_status").toBoolean()
            if (callbackStatus){
                Log.e("test_login", "callBackStatus $callbackStatus")
                if (boundStatus.isNotEmpty() && boundStatus == "bound"){
                    //走登录流程
                    Log.e("test_login", "boundStatus $boundStatus")
                    loginStatus =1
                    // login_token holds JSON parsed into RefreshTokenBean; this path stores the
                    // tokens and shows a toast but does not request user info or close the screen.
                    val refreshTokenBean = Gson().fromJson(loginToken, RefreshTokenBean::class.java)
                    MMKVUtil.setToken(refreshTokenBean.access_token ?: "")
                    MMKVUtil.setRefreshToken(refreshTokenBean.refresh_token ?: "")
                    MMKVUtil.setIsLogin(true)
                    MMKVUtil.setIsBind(true)
                    showToast(getString(R.string.login_success))
                    App.eventViewModelInstance.loginChange.value = true
                }else{
                    //走需要绑定的流程
                    showToast(message)
                    // Without a social_id nothing is opened and only the message is shown.
                    socialId?.let {
                        Log.e("test_login", "boundStatus else $boundStatus $socialType $it")
                        startActivity(SocialBindActivity.newIntent(this@LoginActivity,socialType!!,it))
                    }
                }
            }else{
                //在这里弹出所对应的Toast
                Log.e("test_login", "callBackStatus else $callbackStatus")
                // A failed callback shows its message and closes.
                showToast(message)
                finish()
            }

        }else{
            Log.e("test_login", "null data")
        }
    }

    /**
     * 处理在登录界面按下返回键  <br/>
     * 返回键 （ keyCode ==4） <br/>
     * intent 返回 "loginStatus"，0 表示没有登录
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Sets the same loginStatus result before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent().apply {
                putExtra("loginStatus", loginStatus)
            }
            setResult(Activity.RESULT_OK, intent)
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun onResume() {
        super.onResume()
        // Returning here already logged in requests user info, whose observer then closes the
        // screen with the result.
        if (MMKVUtil.isLogin()){
            mViewModel.requestUserInfoData(true, false)
        }

    }

    override fun setListener() {
        super.setListener()
        mBinding.apply {
            // Run once so the button matches the fields' starting text.
            setLoginButtonState()
            // The password starts hidden, matching the false tag set below.
            pwdEt.transformationMethod = PasswordTransformationMethod.getInstance()
            forgetPwdTv.setOnClickListener {
                //忘记密码
                startActivity(ForgotPasswordActivity.newIntent(this@LoginActivity))
            }
            registerTv.setOnClickListener {
                //注册: the sign-up sheet; signing up there closes this screen like a login here
                LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("login").apply {
                    setOnDismissListener {
                        // If the sheet left the user logged in, user info is requested so the
                        // userInfoData observer closes this screen too.
                        if (MMKVUtil.isLogin()) mViewModel.requestUserInfoData(true, false)
                    }
                }.show(supportFragmentManager, "login")
            }
            //监听账号输入框
            accountEt.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        //登录按钮状态改变
                        setLoginButtonState()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
            pwdEt.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        //登录按钮状态改变
                        setLoginButtonState()
                        // The show/hide toggle appears only while the password has text.
                        if (pwdEt.text.isNotEmpty()) {
                            ivPasswordSwitchstate.visibility = View.VISIBLE
                        } else {
                            ivPasswordSwitchstate.visibility = View.GONE
                        }

                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
            submitTv.setOnDebouncedClickListener {
                // Trimmed, so text of spaces alone counts as empty below.
                account = accountEt.text.toString().trim()
                password = pwdEt.text.toString().trim()

                if (account.isEmpty()) {
                    showToast("账号不能为空")
                    accountEt.requestFocus()
                    accountEt.showKeyboard()
                } else if (password.isEmpty()) {
                    showToast("密码不能为空")
                    pwdEt.requestFocus()
                    pwdEt.showKeyboard()
                } else {
                    // Login does not start here: it begins with a captcha, and requestLoginData
                    // follows only after the check passes.
                    mViewModel.requestUserCaptcha()
                }

            }
            backImg.setOnClickListener {
                // This result Intent carries no loginStatus extra.
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
            // The tag records whether the password is shown as plain text; it must stay a Boolean
            // for the cast below.
            ivPasswordSwitchstate.tag = false
            ivPasswordSwitchstate.setOnClickListener {
                if (it.tag as Boolean) {
                    it.tag = false
                    ivPasswordSwitchstate.setImageResource(R.drawable.icon_login_show_password)
                    pwdEt.transformationMethod = PasswordTransformationMethod.getInstance()
                } else {
                    it.tag = true
                    ivPasswordSwitchstate.setImageResource(R.drawable.icon_login_hide_password)
                    pwdEt.transformationMethod = HideReturnsTransformationMethod.getInstance()

                }

                // 光标移到末尾
                pwdEt.setSelection(pwdEt.text.length)

            }
            //社交账号登陆
            weChat.setOnDebouncedClickListener {
                // Set before the request so the URL it returns opens the browser; each button
                // passes its own provider code with "login".
                awaitingSocialUrl =true
                mViewModel.requestSocialLoginUrl("wx","login")
            }
            qq.setOnDebouncedClickListener {
                awaitingSocialUrl =true
                mViewModel.requestSocialLoginUrl("qq","login")
            }

            weibo.setOnDebouncedClickListener {
                awaitingSocialUrl = true
                mViewModel.requestSocialLoginUrl("sina","login")
            }

            google.setOnDebouncedClickListener {
                awaitingSocialUrl =true
                mViewModel.requestSocialLoginUrl("google","login")
            }
        }
    }

    companion object {
        /**
         * A null context starts nothing.
         */
        fun startActivity(context: Context?) {
            context?.startActivity(Intent(context, LoginActivity::class.java))
        }

        /** set when this app opens a provider's sign-in page; a callback link is read only then */
        var socialLoginStarted = false
    }
}
