/*
 * Finishes a sign-up that starts from a social login by collecting an account, a password and a
 * repeated password, then registering with a captcha key. Three text watchers enable or grey out
 * the Next button, and a click that passes validation asks the view model for a captcha. Each
 * captcha response opens an image-code popup. An accepted code is posted to the shared codeResult
 * event, which this activity observes to call registerWithSocial. The register response stores the
 * tokens and requests user info, and storing that info closes the screen. The popup field, the
 * loading dialog and the values read in initData are shared by these observers, so they run in
 * this order.
 */
package com.privetia.app.ui.newlogin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.dismissLoadingExt
import com.sylatro.library.ext.showLoadingExt
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.lxj.xpopup.XPopup
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.databinding.ActivitySocialSignupBinding
import com.privetia.app.model.UserCaptchaBean
import com.privetia.app.ui.login.ImageCodeVerifyPop
import com.privetia.app.utils.CacheUtil
import com.privetia.app.viewmodel.LoginViewModel

class SocialSignupActivity : BaseVMActivity<LoginViewModel, ActivitySocialSignupBinding>() {

    /**
     * Holds the popup most recently built by showImageCodePop; the popup's callbacks and the
     * checkCaptchaData observer reach it through this field.
     */
    private var imageCodePop: ImageCodeVerifyPop? = null

    /**
     * signupType and socialId come from the extras that newIntent writes; inviteCode is read from
     * MMKV. All three are passed unchanged to registerWithSocial.
     */
    private var signupType: String = ""
    private var socialId: String = ""
    private var inviteCode: String = ""

    /**
     * Tracks the eye toggle for each password field. It starts true, so the first click switches
     * that field to masked input.
     */
    private var passwordVisible = true
    private var reenterPasswordVisible = true

    override fun getRootLayout(): View {
        mBinding = ActivitySocialSignupBinding.inflate(layoutInflater)
        return mBinding.root
    }

    /**
     * Enabled only when the account has at least 5 characters, the password at least 6, and both
     * passwords match. For example, "abcde" with "123456" twice enables the button, but a repeat
     * of "12345" greys it out. Only clickability, background and text colour change.
     */
    private fun updateNextButtonState() {
        if (mBinding.etPhoneEmail.text.length >= 5 &&
            mBinding.etPassword.text.length >= 6 &&
            mBinding.etReenterPassword.text.toString() == mBinding.etPassword.text.toString()
        ) {
            mBinding.btnNext.isClickable = true
            mBinding.btnNext.setBackgroundResource(R.drawable.button_login_signup_bg)
            mBinding.btnNext.setTextColor(resources.getColor(R.color.black))
        } else {
            mBinding.btnNext.isClickable = false
            mBinding.btnNext.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
            mBinding.btnNext.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
        }
    }

    /**
     * Checks run in order, and the first failing check shows its toast and returns false. An empty
     * account, a password shorter than 6 characters, and mismatched passwords are each rejected.
     */
    private fun validateInput(): Boolean {
        val account = mBinding.etPhoneEmail.text.toString()
        val password = mBinding.etPassword.text.toString()
        val confirmPassword = mBinding.etReenterPassword.text.toString()

        return when {
            account.isEmpty() -> {
                showToast("账号不能为空")
                false
            }

            password.length < 6 -> {
                showToast("密码不能为空")
                false
            }

            password != confirmPassword -> {
                showToast("密码错误")
                false
            }

            else -> true
        }
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()

        // The extra keys here must match the ones newIntent puts.
        signupType = intent.getStringExtra("type") as String
        socialId = intent.getStringExtra("socialId") as String
        inviteCode = MMKVUtil.getString("inviteCode") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks the system to show the soft keyboard when this window gets focus.
        val softMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        window.setSoftInputMode(softMode)
    }

