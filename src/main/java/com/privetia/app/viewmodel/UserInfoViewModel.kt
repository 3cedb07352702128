package com.privetia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.requestAndCode
import com.privetia.app.model.ErrorResponse
import com.privetia.app.network.api

/** The logged-in user's account: password change, and changing the bound phone/email. */
class UserInfoViewModel : BaseViewModel() {

    /** non-null when the password was changed */
    val changePwdData = MutableLiveData<Any?>()

    /** a code was sent to the new phone/email */
    val codeData = MutableLiveData<Any?>()

    /** the new binding; null when it failed */
    val changeData = MutableLiveData<List<String>>()

    val errorResponse = MutableLiveData<ErrorResponse>()

    fun requestChangePassWord(password: String, rePassword: String) {
        val map = mutableMapOf<String, String>()
        map["password"] = password
        map["confirm_password"] = rePassword
        requestAndCode({ api.changePassword(getRequestBody(map)) }, {
            changePwdData.value = it ?: true
        }, {
            showToast(it.getResponseMsg())
            changePwdData.value = null
        }, {
            showToast(it.errorMsg)
            changePwdData.value = null
        }, true)
    }

    /** Sends a code to the new phone or email (type "phone" | "email"). */
    fun requestCodeData(account: String, type: String, captchaKey: String) {
        val map = mutableMapOf<String, String>()
        map["account"] = account
        map["type"] = type
        map["captcha_key"] = captchaKey
        requestAndCode({ api.sendCode(getRequestBody(map)) }, {
            codeData.value = it ?: true
        }, {
            showToast(it.getResponseMsg())
            errorResponse.value = ErrorResponse(it.getResponseCode(), it.getResponseMsg())
        }, {
            showToast(it.errorMsg)
        }, true)
    }

    /** Binds the new phone/email (type "phone" | "email") with the code sent to it. */
    fun requestChangeBind(account: String, type: String, code: String) {
        val map = mutableMapOf<String, String>()
        map["account"] = account
        map["type"] = type
        map["code"] = code
        requestAndCode({ api.changeBind(getRequestBody(map)) }, {
            changeData.value = it
        }, {
            errorResponse.value = ErrorResponse(it.getResponseCode(), it.getResponseMsg())
            changeData.value = null
        }, {
            showToast(it.errorMsg)
            changeData.value = null
        }, true)
    }
}
