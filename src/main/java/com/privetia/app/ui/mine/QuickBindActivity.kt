/*
 * Links a social-login identity, given by the type and id extras, to an existing account. The user
 * enters an account and password, and submitting requests an image captcha that is shown in a
 * popup and whose confirmed code LoginViewModel checks. A passed check publishes the captcha key
 * on the app-wide event holder, and this screen's observer of it calls socialLoginBind with the
 * saved credentials. The returned tokens are stored and user info is fetched; when it arrives, the
 * user is saved, login and bind are marked, and the screen finishes with a loginStatus result.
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
import com.privetia.app.databinding.ActivityQuickBindBinding
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.model.UserCaptchaBean
import com.privetia.app.ui.login.ImageCodeVerifyPop
import com.privetia.app.utils.CacheUtil
import com.privetia.app.viewmodel.LoginViewModel

class QuickBindActivity : BaseVMActivity<LoginViewModel, ActivityQuickBindBinding>() {

    private var loginStatus = 0   //0代表不是登陆，1代表是登陆

    /**
     * Stores the inflated binding in mBinding before returning its root, because every later
     * method reaches the views through mBinding.
     */
    override fun getRootLayout() =
        ActivityQuickBindBinding.inflate(layoutInflater).run {
            mBinding = this
            mBinding.root
        }


    override fun initData() {
        super.initData()
        ImmersionBar.with(this).statusBarColor(R.color.color_161619).init()
        mRootView.showBackImg()
        mRootView.showTitle("绑定快捷登录")
        // Records whether a session already existed on entry; the bind-success observer later
        // raises it to 1.
        loginStatus = if (MMKVUtil.isLogin()) 1 else 0
        // Both extras are cast to a non-null String, so a missing extra throws here; startActivity
        // below always sets both.
        bindType = intent.getStringExtra("type") as String
        bindId = intent.getStringExtra("id") as String
        // With both fields empty at this point, the submit button starts unclickable with the
        // unable image.
        setLoginButtonState()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Hands loginStatus back to the caller so it can tell whether this visit ended logged in.
        val intent = Intent()
        intent.putExtra("loginStatus", loginStatus)
        setResult(Activity.RESULT_OK, intent)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key also reports loginStatus, before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent()
            intent.putExtra("loginStatus", loginStatus)
            setResult(Activity.RESULT_OK, intent)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun setListener() {
        super.setListener()
        mBinding.run {

            pwdEt.transformationMethod = PasswordTransformationMethod.getInstance()
            accountEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        setLoginButtonState()
                    }
                }
            })
            pwdEt.transformationMethod = PasswordTransformationMethod.getInstance()
            pwdEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        setLoginButtonState()
                        // The visibility switch icon appears only while the password field has
                        // text.
                        ivPasswordSwitchstate.visibility = if (pwdEt.text.isNotEmpty()) View.VISIBLE else View.GONE
                    }
                }
            })

            // The tag records whether the password is shown as plain text. It starts false to
            // match the masked transformation, and togglePasswordVisibility casts it to Boolean.
            ivPasswordSwitchstate.tag = false
            ivPasswordSwitchstate.setOnClickListener {
                togglePasswordVisibility(this, it)
            }

            // The values are trimmed and kept in fields because the bind call happens later, in
            // the codeResult observer, after the captcha round trip.
            submitTv.setOnDebouncedClickListener {
                account = accountEt.text.toString().trim()
                password = pwdEt.text.toString().trim()

                // The enable rule counts untrimmed length, so five spaces enable the button but
                // trim to empty here and show the empty-account toast.
                when {
                    account.isEmpty() -> showToast("账号不能为空")
                    password.isEmpty() -> showToast("密码不能为空")
                    else -> mViewModel.requestUserCaptcha()
                }
            }
            createAccTv.setOnDebouncedClickListener {
                SocialRegistrationActivity.startActivity(this@QuickBindActivity,bindType ,bindId)
            }
        }
    }


    /**
     * Closes the screen when it becomes visible again and the stored flags say the user is already
     * both logged in and bound.
     */
    override fun onResume() {
        super.onResume()
        if (MMKVUtil.isLogin() && MMKVUtil.isBind()) {
            finish()
        }
    }


    /**
     * Example: a 4-character account keeps the button unclickable whatever the password, while 5
     * and 6 characters make it clickable.
     */
    private fun setLoginButtonState() {
        mBinding.submitTv.isClickable = mBinding.accountEt.length() >= 5 && mBinding.pwdEt.length() >= 6
        mBinding.submitTv.setImageResource(if (mBinding.submitTv.isClickable) R.drawable.icon_login_able_new else R.drawable.icon_login_unable_new)
    }

    private fun togglePasswordVisibility(binding: ActivityQuickBindBinding, view: View) {
        // On the first tap the tag is false and flips to true, the password shows as plain text
        // and the icon becomes the hide image; the next tap reverses all three.
        val isVisible = view.tag as Boolean
        view.tag = !isVisible

        with(binding) {
            ivPasswordSwitchstate.setImageResource(if (!isVisible) R.drawable.icon_login_hide_password else R.drawable.icon_login_show_password)
            pwdEt.transformationMethod = if (!isVisible) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            // Keeps the cursor at the end of the text after the transformation is swapped.
            pwdEt.setSelection(pwdEt.text.length)
        }
    }

    private fun showImageCodePop(response: UserCaptchaBean) {
        // The popup is kept in imageCodePop so its callbacks and the check observer can reach it.
        // Confirming toggles it hidden rather than dismissing it, which lets a failed check toggle
        // the same instance back.
        imageCodePop = XPopup.Builder(this)
            .isViewMode(true)
            .isCenterHorizontal(true)
            .autoOpenSoftInput(true)
            .isDestroyOnDismiss(true)
            .asCustom(
                ImageCodeVerifyPop(
                    this,
                    mViewModel,
                    response,
                    onImageCodeConfirmed = { bean, code ->
                        mViewModel.requestCheckCaptcha(bean.key, code)
                        imageCodePop?.toggle()
                    },
                    onImageCodeClicked = {
                        mViewModel.requestUserCaptcha(false)
                    },
                    onImageCodeCancel = {
                        imageCodePop?.dismiss()
                    }
                )
            ).show() as ImageCodeVerifyPop
    }

    override fun createObserver() {
        super.createObserver()

        mViewModel.socialBindBean.observe(this) { it ->
            it?.let {
                loginStatus = 1
                // A missing token is stored as an empty string.
                MMKVUtil.setToken(it.access_token ?: "")
                MMKVUtil.setRefreshToken(it.refresh_token ?: "")
                // The user info request finishes the flow in the userInfoData observer, and
                // loginChange signals the login state change to other observers of the shared
                // holder.
                mViewModel.requestUserInfoData(false)
                App.eventViewModelInstance.loginChange.value = true
            }
        }


        // Each captcha response, asserted non-null, builds and shows a popup from that bean.
        mViewModel.userCaptchaData.observe(this) { bean ->
            showImageCodePop(bean!!)
        }

        // An empty msg means the captcha passed. The key is then routed through the shared event
        // holder rather than used directly; a non-empty msg shows the popup (hidden on submit)
        // again in its error state.
        mViewModel.checkCaptchaData.observe(this) { result ->
            if (TextUtils.isEmpty(result.msg)) {
                App.eventViewModelInstance.codeResult.value = result.key
            } else {
                imageCodePop?.let {
                    it.toggle()
                    it.setErrorStatus(true)
                }
            }

        }

        mViewModel.userInfoData.observe(this) { userInfo ->
            userInfo?.let {
                CacheUtil.setUserBean(it.toJson())  //数据按照user格式存
                // The id and the login and bind flags are written only here, which is what makes
                // the check in onResume pass on later visits.
                MMKVUtil.setUserId(it.id.toString())
                MMKVUtil.setIsLogin(true)
                MMKVUtil.setIsBind(true)
                val intent = Intent()
                intent.putExtra("loginStatus", loginStatus)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        App.eventViewModelInstance.codeResult.observe(this) { code ->
            code?.let {
                // The shared value is cleared first because LiveData replays its latest value to
                // new observers, and a stale key would start another bind; the null this posts is
                // skipped by the let.
                App.eventViewModelInstance.codeResult.value = null
                mViewModel.socialLoginBind(account, password, bindType, bindId, it)
            }
        }

    }

    /**
     * Filled on submit and read by the codeResult observer when it calls socialLoginBind.
     */
    private var account = ""
    private var password = ""
    private var bindType = ""
    private var bindId = ""
    /**
     * Null until the first captcha response shows the popup.
     */
    private var imageCodePop: ImageCodeVerifyPop? = null

    companion object {
        /**
         * With a null context nothing is started.
         */
        fun startActivity(context: Context?, type: String, id: String) {
            val intent = Intent(context, QuickBindActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("id", id)
            context?.startActivity(intent)
        }
    }


}