    private fun hideKeyboard(editText: EditText) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 hides the keyboard with no extra conditions; the token comes from the field's
        // window, so any of the three fields works.
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    override fun setListener() {
        super.setListener()

        // The listener runs on both gaining and losing focus, and each time sets the field's
        // background to transparent (colour 0).
        mBinding.etPhoneEmail.setOnFocusChangeListener { _, _ ->
            mBinding.etPhoneEmail.setBackgroundColor(0)
        }
        mBinding.etPassword.setOnFocusChangeListener { _, _ ->
            mBinding.etPassword.setBackgroundColor(0)
        }
        mBinding.etReenterPassword.setOnFocusChangeListener { _, _ ->
            mBinding.etReenterPassword.setBackgroundColor(0)
        }

        // Tapping the container hides the keyboard; it is called with each field because any of
        // them may hold focus.
        mBinding.cl.setOnClickListener {
            hideKeyboard(mBinding.etPhoneEmail)
            hideKeyboard(mBinding.etPassword)
            hideKeyboard(mBinding.etReenterPassword)
        }

        mBinding.ivBack.setOnClickListener {
            finish()
        }

        mBinding.ivEye.setOnClickListener {
            if (passwordVisible) {
                passwordVisible = false
                mBinding.ivEye.setImageResource(R.drawable.ic_eye_close)
                // Masks the text.
                mBinding.etPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                passwordVisible = true
                mBinding.ivEye.setImageResource(R.drawable.ic_eye_open)
                // Plain text class, so the password is shown.
                mBinding.etPassword.inputType = InputType.TYPE_CLASS_TEXT
            }

            // Changing inputType can move the cursor, so it is put back at the end of the text.
            mBinding.etPassword.setSelection(mBinding.etPassword.text.length)
        }

        mBinding.ivEyeReEnter.setOnClickListener {
            if (reenterPasswordVisible) {
                reenterPasswordVisible = false
                mBinding.ivEyeReEnter.setImageResource(R.drawable.ic_eye_close)
                mBinding.etReenterPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                reenterPasswordVisible = true
                mBinding.ivEyeReEnter.setImageResource(R.drawable.ic_eye_open)
                mBinding.etReenterPassword.inputType = InputType.TYPE_CLASS_TEXT
            }

            mBinding.etReenterPassword.setSelection(mBinding.etReenterPassword.text.length)
        }

        // Each watcher re-checks all three fields, so editing any one of them can enable or
        // disable Next.
        mBinding.etPhoneEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateNextButtonState()
            }
        })

        mBinding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateNextButtonState()
            }
        })

        mBinding.etReenterPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateNextButtonState()
            }
        })

        // Validation runs again on click, and only valid input starts the captcha request.
        mBinding.btnNext.setOnClickListener {
            if (validateInput()) {
                doNext()
            }
        }
    }

    /**
     * The loading dialog stays up until userCaptchaData or errorResponse dismisses it.
     */
    private fun doNext() {
        showLoadingExt(false)
        mViewModel.requestUserCaptcha()
    }

    override fun createObserver() {
        super.createObserver()
        // Each captcha response builds a new popup and replaces imageCodePop.
        mViewModel.userCaptchaData.observe(this) {
            dismissLoadingExt()
            showImageCodePop(it)
        }
        mViewModel.checkCaptchaData.observe(this) {
            dismissLoadingExt()
            // An empty msg means the captcha was accepted; its key is sent through the shared
            // event view model and picked up by the codeResult observer below.
            if (TextUtils.isEmpty(it.msg)) {
                imageCodePop?.dismiss()
                App.eventViewModelInstance.codeResult.value = it.key
            } else {
                // The popup was hidden on submit: show it again in its error state.
                imageCodePop?.let {
                    it.toggle()
                    it.setErrorStatus(true)
                }
            }
        }
        App.eventViewModelInstance.codeResult.observe(this) {
            // The value is set back to null before registering. That assignment fires this
            // observer again with null, which the check ignores, so a key is used only once.
            if (it != null) {
                showLoadingExt(false)
                App.eventViewModelInstance.codeResult.value = null
                Log.e("test_data", "${mBinding.etPhoneEmail.text.toString()} $inviteCode $signupType $socialId")

                mViewModel.registerWithSocial(
                    mBinding.etPhoneEmail.text.toString(),
                    mBinding.etPassword.text.toString(),
                    mBinding.etReenterPassword.text.toString(),
                    inviteCode,
                    signupType,
                    socialId,
                    it
                )
            }
        }

        // Both tokens are saved, with empty strings in place of null, before user info is
        // requested; loginChange is then set to true.
        mViewModel.registerSocialBean.observe(this) {
            if (it != null) {
                MMKVUtil.setToken(it.access_token ?: "")
                MMKVUtil.setRefreshToken(it.refresh_token ?: "")
                mViewModel.requestUserInfoData(false)
                App.eventViewModelInstance.loginChange.value = true
            }
        }
        // The user is cached as JSON and the login and bind flags are set, and only then is the
        // activity closed.
        mViewModel.userInfoData.observe(this) {
            if (it != null) {
                CacheUtil.setUserBean(it.toJson())
                MMKVUtil.setUserId(it.id.toString())
                MMKVUtil.setIsLogin(true)
                MMKVUtil.setIsBind(true)
                finish()
            }
        }
        // Any error only removes the loading dialog, so the user stays on the current step.
        mViewModel.errorResponse.observe(this) {
            dismissLoadingExt()
        }
    }

    /**
     * isDestroyOnDismiss(false) keeps the popup alive after it hides, so toggle can bring it back.
     * Callbacks in order: submit a code, refresh the image, and a third that only toggles the
     * popup.
     */
    private fun showImageCodePop(result: UserCaptchaBean) {
        imageCodePop =
            XPopup.Builder(this)
                .isViewMode(false)
                .isCenterHorizontal(true)
                .autoOpenSoftInput(true)
                .isDestroyOnDismiss(false)
                .asCustom(
                    ImageCodeVerifyPop(
                        this,
                        mViewModel,
                        result,
                        { bean, code ->
                            Log.e("test_login", "requestCheckCaptcha")
                            showLoadingExt(false)
                            // The entered code is checked against the key of the captcha the popup
                            // was built with.
                            mViewModel.requestCheckCaptcha(bean.key, code)
                            // Hides the popup while the check runs; the checkCaptchaData observer
                            // shows it again if the check fails.
                            imageCodePop?.toggle()
                        },
                        {
                            Log.e("test_login", "requestUserCaptcha")
                            // The refreshed captcha arrives through userCaptchaData, which builds
                            // a new popup.
                            mViewModel.requestUserCaptcha(false)
                        },
                        {
                            imageCodePop?.toggle()
                        },
                    ),
                ).show() as ImageCodeVerifyPop
        // A new popup starts without the error state.
        imageCodePop?.setErrorStatus(false)
    }

    companion object {

        /**
         * Builds the intent for this screen with the two extras that initData reads.
         */
        fun newIntent(context: Context, type: String, socialId: String): Intent {
            val intent = Intent(context, SocialSignupActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("socialId", socialId)
            return intent
        }
    }
}
