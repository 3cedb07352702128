package com.privetia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.request
import com.privetia.app.model.VideoBean
import com.privetia.app.network.api

/** All the videos of one sort, page by page. */
class SortListMoreViewModel : BaseViewModel() {

    val sortMoreListData = MutableLiveData<List<VideoBean>>()

    /** A failed page gives an empty list, which ends paging and the refresh. */
    fun requestSortMoreData(sortId: Int, page: Int, pageSize: Int, isShowDialog: Boolean = true) {
        val map = mutableMapOf<String, String>()
        map["type_id"] = sortId.toString()
        map["page"] = page.toString()
        map["pageSize"] = pageSize.toString()
        request({ api.getSortMoreList(getRequestMap(map)) }, {
            sortMoreListData.value = it
        }, {
            showToast(it.errorMsg)
            sortMoreListData.value = ArrayList()
        }, isShowDialog)
    }
}
