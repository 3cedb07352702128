package com.privetia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.privetia.app.model.DownParseResultBean
import com.privetia.app.model.ExploreFavBean
import com.privetia.app.model.FeaturesBean
import com.privetia.app.model.FeaturesDetailBean
import com.privetia.app.model.FeaturesListBean
import com.privetia.app.model.MovieRecommendListBean
import com.privetia.app.model.MovieUnlockRequiredBean
import com.privetia.app.model.MovieUnlockResultBean
import com.privetia.app.model.ParseResultBean
import com.privetia.app.model.PlayResourceItemBean
import com.privetia.app.model.VideoDetailBean
import com.privetia.app.network.api
import com.privetia.app.utils.CacheUtil
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.request
import com.sylatro.library.network.AppException
import com.tencent.liteav.demo.superplayer.model.BarrageBean
import kotlinx.coroutines.Job

/**
 * The online player (and its info tab, the topic screens and the explore cards): the movie
 * detail, the episodes of a line, the play/download URLs and their unlock with points, watch
 * history, danmaku, favourites, recommendations and topics.
 */
class PlayerViewModel : BaseViewModel() {

    /** index of the episode playing in the current line */
    var playPosition = 0

    /** the episode played before the current one (offline player) */
    var previousPosition = 0

    val detailData = MutableLiveData<VideoDetailBean?>()
    val videoList = MutableLiveData<MutableList<PlayResourceItemBean>?>()

    /** a parse made to read the points state only (isCheckMarket) */
    val playerParseData = MutableLiveData<ParseResultBean?>()

    /** a parse to play (isExecuteCreation); null when it failed */
    val parseData = MutableLiveData<ParseResultBean?>()
    val downParseData = MutableLiveData<DownParseResultBean?>()
    val movieUnlockRequiredData = MutableLiveData<MovieUnlockRequiredBean?>()
    val movieUnlockData = MutableLiveData<MovieUnlockResultBean?>()

    /** the new favourite state after a favourite/unfavourite */
    val favData = MutableLiveData<Any?>()
    val exploreFavData = MutableLiveData<ExploreFavBean>()

    /** the titles watched on this device (CacheUtil.playHistory) */
    val playHistoryData = MutableLiveData<List<VideoDetailBean>>()
    val barrageListData = MutableLiveData<List<BarrageBean>>()
    val barrageSendData = MutableLiveData<BarrageBean>()
    val movieRecommendListData = MutableLiveData<MovieRecommendListBean>()
    val movieFeaturesListData = MutableLiveData<MutableList<FeaturesBean>?>()
    val allMovieFeaturesListData = MutableLiveData<FeaturesListBean>()
    val featuresDetailData = MutableLiveData<FeaturesDetailBean?>()

    fun requestDetail(id: String) {
        val map = mutableMapOf("id" to id)
        request({ api.getMovieDetail(getRequestMap(map)) }, {
            detailData.value = it
        }, {
            // The screen shows its empty state for a null detail.
            detailData.value = null
            showToast(it.errorMsg)
        })
    }

    /** The episodes of line [code]. */
    fun requestVideoList(movieId: String, code: String) {
        val map = mutableMapOf("movie_id" to movieId, "code" to code)
        request({ api.getMoviePlayList(getRequestMap(map)) }, {
            videoList.value = it
        }, {
            showToast(it.errorMsg)
        })
    }

    /**
     * The play URL of an episode. isExecuteCreation: the reply goes to parseData, which plays it
     * (a failure posts null there); isCheckMarket: the reply goes to playerParseData, which only
     * keeps the points state.
     */
    fun requestParse(
        fromCode: String,
        url: String,
        episodeId: String,
        isShowDialog: Boolean,
        isExecuteCreation: Boolean = true,
        isCheckMarket: Boolean = false
    ): Job {
        val map = mutableMapOf("from_code" to fromCode, "url" to url, "episode_id" to episodeId)
        return request({ api.parseMovieUrl(getRequestBody(map)) }, {
            if (isCheckMarket) playerParseData.value = it
            if (isExecuteCreation) parseData.value = it
        }, {
            if (isExecuteCreation) parseData.value = null
            showToast(it.errorMsg)
        }, isShowDialog)
    }

    /**
     * The download URL of episode [index]: onFail gets the episode id, onSuccess the download
     * URL, and downParseData the reply (with its position).
     */
    fun requestDownloadParse(
        fromCode: String,
        url: String,
        episodeId: String,
        index: Int,
        isShowDialog: Boolean,
        onFail: (String) -> Unit,
        onSuccess: (String) -> Unit
    ): Job {
        val map = mutableMapOf("from_code" to fromCode, "url" to url, "episode_id" to episodeId)
        return request({ api.parseMovieDownloadUrl(getRequestBody(map)) }, {
            it.position = index
            onSuccess(it.download_url)
            downParseData.value = it
        }, {
            onFail(episodeId)
        }, isShowDialog)
    }

    /**
     * The points an unlock of [episodeIds] costs. name: the label of a download batch;
     * isDownload: the unlock is for downloads.
     */
    fun requestUnlockRequired(
        videoId: String,
        episodeIds: String,
        fromCode: String,
        name: String = "",
        isDownload: Boolean = false
    ) {
        loadUnlockRequired(videoId, episodeIds, fromCode, name, isDownload, false, false)
    }

