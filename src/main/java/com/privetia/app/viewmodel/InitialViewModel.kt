/*
 * Loads start-up data from `api` through the `BaseViewModel` request helpers: tab config, advert
 * config, app config, search ranking, hot keywords, server time and user info. Each success
 * callback caches its result in `AppConfigModel`, `MMKVUtil` or `CacheUtil`, and some also publish
 * it through LiveData for observers. Advert images are preloaded into Glide's disk cache. The
 * server timestamp and a device uptime snapshot are stored together as a pair.
 */
package com.privetia.app.viewmodel

import android.annotation.SuppressLint
import android.os.SystemClock
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.appContext
import com.sylatro.library.ext.request
import com.sylatro.library.ext.requestAndCode
import com.sylatro.library.ext.toJson
import com.sylatro.library.network.AppException
import com.sylatro.library.util.Constants
import com.sylatro.library.util.MMKVUtil
import com.privetia.app.model.AdvertBean
import com.privetia.app.model.AppConfigBean
import com.privetia.app.model.ServerTimeBean
import com.privetia.app.model.TabTitleBean
import com.privetia.app.network.api
import com.privetia.app.utils.CacheUtil

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch

class InitialViewModel : BaseViewModel() {

    /**
     * Set only after the server timestamp and the local base have been written to MMKV, so
     * observers find both stored values already in place.
     */
    var serverTimeResult = MutableLiveData<ServerTimeBean>()

    /**
     * Holds the same bean as `AppConfigModel.appConfig`; both are set in the `requestAppConfig`
     * success callback.
     */
    var appConfigData = MutableLiveData<AppConfigBean>()

    //tab信息
    private val tabListMutable = MutableLiveData<List<TabTitleBean>>()
    /**
     * Read-only view for observers; only `getTabList` writes the backing field.
     */
    val tabList: LiveData<List<TabTitleBean>> = tabListMutable

