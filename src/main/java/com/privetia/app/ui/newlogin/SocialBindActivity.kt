/*
 * Links a social sign-in to an existing account, or finishes a sign-in that comes back through a
 * deep link. When intent.data is present, onCreate reads the callback's query parameters and, for
 * a bound account, stores the tokens straight away. Otherwise the social type and id come from the
 * extras set by newIntent, and binding runs through a chain of observers. Submit asks for a
 * captcha; its response opens an ImageCodeVerifyPop; the checked captcha key passes through
 * App.eventViewModelInstance.codeResult to socialLoginBind. The returned tokens then trigger a
 * user-info request, whose observer caches the user, sets RESULT_OK and finishes.
 */
package com.privetia.app.ui.newlogin

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.google.gson.Gson
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.dismissLoadingExt
import com.sylatro.library.ext.showLoadingExt
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.lxj.xpopup.XPopup
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.databinding.ActivitySocialBindBinding
import com.privetia.app.model.RefreshTokenBean
import com.privetia.app.model.UserCaptchaBean
import com.privetia.app.ui.login.ImageCodeVerifyPop
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.isSocialBindSuddess
import com.privetia.app.viewmodel.LoginViewModel

/**
 * Activity for binding an existing account to a social login.
 * Users enter their email/phone + password to link their social account.
 */
class SocialBindActivity : BaseVMActivity<LoginViewModel, ActivitySocialBindBinding>() {

    /**
     * Assigned only after a popup is shown, so the callbacks and the captcha-check observer use
     * safe calls and do nothing while it is still null.
     */
    private var imageCodePop: ImageCodeVerifyPop? = null
    /**
     * Filled in onCreate from either the deep link or the extras, and later force-unwrapped by the
     * sign-up button and the bind call, so a missing value throws there.
     */
    private var socialType: String? = ""
    private var socialId: String? = ""                      // Social account ID
    private var socialPlatform: String = ""
    private var loginMode: String = "phoneEmail"
    private var extraInfo: String = ""
    private var captchaCode: String = ""                    // Captcha verification code
    /**
     * True means the password is shown in plain text, so the next eye tap hides it.
     */
    private var passwordVisible: Boolean = true             // Visibility toggle state

    private var resultCode: String? = ""
    private var boundStatus: String = ""
    private var loginToken: String? = ""
    private var errorMessage: String? = ""
    /**
     * Set to 1 only when the deep link reports a bound account.
     */
    private var boundState: Int = 0
    /**
     * Stays false unless the callback_status parameter reads "true", ignoring case; a missing
     * parameter also counts as failure.
     */
    private var callbackStatus: Boolean = false

    companion object {
        // Key constants for intent extras
        const val KEY_TYPE = "type"
        /**
         * Both keys are written by newIntent and read back in the extras branch of onCreate.
         */
        const val KEY_SOCIAL_ID = "socialId"

        /**
         * Creates intent to start SocialBindActivity
         * @param context Activity context
         * @param type Social login type
         * @param socialId Social account ID
         */
        fun newIntent(context: Context, type: String, socialId: String): Intent {
            val intent = Intent(context, SocialBindActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_SOCIAL_ID, socialId)
            return intent
        }
    }

    override fun setView() {
        super.setView()
        initViews()
    }

    private fun initViews() {
    }

    /** Exit animation */
    override fun finish() {
        super.finish()
        // Runs after super.finish() so the animation applies to this activity's exit.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top)
    }

    /** Set root layout view */
    override fun getRootLayout(): View {
        // Assigning mBinding here gives the listeners, validation and observers the views they
        // read.
        mBinding = ActivitySocialBindBinding.inflate(layoutInflater)
        return mBinding.root
    }

