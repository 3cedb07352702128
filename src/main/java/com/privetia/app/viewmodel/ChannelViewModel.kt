/*
 * Loads one page of videos for a type id and publishes it through mVodData. The response string is
 * hex-decoded, turned into text with the platform default charset, AES-decrypted, and then parsed
 * by Gson into a VideoBean list. An empty response or a failed request publishes an empty list, so
 * observers get a value in every case.
 */
package com.privetia.app.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.decodeHex
import com.sylatro.library.ext.request
import com.sylatro.library.util.aes.AESUtils
import com.privetia.app.model.VideoBean
import com.privetia.app.network.api
import java.nio.charset.Charset

class ChannelViewModel : BaseViewModel() {

    val mVodData = MutableLiveData<List<VideoBean>>()

    fun requestVodList(type_id:Int,page:Int,pageSize:Int,isShowDialog: Boolean = true) {
        val map = mutableMapOf<String, String>()
        map["type_id"] = type_id.toString()
        map["page"] = page.toString()
        map["pageSize"] = pageSize.toString()
        request({
            api.indexVodList(getRequestBody(map))
        }, {
            if(TextUtils.isEmpty(it)){
                mVodData.value = ArrayList()
            }else {
                // Hex decoding yields bytes, and those bytes must become a string before AESUtils
                // can decrypt it.
                val decryStr = AESUtils.aesDecrypt(it.decodeHex().toString(Charset.defaultCharset()))
                // The anonymous TypeToken keeps the generic List<VideoBean> type for Gson at
                // runtime.
                mVodData.value = gson.fromJson(decryStr,  object : TypeToken<List<VideoBean>>(){}.type)
            }
        }, {
            com.sylatro.library.util.showToast(it.message)
            mVodData.value = ArrayList()
        }, isShowDialog)
    }
}
