package com.privetia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.ResultState
import com.sylatro.library.ext.request
import com.privetia.app.App
import com.privetia.app.model.CollectListBean
import com.privetia.app.network.api
import com.privetia.app.ui.mine.DeleteAction

/** The favourites list: pages of it, and deleting some or all. */
class CollectViewModel : BaseViewModel() {

    /** one page; null when it failed */
    val collectData = MutableLiveData<CollectListBean?>()

    /** the state of a delete */
    val collectionDate = MutableLiveData<ResultState<DeleteAction>>()

    /** the delete that succeeded */
    val favData = MutableLiveData<DeleteAction>()

    fun requestCollectionList(page: Int, pageSize: Int, isShowDialog: Boolean) {
        val map = mutableMapOf<String, String>()
        map["page"] = page.toString()
        map["pageSize"] = pageSize.toString()
        request({ api.getCollectionList(getRequestMap(map)) }, {
            collectData.value = it
        }, {
            collectData.value = null
        }, isShowDialog)
    }

    /** ids: the favourite ids joined by ",", or "all" (with DeleteAction.ALL). */
    fun deleteFavData(ids: String, action: DeleteAction, isShowDialog: Boolean = false) {
        val map = mutableMapOf<String, String>()
        map["ids"] = ids
        request({ api.deleteCollect(getRequestBody(map)) }, {
            favData.value = action
            collectionDate.value = ResultState.Success(action)
            // screens showing favourite flags refresh them
            App.eventViewModelInstance.collectChangeData.value = true
        }, {
            collectionDate.value = ResultState.Error(it)
        }, isShowDialog)
    }
}
