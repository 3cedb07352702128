/*
 * Runs the whole login and sign-up flow inside one bottom sheet. It switches between screens by
 * changing view visibility and recording the screen's name in currentState: "login_signup",
 * "login", "signup_phone_email", "signup" or "otp_verification". User actions send requests
 * through LoginViewModel, and observeViewModel reacts to each reply based on the current screen.
 * For login, the path is image captcha, captcha check, credential login, then user info. For
 * sign-up, it is captcha, captcha check, a code key handed over through the app-wide codeResult, a
 * one-time code sent, six digits typed, registration, then user info. The dialog field is assigned
 * in onCreateDialog, so that must run before onResume or any click handler that touches it.
 */
package com.privetia.app.ui.newlogin

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sylatro.library.ext.dismissLoadingExt
import com.sylatro.library.ext.showLoadingExt
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.lxj.xpopup.XPopup
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.databinding.BottomSheetFragmentLoginSignupBinding
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.model.UserCaptchaBean
import com.privetia.app.ui.login.ImageCodeVerifyPop
import com.privetia.app.ui.login.LoginActivity
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.ChatMessageSharedPreferencesHelper
import com.privetia.app.utils.config.IS_TESTING
import com.privetia.app.utils.isForgotPasswordSuccess
import com.privetia.app.utils.isSocialBindSuddess
import com.privetia.app.viewmodel.LoginViewModel
import com.privetia.app.viewmodel.UserInfoViewModel
import java.lang.ref.WeakReference

/**
 * A BottomSheetDialogFragment whose state lives in plain fields rather than saved instance state.
 * A recreated sheet therefore starts again from the "login_signup" screen with empty flags.
 */
class LoginSignupBottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Builds the sheet with the caller's origin stored under the "from" key of its arguments
         * bundle.
         */
        fun newLoginSignupBottomSheetFragment(from: String): LoginSignupBottomSheetFragment {
            val fragment = LoginSignupBottomSheetFragment()
            val args = Bundle()
            args.putString("from", from)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: BottomSheetFragmentLoginSignupBinding
    /**
     * Scoped to this fragment through ViewModelProvider(this), so each sheet instance gets its own
     * LoginViewModel and LiveData streams.
     */
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var userInfoViewModel: UserInfoViewModel
    /**
     * Assigned in onCreateDialog and read by onResume, the close button, the screen switchers and
     * the success observers. Any of those running before onCreateDialog would throw, because this
     * is lateinit.
     */
    private lateinit var dialog: Dialog
    /**
     * Replaced each time a captcha arrives. The captcha-check observer keeps this reference so it
     * can reopen the popup after a wrong answer.
     */
    private var imageCodeVerifyPop: ImageCodeVerifyPop? = null
    /**
     * Started by the codeData observer after each code is sent. It is cancelled on back from the
     * code screen and in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set in onDialogShown to the Material container that holds this fragment's view.
     */
    private lateinit var bottomSheet: View

    private var onDismissListener: DialogInterface.OnDismissListener? = null

    /** Called when the sheet closes, whether or not the user logged in. */
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        onDismissListener = listener
    }
    /**
     * Chosen by showSignupInputs. It decides phone or email validation in isValidInput, the
     * channel name sent with requestCodeData, and which registration request the six-digit code
     * triggers.
     */
    private var isPhone = false
    /**
     * Lets a social-login URL reply open the browser at most once per button tap. The loginBean
     * observer clears it as soon as it launches an intent.
     */
    private var socialLoginPending = true
    /**
     * Names the visible screen. onBackClicked, onNextClicked, onResume and the captcha-check and
     * user-info observers all branch on this string, so each value set by a show* method must
     * match those when branches exactly.
     */
    private var currentState = "login_signup"
    private var placeholder: String = ""
    /**
     * Flipped by togglePasswordVisibilityLogin on each tap of the login eye icon.
     */
    private var passwordHidden = true
    /**
     * Flipped by togglePasswordVisibilitySignup, independently of the login field's state.
     */
    private var signupPasswordHidden = true
    /**
     * Written by isValidInput as a side effect, then read by onNextClicked to show the matching
     * invalid phone or email toast.
     */
    private var errorMessage = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetFragmentLoginSignupBinding.inflate(inflater, container, false)
        return binding.root
    }


    /**
     * The timer only holds the fragment weakly, so cancelling it here stops further ticks from
     * touching a fragment that is going away.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs the superclass dismissal first, then forwards to any external listener. Every
     * dialog.dismiss() in this class, including the success paths, ends up here.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss(dialog)
    }

    /**
     * Runs each time the sheet comes back to the foreground, for example after returning from the
     * browser or ForgotPasswordActivity. It reacts to app-wide flags that those screens set.
     */
    override fun onResume() {
        super.onResume()
        Log.e("test_login", "onResume bottom sheet dialog")
        // Checks a shared flag only on the first screen, then resets it so the sheet closes only
        // once per successful binding.
        if (isSocialBindSuddess && currentState == "login_signup") {
            isSocialBindSuddess = false
            dialog.dismiss()
        }

        // Back on the login screen after a password reset, the old password is cleared and the
        // Next button is shown disabled, so the new password must be typed.
        if (isForgotPasswordSuccess && currentState == "login") {
            isForgotPasswordSuccess = false
            binding.etPasswordForLoginInput.setText("")
            binding.btnLoginSignup.isClickable = false
            binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
            binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
        }

        // Brings the keyboard back for the code field, since leaving the app usually hides it.
        if (currentState == "otp_verification") {
            binding.etCode.requestFocus()
            showKeyboardFor(binding.etCode)
        }

        // If a login completed while the sheet was in the background, this fetches user info
        // again. The userInfoData observer then stores the user and dismisses the sheet.
        if (MMKVUtil.isLogin()) {
            loginViewModel.requestUserInfoData(true, false)
        }
    }

    /**
     * The order matters: view models must exist before observeViewModel reads their LiveData, and
     * setupClickListeners calls methods that use both.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModels()
        observeViewModel()
        setupClickListeners()

        (view.parent as? View)?.let {
            // The parent is the bottom sheet container. Forcing it to collapsed makes the sheet
            // open at its peek height instead of fully expanded.
            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_COLLAPSED
        }
        // The Google sign-in icon appears only when IS_TESTING is true.
        binding.ivGoogle.visibility = if (IS_TESTING) View.VISIBLE else View.GONE
    }

    /**
     * Wires every view event once per view creation: social buttons, screen switches, eye toggles,
     * focus handlers, the text watchers that enable or disable btnLoginSignup, and the code field
     * that triggers registration.
     */
    private fun setupClickListeners() {
        // A tap here hides the soft keyboard for each of the five text fields in turn.
        binding.cl.setOnClickListener {
            // Hide keyboard for otp
            hideKeyboard(binding.etCode)

            // Hide keyboard for login & signup input fields
            hideKeyboard(binding.etPhoneEmailForLoginInput)
            hideKeyboard(binding.etPasswordForLoginInput)
            hideKeyboard(binding.etPhoneEmailForSignupInput)
            hideKeyboard(binding.etPasswordForSignupInput)
        }

        // Each social button shows loading, re-arms socialLoginPending and asks for a provider URL
        // ("wx", "qq", "sina" or "google"). The loginBean observer opens that URL.
        binding.ivWechat.setOnDebouncedClickListener {
            showLoadingExt(false)
            socialLoginPending = true
            loginViewModel.requestSocialLoginUrl("wx", "login")
        }

        binding.ivQq.setOnDebouncedClickListener {
            showLoadingExt(false)
            socialLoginPending = true
            loginViewModel.requestSocialLoginUrl("qq", "login")
        }

        binding.ivWeibo.setOnDebouncedClickListener {
            showLoadingExt(false)
            socialLoginPending = true
            loginViewModel.requestSocialLoginUrl("sina", "login")
        }

        binding.ivGoogle.setOnDebouncedClickListener {
            showLoadingExt(false)
            socialLoginPending = true
            loginViewModel.requestSocialLoginUrl("google", "login")
        }

        // Opens the login screen with the password field emptied.
        binding.clLoginSignupButton.setOnClickListener {
            resetLoginPassword(it)
        }

        // Opens the choice between email and phone sign-up.
        binding.clSignupButton.setOnClickListener {
            onSignupWithEmailOrPhoneDefault(it)
        }

        binding.clSignupWithEmail.setOnClickListener { onSignupWithEmailClick(it) }
        binding.clSignupWithPhone.setOnClickListener { onSignupWithPhoneClick(it) }
        binding.ivBackPhoneEmail.setOnClickListener { onBackClicked(it) }
        binding.ivCancelPhoneEmail.setOnClickListener { onCloseClicked(it) }
        binding.ivEyeForLoginInput.setOnClickListener { togglePasswordVisibilityLogin(it) }
        binding.ivEyeForSignupInput.setOnClickListener { togglePasswordVisibilitySignup(it) }
        binding.etPhoneEmailForLoginInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Enables Next for login only when the identifier has at least 5 characters and the
            // password is not empty. For example, "abcd" with any password keeps the button
            // disabled, while "abcde" with "x" enables it.
            override fun afterTextChanged(s: Editable?) {
                if (binding.etPhoneEmailForLoginInput.text.length >= 5&&binding.etPasswordForLoginInput.text.isNotEmpty()) {
                    binding.btnLoginSignup.isClickable = true
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.white))
                    binding.etPasswordForLoginInput.setTextColor(resources.getColor(R.color.white))
                } else {
                    binding.btnLoginSignup.isClickable = false
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    binding.etPasswordForLoginInput.setTextColor(resources.getColor(R.color.white))
                }
            }
        })

        // All four focus handlers only reset the field background to transparent, whether focus
        // was gained or lost.
        binding.etPhoneEmailForLoginInput.setOnFocusChangeListener { v, hasFocus ->
            onLoginPhoneFocusChanged(
                v,
                hasFocus
            )
        }
        binding.etPasswordForLoginInput.setOnFocusChangeListener { v, hasFocus ->
            onLoginPasswordFocusChanged(
                v,
                hasFocus
            )
        }
        binding.etPhoneEmailForSignupInput.setOnFocusChangeListener { v, hasFocus ->
            onSignupPhoneFocusChanged(
                v,
                hasFocus
            )
        }
        binding.etPasswordForSignupInput.setOnFocusChangeListener { v, hasFocus ->
            onSignupPasswordFocusChanged(
                v,
                hasFocus
            )
        }

        binding.etPhoneEmailForSignupInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Sign-up Next needs a password of 8 to 25 characters with at least one letter and one
            // digit, plus a non-empty identifier. Re-checking the password here keeps the button
            // right when only the identifier changes. For example, "abc12345" with an empty
            // identifier stays disabled until a character is typed.
            override fun afterTextChanged(s: Editable?) {
                val regex = Regex("^(?=.*[a-zA-Z])(?=.*\\d).+$")

                if (regex.matches(binding.etPasswordForSignupInput.text.toString()) &&
                    binding.etPasswordForSignupInput.text.toString().length in 8..25
                ) {
                    if (binding.etPhoneEmailForSignupInput.text.isNotEmpty()) {
                        binding.btnLoginSignup.isClickable = true
                        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg)
                        binding.btnLoginSignup.setTextColor(resources.getColor(R.color.white))
                    } else {
                        binding.btnLoginSignup.isClickable = false
                        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                        binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    }
                } else {
                    binding.btnLoginSignup.isClickable = false
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    binding.etPasswordForSignupInput.setTextColor(resources.getColor(R.color.white))
                }
            }
        })
        binding.etPasswordForLoginInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Mirrors the identifier watcher from the password side. Password length must be at
            // least 5 and the identifier must be non-empty. For example, "12345" with identifier
            // "a" enables Next.
            override fun afterTextChanged(s: Editable?) {
                val regex = Regex("^(?=.*[a-zA-Z])(?=.*\\d).+$")
                if (binding.etPasswordForLoginInput.text.length >= 5 && binding.etPhoneEmailForLoginInput.text.isNotEmpty()) {
                    binding.btnLoginSignup.isClickable = true
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.white))
                    binding.etPasswordForLoginInput.setTextColor(resources.getColor(R.color.white))
                } else {
                    binding.btnLoginSignup.isClickable = false
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    binding.etPasswordForLoginInput.setTextColor(resources.getColor(R.color.white))
                }

            }
        })
        binding.etPasswordForSignupInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Updates three hints for the sign-up password: the length label and underline colors,
            // the letter-and-digit label color, and the Next button state.
            override fun afterTextChanged(s: Editable?) {
                val regexText =
                    Regex("^(?=.*[a-zA-Z])(?=.*\\d).+\$")
                // The length hint goes to the correct color for 8 to 25 characters, the neutral
                // hint color when empty, and the info color otherwise. For example, 7 or 26
                // characters get the info color.
                if (binding.etPasswordForSignupInput.text.toString().length in 8..25) {
                    binding.tvPasswordLength.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
                    binding.viewPasswordForSignupInput.setBackgroundColor(
                        resources.getColor(
                            R.color.tv_password_info_correct_color
                        )
                    )
                    binding.etPasswordForSignupInput.backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.tv_password_info_correct_color
                            )
                        )
                } else if (binding.etPasswordForSignupInput.text.isEmpty()) {
                    binding.tvPasswordLength.setTextColor(resources.getColor(R.color.text_hint_color))
                    binding.viewPasswordForSignupInput.setBackgroundColor(
                        resources.getColor(
                            R.color.edittext_hint_color
                        )
                    )
                    binding.etPasswordForSignupInput.backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.edittext_hint_color
                            )
                        )
                } else {
                    binding.tvPasswordLength.setTextColor(resources.getColor(R.color.tv_password_info_color))
                    binding.viewPasswordForSignupInput.setBackgroundColor(
                        resources.getColor(
                            R.color.tv_password_info_color
                        )
                    )
                    binding.etPasswordForSignupInput.backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.tv_password_info_color
                            )
                        )
                }
                // The regex needs at least one ASCII letter and one digit anywhere, in any order.
                // "a1" matches, but "abcdef" and "123456" do not.
                if (regexText.matches(binding.etPasswordForSignupInput.text.toString())) {
                    binding.tvPasswordInfo.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
                } else {
                    binding.tvPasswordInfo.setTextColor(resources.getColor(R.color.text_hint_color))
                }
                // When both rules pass, the labels stay green and Next depends only on the
                // identifier being non-empty. Otherwise the tint is reset to the hint color, even
                // where the length branch above had set it green. For example, "abcdefghij" is 10
                // characters with no digit, so the tint ends up in the hint color.
                if (regexText.matches(binding.etPasswordForSignupInput.text.toString()) &&
                    binding.etPasswordForSignupInput.text.toString().length in 8..25
                ) {
                    binding.tvPasswordInfo.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
                    binding.tvPasswordLength.setTextColor(
                        resources.getColor(
                            R.color.tv_password_info_correct_color
                        )
                    )
                    if (binding.etPhoneEmailForSignupInput.text.isNotEmpty()) {
                        binding.btnLoginSignup.isClickable = true
                        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg)
                        binding.btnLoginSignup.setTextColor(resources.getColor(R.color.white))
                    } else {
                        binding.btnLoginSignup.isClickable = false
                        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                        binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    }
                    binding.etPasswordForSignupInput.setTextColor(resources.getColor(R.color.white))
                } else {
                    // A partly typed invalid password keeps the underline in the info color, while
                    // an empty one returns to the hint color.
                    if (binding.etPasswordForSignupInput.text.isNotEmpty()) {
                        binding.viewPasswordForSignupInput.setBackgroundColor(
                            resources.getColor(
                                R.color.tv_password_info_color
                            )
                        )
                    } else {
                        binding.viewPasswordForSignupInput.setBackgroundColor(
                            resources.getColor(
                                R.color.edittext_hint_color
                            )
                        )
                    }
                    binding.etPasswordForSignupInput.backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.edittext_hint_color
                            )
                        )
                    binding.btnLoginSignup.isClickable = false
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    binding.etPasswordForSignupInput.setTextColor(resources.getColor(R.color.white))
                }
            }
        })

        binding.tvForgotPassword.setOnClickListener { openForgotPassword(it) }

        binding.btnLoginSignup.setOnClickListener { onNextClicked(it) }

        // The six boxes only display digits written by setOtpDigits. Tapping any of them sends
        // focus and the keyboard to etCode, which holds the real input.
        binding.et1.setOnClickListener { onOtpBox1Clicked(it) }
        binding.et2.setOnClickListener { onOtpBox2Clicked(it) }
        binding.et3.setOnClickListener { onOtpBox3Clicked(it) }
        binding.et4.setOnClickListener { onOtpBox4Clicked(it) }
        binding.et5.setOnClickListener { onOtpBox5Clicked(it) }
        binding.et6.setOnClickListener { onOtpBox6Clicked(it) }

        // Spread the typed code over the six digit boxes and register once all six are entered
        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                Log.e("test_forgot", "it = $s")
                // Each box shows its own digit of the code typed or pasted so far.
                val typed = s.toString()
                // The switch is on the field's length, so a paste of six digits fills all boxes at
                // once. Lengths above six fall to the else branch and change nothing.
                when (binding.etCode.text.length) {
                    0 -> setOtpDigits("", "", "", "", "", "")
                    1 -> setOtpDigits(typed[0].toString(), "", "", "", "", "")
                    2 -> setOtpDigits(
                        typed[0].toString(),
                        typed[1].toString(),
                        "",
                        "",
                        "",
                        ""
                    )

                    3 -> setOtpDigits(
                        typed[0].toString(),
                        typed[1].toString(),
                        typed[2].toString(),
                        "",
                        "",
                        ""
                    )

                    4 -> setOtpDigits(
                        typed[0].toString(),
                        typed[1].toString(),
                        typed[2].toString(),
                        typed[3].toString(),
                        "",
                        ""
                    )

                    5 -> setOtpDigits(
                        typed[0].toString(),
                        typed[1].toString(),
                        typed[2].toString(),
                        typed[3].toString(),
                        typed[4].toString(),
                        ""
                    )

                    6 -> {
                        setOtpDigits(
                            typed[0].toString(),
                            typed[1].toString(),
                            typed[2].toString(),
                            typed[3].toString(),
                            typed[4].toString(),
                            typed[5].toString()
                        )
                        // Typing the sixth digit submits registration right away, with no button
                        // press. It clears any earlier error and hides the keyboard before the
                        // request.
                        val code = binding.etCode.text.toString()
                        binding.tvIncorrectOtpCode.visibility = View.GONE
                        hideKeyboard(binding.etCode)
                        showLoadingExt(false)
                        Log.e(
                            "test_login",
                            "${binding.etPhoneEmailForSignupInput.text} $code"
                        )
                        // isPhone, set when the sign-up screen opened, decides whether the phone
                        // or the email registration endpoint is used. Both receive the identifier,
                        // code, password and the invitation code, which may be empty.
                        if (isPhone) {
                            Log.e("test_login", "phone")
                            loginViewModel.requestRegisterPhoneData(
                                binding.etPhoneEmailForSignupInput.text.toString(),
                                code,
                                binding.etPasswordForSignupInput.text.toString(),
                                binding.etInvitationCode.text.toString(),
                            )
                        } else {
                            Log.e("test_login", "email")
                            loginViewModel.requestRegisterEmailData(
                                binding.etPhoneEmailForSignupInput.text.toString(),
                                code,
                                binding.etPasswordForSignupInput.text.toString(),
                                binding.etInvitationCode.text.toString(),
                            )
                        }
                    }

                    else -> Unit
                }
            }
        })

        // Only recolors the invitation code text: white when it has content, the hint color when
        // empty.
        binding.etInvitationCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (binding.etInvitationCode.text.isNotEmpty()) {
                    binding.etInvitationCode.setTextColor(resources.getColor(R.color.white))
                } else {
                    binding.etInvitationCode.setTextColor(
                        resources.getColor(
                            R.color.edittext_hint_color
                        )
                    )
                }
            }
        })
    }

    private fun initViewModels() {
        // Both view models are keyed to this fragment, so they are cleared when it is destroyed.
        loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        userInfoViewModel = ViewModelProvider(this)[UserInfoViewModel::class.java]
    }

    /**
     * Registers every observer against the fragment's lifecycle. Replies drive the flow: captcha
     * to popup, captcha check to login or sending a code, login or register to user info, then
     * user info to storing the user and dismissing.
     */
    private fun observeViewModel() {
        // A generic error reply only removes the loading indicator.
        loginViewModel.errorResponse.observe(this) {
            dismissLoadingExt()
        }

        loginViewModel.loginBean.observe(this) {
            dismissLoadingExt()
            it?.let { bean ->
                bean.url?.let { url ->
                    if (socialLoginPending) {
                        socialLoginPending = false
                        LoginActivity.socialLoginStarted = true
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }
                }
            }
        }

        // Each captcha reply opens a new image verification popup, whether it came from Next or
        // from the popup's refresh callback.
        loginViewModel.userCaptchaData.observe(this) {
            dismissLoadingExt()
            showImageCodePopup(it)
        }

        // An empty msg means the captcha answer was accepted, and it.key authorizes the next step
        // for the current screen. On the login screen it goes straight to credential login. On the
        // sign-up screen it is published to codeResult and the code screen opens. On the code
        // screen, publishing it re-sends a code.
        loginViewModel.checkCaptchaData.observe(this) {
            if (TextUtils.isEmpty(it.msg)) {
                when (currentState) {
                    "login" -> loginViewModel.requestLoginData(
                        binding.etPhoneEmailForLoginInput.text.toString(),
                        binding.etPasswordForLoginInput.text.toString(),
                        it.key
                    )

                    "signup" -> {
                        App.eventViewModelInstance.codeResult.value = it.key
                        Log.e("test_data", "gotoOtp")
                        showOtpVerification()
                    }

                    "otp_verification" -> {
                        App.eventViewModelInstance.codeResult.value = it.key
                    }
                }
            } else {
                // The popup's submit callback toggled it closed, so toggling again reopens the
                // same instance with its error state on. This works because it was built with
                // isDestroyOnDismiss(false).
                dismissLoadingExt()
                imageCodeVerifyPop?.let { pop ->
                    Log.e("test_login", "human fail if")
                    pop.toggle()
                    pop.setErrorStatus(true)
                } ?: run {
                    Log.e("test_login", "human fail else")
                }
            }
        }

        // Tokens are saved before user info is requested, with a null token stored as an empty
        // string. A null reply ends the loading indicator without changing anything.
        loginViewModel.loginData.observe(this) {
            it?.let { loginData ->
                MMKVUtil.setToken(loginData.access_token ?: "")
                MMKVUtil.setRefreshToken(loginData.refresh_token ?: "")
                loginViewModel.requestUserInfoData()
            } ?: run {
                dismissLoadingExt()
            }
        }

        // A login error only removes the loading indicator and logs the code.
        loginViewModel.loginError.observe(this) {
            dismissLoadingExt()
            Log.e("test_login", "code = $it")
        }

        // The last step of both login and sign-up. It stores the user JSON and id, marks the user
        // as logged in, tells app-wide observers through loginChange, clears saved chat preference
        // data and closes the sheet.
        loginViewModel.userInfoData.observe(this) {
            dismissLoadingExt()
            it?.let { userInfo ->
                CacheUtil.setUserBean(userInfo.toJson())
                MMKVUtil.setUserId(userInfo.id.toString())
                MMKVUtil.setIsLogin(true)
                App.eventViewModelInstance.loginChange.value = true
                ChatMessageSharedPreferencesHelper(requireContext()).clearAllPrefData()
                dialog.dismiss()

                // currentState is still "otp_verification" only when this reply follows a
                // registration. Only new accounts go on to AccountNameActivity.
                if (currentState == "otp_verification") {
                    startActivity(AccountNameActivity.newIntent(requireContext()))
                    requireActivity().overridePendingTransition(
                        R.anim.slide_in_bottom,
                        R.anim.slide_out_top
                    )
                }
            }
        }

        // After a successful registration, tokens are saved and user info is requested. The sheet
        // stays open until userInfoData arrives.
        loginViewModel.registerData.observe(this) {
            it?.let { registerData ->
                MMKVUtil.setIsLogin(true)
                MMKVUtil.setToken(registerData.access_token ?: "")
                MMKVUtil.setRefreshToken(registerData.refresh_token ?: "")
                loginViewModel.requestUserInfoData()
                App.eventViewModelInstance.loginChange.value = true
                showToast("注册成功")
            } ?: run {
                dismissLoadingExt()
            }
        }

        // codeResult is a shared app-wide LiveData. Registering with the fragment as owner means
        // it only delivers while this sheet is started.
        App.eventViewModelInstance.codeResult.observe(this, object : Observer<String?> {
            override fun onChanged(it: String?) {
                dismissLoadingExt()
                it?.let { key ->
                    App.eventViewModelInstance.codeResult.value = null
                    val atCode =
                        if (isPhone) "phone" else "email"
                    showLoadingExt(false)
                    Log.e(
                        "test_data",
                        "request ${binding.etPhoneEmailForSignupInput.text} $atCode $key"
                    )
                    loginViewModel.requestCodeData(
                        binding.etPhoneEmailForSignupInput.text.toString(),
                        atCode,
                        key,
                    )
                }
            }
        })

        // When a code is sent, focus returns to the code field and a new 60-second resend
        // countdown starts on the Next button.
        loginViewModel.codeData.observe(this) {
            dismissLoadingExt()
            showToast("发送成功")
            binding.etCode.requestFocus()
            showKeyboardFor(binding.etCode)
            countDownTimer = OtpCountDownTimer(this)
            countDownTimer?.start()
        }

        // A failed registration shows the server message, then empties the code and the six boxes
        // so the user can type it again.
        loginViewModel.registerErrorResponse.observe(this) {
            dismissLoadingExt()
            binding.tvIncorrectOtpCode.text = it.message
            binding.tvIncorrectOtpCode.visibility = View.VISIBLE
            // Emptying etCode also runs its watcher's zero-length branch, which clears the boxes
            // through setOtpDigits.
            binding.etCode.setText("")
            binding.etCode.requestFocus()
            showKeyboardFor(binding.etCode)
            binding.et1.setText("")
            binding.et2.setText("")
            binding.et3.setText("")
            binding.et4.setText("")
            binding.et5.setText("")
            binding.et6.setText("")
        }
    }

    /**
     * Hides the keyboard for the window that holds the given field. It does nothing if the field
     * is not attached and has no window token.
     */
    private fun hideKeyboard(editText: EditText) {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * The request is posted 100 ms later on the main looper, which lets the focus change and any
     * pending layout finish before the input method is asked to show.
     */
    private fun showKeyboardFor(editText: EditText) {
        Log.e("test_bottom_sheet", "showKeyboard")
        editText.requestFocus()
        // Show the keyboard after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            showSoftInputNow(editText)
        }, 100)
        Log.e("test_keybord", "keyboard show")
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard as a non-forced request, for the field that should
     * already hold focus.
     */
    private fun showSoftInputNow(editText: EditText) {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Opens the login screen with the password emptied. Clearing it runs the password watcher,
     * which disables Next.
     */
    private fun resetLoginPassword(view: View) {
        binding.etPasswordForLoginInput.setText("")
        binding.etPasswordForLoginInput.setText("")
        showLoginInputs()
    }

    /**
     * Making the dialog non-cancelable keeps a back press or an outside tap from closing it
     * mid-login. Only the close icon or a success path dismisses it here.
     */
    private fun showLoginInputs() {
        currentState = "login"
        dialog.setCancelable(false)
        binding.clLoginSignup.visibility = View.GONE
        binding.clPhoneMail.visibility = View.VISIBLE
        binding.clLoginInput.visibility = View.VISIBLE
        binding.clSignupPhoneEmail.visibility = View.GONE
        binding.clSignupInput.visibility = View.GONE
        binding.clVerification.visibility = View.GONE
        binding.btnLoginSignup.visibility = View.VISIBLE
        binding.tvLoginOrSignup.text = getString(R.string.login)
        binding.btnLoginSignup.text = getString(R.string.next)
        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
    }

    /**
     * Opens the screen where the user picks email or phone sign-up.
     */
    private fun onSignupWithEmailOrPhoneDefault(view: View) {
        showSignupPhoneEmail()
    }

    /**
     * Both sign-up choices empty the three sign-up fields before showing the form. The only
     * difference is the isPhone value passed on.
     */
    private fun onSignupWithEmailClick(view: View) {
        binding.etPhoneEmailForSignupInput.setText("")
        binding.etPasswordForSignupInput.setText("")
        binding.etInvitationCode.setText("")
        showSignupInputs(false)
    }

    private fun onSignupWithPhoneClick(view: View) {
        binding.etPhoneEmailForSignupInput.setText("")
        binding.etPasswordForSignupInput.setText("")
        binding.etInvitationCode.setText("")
        showSignupInputs(true)
    }

    /**
     * Switches to the code entry screen. It is reached from the captcha-check observer while on
     * the sign-up screen, just before codeResult triggers the code request.
     */
    private fun showOtpVerification() {
        currentState = "otp_verification"
        binding.clLoginSignup.visibility = View.GONE
        binding.clPhoneMail.visibility = View.VISIBLE
        binding.clLoginInput.visibility = View.GONE
        binding.clSignupPhoneEmail.visibility = View.GONE
        binding.clSignupInput.visibility = View.GONE
        binding.clVerification.visibility = View.VISIBLE
        binding.tvIncorrectOtpCode.visibility = View.GONE
        binding.btnLoginSignup.visibility = View.VISIBLE
        binding.etCode.requestFocus()
        showKeyboardFor(binding.etCode)
        binding.tvLoginOrSignup.text = getString(R.string.otp_verification)
        // Shows the entered phone number or email in white inside the info text, using the old
        // one-argument Html.fromHtml.
        binding.tvOtpVerificationInfo.text =
            Html.fromHtml(
                "验证码已发送至 <font color='#FFFFFF'>${binding.etPhoneEmailForSignupInput.text}</font>。 请检查您的邮件，如果没收到，请务必再次检查您的垃圾邮件"
            )
    }

    /**
     * Shows the sign-up form. It stores isPhone and picks the keyboard: a phone pad for phone
     * sign-up, an email address keyboard otherwise. Field contents are left as they are, so
     * callers clear them first when needed.
     */
    private fun showSignupInputs(isPhone: Boolean) {
        currentState = "signup"
        this.isPhone = isPhone
        binding.clLoginSignup.visibility = View.GONE
        binding.clPhoneMail.visibility = View.VISIBLE
        binding.clLoginInput.visibility = View.GONE
        binding.clSignupPhoneEmail.visibility = View.GONE
        binding.clSignupInput.visibility = View.VISIBLE
        binding.clVerification.visibility = View.GONE
        binding.btnLoginSignup.visibility = View.VISIBLE
        binding.tvLoginOrSignup.text =
            if (isPhone) getString(R.string.signup_with_phone_number) else getString(R.string.signup_with_email)
        binding.etPhoneEmailForSignupInput.setInputType(if (isPhone) InputType.TYPE_CLASS_PHONE else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        binding.btnLoginSignup.text = getString(R.string.next)
        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)

    }

    /**
     * Shows the email-or-phone choice with Next hidden, since this screen only moves forward
     * through its two choice buttons.
     */
    private fun showSignupPhoneEmail() {
        currentState = "signup_phone_email"
        dialog.setCancelable(false)
        binding.clLoginSignup.visibility = View.GONE
        binding.clPhoneMail.visibility = View.VISIBLE
        binding.clLoginInput.visibility = View.GONE
        binding.clSignupPhoneEmail.visibility = View.VISIBLE
        binding.clSignupInput.visibility = View.GONE
        binding.clVerification.visibility = View.GONE
        binding.btnLoginSignup.visibility = View.GONE
        binding.tvLoginOrSignup.text = getString(R.string.signup)

    }

    /**
     * The only screen switch that makes the dialog cancelable again. Hiding the form container
     * brings back the first login or sign-up choice.
     */
    private fun showLoginSignupButtons() {
        currentState = "login_signup"
        dialog.setCancelable(true)
        binding.clLoginSignup.visibility = View.VISIBLE
        binding.clPhoneMail.visibility = View.GONE
    }

    private fun isValidInput(input: String): Boolean {
        val phoneRegex = Regex("^1[3456789]\\d{9}$")
        val emailRegex = Regex("^\\w+([.-]?\\w+)*@\\w+([.-]?\\w+)*(\\.\\w{2,})+$")
        return if (isPhone) {
            errorMessage = getString(R.string.invalid_phone_number)
            input.matches(Regex("^1[3-9]\\d{9}$"))
        } else {
            errorMessage = getString(R.string.invalid_email_address)
            input.matches(Regex("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$"))
        }
    }

    /**
     * Each screen steps back one level: login and the email-or-phone choice go to the first
     * screen, the sign-up form goes back to the choice, and the code screen goes back to the form.
     */
    private fun onBackClicked(view: View) {
        when (currentState) {
            "login" -> showLoginSignupButtons()
            "signup" -> showSignupPhoneEmail()
            "signup_phone_email" -> showLoginSignupButtons()
            "otp_verification" -> {
                // Leaving the code screen stops the countdown and clears every code field, so a
                // later visit starts empty.
                countDownTimer?.cancel()
                hideKeyboard(binding.etCode)
                binding.etCode.setText("")
                binding.et1.setText("")
                binding.et2.setText("")
                binding.et3.setText("")
                binding.et4.setText("")
                binding.et5.setText("")
                binding.et6.setText("")
                showSignupInputs(isPhone)
                // The sign-up fields still hold values that passed validation, so Next is
                // re-enabled here instead of waiting for a text change.
                binding.btnLoginSignup.isClickable = true
                binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg)
                binding.btnLoginSignup.setTextColor(resources.getColor(R.color.white))
                binding.etPasswordForLoginInput.setTextColor(resources.getColor(R.color.white))
            }
        }
    }

    /**
     * Triggers onDismiss, which forwards to the external listener.
     */
    private fun onCloseClicked(view: View) {
        dialog.dismiss()
    }

    /**
     * Each password field has its own eye state. The cursor is moved to the end because changing
     * the input type resets the selection.
     */
    private fun togglePasswordVisibilityLogin(view: View) {
        if (passwordHidden) {
            passwordHidden = false
            binding.ivEyeForLoginInput.setImageResource(R.drawable.ic_eye_close)
            binding.etPasswordForLoginInput.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        } else {
            passwordHidden = true
            binding.ivEyeForLoginInput.setImageResource(R.drawable.ic_eye_open)
            binding.etPasswordForLoginInput.setInputType(InputType.TYPE_CLASS_TEXT)
        }
        binding.etPasswordForLoginInput.setSelection(binding.etPasswordForLoginInput.text.length)
    }

    private fun togglePasswordVisibilitySignup(view: View) {
        if (signupPasswordHidden) {
            signupPasswordHidden = false
            binding.ivEyeForSignupInput.setImageResource(R.drawable.ic_eye_close)
            binding.etPasswordForSignupInput.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        } else {
            signupPasswordHidden = true
            binding.ivEyeForSignupInput.setImageResource(R.drawable.ic_eye_open)
            binding.etPasswordForSignupInput.setInputType(InputType.TYPE_CLASS_TEXT)
        }
        binding.etPasswordForSignupInput.setSelection(binding.etPasswordForSignupInput.text.length)
    }

    /**
     * Clears the field background on every focus change, whether focus was gained or lost.
     */
    private fun onLoginPhoneFocusChanged(view: View, hasFocus: Boolean) {
        binding.etPhoneEmailForLoginInput.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun onLoginPasswordFocusChanged(view: View, hasFocus: Boolean) {
        binding.etPasswordForLoginInput.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun onSignupPhoneFocusChanged(view: View, hasFocus: Boolean) {
        binding.etPhoneEmailForSignupInput.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun onSignupPasswordFocusChanged(view: View, hasFocus: Boolean) {
        binding.etPasswordForSignupInput.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Opens the password reset screen. On return, onResume checks isForgotPasswordSuccess.
     */
    private fun openForgotPassword(view: View) {
        startActivity(ForgotPasswordActivity.newIntent(requireContext()))
        requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top)
    }

    /**
     * Next starts the same captcha step on every screen that shows it. The captcha-check observer
     * then uses currentState to decide what the accepted key unlocks.
     */
    private fun onNextClicked(view: View) {
        when (currentState) {
            "login" -> {
                showLoadingExt(false)
                loginViewModel.requestUserCaptcha()
            }

            "signup" -> {
                // Sign-up checks run in order, and only the first failure is shown: identifier
                // format, then a password shorter than 6 characters, then the letter-and-digit
                // rule. For example, "abc12" fails on length before the letter-and-digit rule is
                // checked.
                val regex = Regex("^(?=.*[a-zA-Z])(?=.*\\d).+$")
                if (!isValidInput(binding.etPhoneEmailForSignupInput.text.toString())) showToast(
                    errorMessage
                )
                else if (binding.etPasswordForSignupInput.text.toString().length < 6) {
                    showToast("请设置长度大于6的密码")
                } else if (!regex.matches(
                        binding.etPasswordForSignupInput.text.toString()
                    )
                ) {
                    showToast(getString(R.string.password_info))
                } else {
                    showLoadingExt(false)
                    loginViewModel.requestUserCaptcha()
                }
            }

            "otp_verification" -> {
                // On the code screen Next acts as resend. It becomes clickable again only when the
                // countdown finishes, and it needs a fresh captcha before codeResult requests
                // another code.
                showLoadingExt(false)
                loginViewModel.requestUserCaptcha()
                binding.tvIncorrectOtpCode.visibility = View.GONE
            }
        }

    }

    /**
     * All six box handlers do the same thing: move focus and the keyboard to etCode.
     */
    private fun onOtpBox1Clicked(view: View) {
        binding.etCode.requestFocus()
        showKeyboardFor(binding.etCode)
    }

    private fun onOtpBox2Clicked(view: View) {
        binding.etCode.requestFocus()
        showKeyboardFor(binding.etCode)
    }

    private fun onOtpBox3Clicked(view: View) {
        binding.etCode.requestFocus()
        showKeyboardFor(binding.etCode)
    }

    private fun onOtpBox4Clicked(view: View) {
        binding.etCode.requestFocus()
        showKeyboardFor(binding.etCode)
    }

    private fun onOtpBox5Clicked(view: View) {
        binding.etCode.requestFocus()
        showKeyboardFor(binding.etCode)
    }

    private fun onOtpBox6Clicked(view: View) {
        binding.etCode.requestFocus()
        showKeyboardFor(binding.etCode)
    }

    /**
     * Writes one character or an empty string into each display box, in order.
     */
    private fun setOtpDigits(
        digit1: String, digit2: String, digit3: String,
        digit4: String, digit5: String, digit6: String
    ) {
        binding.et1.setText(digit1)
        binding.et2.setText(digit2)
        binding.et3.setText(digit3)
        binding.et4.setText(digit4)
        binding.et5.setText(digit5)
        binding.et6.setText(digit6)
    }

    /**
     * Builds a new image verification popup for each captcha reply and keeps it in
     * imageCodeVerifyPop. It is attached to the sheet dialog's context so it appears above the
     * sheet.
     */
    private fun showImageCodePopup(data: UserCaptchaBean) {
        imageCodeVerifyPop = XPopup.Builder(dialog.context)
            .isViewMode(false)
            .isCenterHorizontal(true)
            .autoOpenSoftInput(true)
            .isDestroyOnDismiss(false)
            .asCustom(
                ImageCodeVerifyPop(
                    dialog.context, loginViewModel, data,
                    { codeData, code ->
                        Log.e("test_login", "requestCheckCaptcha")
                        // Submit sends the captcha key and the typed answer for checking, then
                        // closes the popup while the check runs.
                        showLoadingExt(false)
                        loginViewModel.requestCheckCaptcha(codeData.key, code)
                        imageCodeVerifyPop?.toggle()
                    },
                    {
                        Log.e("test_login", "requestUserCaptcha")
                        // Refresh asks for a new captcha image. The false argument is passed as
                        // shown.
                        loginViewModel.requestUserCaptcha(false)
                    },
                    {
                        // The third callback only toggles the popup closed.
                        imageCodeVerifyPop?.toggle()
                    })
            ).show() as ImageCodeVerifyPop
        // A freshly built popup starts with its error state off.
        imageCodeVerifyPop?.setErrorStatus(false)
    }

    /**
     * Counts down 60 seconds in one-second ticks. It holds the fragment through a WeakReference,
     * so a running timer does not keep a destroyed fragment in memory.
     */
    private class OtpCountDownTimer(fragment: LoginSignupBottomSheetFragment) :
        CountDownTimer(60 * 1000L, 1000L) {
        private val weakRef = WeakReference(fragment)

        /**
         * Each tick shows the remaining seconds in the button text and keeps it unclickable. For
         * example, 42300 ms left gives 42, and 42 % 60 is still 42.
         */
        override fun onTick(millisUntilFinished: Long) {
            weakRef.get()?.let {
                var second = millisUntilFinished / 1000
                second = second % 60
                val tip = buildString {
                    append("重新发送（")
                    append(second)
                    append("秒）")
                }
                it.binding.btnLoginSignup.text = tip
                it.binding.btnLoginSignup.isClickable = false
                it.binding.btnLoginSignup.setTextColor(it.resources.getColor(R.color.text_hint_color))
            }
        }

        /**
         * At zero, the button becomes clickable and reads the resubmit string. Pressing it on the
         * code screen goes through onNextClicked to request a new code.
         */
        override fun onFinish() {
            weakRef.get()?.let {
                it.binding.btnLoginSignup.isClickable = true
                it.binding.btnLoginSignup.setText(R.string.resubmit)
                it.binding.btnLoginSignup.setTextColor(it.resources.getColor(R.color.white))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        Log.e("test_bottom_sheet", "onStart")
    }

    /**
     * Runs once the dialog is shown, when the Material bottom sheet container can be found in the
     * dialog.
     */
    private fun onDialogShown(di: DialogInterface) {
        Log.d("test_bottom_sheet", "showDialog")
        bottomSheet = dialog.findViewById(R.id.design_bottom_sheet)
        // Clearing the container background leaves only the fragment layout's own background
        // visible.
        bottomSheet.setBackgroundResource(android.R.color.transparent)

        // Limit the sheet height to 67% of the screen
        val params = bottomSheet.layoutParams
        // For example, a 2400-pixel-tall screen gives a 1608-pixel sheet.
        params.height = (resources.displayMetrics.heightPixels * 0.67).toInt()
        bottomSheet.layoutParams = params

        val vto = bottomSheet.viewTreeObserver
        if (vto != null) {
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Remove the listener to prevent repeat calls
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        bottomSheet.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        @Suppress("DEPRECATION")
                        bottomSheet.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                }
            })
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog from super is kept in the dialog field, and the rest of the class uses that
        // field.
        dialog = super.onCreateDialog(savedInstanceState)
        Log.d("test_bottom_sheet", "onCreateDialog")
        // With ADJUST_RESIZE, the window shrinks when the keyboard opens, so the focused input
        // stays above it.
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        // Sizing is deferred to the show listener because the bottom sheet container is only
        // available once the dialog is shown.
        dialog.setOnShowListener { di -> onDialogShown(di) }
        return dialog
    }
}
