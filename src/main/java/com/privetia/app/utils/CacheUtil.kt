package com.privetia.app.utils

import android.app.Activity
import com.google.gson.reflect.TypeToken
import com.privetia.app.model.AdvertConfig
import com.privetia.app.model.ApiResponse
import com.privetia.app.model.AppConfigBean
import com.privetia.app.model.CollectListBean
import com.privetia.app.model.HomeRecomdBean
import com.privetia.app.model.LocalProgress
import com.privetia.app.model.NoticeData
import com.privetia.app.model.PlayHistoryBean
import com.privetia.app.model.RankingItemBean
import com.privetia.app.model.SearchRankingBean
import com.privetia.app.model.UserInfoBean
import com.privetia.app.ui.vodownload.VideoTaskItem2
import com.privetia.app.utils.config.POINTS_MALL_GAME_URL
import com.sylatro.library.ext.Gson
import com.sylatro.library.ext.appContext
import com.sylatro.library.util.Constants
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.tencent.mmkv.MMKV
import java.lang.reflect.Type
import java.util.Properties

/**
 * The app's typed cache over MMKV: JSON texts and flags in the store "app", the play-resource lists
 * in the store "cache" (keyed by video id; PlayResourceListActivity removes them there).
 */
object CacheUtil {
    private const val KEY_ROUTER_DATA = "router_data"
    private const val KEY_ROUTER_SELECT = "router_select"
    private const val KEY_USER_BEAN = "user_bean"
    private const val KEY_CONTACT_US = "contact_us"
    private const val KEY_SHARE_INFO = "share_info"
    private const val KEY_NOTICE_LIST = "notice_list"
    private const val KEY_SEARCH_HISTORY = "search_history"
    private const val KEY_SEARCH_HOT_KEY = "search_hot_key"
    private const val KEY_SEARCH_REC = "search_rec"
    private const val KEY_PLAY_HISTORY = "play_history"
    private const val KEY_LOCAL_PLAY_HISTORY = "local_play_history_"
    private const val KEY_LOCAL_PLAY_PROGRESS = "local_play_progress"
    private const val KEY_PIP = "pip"
    private const val KEY_ACCELERATE = "accelerate"
    private const val KEY_DOWNLOAD_LIST = "download_list"
    private const val KEY_LAST_POPUP_TIME = "last_popup_time"

    private val resourceStore: MMKV get() = MMKV.mmkvWithID("cache")

    private fun <T> fromJson(json: String?, type: Type): T? {
        if (json.isNullOrBlank()) return null
        return try {
            Gson.gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            LogUtil.e("CacheUtil", "unreadable cache: " + e.message)
            null
        }
    }

    private inline fun <reified T> read(key: String): T? =
        fromJson(MMKVUtil.getString(key), object : TypeToken<T>() {}.type)

    // ---- server lines: setting route_list in assets/api.properties ("name|config URL,...") ----

    private fun parseRoutes(setting: String): List<Pair<String, String>> =
        setting.split(',').mapNotNull { entry ->
            val name = entry.substringBefore('|').trim()
            val url = entry.substringAfter('|', "").trim()
            if (url.isEmpty()) null else name to url
        }

    /** Stores the line list of the setting route_list; the line picked before stays picked. */
    fun setRouterData() {
        val settings = Properties().apply { appContext.assets.open("api.properties").use { load(it) } }
        setRouterData(settings.getProperty("route_list").orEmpty())
    }

    internal fun setRouterData(routeSetting: String) {
        MMKVUtil.putString(KEY_ROUTER_DATA, Gson.gson.toJson(parseRoutes(routeSetting).map { listOf(it.first, it.second) }))
    }

    /** Every line: (name, config URL). */
    fun getRouterData(): List<Pair<String, String>> =
        read<List<List<String>>>(KEY_ROUTER_DATA).orEmpty().filter { it.size == 2 }.map { it[0] to it[1] }

    /** The line in use: the picked one while it is still in the list, else the first (empty when there is none). */
    fun getRouteList(): Pair<String, String> {
        val routes = getRouterData()
        val picked = MMKVUtil.getString(KEY_ROUTER_SELECT)
        return routes.firstOrNull { it.second == picked } ?: routes.firstOrNull() ?: ("" to "")
    }

    /** Picks line [index] of getRouterData() (the line picker). */
    fun setSelectRoute(index: Int) {
        getRouterData().getOrNull(index)?.let { MMKVUtil.putString(KEY_ROUTER_SELECT, it.second) }
    }

    /** Called once the line in use answered with its URL config: it is kept as the picked line. */
    fun checkUrlRefresh(activity: Activity) {
        val route = getRouteList()
        if (route.second.isNotEmpty() && MMKVUtil.getString(KEY_ROUTER_SELECT) != route.second) {
            MMKVUtil.putString(KEY_ROUTER_SELECT, route.second)
        }
        LogUtil.d("CacheUtil", "line in use: ${route.first}")
    }

    // ---- API replies stored by EncryptInterceptor under their path ----

    private inline fun <reified T> apiCache(path: String): ApiResponse<T>? =
        fromJson(MMKVUtil.getString(Constants.PREFIX + path), object : TypeToken<ApiResponse<T>>() {}.type)

    fun getAppConfigCache(): ApiResponse<AppConfigBean>? = apiCache(Constants.KEY_API_APPCONFIG)

    fun getAdvertCache(): ApiResponse<AdvertConfig>? = apiCache(Constants.KEY_API_ADVERT)

