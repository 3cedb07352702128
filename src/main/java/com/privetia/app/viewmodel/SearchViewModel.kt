package com.privetia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.toJson
import com.sylatro.library.ext.request
import com.privetia.app.model.RankingItemBean
import com.privetia.app.model.SearchCompleteBean
import com.privetia.app.model.SearchRankingBean
import com.privetia.app.model.SearchResultBean
import com.privetia.app.network.api
import com.privetia.app.utils.CacheUtil
import kotlinx.coroutines.Job

/** The search screen: history, hot keys, rankings, typed suggestions, results and favourites. */
class SearchViewModel : BaseViewModel() {

    /** the kept search words, newest first */
    val historyData = MutableLiveData<MutableList<String>>()

    val hotData = MutableLiveData<List<RankingItemBean>?>()

    /** suggestions for the typed text */
    val searchText = MutableLiveData<List<SearchCompleteBean>>()

    val searchRankData = MutableLiveData<List<SearchRankingBean>?>()

    /** true once results are shown, so the result advert can be placed */
    val searchResultAd = MutableLiveData<Boolean>()

    /** one page of results; null when the search failed */
    val searchData = MutableLiveData<SearchResultBean?>()

    /** the list position whose favourite state changed */
    val favData = MutableLiveData<Int?>()

    /** Reads the history saved by the search screen (CacheUtil.setSearchHistory). */
    fun getHistoryData_2() {
        historyData.value = CacheUtil.getSearchHistory()
    }

    fun requestTipListData() {
        val map = mutableMapOf<String, String>()
        request({ api.searchTipList(getRequestMap(map)) }, {
            CacheUtil.setSearchHotKey(it.toJson())
            hotData.value = it
        })
    }

    fun requestSearchRankingData() {
        val map = mutableMapOf<String, String>()
        request({ api.searchRanking(getRequestMap(map)) }, {
            CacheUtil.setSearchRec(it.toJson())
            searchRankData.value = it
        })
    }

    fun requestSearchText(text: String): Job {
        val map = mutableMapOf<String, String>()
        map["keyword"] = text
        return request({ api.searchComplete(getRequestMap(map)) }, {
            searchText.value = it
        })
    }

    /**
     * One page of results (the result list shows its own loading view). isRefreshFav re-reads a
     * page only to pick up changed favourite flags, so a failure then leaves the list as it is.
     */
    fun requestSearch(
        keyword: String,
        page: Int,
        pageSize: Int,
        resType: String,
        sort: String? = "by_default",
        category: Int = 0,
        isRefreshFav: Boolean = false
    ) {
        val map = mutableMapOf<String, String>()
        map["keyword"] = keyword
        map["page"] = page.toString()
        map["pageSize"] = pageSize.toString()
        map["res_type"] = resType
        map["sort"] = sort ?: "by_default"
        map["category"] = category.toString()
        request({ api.search(getRequestMap(map)) }, {
            searchData.value = it
        }, {
            if (!isRefreshFav) {
                showToast(it.errorMsg)
                searchData.value = null
            }
        })
    }

    /** Adds (isCollect false) or removes (isCollect true) a favourite; favData gets the row on success. */
    fun requestFavData(id: String, isCollect: Boolean, position: Int, isShowDialog: Boolean) {
        val map = mutableMapOf<String, String>()
        map["movie_id"] = id
        request({
            if (isCollect) api.cancelMovieCollect(getRequestBody(map)) else api.addMovieCollect(getRequestBody(map))
        }, {
            favData.value = position
        }, {
            showToast(it.errorMsg)
        }, isShowDialog)
    }
}