    @SuppressLint("CheckResult")
    private fun preloadAdvert(advert: AdvertBean?){
        // Returns quietly when the slot, its data or its image is null, so slots absent from the
        // response cost nothing. `DiskCacheStrategy.RESOURCE` keeps the decoded resource on disk,
        // so a later load with the same options can use it.
        if(advert != null && advert.data != null && advert.data?.image != null){
            val  glide  = Glide.with(appContext)
            val future = glide.load(advert.data!!.image!!)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).preload()
        }
    }

    /**
     * 获取顶部tab配置
     */
    open fun getTabList(error:(AppException)->Unit= {}) {
        var map = mutableMapOf<String,String>()
        // Calls the same `getAppConfig` endpoint as `requestAppConfig`, but keeps only
        // `index_top_nav`.
        request({api.getAppConfig(getRequestMap(map))}, {
            tabListMutable.value = it.index_top_nav
        }, error,false, false)
    }
    /**
     * 获取广告信息
     */
    open fun requestAdvertConfig(error:(AppException)->Unit= {}) {
        var map = mutableMapOf<String,String>()
        request({api.getAdvert(getRequestMap(map))}, {
            //缓存了下广告信息
            AppConfigModel.advertData = it
            // When the start slot has no data, both keys are overwritten with empty strings, so
            // splash values from an earlier response are not kept.
            if(it.start.data != null) {
                //缓存了启动页图片和点击图片广告地址
                MMKVUtil.putString(Constants.KEY_SPLASHIMG, it.start.data!!.image)
                MMKVUtil.putString(Constants.KEY_SPLASHURL, it.start.data!!.url)
                //开始预热图片
                preloadAdvert(it.start)
            }else {
                MMKVUtil.putString(Constants.KEY_SPLASHIMG,"")
                MMKVUtil.putString(Constants.KEY_SPLASHURL,"")
            }
            // The start slot is preloaded only inside the branch above. Each slot below passes
            // through `preloadAdvert`, which skips the null ones.
            preloadAdvert(it.index_popup)
            preloadAdvert(it.search_input_under)
            preloadAdvert(it.screen_index)
            preloadAdvert(it.player_episode_up)
            preloadAdvert(it.player_recommend_up)
            preloadAdvert(it.search_result_up)
            preloadAdvert(it.play_record_up)
            preloadAdvert(it.downloaded_up)
            preloadAdvert(it.collect_up)
            preloadAdvert(it.projection_up)
            preloadAdvert(it.player_pause)
            preloadAdvert(it.notice_up)
            preloadAdvert(it.user_index)
        }, error,)
    }

    /**
     * 获取APP的配置信息
     */
    open fun requestAppConfig( error:(AppException)->Unit= {}) {
        var map = mutableMapOf<String,String>()
        request({api.getAppConfig(getRequestMap(map))}, {
            //缓存配置信息
            AppConfigModel.appConfig = it
            appConfigData.value = it
            //把联系方式缓存起来
            CacheUtil.setContactUsInfo(it.about.toJson())
        }, error,false,false)
    }

    /**
     * 请求搜索的热门数据
     */
    fun requestSearchRankingData() {
        var map = mutableMapOf<String,String>()
        // Failures go to an empty lambda, so a failed request leaves the earlier cached ranking in
        // place.
        request({api.searchRanking(getRequestMap(map))}, {
            // 缓存搜索排行，搜索页先显示它
            CacheUtil.setSearchRec(it.toJson())
        }, {},false)
    }

    /**
     * 刷新缓存的服务器时间和本地基准时间
     */
    open fun requestServerTime(error:(AppException)->Unit= {}) {
        request({api.getServerTime()}, {
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            Log.e("xxxx","服务器返回的时间:${it.timezone},timestamp=${it.timestamp}")
            //缓存服务器时间
            MMKVUtil.putString(Constants.KEY_SERVERTIME,"${it.timestamp}")
            //快照当前设备 开机时间
            val kuaizhaoTime = SystemClock.elapsedRealtime().toInt()
            Log.e("xxxx","刷新本地的基准时间2:${kuaizhaoTime}")
            MMKVUtil.putInt(Constants.KEY_LOCALTIMEBASE,kuaizhaoTime)
            //再次比较从服务器刷新的时间 和当前设备时间 仅供看数值
            val date = Date(it.timestamp)
            val serverTime =  formatter.format(date)
            val date2 = Date(kuaizhaoTime.toLong())
            val currentTimeMillis =  formatter.format(date2)
            Log.e("xxxx","刷新本地的基准时间1:${serverTime}")
            Log.e("xxxx","刷新本地的基准时间2:${currentTimeMillis}")
            serverTimeResult.value = it
        }, error,false)
    }

    /**
     * 请求搜索提示数据
     */
    fun requestTipListData() {
        var map = mutableMapOf<String,String>()
        // Failures are ignored here as well, so earlier cached hot keywords stay in place.
        request({api.searchTipList(getRequestMap(map))}, {
            // 缓存热搜词，首页搜索框和搜索页读取
            CacheUtil.setSearchHotKey(it.toJson())
        }, {},false,false,false)
    }

    /**
     * 请求用户信息
     */
    open fun requestUserInfoData(isShowDialog: Boolean = false,error:(AppException)->Unit= {}) {
        var map = mutableMapOf<String,String>()
        // The success callback caches the user as JSON. The empty lambda and `error` are passed as
        // the next two callbacks, and `isShowDialog` is forwarded unchanged.
        requestAndCode({api.getUserInfo(getRequestMap(map))}, {
            //缓存用户信息
            CacheUtil.setUserBean(it.toJson())
        }, {}, error,isShowDialog)
    }

    /**
     * 跳过广告
     */
    fun setSkipAd(){
        //viewModelScope 在 ViewModel 销毁时会取消协程
        viewModelScope.launch { }
    }
}