    fun getHomeRecommdCache(): ApiResponse<Array<HomeRecomdBean>>? = apiCache(Constants.KEY_API_RECOMMEND)

    val historyCache: ApiResponse<Array<PlayHistoryBean>>?
        get() = apiCache(Constants.KEY_API_HISTORY)

    val collectionCache: ApiResponse<CollectListBean>?
        get() = apiCache(Constants.KEY_API_COLLECTION)

    // ---- user and app ----

    fun setUserBean(json: String) = MMKVUtil.putString(KEY_USER_BEAN, json)

    fun getUserBean(): UserInfoBean? = read(KEY_USER_BEAN)

    /** The about/contact list of the app config (JSON). */
    fun setContactUsInfo(json: String) = MMKVUtil.putString(KEY_CONTACT_US, json)

    fun getContactUsInfo(): String? = MMKVUtil.getString(KEY_CONTACT_US)

    /** ShareInfoBean JSON. */
    fun setShareInfo(json: String) = MMKVUtil.putString(KEY_SHARE_INFO, json)

    fun getShareInfo(): String? = MMKVUtil.getString(KEY_SHARE_INFO)

    /** The points-game page the debug input in ShareDetailsFragment sets (POINTS_MALL_GAME_URL). */
    fun getLocalGoodsH5(): String = POINTS_MALL_GAME_URL

    /** When the announcement popup last showed (ms). */
    var lastPopupTime: Long
        get() = MMKVUtil.getLong(KEY_LAST_POPUP_TIME) ?: 0L
        set(value) = MMKVUtil.putLong(KEY_LAST_POPUP_TIME, value)

    // ---- notices ----

    fun setNoticeList(json: String) = MMKVUtil.putString(KEY_NOTICE_LIST, json)

    fun getNoticeList(): MutableList<NoticeData>? = read<ArrayList<NoticeData>>(KEY_NOTICE_LIST)

    // ---- search ----

    fun setSearchHistory(json: String) = MMKVUtil.putString(KEY_SEARCH_HISTORY, json)

    fun getSearchHistory(): MutableList<String> = read<ArrayList<String>>(KEY_SEARCH_HISTORY) ?: ArrayList()

    /** The hot keywords (List<RankingItemBean> JSON). */
    fun setSearchHotKey(json: String) = MMKVUtil.putString(KEY_SEARCH_HOT_KEY, json)

    fun getSearchHotKey(): ArrayList<RankingItemBean> = read<ArrayList<RankingItemBean>>(KEY_SEARCH_HOT_KEY) ?: ArrayList()

    /** The search ranking lists (List<SearchRankingBean> JSON). */
    fun setSearchRec(json: String) = MMKVUtil.putString(KEY_SEARCH_REC, json)

    fun getSearchRec(): List<SearchRankingBean>? = read<ArrayList<SearchRankingBean>>(KEY_SEARCH_REC)

    // ---- online player ----

    /** The source lines of a video (JSON), handed to the resource-list screens. */
    fun setPlayResourceList(videoId: String, json: String) {
        resourceStore.encode(videoId, json)
    }

    fun getPlayResourceList(videoId: String): String? = resourceStore.decodeString(videoId)

    /** The titles watched on this device, newest first (JSON). */
    var playHistory: String
        get() = MMKVUtil.getString(KEY_PLAY_HISTORY) ?: ""
        set(value) = MMKVUtil.putString(KEY_PLAY_HISTORY, value)

    // ---- local play position and progress ----

    /** The position reached in [key] (an episode id or a download group); 0 when none is kept. */
    fun setLocalPlayHistory(key: String, position: Int) = MMKVUtil.putInt(KEY_LOCAL_PLAY_HISTORY + key, position)

    fun getLocalPlayHistory(key: String): Int = MMKVUtil.getInt(KEY_LOCAL_PLAY_HISTORY + key) ?: 0

    /** Progress of the downloaded files, by URL. */
    fun getLocalProgressMap(): Map<String, LocalProgress> =
        read<HashMap<String, LocalProgress>>(KEY_LOCAL_PLAY_PROGRESS) ?: emptyMap()

    fun setLocalPlayProgress(json: String) = MMKVUtil.putString(KEY_LOCAL_PLAY_PROGRESS, json)

    /** Drops the progress kept for [url]. */
    fun cleanLocalProgressMap(url: String) {
        val map = getLocalProgressMap().toMutableMap()
        if (map.remove(url) != null) setLocalPlayProgress(Gson.gson.toJson(map))
    }

    // ---- player settings ----

    /** Picture-in-picture when the player leaves the screen. */
    var PIP: Boolean
        get() = MMKVUtil.getBoolean(KEY_PIP) ?: false
        set(value) = MMKVUtil.putBoolean(KEY_PIP, value)

    fun getAccelerate(): Boolean = MMKVUtil.getBoolean(KEY_ACCELERATE) ?: false

    fun setAccelerate(accelerate: Boolean) = MMKVUtil.putBoolean(KEY_ACCELERATE, accelerate)

    // ---- downloads ----

    /** The download tasks (List<VideoTaskItem2> JSON). */
    fun setDownloadList(json: String) = MMKVUtil.putString(KEY_DOWNLOAD_LIST, json)

    val downloadList2: MutableList<VideoTaskItem2>
        get() = read<ArrayList<VideoTaskItem2>>(KEY_DOWNLOAD_LIST) ?: ArrayList()
}
