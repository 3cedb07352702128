/*
 * Fetches one page of system messages through the shared request helper and publishes it in
 * mDatas. Observers get the page on success and null on failure, so a failed request can be told
 * apart from a page that arrived.
 */
package com.privetia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.request
import com.privetia.app.model.MessageListBean
import com.privetia.app.network.api

/** The system messages, page by page. */
class MessageViewModel : BaseViewModel() {

    /** one page; null when it failed */
    val mDatas = MutableLiveData<MessageListBean?>()

    fun requestNoticeList(page: Int, pageSize: Int, isShowDialog: Boolean) {
        val map = mutableMapOf<String, String>()
        map["page"] = page.toString()
        map["pageSize"] = pageSize.toString()
        // page and pageSize are sent as strings, and isShowDialog is passed to request as its last
        // argument.
        request({ api.getMessageList(getRequestMap(map)) }, {
            mDatas.value = it
        }, {
            mDatas.value = null
        }, isShowDialog)
    }
}
