package com.privetia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.request
import com.sylatro.library.network.AppException
import com.privetia.app.model.RankingBean
import com.privetia.app.model.RankingMap
import com.privetia.app.network.api

/** The discover tab: its rankings, and further pages of one ranking. */
class RankViewModel : BaseViewModel() {

    /** every ranking with its first page; null when the request failed */
    val rankingData = MutableLiveData<List<RankingBean>?>()

    /** a page of one ranking, tagged with the ranking's id */
    val rankingListData = MutableLiveData<RankingMap?>()

    fun requestRankingList() {
        val map = mutableMapOf<String, String>()
        request({ api.getRankingList(getRequestMap(map)) }, {
            rankingData.value = it
        }, {
            rankingData.value = null
        })
    }

    fun getRankingDetailList(type: Int, page: Int, pageSize: Int, error: (AppException) -> Unit = {}) {
        val map = mutableMapOf<String, String>()
        map["id"] = type.toString()
        map["page"] = page.toString()
        map["pageSize"] = pageSize.toString()
        request({ api.getRankingDetail(getRequestMap(map)) }, {
            rankingListData.value = RankingMap(type, it.toMutableList())
        }, error)
    }
}
