/*
 * Changes the phone number or email bound to the account, with bindType choosing which one. The
 * Next button validates the entry, then requests an image captcha through LoginViewModel, and the
 * observed captcha data opens ImageCodeVerifyPop. A passed captcha check posts its key to the
 * app-wide codeResult, whose observer asks UserInfoViewModel to send a code to the entered
 * account. Once codeData arrives, the confirm screen opens. The global SUCCESS_DONE flag is
 * cleared before that launch and checked in onResume, so this screen closes itself when the flag
 * is true on return.
 */
package com.privetia.app.ui.mine

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.dismissLoadingExt
import com.sylatro.library.ext.showLoadingExt
import com.sylatro.library.util.showToast
import com.lxj.xpopup.XPopup
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.databinding.ActivityUserModifybindBinding
import com.privetia.app.model.UserCaptchaBean
import com.privetia.app.ui.login.ImageCodeVerifyPop
import com.privetia.app.utils.SUCCESS_DONE
import com.privetia.app.viewmodel.LoginViewModel
import com.privetia.app.viewmodel.UserInfoViewModel
import com.umeng.socialize.utils.Log

/**
 * Its observers form a chain, so each step runs only after the previous LiveData emits.
 */
class ModifyBindChannelActivity : BaseVMActivity<UserInfoViewModel, ActivityUserModifybindBinding>() {

    //需要修改的邮箱或者手机号码
    private var originalAccount = ""

    /**
     * Trimmed text saved on a valid Next click; later steps read it, not the live field.
     */
    private var inputAccount = ""

    // 0 手机号  1 邮箱
    private var bindType = 0

    /**
     * Set by validateInput as a side effect, so it always matches the last check run.
     */
    private var invalidInputMessage = ""

    // 验证码
    private var imageCodePop: ImageCodeVerifyPop? = null

    /***************************
     * 图片验证码
     ************************ */
    private var loginViewModel: LoginViewModel? = null