    /** As requestUnlockRequired for one episode, marked as a new request. */
    fun requestUnlockRequeirdNew(
        videoId: String,
        episodeId: String,
        fromCode: String,
        showLoading: Boolean,
        isNewRequest: Boolean
    ) {
        loadUnlockRequired(videoId, episodeId, fromCode, "", false, isNewRequest, showLoading)
    }

    private fun loadUnlockRequired(
        videoId: String,
        episodeIds: String,
        fromCode: String,
        name: String,
        isDownload: Boolean,
        isNewRequest: Boolean,
        showLoading: Boolean
    ) {
        val map = mutableMapOf("movie_id" to videoId, "episode_ids" to episodeIds, "from_code" to fromCode)
        request({ api.getMovieUnlockRequired(getRequestMap(map)) }, {
            movieUnlockRequiredData.value = it.copy(
                episode_name = name,
                episode_ids = episodeIds,
                isDownload = isDownload,
                isNewRequest = isNewRequest
            )
        }, {
            movieUnlockRequiredData.value = null
        }, showLoading)
    }

    /**
     * Spends points on [episodeIds]. An unlock to play is followed by the parse of the episode
     * ([fromCode], [url]), which now gives the full URL; a refusal (points short) is shown as a
     * toast and posts null.
     */
    fun requestMovieUnlock(
        videoId: String,
        episodeIds: String,
        fromCode: String,
        url: String,
        isShowDialog: Boolean,
        isDownload: Boolean = false,
        isManual: Boolean = false
    ) {
        val map = mutableMapOf("movie_id" to videoId, "episode_ids" to episodeIds, "from_code" to fromCode)
        request({ api.unlockMovie(getRequestBody(map)) }, {
            it.isDownload = isDownload
            if (isManual) showToast("解锁成功")
            movieUnlockData.value = it
            if (!isDownload) requestParse(fromCode, url, episodeIds, false)
        }, {
            showToast(it.errorMsg)
            movieUnlockData.value = null
        }, isShowDialog)
    }

    /** The position reached in an episode: [duration] and [currentTime] in seconds. */
    fun reportHistory(videoId: String, episodeId: String, fromCode: String, duration: String, currentTime: String) {
        val map = mutableMapOf(
            "movie_id" to videoId,
            "episode_id" to episodeId,
            "from_code" to fromCode,
            "duration" to duration,
            "current_time" to currentTime
        )
        request({ api.reportPlayback(getRequestBody(map)) }, {})
    }

    fun requestBarrage(videoId: String, episodeId: String) {
        val map = mutableMapOf("movie_id" to videoId, "episode_id" to episodeId)
        request({ api.getBarrageList(getRequestMap(map)) }, {
            barrageListData.value = it.list
        })
    }

    /** Sends [text] at [seconds] of the episode. */
    fun sendBarrage(videoId: String, text: String, episodeId: String, seconds: Int) {
        val map = mutableMapOf(
            "movie_id" to videoId,
            "episode_id" to episodeId,
            "content" to text,
            "play_time" to seconds.toString()
        )
        request({ api.sendBarrage(getRequestBody(map)) }, {
            barrageSendData.value = it
        }, {
            showToast(it.errorMsg)
        })
    }

    /** Favourites the movie, or removes it when [isCollect] (its current state) is true. */
    fun requestFavData(videoId: String, isCollect: Boolean, error: (AppException) -> Unit, isShowDialog: Boolean) {
        val map = mutableMapOf("movie_id" to videoId)
        request({
            if (isCollect) api.cancelMovieCollect(getRequestBody(map)) else api.addMovieCollect(getRequestBody(map))
        }, {
            favData.value = !isCollect
        }, error, isShowDialog)
    }

    fun requestExploreFavData(id: String?, error: (AppException) -> Unit, isShowDialog: Boolean) {
        val map = mutableMapOf("movie_id" to (id ?: ""))
        request({ api.exploreCollect(getRequestBody(map)) }, {
            exploreFavData.value = it
        }, error, isShowDialog)
    }

    fun getPlayHistoryData_2() {
        val json = CacheUtil.playHistory
        val list: List<VideoDetailBean>? = if (json.isBlank()) null else runCatching {
            gson.fromJson<List<VideoDetailBean>>(json, object : TypeToken<List<VideoDetailBean>>() {}.type)
        }.getOrNull()
        playHistoryData.value = list ?: emptyList()
    }

    fun requestMovieRecommend(id: String, typeId: Int) {
        val map = mutableMapOf("id" to id, "type_id" to typeId.toString())
        request({ api.getMovieRecommend(getRequestMap(map)) }, {
            movieRecommendListData.value = it
        }, {
            showToast(it.errorMsg)
        })
    }

    fun requestMovieFeatures(id: String) {
        val map = mutableMapOf("id" to id)
        request({ api.getMovieTopics(getRequestMap(map)) }, {
            movieFeaturesListData.value = it
        })
    }

    fun requestAllFeatures(page: Int) {
        val map = mutableMapOf("page" to page.toString(), "pageSize" to "20")
        request({ api.getTopicList(getRequestMap(map)) }, {
            allMovieFeaturesListData.value = it
        }, {
            showToast(it.errorMsg)
        })
    }

    fun requestFeaturesDetail(topicId: String) {
        val map = mutableMapOf("id" to topicId)
        request({ api.getTopicDetail(getRequestMap(map)) }, {
            featuresDetailData.value = it
        }, {
            featuresDetailData.value = null
        })
    }
}
