package com.privetia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.privetia.app.model.ShortVideoBean
import com.privetia.app.model.ShortVideoListBean
import com.privetia.app.model.VideoBean
import com.privetia.app.network.api
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.ResultState
import com.sylatro.library.ext.request
import com.sylatro.library.ext.requestAndCode

/** The short-video feed (its pages) and the play resources of a feed item's title. */
class ShortVideoViewModel : BaseViewModel() {

    /** each page as it arrives */
    val shortVideoDisplayData = MutableLiveData<ResultState<ShortVideoListBean>>()

    /** every video of the feed loaded so far, posted after each page */
    val shortVideoData = MutableLiveData<List<ShortVideoBean>>()

    val mVideoResourceData = MutableLiveData<VideoBean>()

    /** the code of a refused resource reply: 40000 when nothing was found for the title */
    val mStatueData = MutableLiveData<Int?>()

    private var page = 0
    private val loaded = mutableListOf<ShortVideoBean>()

    /** [refresh]: the first page again; else the next page. */
    fun requestShortVideoDisplayList(pageSize: Int, refresh: Boolean = true) {
        val next = if (refresh) 1 else page + 1
        val map = mutableMapOf("page" to next.toString(), "pageSize" to pageSize.toString())
        request({ api.getShortVideoList(getRequestMap(map)) }, {
            page = next
            if (refresh) loaded.clear()
            loaded.addAll(it.list)
            shortVideoDisplayData.value = ResultState.Success(it)
            shortVideoData.value = loaded.toList()
        }, {
            shortVideoDisplayData.value = ResultState.Error(it)
        })
    }

    /** [type]: "douban" when [id] is a douban id. */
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
