/*
 * Confirms a change of the bound phone or email. The start intent carries a user name and a type:
 * 0 is phone, and otherwise email. A six-digit code is typed into the hidden field etCode and
 * mirrored across six boxes; at six characters it goes to UserInfoViewModel.requestChangeBind. A
 * non-null result sets SUCCESS_DONE and finishes the screen, while a null result clears the input.
 * Resending goes through an image captcha: LoginViewModel fetches and checks it, the passing key
 * is posted to the app-wide codeResult event, and that observer requests a new code, which
 * restarts the 60-second resend countdown.
 */
package com.privetia.app.ui.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.dismissLoadingExt
import com.sylatro.library.ext.showLoadingExt
import com.sylatro.library.util.showToast
import com.lxj.xpopup.XPopup
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.databinding.ActivityModifyBindconfirmBinding
import com.privetia.app.model.ErrorResponse
import com.privetia.app.model.UserCaptchaBean
import com.privetia.app.ui.login.ImageCodeVerifyPop
import com.privetia.app.utils.SUCCESS_DONE
import com.privetia.app.viewmodel.LoginViewModel
import com.privetia.app.viewmodel.UserInfoViewModel

class ModifyBindChannelConfirmActivity :
    BaseVMActivity<UserInfoViewModel, ActivityModifyBindconfirmBinding>() {
    companion object {
        /**
         * Both extras are read back in onCreate. A null context makes the call do nothing, since
         * startActivity is reached through a safe call.
         */
        fun startActivity(context: Context?, userName: String, type: Int) {
            val intent = Intent(context, ModifyBindChannelConfirmActivity::class.java)
            intent.putExtra("userName", userName)
            intent.putExtra("type", type)
            context?.startActivity(intent)
        }
    }

    /**
     * Created in createObserver and reached only through safe calls.
     */
    private var loginViewModel: LoginViewModel? = null
    /**
     * Replaced each time a captcha arrives, and kept so the captcha-check observer can dismiss the
     * popup or mark it wrong.
     */
    private var imageCodePop: ImageCodeVerifyPop? = null

    private var resendSeconds = 59 // 初始剩余倒计时59秒
    private fun initLoginViewModel() {
        loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
    }


    private var countDownTimer: CountDownTimer? = null
    private fun startResendCountdown() {
        // Ticks once per second for 60 seconds. At 45300 ms left, seconds is 45, the format gives
        // "00:45", and only the part after the colon is kept, so the label reads "45 s".
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisLeft: Long) {
                val seconds = (millisLeft / 1000).toInt()
                mBinding.btnResendCode.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                mBinding.btnResendCode.setTextColor(resources.getColor(R.color.white))
                mBinding.btnResendCode.isClickable = false
                mBinding.btnResendCode.isEnabled = false
                val formattedTime = String.format("%02d:%02d", seconds / 60, seconds % 60)
                val parts = formattedTime.split(":")
                val secondsString = parts[1] // 获取seconds string部分
                mBinding.btnResendCode.text = "$secondsString s"
            }

            // Restores the enabled look and the resend label so the user can start a new captcha.
            override fun onFinish() {
                mBinding.btnResendCode.isClickable = true
                mBinding.btnResendCode.setBackgroundResource(R.drawable.button_login_signup_bg)
                mBinding.btnResendCode.setTextColor(resources.getColor(R.color.white))
                mBinding.btnResendCode.text = getString(R.string.resend_code)
                mBinding.btnResendCode.isEnabled = true
            }
        }.start()
    }


    override fun createObserver() {
        super.createObserver()
        // createObserver runs before initData, so the captcha view model is made here.
        initLoginViewModel()
        // Every fetched captcha hides the loading shown by the resend click and opens a fresh
        // popup.
        loginViewModel?.userCaptchaData?.observe(this) {
            dismissLoadingExt()
            showImageCodeDialog(it)
        }
        loginViewModel?.checkCaptchaData?.observe(this) {
            // An empty msg means the captcha passed, and its key is forwarded through codeResult
            // to request a code. Otherwise the popup stays open and is marked wrong, but only if
            // it is still showing.
            if (TextUtils.isEmpty(it.msg)) {
                imageCodePop?.dismiss()
                App.eventViewModelInstance.codeResult.value = it.key
            } else {
                if (imageCodePop != null && imageCodePop!!.isShow) {
                    imageCodePop!!.setErrorStatus(true)
                }
            }

        }
        App.eventViewModelInstance.codeResult.observe(this, object : Observer<String?> {
            override fun onChanged(codeResult: String?) {
                if (codeResult != null) {
                    // Resetting to null consumes the shared event once, so a re-subscribing
                    // observer is not handed the old key again. The null written here re-enters
                    // this observer and is skipped by the null check.
                    App.eventViewModelInstance.codeResult.value = null
                    if (type == 0) {
                        mViewModel.requestCodeData(userName, "phone", codeResult)
                    } else if (type == 1) {
                        mViewModel.requestCodeData(userName, "email", codeResult)
                    }
                }
            }
        })


        //验证码
        mViewModel.codeData.observe(this) {
            // Cancelling first keeps the timer from onCreate, or an earlier one, from writing to
            // the same button at the same time.
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }
            // Each successful code request starts a fresh 60-second lockout of the resend button.
            countDownTimer = object : CountDownTimer(60000, 1000) {
                override fun onTick(millisLeft: Long) {
                    val seconds = (millisLeft / 1000).toInt()
                    mBinding.btnResendCode.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    mBinding.btnResendCode.setTextColor(resources.getColor(R.color.white))
                    mBinding.btnResendCode.isClickable = false
                    mBinding.btnResendCode.isEnabled = false
                    val formattedTime = String.format("%02d:%02d", seconds / 60, seconds % 60)
                    val parts = formattedTime.split(":")
                    mBinding.btnResendCode.text = "${parts[1]} s"
                }

                override fun onFinish() {
                    mBinding.btnResendCode.isClickable = true
                    mBinding.btnResendCode.setBackgroundResource(R.drawable.button_login_signup_bg)
                    mBinding.btnResendCode.setTextColor(resources.getColor(R.color.white))
                    mBinding.btnResendCode.text = getString(R.string.resend_code)
                    mBinding.btnResendCode.isEnabled = true
                }
            }
            countDownTimer!!.start()
        }
        //修改绑定手机or邮箱
        val changeObserver = Observer<List<String>?> { list ->
            if (list == null) {
                // A null list means the change failed. Clearing etCode also blanks all six boxes
                // through the text watcher, so the user can type the code again.
                mBinding.etCode.setText("")
            } else {
                showToast("修改成功")
                SUCCESS_DONE = true
                finish()
            }
        }
        mViewModel.changeData.observe(this, changeObserver)

        (mViewModel).errorResponse.observe(this, Observer<ErrorResponse> { response ->
            mBinding.tvIncorrectOtpCode.visibility = View.VISIBLE
            // The message stays visible until a full code is submitted or resend is clicked, since
            // both hide it.
            mBinding.tvIncorrectOtpCode.text = response.message
        })
    }

    /**
     * Both are overwritten from the intent in onCreate. Type 0 selects phone in both request
     * paths.
     */
    var type = 0
    var userName = ""

    override fun getRootLayout(): View {
        // Every other method reads mBinding, so it has to be assigned here.
        mBinding = ActivityModifyBindconfirmBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes the text "null" through toString, not an empty string.
        userName = intent.getStringExtra("userName").toString()
        type = intent.getIntExtra("type", 0)
        Log.e("test_data", "user onCre ${userName}")
        val content =
            "验证码已发送至 <font color='#FFFFFF'>" + userName + "</font>。 请检查您的邮件，如果没收到，请务必再次检查您的垃圾邮件"
        // The user name is concatenated into the markup and shown in white.
        mBinding.tvOtpVerificationInfo.text = Html.fromHtml(content)
        mBinding.tvIncorrectOtpCode.visibility = View.GONE


        // The resend button stays disabled for the first 60 seconds after the screen opens.
        startResendCountdown()

    }

    fun hideKeyboard(editText: EditText) {
        val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * Each argument fills one box in order. Empty strings blank the boxes beyond the typed length.
     */
    fun fillCodeFields(c1: String, c2: String, c3: String, c4: String, c5: String, c6: String) {
        mBinding.et1.setText(c1)
        mBinding.et2.setText(c2)
        mBinding.et3.setText(c3)
        mBinding.et4.setText(c4)
        mBinding.et5.setText(c5)
        mBinding.et6.setText(c6)

    }

    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }


    /**
     * The popup has three callbacks. The first shows loading and checks the typed code against the
     * captcha key, the second fetches a new captcha with false, and the third closes the popup.
     * Because isDestroyOnDismiss is set, each captcha gets a new popup.
     */
    private fun showImageCodeDialog(bean: UserCaptchaBean) {
        imageCodePop = XPopup.Builder(this)
            .isViewMode(true)
            .isCenterHorizontal(true)
            .autoOpenSoftInput(true)
            .isDestroyOnDismiss(true)
            .asCustom(
                ImageCodeVerifyPop(
                    this,
                    loginViewModel,
                    bean,
                    { model, code ->
                        showLoadingExt(false)
                        loginViewModel?.requestCheckCaptcha(model.key, code)
                    },
                    {
                        loginViewModel?.requestUserCaptcha(false)
                    },
                    {
                        imageCodePop?.dismiss()
                    })
            )
            .show() as ImageCodeVerifyPop
    }


    /**
     * The 100 ms delay lets focus settle on the field before the soft keyboard is requested.
     */
    private fun requestCodeFocus(editText: EditText) {
        editText.requestFocus()
        Handler(Looper.getMainLooper()).postDelayed({
            val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }, 100)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event?.repeatCount == 0)) {
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun setListener() {  //验证码

        super.setListener()
        mBinding.ivBack.setOnClickListener { onBackPressed() }
        // The six boxes only display digits. Tapping any of them sends focus and the keyboard to
        // the hidden etCode, which holds the real text.
        mBinding.et1.setOnClickListener {
            mBinding.etCode.requestFocus()
            requestCodeFocus(mBinding.etCode)
        }
        mBinding.et2.setOnClickListener {
            mBinding.etCode.requestFocus()
            requestCodeFocus(mBinding.etCode)
        }
        mBinding.et3.setOnClickListener {
            mBinding.etCode.requestFocus()
            requestCodeFocus(mBinding.etCode)
        }
        mBinding.et4.setOnClickListener {
            mBinding.etCode.requestFocus()
            requestCodeFocus(mBinding.etCode)
        }
        mBinding.et5.setOnClickListener {
            mBinding.etCode.requestFocus()
            requestCodeFocus(mBinding.etCode)
        }
        mBinding.et6.setOnClickListener {
            mBinding.etCode.requestFocus()
            requestCodeFocus(mBinding.etCode)
        }
        // 将隐藏输入框中的验证码逐位显示到六个格子里
        mBinding.etCode.addTextChangedListener(afterTextChanged = { editable ->
            val code = editable?.toString() ?: ""
            val digits = Array(6) { index -> if (index < code.length) code[index].toString() else "" }
            fillCodeFields(digits[0], digits[1], digits[2], digits[3], digits[4], digits[5])
            if (code.length == 6) {
                // The keyboard closes only at exactly six characters, and the code is submitted to
                // bind the new phone/email. An empty code clears all six boxes.
                hideKeyboard(mBinding.etCode)
                mBinding.tvIncorrectOtpCode.visibility = View.GONE
                // Type 0 sends "phone" and any other type sends "email". A request goes out each
                // time the text reaches six characters, so deleting one digit and retyping it
                // submits the code again.
                mViewModel.requestChangeBind(userName, if (type == 0) "phone" else "email", code)
            }
        })
        mBinding.btnResendCode.setOnClickListener { //重发验证码
            showLoadingExt(false)
            // Uses the default argument, unlike the popup's refresh callback, which passes false.
            loginViewModel?.requestUserCaptcha()
            mBinding.tvIncorrectOtpCode.visibility = View.GONE
        }
    }


    override fun setView() {
        super.setView()
        Log.e("test_data", "user view ${userName}")
        // Focusing the hidden field on open lets typing start at once.
        requestCodeFocus(mBinding.etCode)
    }
}