    /** Hide the title bar and reset the bind success flag */
    public override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
        // Cleared on each start, so only a later user-info success in this run sets it true again.
        isSocialBindSuddess = false
    }

    /** Back is only handled in phoneEmail mode */
    override fun onBackPressed() {
        // No code here assigns loginMode, so it stays "phoneEmail" and back behaves normally with
        // the custom exit animation.
        if (loginMode == "phoneEmail") {
            super.onBackPressed()
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top)
        }
    }

    /** Called when activity is created */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A non-null URI means the activity was reopened by the sign-in callback rather than by
        // newIntent.
        val uri = intent.data
        if (uri != null) {
            Log.e("test_login", "!= null")
            this.socialType = uri.getQueryParameter("type")
            this.resultCode = uri.getQueryParameter("code")
            this.errorMessage = uri.getQueryParameter("message")

            socialId = uri.getQueryParameter("social_id")
            // A missing parameter becomes the string "null", which fails the "bound" comparison
            // below and takes the else branch.
            boundStatus = uri.getQueryParameter("bound_status").toString()
            loginToken = uri.getQueryParameter("login_token")
            callbackStatus = uri.getQueryParameter("callback_status")?.toBoolean() ?: false

            // On failure the server's message is toasted and the activity closes before anything
            // else is read.
            if (!callbackStatus) {
                Log.e("test_login", "callBackStatus else " + callbackStatus)
                showToast(errorMessage)
                finish()
                return
            } else {
                Log.e("test_login", "callBackStatus $callbackStatus")
                if (boundStatus.isNotEmpty() && boundStatus == "bound") {
                    Log.e("test_login", "boundStatus $boundStatus")
                    boundState = 1
                    // The login_token JSON is parsed into RefreshTokenBean, and null tokens are
                    // stored as empty strings. The activity does not finish here: onResume then
                    // sees isLogin and requests user info, and that observer finishes.
                    Gson().fromJson(loginToken, RefreshTokenBean::class.java).apply {
                        MMKVUtil.apply {
                            setToken(access_token ?: "")
                            setRefreshToken(refresh_token ?: "")
                            setIsLogin(true)
                            setIsBind(true)
                        }
                    }
                    showToast(getString(R.string.login_success))
                    // Notify login change
                    App.eventViewModelInstance.loginChange.value = true
                } else {
                    showToast(errorMessage)
                    // Not bound: the screen stays open, so the user can bind the social id just
                    // read, using the form.
                    if (socialId != null) {
                        Log.e("test_login", "boundStatus else $boundStatus $socialType!! $socialId")
                    }
                }
            }
        } else {
            // Started by newIntent: the social sign-in to bind comes in the extras.
            socialType = intent.getStringExtra(KEY_TYPE)
            socialId = intent.getStringExtra(KEY_SOCIAL_ID)
        }
    }

    /** Refresh user info when returning to this activity */
    override fun onResume() {
        super.onResume()
        // Only runs once a login flag is set, for example after the bound deep-link branch; the
        // result lands in the userInfoData observer.
        if (MMKVUtil.isLogin()){
            mViewModel.requestUserInfoData(true,false)
        }
       
    }

    /** Setup UI listeners */
    override fun setListener() {
        super.setListener()
        mBinding.apply {
            // The listener fires on both gaining and losing focus, and either way clears the field
            // background.
            etPhoneEmail.onFocusChangeListener =
                View.OnFocusChangeListener { _, _ ->
                    etPhoneEmail.setBackgroundColor(Color.TRANSPARENT)
                }
            etPassword.onFocusChangeListener =
                View.OnFocusChangeListener { _, _ ->
                    etPassword.setBackgroundColor(Color.TRANSPARENT)
                }

            // Tapping the container closes the keyboard for either field.
            cl.setOnClickListener {
                // Hide keyboard
                hideKeyboard(etPhoneEmail)
                hideKeyboard(etPassword)
            }

            // Back button press
            ivBack.setOnClickListener { finish() }

            // Forgot password
            tvForgotPassword.setOnClickListener {
                // Opens password recovery with the same slide animation used when closing.
                startActivity(ForgotPasswordActivity.newIntent(this@SocialBindActivity))
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top)
            }

            // Identity edittext
            etPhoneEmail.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // The button becomes clickable only when both fields have at least 6
                    // characters. For example, "abc@de" with "12345" leaves it disabled until a
                    // sixth password character is typed.
                    if (etPhoneEmail.text.length >= 6 && etPassword.text.length >= 6) {
                        btnSubmit.isClickable = true
                        btnSubmit.setBackgroundResource(R.drawable.button_login_signup_bg)
                        btnSubmit.setTextColor(resources.getColor(R.color.black))
                        etPhoneEmail.setTextColor(resources.getColor(R.color.white))
                    } else {
                        btnSubmit.isClickable = false
                        btnSubmit.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                        btnSubmit.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                        etPhoneEmail.setTextColor(resources.getColor(R.color.white))
                    }
                }
            })

            // Password edittext
            etPassword.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Mirrors the identity watcher, so an edit in either field re-checks both
                    // lengths.
                    if (etPhoneEmail.text.length >= 6 && etPassword.text.length >= 6) {
                        btnSubmit.isClickable = true
                        btnSubmit.setBackgroundResource(R.drawable.button_login_signup_bg)
                        btnSubmit.setTextColor(resources.getColor(R.color.black))
                        etPhoneEmail.setTextColor(resources.getColor(R.color.white))
                    } else {
                        btnSubmit.isClickable = false
                        btnSubmit.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                        btnSubmit.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                        etPhoneEmail.setTextColor(resources.getColor(R.color.white))
                    }
                }
            })

            // Toggle input visibility
            ivEye.setOnClickListener {
                // Switches between the password variation and plain text, swapping the eye icon to
                // match.
                if (passwordVisible) {
                    passwordVisible = false
                    ivEye.setImageResource(R.drawable.ic_eye_close)
                    etPassword.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                } else {
                    passwordVisible = true
                    ivEye.setImageResource(R.drawable.ic_eye_open)
                    etPassword.inputType =
                        InputType.TYPE_CLASS_TEXT
                }
                // Move cursor to end
                etPassword.setSelection(etPassword.text.length)
            }

            // Bind submit button
            btnSubmit.setOnClickListener {
                // Binding does not start here; a captcha is requested first, and its result
                // arrives in the userCaptchaData observer.
                if (validateInputs()) {
                    showLoadingExt(false)
                    mViewModel.requestUserCaptcha()
                }
            }

            // Passes the same social type and id to sign-up; both must be non-null by now.
            tvSignup.setOnClickListener {
                startActivity(
                    SocialSignupActivity.newIntent(
                        this@SocialBindActivity,
                        socialType!!,
                        socialId!!
                    )
                )
            }
        }
    }

    /** Show image captcha verification popup */
    private fun showImgCodePop(response: UserCaptchaBean) {
        (XPopup.Builder(this).isViewMode(false).isCenterHorizontal(true)
            .autoOpenSoftInput(true).isDestroyOnDismiss(false)
            .asCustom(
                ImageCodeVerifyPop(this,
                    mViewModel,
                    response,
                    { bean, code ->
                        // Submit callback
                        Log.e("test_login", "requestCheckCaptcha")
                        // Sends the popup's captcha key and the typed code for checking, then
                        // toggles the popup closed. The outcome arrives in checkCaptchaData.
                        showLoadingExt(false)
                        mViewModel.requestCheckCaptcha(bean.key, code)
                        imageCodePop?.toggle()
                    },
                    {
                        // Refresh callback
                        Log.e("test_login", "requestUserCaptcha")
                        // A new captcha reaching userCaptchaData builds a fresh popup through
                        // showImgCodePop, replacing imageCodePop.
                        mViewModel.requestUserCaptcha(false)
                    },
                    {
                        // Close callback
                        imageCodePop?.toggle()
                    }
                )
            ).show() as ImageCodeVerifyPop).apply {
            // The reference is kept so later error handling can reopen this popup and mark it.
            imageCodePop = this
            setErrorStatus(false)
        }
    }

    /** Validate input fields */
    private fun validateInputs(): Boolean {
        // The identity only needs to be non-empty, while the password needs at least 6 characters;
        // the else branch returns true straight from the when.
        val message = when {
            mBinding.etPhoneEmail.text.isEmpty() -> "账号不能为空"
            mBinding.etPassword.text.length < 6 -> "密码不能为空"
            else -> return true
        }
        showToast(message)
        return false
    }

    /** Setup LiveData observers */
    override fun createObserver() {
        super.createObserver()
        
        // Observe captcha response
        mViewModel.userCaptchaData.observe(this) {
            dismissLoadingExt()
            // Each captcha response opens a new popup.
            showImgCodePop(it)
        }
        
        // Observe captcha verification
        mViewModel.checkCaptchaData.observe(this) {
            dismissLoadingExt()
            // An empty msg means the code passed, and the key is published to codeResult for the
            // bind observer. Otherwise the popup is toggled back open with its error state shown.
            if (TextUtils.isEmpty(it.msg)) {
                App.eventViewModelInstance.codeResult.value = it.key
            } else {
                imageCodePop?.let {
                    it.toggle()
                    it.setErrorStatus(true)
                }
            }
        }
        
        // Observe user info for cache
        mViewModel.userInfoData.observe(this) {
            // Final step of a successful bind: stores the user and login flags, returns RESULT_OK
            // with loginStatus 1, finishes, then raises isSocialBindSuddess.
            dismissLoadingExt()
            it?.let {
                CacheUtil.setUserBean(it.toJson())
                MMKVUtil.setUserId(it.id.toString())
                MMKVUtil.setIsLogin(true)
                MMKVUtil.setIsBind(true)
                
                // Set success result
                setResult(RESULT_OK, Intent().apply {
                    putExtra("loginStatus", 1)
                })
                finish()
                isSocialBindSuddess = true
            }
        }
        
        // Observe captcha code for binding
        App.eventViewModelInstance.codeResult.observe(this) {
            // The null check skips the reset below, which re-triggers this observer with null.
            // Clearing codeResult stops LiveData from replaying an old key to a later observer and
            // starting another bind.
            it?.let {
                captchaCode = it
                App.eventViewModelInstance.codeResult.value = null
                showLoadingExt(false)
                
                // The typed identity and password, with the social type, the social id and the
                // checked captcha key, go to socialLoginBind; its tokens arrive in socialBindBean.
                Log.e("test_login",
                    "$socialPlatform ${mBinding.etPhoneEmail.text} $socialType $socialId $captchaCode")
                
                // Perform social login bind
                mViewModel.socialLoginBind(
                    mBinding.etPhoneEmail.text.toString(),
                    mBinding.etPassword.text.toString(),
                    socialType!!,
                    socialId!!,
                    captchaCode
                )
            }
        }
        
        // Observe token and fetch user info
        mViewModel.socialBindBean.observe(this) {
            // Stores the new tokens, keeps the loading view up and asks for user info. The
            // userInfoData observer then finishes the bind.
            dismissLoadingExt()
            it?.let {
                MMKVUtil.setToken(it.access_token ?: "")
                MMKVUtil.setRefreshToken(it.refresh_token ?: "")
                showLoadingExt(false)
                mViewModel.requestUserInfoData(false)
                App.eventViewModelInstance.loginChange.value = true
            }
        }
        
        // Handle errors
        mViewModel.errorResponse.observe(this) {
            // Errors only remove the loading view; the inputs and any popup state remain for
            // another try.
            dismissLoadingExt()
        }
    }

    /** Hide keyboard for given EditText */
    private fun hideKeyboard(view: EditText) {
        // Hides the keyboard using the given field's window token, with no flags.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
