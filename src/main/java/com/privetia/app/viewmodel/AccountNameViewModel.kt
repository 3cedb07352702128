/*
 * Sends two network requests and reports how they end. The advert config is stored in the shared
 * AppConfigModel companion. Setting a username publishes the returned string array through
 * userNameData.
 */
package com.privetia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.request
import com.sylatro.library.ext.requestAndCode
import com.privetia.app.network.api

class AccountNameViewModel : BaseViewModel() {

    var userNameData = MutableLiveData<Array<String>>()
    var activeCall=MutableLiveData<Boolean>()

    fun requestAdvertConfig() {
        val map = mutableMapOf<String, String>()
        // activeCall is set to true in both the success and error callbacks, so it signals that
        // the call finished, not that it succeeded.
        request({ api.getAdvert(getRequestMap(map)) }, {
            AppConfigModel.advertData = it
            activeCall.value=true
        }, {
            activeCall.value=true
        },false)
    }

    fun requestSetUserNameData(user_name:String ,isShowDialog: Boolean = true) {
        val map = mutableMapOf<String, String>()
        map["new_username"] = user_name
        requestAndCode({ api.setUserName(getRequestBody(map)) }, {
            userNameData.value = it

        }, {
            // Server-side rejections show responseMsg, while request failures show errorMsg.
            showToast(it.responseMsg)
        }, {
            showToast(it.errorMsg)
        }, isShowDialog)
    }
}
