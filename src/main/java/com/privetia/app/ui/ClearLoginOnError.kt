/*
 * Clears the saved login session when a request fails with one of five error codes. Any other code
 * does nothing.
 */
package com.privetia.app.ui

import com.sylatro.library.network.AppException
import com.sylatro.library.util.MMKVUtil
import com.privetia.app.App
import com.privetia.app.viewmodel.AppConfigModel

object ClearLoginOnError : (AppException) -> Unit {
    override fun invoke(exception: AppException) {
        when (exception.errCode) {
            // For these codes, it resets the login flag, tokens and profile fields in MMKV,
            // reports logout through loginChange, and blanks the current user id.
            1001, 1003, 2000, 2001, 2002 -> {
                MMKVUtil.setIsLogin(false)
                MMKVUtil.setToken("")
                MMKVUtil.setRefreshToken("")
                MMKVUtil.setAvatar("")
                MMKVUtil.setNickname("")
                MMKVUtil.setUid("")
                App.eventViewModelInstance.loginChange.value = false
                AppConfigModel.currentUserId = ""
            }
        }
    }
}
