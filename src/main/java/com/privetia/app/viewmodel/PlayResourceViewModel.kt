package com.privetia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.privetia.app.model.VideoBean
import com.privetia.app.network.api
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.requestAndCode

/** The play resources of a catalogue item (VideoPlayResourceListActivity). */
class PlayResourceViewModel : BaseViewModel() {

    val mVideoResourceData = MutableLiveData<VideoBean>()

    /** the code of a refused reply: 40000 when nothing was found for the item */
    val mStatueData = MutableLiveData<Int>()

    /** [type]: "douban" when [id] is a douban id, else "" for a catalogue id. */
    fun requestVideoResource(id: String, type: String) {
        val map = mutableMapOf("id" to id, "type" to type)
        requestAndCode({ api.getVideoResource(getRequestMap(map)) }, {
            mVideoResourceData.value = it
        }, {
            mStatueData.value = it.getResponseCode()
        }, {
            showToast(it.errorMsg)
        }, true)
    }
}
