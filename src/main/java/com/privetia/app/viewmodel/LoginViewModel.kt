package com.privetia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.request
import com.sylatro.library.ext.requestAndCode
import com.sylatro.library.network.AppException
import com.sylatro.library.network.BaseResponse
import com.sylatro.library.util.showToast
import com.privetia.app.model.ErrorResponse
import com.privetia.app.model.ForgetInitBean
import com.privetia.app.model.RefreshTokenBean
import com.privetia.app.model.SocialCallBackBean
import com.privetia.app.model.SocialLoginUrlBean
import com.privetia.app.model.UserCaptchaBean
import com.privetia.app.model.UserInfoBean
import com.privetia.app.network.api

/**
 * Captcha, login, sign-up, social sign-in/bind and forgotten password. Every step that needs a
 * captcha takes the key that requestCheckCaptcha verified. Failures are toasted and posted to
 * errorResponse unless a step has its own error LiveData.
 */
class LoginViewModel : BaseViewModel() {

    val userCaptchaData = MutableLiveData<UserCaptchaBean>()

    /** msg is empty when the code passed; key is then the verified captcha key */
    val checkCaptchaData = MutableLiveData<UserCaptchaBean>()

    val loginData = MutableLiveData<RefreshTokenBean?>()

    val loginError = MutableLiveData<ErrorResponse>()

    val userInfoData = MutableLiveData<UserInfoBean?>()

    /** the provider's sign-in page to open in the browser */
    val loginBean = MutableLiveData<SocialLoginUrlBean?>()

    /** a social sign-in callback: status "bound" carries the tokens, else the social_id to bind */
    val callBackBean = MutableLiveData<SocialCallBackBean?>()

    val codeData = MutableLiveData<Any?>()

    val registerData = MutableLiveData<RefreshTokenBean?>()

    val registerErrorResponse = MutableLiveData<ErrorResponse>()

    val socialBindBean = MutableLiveData<RefreshTokenBean?>()

    val registerSocialBean = MutableLiveData<RefreshTokenBean?>()

    /** true when a social login was bound to the account */
    val commonResponse = MutableLiveData<Boolean?>()

    val forgetInit = MutableLiveData<ForgetInitBean?>()

    val forgetSendCode = MutableLiveData<Any?>()

    val setPassWord = MutableLiveData<Any?>()

    val forgotPasswordErrorResponse = MutableLiveData<ErrorResponse>()

    val errorResponse = MutableLiveData<ErrorResponse>()

    private fun fail(code: Int, msg: String?, target: MutableLiveData<ErrorResponse> = errorResponse) {
        showToast(msg)
        // a screen that observes no toast event (the login sheet) gets it here, unless it shows the sign-up refusal itself
        if (!showToastData.hasObservers() && target !== registerErrorResponse) msg.showToast()
        target.value = ErrorResponse(code, msg ?: "")
    }

    private fun <T> failCode(response: BaseResponse<T>, target: MutableLiveData<ErrorResponse> = errorResponse) =
        fail(response.getResponseCode(), response.getResponseMsg(), target)

    private fun failError(e: AppException, target: MutableLiveData<ErrorResponse> = errorResponse) =
        fail(e.errCode, e.errorMsg, target)

    fun requestUserCaptcha(isShowDialog: Boolean = true) {
        val map = mutableMapOf<String, String>()
        requestAndCode({ api.getUserCaptcha(getRequestMap(map)) }, {
            userCaptchaData.value = it
        }, { failCode(it) }, { failError(it) }, isShowDialog)
    }

    /** A wrong code comes back as a non-empty msg, so the captcha popup shows its error state. */
    fun requestCheckCaptcha(key: String, code: String) {
        val map = mutableMapOf<String, String>()
        map["key"] = key
        map["code"] = code
        requestAndCode({ api.checkCaptcha(getRequestBody(map)) }, {
            checkCaptchaData.value = it
        }, {
            checkCaptchaData.value = UserCaptchaBean(key, "", it.getResponseMsg().ifEmpty { "验证码错误" })
        }, { failError(it) })
    }

    fun requestLoginData(account: String, password: String, captchaKey: String, isShowDialog: Boolean = true) {
        val map = mutableMapOf<String, String>()
        map["account"] = account
        map["password"] = password
        map["captcha_key"] = captchaKey
        requestAndCode({ api.login(getRequestBody(map)) }, {
            loginData.value = it
        }, {
            loginData.value = null
            failCode(it, loginError)
        }, {
            loginData.value = null
            failError(it, loginError)
        }, isShowDialog)
    }

    /** isShowError false: a failure is not toasted (a quiet refresh on resume). */
    fun requestUserInfoData(isShowDialog: Boolean = true, isShowError: Boolean = true) {
        val map = mutableMapOf<String, String>()
        request({ api.getUserInfo(getRequestMap(map)) }, {
            userInfoData.value = it
        }, {
            userInfoData.value = null
            if (isShowError) showToast(it.errorMsg)
        }, isShowDialog)
    }

