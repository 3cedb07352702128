package com.privetia.app.ui.integralgoods

import android.net.Uri
import com.sylatro.library.util.MMKVUtil
import com.privetia.app.utils.config.SERVER_URL

/**
 * The customer-service chat page for the logged-in user, on the selected line's server
 * (SERVER_URL), never on a fixed address.
 */
fun customerServiceUrl(): String =
    Uri.parse(SERVER_URL).buildUpon()
        .path("chat/mobile")
        .appendQueryParameter("noCanClose", "1")
        .appendQueryParameter("token", "YOUR_CHAT_TOKEN")
        .appendQueryParameter("uid", MMKVUtil.getUid() ?: "")
        .appendQueryParameter("nickName", "DYLS-${MMKVUtil.getNickname()}")
        .appendQueryParameter("avatar", MMKVUtil.getAvatar() ?: "")
        .build().toString()
