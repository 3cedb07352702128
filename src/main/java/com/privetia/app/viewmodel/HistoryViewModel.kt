/*
 * Loads and deletes play history through the shared request helper and publishes each result to
 * LiveData for observers: the list, or null on failure, and a success flag paired with the
 * caller's action after a delete.
 */
package com.privetia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.request
import com.sylatro.library.util.showToast
import com.privetia.app.model.PlayHistoryBean
import com.privetia.app.network.api
import com.privetia.app.ui.mine.DeleteAction

class HistoryViewModel : BaseViewModel() {
    //播放历史列表
    val historyData = MutableLiveData<List<PlayHistoryBean>>()
    //删除历史列表
    val deleteData = MutableLiveData<Pair<Boolean,DeleteAction>>()

    /**
     * 删除播放历史
     */
    fun deletePlayHistory(id: String, action: DeleteAction, isShowDialog: Boolean = false){
        val map = mutableMapOf<String,String>()
        map["ids"] = id
        // Only a successful delete posts to deleteData, always with true; a failure just shows the
        // error message if one exists.
        request({ api.deletePlayHistory(getRequestMap(map)) }, {
            deleteData.value = Pair(true,action)
        },{
            it.errorMsg?.let { msg -> showToast(msg) }
        },isShowDialog)
    }

    /**
     * 获取播放历史
     */
    fun requestPlayHistory(){
        val map = mutableMapOf<String,String>()
        request({ api.getPlayHistory(getRequestMap(map)) }, {
            historyData.value = it
        },{
            // Posting null lets observers tell a failed load from an empty list.
            historyData.value = null
            it.errorMsg?.let { msg -> showToast(msg) }
        },false)
    }
}
