/*
 * Runs a two-step password reset screen: the user enters a phone number or email, passes an image
 * captcha, receives a six-digit code, then types that code with a new password. Each server step
 * goes through LoginViewModel and comes back through an observed LiveData, so control passes from
 * a click to a request and on to the next observer rather than through direct calls. The image
 * captcha comes before both server steps: a passing check publishes a key on the app-wide
 * codeResult event, and currentStep decides whether that key starts the reset or submits the new
 * password. The fields currentStep, accountInput, sessionToken and otpCode carry state between
 * these observers.
 */
package com.privetia.app.ui.newlogin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText

import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.dismissLoadingExt
import com.sylatro.library.ext.showLoadingExt
import com.sylatro.library.util.showToast
import com.lxj.xpopup.XPopup
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.databinding.ActivityForgotPasswordBinding
import com.privetia.app.model.UserCaptchaBean
import com.privetia.app.ui.login.ImageCodeVerifyPop
import com.privetia.app.utils.isForgotPasswordSuccess
import com.privetia.app.viewmodel.LoginViewModel

class ForgotPasswordActivity : BaseVMActivity<LoginViewModel, ActivityForgotPasswordBinding>() {

    /**
     * Holds the popup built in showImageCodePop so the check-captcha observer can show it again
     * with an error state after a failed check.
     */
    private var imageCodePop: ImageCodeVerifyPop? = null

    /**
     * Created each time the code is sent, and kept so the back arrow and onDestroy can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null


    private var isInitialized = false
    /**
     * Only these two strings are used; the back arrow, Next, the code watcher, the codeResult
     * observer and onResume all branch on this value.
     */
    private var currentStep = "phone_email" // "phone_email" or "otp_verification"
    /**
     * Taken from the account field when the captcha key arrives on the account step, then shown in
     * the code-sent message.
     */
    private var accountInput = ""
    /**
     * Set from the forgetInit response and sent with both the send-code request and the
     * set-password request.
     */
    private var sessionToken = ""
    /**
     * Filled only once six digits have been typed, and cleared when the back arrow returns to the
     * account step.
     */
    private var otpCode = ""
    private var accountType = ""


    // 密码可见性状态
    private var isPasswordVisible = true
    /**
     * Both fields start as plain text, so the first tap on an eye icon masks the field.
     */
    private var isReEnterPasswordVisible = true

    // 错误消息
    private var errorMessage = ""

