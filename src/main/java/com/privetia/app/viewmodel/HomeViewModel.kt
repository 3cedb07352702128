package com.privetia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.request
import com.sylatro.library.ext.toJson
import com.sylatro.library.network.AppException
import com.privetia.app.model.HomeRecomdBean
import com.privetia.app.model.MovieMap
import com.privetia.app.network.api
import com.privetia.app.utils.CacheUtil
import com.privetia.app.model.MovieListBean
import com.privetia.app.model.AppConfigBean
import com.google.gson.reflect.TypeToken
import com.privetia.app.model.HomeIndexLabelBean
import com.privetia.app.App

/**
 * The home page: app config, recommendations, notices, the channel tab shown, and the category
 * lists of the channel tabs (shared by all of them, keyed by the category type).
 */
class HomeViewModel : BaseViewModel() {

    val mRecommendData = MutableLiveData<Array<HomeRecomdBean>?>()

    /** the category list replies of every channel tab; each tab keeps those of its own type */
    val movieListData = MutableLiveData<MovieMap>()

    /** the channel tab to show */
    val currentTabIndex = MutableLiveData<Int>()

    /** whether the recommendation banner is on screen */
    val bannerVisible = MutableLiveData<Boolean>()

    fun switchTab(index: Int) {
        currentTabIndex.value = index
    }

    fun postBannerStatus(visible: Boolean) {
        bannerVisible.postValue(visible)
    }

    /** Caches the app config (and its contacts) and then runs onSuccess; a failure is ignored. */
    fun requestAppConfig(onSuccess: () -> Unit = {}) {
        val map = mutableMapOf<String, String>()
        request(
            { api.getAppConfig(getRequestMap(map)) },
            HomeViewModelRequestAppConfigClosure3(onSuccess),
            HomeViewModelRequestAppConfigClosure
        )
    }

    /**
     * isRefresh: store the reply in AppConfigModel only (and tell the history rows), instead of
     * handing it to mRecommendData. isHistory: the call follows a watch-history change; the reply
     * is handled the same way.
     */
    fun requestRecommend(
        isRefresh: Boolean,
        error: (AppException) -> Unit = HomeViewModelRequestRecommendClosure,
        isHistory: Boolean = false
    ) {
        val map = mutableMapOf<String, String>()
        request(
            { api.getIndexRecommend(getRequestMap(map)) },
            HomeViewModelRequestRecommendClosure3(isRefresh, this),
            error
        )
    }

    /** The same request, for callers that pass the error handler as a trailing lambda. */
    fun requestRecommend(isRefresh: Boolean, error: (AppException) -> Unit) =
        requestRecommend(isRefresh, error, false)

    /** Caches the notice categories for the announcements and the notice screen. */
    fun requestNotice() {
        val map = mutableMapOf<String, String>()
        request({ api.getNoticeList(getRequestMap(map)) }, {
            CacheUtil.setNoticeList(it.toJson())
        })
    }

    /** One page of a category list; the reply goes to movieListData under the category type. */
    fun getMovieQueryList(
        type: Int,
        sort: String,
        classname: String,
        area: String,
        year: String,
        page: Int,
        pageSize: Int,
        isShowDialog: Boolean,
        error: (AppException) -> Unit = HomeViewModelGetMovieQueryListClosure
    ) {
        val map = mutableMapOf<String, String>()
        map["type_id"] = type.toString()
        map["sort"] = sort
        map["class"] = classname
        map["area"] = area
        map["year"] = year
        map["page"] = page.toString()
        map["pageSize"] = pageSize.toString()
        request(
            { api.getMovieQueryList(getRequestMap(map)) },
            HomeViewModelGetMovieQueryListClosure3(type, this),
            error,
            isShowDialog
        )
    }
}

object HomeViewModelGetMovieQueryListClosure : (AppException) -> Unit {
    override fun invoke(error: AppException) {
    }
}

class HomeViewModelGetMovieQueryListClosure3(private val type: Int, private val model: HomeViewModel) :
    (MovieListBean) -> Unit {
    override fun invoke(result: MovieListBean) {
        model.movieListData.value = MovieMap(type, result.list)
    }
}

object HomeViewModelRequestAppConfigClosure : (AppException) -> Unit {
    override fun invoke(error: AppException) {
    }
}

class HomeViewModelRequestAppConfigClosure3(private val onSuccess: () -> Unit) : (AppConfigBean) -> Unit {
    override fun invoke(result: AppConfigBean) {
        AppConfigModel.appConfig = result
        CacheUtil.setContactUsInfo(result.about.toJson())
        onSuccess()
    }
}

class HomeViewModelRequestIndexLabelListClosure2x1 : TypeToken<List<HomeIndexLabelBean>>()

object HomeViewModelRequestRecommendClosure : (AppException) -> Unit {
    override fun invoke(error: AppException) {
    }
}

class HomeViewModelRequestRecommendClosure3(
    private val cacheOnly: Boolean,
    private val model: HomeViewModel
) : (Array<HomeRecomdBean>) -> Unit {
    override fun invoke(result: Array<HomeRecomdBean>) {
        if (cacheOnly) {
            AppConfigModel.recommendData = result
            App.eventViewModelInstance.historyDataChanged.postValue(true)
        } else {
            model.mRecommendData.value = result
        }
    }
}