    /** type: wx, qq, sina or google; action: login or bind */
    fun requestSocialLoginUrl(type: String, action: String) {
        val map = mutableMapOf<String, String>()
        map["type"] = type
        map["action"] = action
        requestAndCode({ api.getSocialLoginUrl(getRequestMap(map)) }, {
            loginBean.value = it
        }, { failCode(it) }, { failError(it) })
    }

    /** Sends a code to a phone or email (type "phone" | "email"). */
    fun requestCodeData(account: String, type: String, captchaKey: String) {
        val map = mutableMapOf<String, String>()
        map["account"] = account
        map["type"] = type
        map["captcha_key"] = captchaKey
        requestAndCode({ api.sendCode(getRequestBody(map)) }, {
            codeData.value = it ?: true
        }, { failCode(it) }, { failError(it) })
    }

    fun requestRegisterPhoneData(phone: String, code: String, password: String, inviteCode: String) {
        val map = mutableMapOf<String, String>()
        map["phone"] = phone
        map["code"] = code
        map["password"] = password
        map["invite_code"] = inviteCode
        register({ api.registerPhone(getRequestBody(map)) })
    }

    fun requestRegisterEmailData(email: String, code: String, password: String, inviteCode: String) {
        val map = mutableMapOf<String, String>()
        map["email"] = email
        map["code"] = code
        map["password"] = password
        map["invite_code"] = inviteCode
        register({ api.registerEmail(getRequestBody(map)) })
    }

    private fun register(block: suspend () -> BaseResponse<RefreshTokenBean>) {
        requestAndCode(block, {
            registerData.value = it
        }, { failCode(it, registerErrorResponse) }, { failError(it, registerErrorResponse) }, true)
    }

    /** Binds a social login to an existing account and logs in with it. */
    fun socialLoginBind(account: String, password: String, type: String, socialId: String, captchaKey: String) {
        val map = mutableMapOf<String, String>()
        map["account"] = account
        map["password"] = password
        map["type"] = type
        map["social_id"] = socialId
        map["captcha_key"] = captchaKey
        requestAndCode({ api.socialLoginBind(getRequestBody(map)) }, {
            socialBindBean.value = it
        }, { failCode(it) }, { failError(it) }, true)
    }

    /** Creates an account for a social login. */
    fun registerWithSocial(
        account: String,
        password: String,
        confirmPassword: String,
        inviteCode: String,
        type: String,
        socialId: String,
        captchaKey: String
    ) {
        val map = mutableMapOf<String, String>()
        map["account"] = account
        map["password"] = password
        map["confirm_password"] = confirmPassword
        map["invite_code"] = inviteCode
        map["type"] = type
        map["social_id"] = socialId
        map["captcha_key"] = captchaKey
        requestAndCode({ api.registerWithSocial(getRequestBody(map)) }, {
            registerSocialBean.value = it
        }, { failCode(it) }, { failError(it) }, true)
    }

    /** Binds a social login to the logged-in account. */
    fun requestBindSocial(type: String, socialId: String) {
        val map = mutableMapOf<String, String>()
        map["type"] = type
        map["social_id"] = socialId
        requestAndCode({ api.bindSocial(getRequestBody(map)) }, {
            commonResponse.value = true
        }, {
            commonResponse.value = false
            failCode(it)
        }, {
            commonResponse.value = false
            failError(it)
        }, true)
    }

    /** Starts a password reset for the account: the reply holds the session token. */
    fun requestForgotPwdInitData(account: String, captchaKey: String, isShowDialog: Boolean) {
        val map = mutableMapOf<String, String>()
        map["account"] = account
        map["captcha_key"] = captchaKey
        requestAndCode({ api.forgotPasswordInit(getRequestBody(map)) }, {
            forgetInit.value = it
        }, {
            forgetInit.value = null
            failCode(it)
        }, {
            forgetInit.value = null
            failError(it)
        }, isShowDialog)
    }

    /** type: "phone" | "email" */
    fun requestForgotPwdSendCodeData(type: String, sessionToken: String, isShowDialog: Boolean) {
        val map = mutableMapOf<String, String>()
        map["type"] = type
        map["session_token"] = sessionToken
        requestAndCode({ api.forgotPasswordSendCode(getRequestBody(map)) }, {
            forgetSendCode.value = it ?: true
        }, { failCode(it) }, { failError(it) }, isShowDialog)
    }

    /** The last reset step: the code sent and the new password; a wrong code is code 1010. */
    fun requestForgotPwdSetPassWord(sessionToken: String, code: String, password: String, rePassword: String) {
        val map = mutableMapOf<String, String>()
        map["session_token"] = sessionToken
        map["code"] = code
        map["password"] = password
        map["confirm_password"] = rePassword
        requestAndCode({ api.forgotPasswordReset(getRequestBody(map)) }, {
            setPassWord.value = it ?: true
        }, { failCode(it, forgotPasswordErrorResponse) }, { failError(it, forgotPasswordErrorResponse) }, true)
    }
}