    companion object {
        /**
         * Builds the plain intent that opens this screen; it carries no extras.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, ForgotPasswordActivity::class.java)
        }
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
        // Clears the shared success flag so it only turns true when the set-password response
        // arrives during this visit.
        isForgotPasswordSuccess = false
    }

    override fun setListener() {
        super.setListener()

        // 邮箱焦点处理
        mBinding.etPhoneEmail.setOnFocusChangeListener { view, hasFocus ->
            // 清除焦点背景色
            mBinding.etPhoneEmail.setBackgroundColor(0)
        }

        // 密码焦点处理
        mBinding.etPassword.setOnFocusChangeListener { view, hasFocus ->
            mBinding.etPassword.setBackgroundColor(0)
        }

        // 重新输入密码焦点处理
        mBinding.etReEnterPassword.setOnFocusChangeListener { view, hasFocus ->
            mBinding.etReEnterPassword.setBackgroundColor(0)
        }

        // 点击空白处隐藏键盘
        mBinding.cl.setOnClickListener {
            // Each field is passed so the keyboard closes whichever field opened it.
            hideKeyboard(mBinding.etPhoneEmail)
            hideKeyboard(mBinding.etPassword)
            hideKeyboard(mBinding.etReEnterPassword)
            hideKeyboard(mBinding.etCode)
        }

        // OTP输入框点击事件
        mBinding.et1.setOnClickListener {
            // The six boxes only display digits; a tap on any of them moves input to etCode, which
            // holds the real code.
            mBinding.etCode.requestFocus()
            focusAndShowKeyboard(mBinding.etCode)
        }
        mBinding.et2.setOnClickListener {
            mBinding.etCode.requestFocus()
            focusAndShowKeyboard(mBinding.etCode)
        }
        mBinding.et3.setOnClickListener {
            mBinding.etCode.requestFocus()
            focusAndShowKeyboard(mBinding.etCode)
        }
        mBinding.et4.setOnClickListener {
            mBinding.etCode.requestFocus()
            focusAndShowKeyboard(mBinding.etCode)
        }
        mBinding.et5.setOnClickListener {
            mBinding.etCode.requestFocus()
            focusAndShowKeyboard(mBinding.etCode)
        }
        mBinding.et6.setOnClickListener {
            mBinding.etCode.requestFocus()
            focusAndShowKeyboard(mBinding.etCode)
        }

        // 返回按钮
        mBinding.ivBack.setOnClickListener {
            // On the code step the back arrow clears the boxes and otpCode, stops the timer and
            // shows the account fields again instead of closing the screen.
            when (currentStep) {
                "phone_email" -> finish()
                "otp_verification" -> {
                    mBinding.et1.setText("")
                    mBinding.et2.setText("")
                    mBinding.et3.setText("")
                    mBinding.et4.setText("")
                    mBinding.et5.setText("")
                    mBinding.et6.setText("")
                    mBinding.etCode.setText("")
                    otpCode = ""
                    countDownTimer?.cancel()
                    showPhoneEmailStep()
                }
            }
        }

        // 取消按钮
        mBinding.ivCancel.setOnClickListener {
            finish()
        }

        // 密码显示/隐藏按钮
        mBinding.ivEye.setOnClickListener {
            if (isPasswordVisible) {
                isPasswordVisible = false
                mBinding.ivEye.setImageResource(R.drawable.ic_eye_close)
                mBinding.etPassword.inputType =
                    android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                isPasswordVisible = true
                mBinding.ivEye.setImageResource(R.drawable.ic_eye_open)
                mBinding.etPassword.inputType = android.text.InputType.TYPE_CLASS_TEXT
            }
            // Puts the cursor back at the end after the input type changes.
            mBinding.etPassword.setSelection(mBinding.etPassword.text.length)
        }

        // 重新输入密码显示/隐藏
        mBinding.ivEyeReEnter.setOnClickListener {
            if (isReEnterPasswordVisible) {
                isReEnterPasswordVisible = false
                mBinding.ivEyeReEnter.setImageResource(R.drawable.ic_eye_close)
                mBinding.etReEnterPassword.inputType =
                    android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                isReEnterPasswordVisible = true
                mBinding.ivEyeReEnter.setImageResource(R.drawable.ic_eye_open)
                mBinding.etReEnterPassword.inputType = android.text.InputType.TYPE_CLASS_TEXT
            }
            mBinding.etReEnterPassword.setSelection(mBinding.etReEnterPassword.text.length)
        }

        // 验证码输入处理
        mBinding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Hides the incorrect-code message as soon as the code text changes in any way.
                mBinding.tvIncorrectOtpCode.visibility = View.GONE
            }
            override fun afterTextChanged(s: Editable?) {
                var verificationCode = s.toString()

                if (!TextUtils.isEmpty(verificationCode) && currentStep == "otp_verification") {
                    // 确保验证码是6位数字
                    verificationCode = verificationCode.replace(Regex("[^0-9]"), "")
                    // Non-digits are removed first and only the first six digits are kept:
                    // "12a3456789" becomes "123456789", then "123456". Fewer than six digits means
                    // the entry is incomplete, so nothing is filled or sent.
                    if (verificationCode.length >= 6) {
                        verificationCode = verificationCode.substring(0, 6)
                    } else {
                        // 如果不足6位，可能是输入不完整，直接返回
                        return
                    }

                    otpCode = verificationCode

                    // The boxes are other views than etCode, so setting their text does not call
                    // this watcher again.
                    fillOtpFields(
                        otpCode[0].toString(), otpCode[1].toString(),
                        otpCode[2].toString(), otpCode[3].toString(),
                        otpCode[4].toString(), otpCode[5].toString()
                    )

                    // 输入完成后隐藏键盘
                    hideKeyboard(mBinding.etCode)
                    // 清除焦点
                    mBinding.etCode.clearFocus()

                    // The new password goes with the code: type it first, then Next submits.
                    if (mBinding.etPassword.text.isEmpty()) {
                        focusAndShowKeyboard(mBinding.etPassword)
                        return
                    }
                    // 请求图形验证码
                    mViewModel.requestUserCaptcha()
                    mBinding.tvIncorrectOtpCode.visibility = View.GONE
                }
            }
        })

        // 邮箱输入验证
        mBinding.etPhoneEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mBinding.etPhoneEmail.setBackgroundColor(0)
            }
            override fun afterTextChanged(s: Editable?) {
                // Next can be pressed only while the account field has text; its format is checked
                // on click.
                mBinding.btnNext.isEnabled = !s.isNullOrEmpty()
            }
        })

        // 密码输入验证
        mBinding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mBinding.etPassword.setBackgroundColor(0)
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // 重新输入密码验证
        mBinding.etReEnterPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mBinding.etReEnterPassword.setBackgroundColor(0)
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // 下一步按钮
        mBinding.btnNext.setOnClickListener {
            when (currentStep) {
                "phone_email" -> {
                    if (validateAccount(mBinding.etPhoneEmail.text.toString())) {
                        mViewModel.requestUserCaptcha()
                    } else {
                        showToast(errorMessage)
                    }
                }

                "otp_verification" -> {
                    // Counts only digits, so a code with fewer than six reopens the keyboard on
                    // etCode instead of requesting a captcha.
                    if (mBinding.etCode.text.toString().replace(Regex("[^0-9]"), "").length < 6) {
                        focusAndShowKeyboard(mBinding.etCode)
                    } else {
                        mViewModel.requestUserCaptcha()
                        mBinding.tvIncorrectOtpCode.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.errorResponse.observe(this) {
            // Any general error only closes the loading dialog; the screen stays on its current
            // step.
            dismissLoadingExt()
        }
        mViewModel.userCaptchaData.observe(this) {
            showImageCodePop(it)
        }
        mViewModel.checkCaptchaData.observe(this) {
            // An empty msg means the captcha passed, and its key is handed on through the app-wide
            // codeResult event. Otherwise the popup, hidden on submit, is shown again in its error
            // state.
            if (TextUtils.isEmpty(it.msg)) {
                App.eventViewModelInstance.codeResult.value = it.key
            } else {
                dismissLoadingExt()
                imageCodePop?.let {
                    it.toggle()
                    it.setErrorStatus(true)
                }
            }
        }
        // codeResult is an app-wide event, so it is reset to null before use to stop the same key
        // from being handled again. The null check skips the emission caused by that reset. On the
        // account step the key starts the reset session; on the OTP step it sets the new password
        // with the session token and the code.
        App.eventViewModelInstance.codeResult.observe(this) {
            it?.let {
                App.eventViewModelInstance.codeResult.value = null
                //初始化
                if (currentStep == "phone_email") {
                    accountInput = mBinding.etPhoneEmail.text.toString()
                    Log.e("test_forgot", "initData $accountInput")
                    mViewModel.requestForgotPwdInitData(accountInput, it, false)
                } else {
                    mViewModel.requestForgotPwdSetPassWord(
                        sessionToken,
                        otpCode,
                        mBinding.etPassword.text.toString(),
                        mBinding.etReEnterPassword.text.toString()
                    )
                }
            }
        }

        mViewModel.forgetInit.observe(this) {
            // A null result only closes the loading dialog, leaving the user on the account step.
            if (it != null) {
                Log.e(
                    "test_forgot",
                    "it = ${it.email} ${it.email_str}"
                )
                sessionToken = it.session_token
                // The kind of account is judged from the field text at the time the response
                // arrives, by the same no-@ rule used in validation.
                accountType =
                    if (isPhoneNumber(mBinding.etPhoneEmail.text.toString())) "phone" else "email"
                mViewModel.requestForgotPwdSendCodeData(accountType, sessionToken, false)
            } else {
                dismissLoadingExt()
            }

        }
        mViewModel.forgetSendCode.observe(this) {
            // A send-code response moves the screen to the code step and starts a timer of 10 * 60
            // * 1000 = 600000 ms that ticks every 1000 ms.
            dismissLoadingExt()
            showOtpVerificationStep()
            // 启动倒计时
            countDownTimer = object : CountDownTimer(10 * 60 * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                }
                override fun onFinish() {
                }
            }
            countDownTimer?.start()
        }
        mViewModel.setPassWord.observe(this) {
            // Set before finish so it is already true by the time this screen closes.
            isForgotPasswordSuccess = true
            finish()
        }
        mViewModel.forgotPasswordErrorResponse.observe(this) {
            // Errors with any other code are only logged here.
            Log.e("test_forgot", "${it.message} ${it.code}")
            // Code 1010 clears all six boxes and etCode and puts focus back for a new entry.
            // etCode is cleared before the message shows, as its watcher hides it on any change.
            if (it.code == 1010) {
                mBinding.et1.setText("")
                mBinding.et2.setText("")
                mBinding.et3.setText("")
                mBinding.et4.setText("")
                mBinding.et5.setText("")
                mBinding.et6.setText("")
                mBinding.etCode.setText("")
                mBinding.tvIncorrectOtpCode.visibility = View.VISIBLE
                mBinding.tvIncorrectOtpCode.text = it.message
                mBinding.etCode.requestFocus()
                focusAndShowKeyboard(mBinding.etCode)
            }
        }
    }

    override fun setView() {
        super.setView()
    }

    /**
     * Closes the loading dialog and builds a new popup from the captcha response each time one
     * arrives.
     */
    private fun showImageCodePop(response: UserCaptchaBean) {
        dismissLoadingExt()
        // isDestroyOnDismiss(false) keeps the popup after hiding, so toggle can show it again
        // after a failed check.
        imageCodePop = XPopup.Builder(this)
            .isViewMode(false)
            .isCenterHorizontal(true)
            .autoOpenSoftInput(true)
            .isDestroyOnDismiss(false)
            .dismissOnTouchOutside(false)
            .asCustom(
                ImageCodeVerifyPop(this, mViewModel, response,
                    { it: UserCaptchaBean, captchaCode: String ->
                        showLoadingExt(false)
                        // Submitting shows loading, asks for the code to be checked and hides the
                        // popup; the checkCaptchaData observer then continues the flow or reopens
                        // the popup.
                        mViewModel.requestCheckCaptcha(it.key, captchaCode)
                        imageCodePop?.toggle()
                    },
                    {
                        // The new captcha data comes back through the userCaptchaData observer,
                        // which builds a new popup.
                        mViewModel.requestUserCaptcha(false)
                    },
                    {
                        imageCodePop?.dismiss()
                    })
            )
            .show() as ImageCodeVerifyPop
        // A new popup starts without the error state.
        imageCodePop?.setErrorStatus(false)
    }


    /**
     * Every close, whether by cancel, back arrow or a successful reset, plays the same slide
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.slide_in_bottom,
            R.anim.slide_out_top
        )
    }

    /**
     * Moves the screen to the code step: opens the keyboard on etCode, swaps the account fields
     * for the code fields and hides any earlier incorrect-code message.
     */
    private fun showOtpVerificationStep() {
        // 验证码输入框自动获取焦点并打开键盘
        mBinding.etCode.requestFocus()
        focusAndShowKeyboard(mBinding.etCode)

        currentStep = "otp_verification"
        mBinding.tvTitle.text = getString(R.string.otp_verification)
        mBinding.clVerification.visibility = View.VISIBLE
        mBinding.clAccount.visibility = View.GONE
        mBinding.tvIncorrectOtpCode.visibility = View.GONE

        // 更新验证码发送信息
        val otpInfo =
            "验证码已发送至 <font color='#FFFFFF'>$accountInput</font>。 请检查您的邮件，如果没收到，请务必再次检查您的垃圾邮件"
        // Html.fromHtml renders the font tag so the account shows in white inside the message.
        mBinding.tvOtpVerificationInfo.text = Html.fromHtml(otpInfo)
    }

    /**
     * Only switches the title and the visible fields; the entered account and password fields keep
     * their text.
     */
    private fun showPhoneEmailStep() {
        currentStep = "phone_email"
        mBinding.tvTitle.text = getString(R.string.forgot_password)
        mBinding.clVerification.visibility = View.GONE
        mBinding.clAccount.visibility = View.VISIBLE
    }

    /**
     * Uses the field's window token to close the soft keyboard.
     */
    private fun hideKeyboard(view: EditText) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Picks the phone or email pattern by the same rule as isPhoneNumber and sets errorMessage to
     * match before testing. The phone pattern needs 11 digits starting with 1 and then 3 to 9,
     * e.g. "13812345678"; text without "@" such as "user.name" is tested as a phone number and
     * fails.
     */
    private fun validateAccount(account: String): Boolean {
        Regex("^1[3456789]\\d{9}$")
        Regex("^\\w+([.-]?\\w+)*@\\w+([.-]?\\w+)*(\\.\\w{2,})+$")

        val regex = if (isPhoneNumber(account)) {
            errorMessage = getString(R.string.invalid_phone_number)
            Regex("^1[3-9]\\d{9}$")
        } else {
            errorMessage = getString(R.string.invalid_email_address)
            Regex("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$")
        }
        return regex.matches(account)
    }

    /**
     * Any text without "@" counts as a phone number, including empty text.
     */
    private fun isPhoneNumber(input: String): Boolean {
        return !input.contains("@")
    }


    /**
     * Writes one digit into each of the six display boxes, in order.
     */
    private fun fillOtpFields(
        digit1: String,
        digit2: String,
        digit3: String,
        digit4: String,
        digit5: String,
        digit6: String
    ) {
        mBinding.et1.setText(digit1)
        mBinding.et2.setText(digit2)
        mBinding.et3.setText(digit3)
        mBinding.et4.setText(digit4)
        mBinding.et5.setText(digit5)
        mBinding.et6.setText(digit6)
    }

    /**
     * Focus is requested at once, and the keyboard request is posted to the main looper so it runs
     * after the focus change.
     */
    private fun focusAndShowKeyboard(editText: EditText) {
        editText.requestFocus()
        // 延迟100毫秒后弹出键盘
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
            showSoftKeyboard(editText)
        }, 100)
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard as an implicit request rather than a forced one.
     */
    private fun showSoftKeyboard(editText: EditText) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
        imm.showSoftInput(editText, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
    }

    override fun onResume() {
        super.onResume()
        // 当回到界面时，如果是otp_verification步骤，重新打开键盘
        if (currentStep == "otp_verification") {
            mBinding.etCode.requestFocus()
            focusAndShowKeyboard(mBinding.etCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 进入界面时显示软键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // The flag is reset here and otherwise only declared.
        isInitialized = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the code timer so it does not run after the screen is gone.
        countDownTimer?.cancel()
    }

    override fun onBackPressed() {
        // Only the account step closes on a system back press, with the slide animation; on the
        // code step the press does nothing, and the back arrow handles the return.
        when (currentStep) {
            "phone_email" -> {
                super.onBackPressed()
                overridePendingTransition(
                    R.anim.slide_in_bottom,
                    R.anim.slide_out_top
                )
            }
        }
    }

    override fun getRootLayout(): View {
        // Inflates the layout and stores the binding that every other method reads through
        // mBinding.
        mBinding = ActivityForgotPasswordBinding.inflate(layoutInflater)
        return mBinding.root
    }
}