    // 隐藏软键盘
    private fun EditText.hideSoftKeyboard() {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            this.windowToken,
            0
        )
    }

    /**
     * Scoped to this activity, so its captcha LiveData lives only as long as this screen.
     */
    private fun initLoginViewModel() {
        loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
    }


    private fun validateInput(input: String): Boolean {
        val phoneRegex = "^1[3-9]\\d{9}$".toRegex()
        val emailRegex = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$".toRegex()

        return if (bindType == 0) {
            invalidInputMessage = getString(R.string.invalid_phone_number)
            input.matches(phoneRegex)
        } else {
            invalidInputMessage = getString(R.string.invalid_email_address)
            input.matches(emailRegex)
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityUserModifybindBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun createObserver() {
        super.createObserver()
        // createObserver runs before initData, so the captcha view model is made here.
        initLoginViewModel()
        loginViewModel?.userCaptchaData?.observe(this) {
            showImageCodePop(it)
        }
        loginViewModel?.checkCaptchaData?.observe(this) {
            // An empty message means the captcha check passed; any text means it failed.
            if (TextUtils.isEmpty(it.msg)) {
                // Check passed
                imageCodePop?.dismiss()
                App.eventViewModelInstance.codeResult.value = it.key
            } else {
                // Check failed: the popup was hidden on submit, so show it again in its error state
                imageCodePop?.run {
                    toggle()
                    setErrorStatus(true)
                }
            }
        }
        // codeResult is shared app-wide, and LiveData hands its current value to each new
        // observer.
        App.eventViewModelInstance.codeResult.observe(this) {
            if (it != null) {
                // Clearing the key at once stops it from being handled again, for example when
                // this screen or another one observes codeResult later.
                App.eventViewModelInstance.codeResult.value = null
                //获取验证码
                if (bindType == 0) {
                    mViewModel.requestCodeData(inputAccount, "phone", it)
                }else if (bindType == 1) {
                    mViewModel.requestCodeData(inputAccount, "email", it)
                }
            }
        }

        mViewModel.codeData.observe(this) {
            if (it != null) {
                Log.e("test_data","user $inputAccount")
                // Reset before launching, so onResume finishes this screen only if the flag is
                // turned on after the launch.
                SUCCESS_DONE = false
                ModifyBindChannelConfirmActivity.startActivity(this@ModifyBindChannelActivity, inputAccount, bindType)
            }
        }
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
        // The !! throws if the "data" extra is absent. The companion startActivity always supplies
        // it.
        originalAccount = intent.getStringExtra("data")!!
        bindType = intent.getIntExtra("type",0)
        if (bindType == 0) {
            mBinding.tvTitle.text = getString(R.string.bind_phone_number)
            mBinding.etPhoneEmail.hint = getString(R.string.enter_phone_number)
        }else if (bindType == 1) {
            mBinding.tvTitle.text = getString(R.string.bind_email)
            mBinding.etPhoneEmail.hint = getString(R.string.enter_email)
        }
        // 设置inputType
        mBinding.etPhoneEmail.inputType = if (bindType == 0) {
            InputType.TYPE_CLASS_PHONE
        } else {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
    }

    /**
     * Clears the shared flag so another instance of this screen is not finished by a stale value.
     */
    override fun onDestroy() {
        super.onDestroy()
        SUCCESS_DONE = false
    }

    override fun onResume() {
        super.onResume()
        if(SUCCESS_DONE){
            this@ModifyBindChannelActivity.finish()
        }
    }

    override fun setListener() {
        super.setListener()
        mBinding.ivBack.setOnClickListener {
            onBackPressed()
        }
        mBinding.cl.setOnClickListener {
            mBinding.etPhoneEmail.hideSoftKeyboard()
        }
        mBinding.etPhoneEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            // The button state follows every edit, including ones that leave the text empty.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    setLoginButtonState()
                }
            }
        })
        // The button can only be clicked once setLoginButtonState has enabled it, at six or more
        // characters.
        mBinding.btnNext.setOnClickListener {
            val input = mBinding.etPhoneEmail.text.toString().trim()
            // Validation runs on the trimmed text, the same value that is stored as the
            // account.
            if (validateInput(input)) {
                // 输入合法，继续处理逻辑
                inputAccount = mBinding.etPhoneEmail.text.toString().trim()
                // 请求图片验证码
                showLoadingExt(false)
                // The loading shown here is dismissed in showImageCodePop when the captcha data
                // arrives.
                loginViewModel?.requestUserCaptcha()
            } else {
                // 输入不合法，显示错误提示
                showToast(invalidInputMessage)
            }
        }
    }
    fun setLoginButtonState() {
        if (mBinding.etPhoneEmail.text.length >= 6) {
            mBinding.btnNext.setBackgroundResource(R.drawable.button_login_signup_bg)
            mBinding.btnNext.setTextColor(resources.getColor(R.color.white))
            mBinding.btnNext.isClickable = true
            mBinding.btnNext.isEnabled = true
        } else {
            mBinding.btnNext.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
            mBinding.btnNext.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
            mBinding.btnNext.isClickable = false
            mBinding.btnNext.isEnabled = false
        }
    }

    companion object {
        fun startActivity(context: Context?, account: String, type: Int) {
            val intent = Intent(context, ModifyBindChannelActivity::class.java)
            intent.putExtra("data", account)
            intent.putExtra("type", type)
            context?.startActivity(intent)
        }
    }

    /**
     * A new popup is built for each captcha emission and replaces the reference used by the check
     * observer.
     */
    private fun showImageCodePop(userCaptchaBean: UserCaptchaBean) {
        dismissLoadingExt()
        imageCodePop = XPopup.Builder(this)
            .isViewMode(false)
            .isCenterHorizontal(true)
            .autoOpenSoftInput(true)
            .isDestroyOnDismiss(false)
            .asCustom(
                ImageCodeVerifyPop(
                    this,
                    loginViewModel,
                    userCaptchaBean,
                    { user, code ->
                        showLoadingExt(false)
                        // The result arrives through checkCaptchaData, which dismisses the popup
                        // on success or reopens it in the error state.
                        loginViewModel?.requestCheckCaptcha(
                            user.key,
                            code
                        )
                        // Hides the popup while the check runs. The failure branch calls toggle
                        // again to show it.
                        imageCodePop?.toggle()
                    },
                    {
                        loginViewModel?.requestUserCaptcha(false)
                    },
                    {
                        imageCodePop?.dismiss()
                    }
                )
            ).show() as ImageCodeVerifyPop
        // Each new popup starts with its error state off.
        imageCodePop?.setErrorStatus(false)
    }

}
