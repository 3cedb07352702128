/*
 * Backs the Mine tab with three server reads and a local download poller. User info is cached
 * through CacheUtil before it is posted. Favourites post null on failure, and the play-history
 * call ignores its reply. startFlow and stopFlow share downloadsJob: startFlow cancels any earlier
 * poll before it launches a new one, so at most one loop runs, and it keeps running until stopFlow
 * is called or viewModelScope ends.
 */
package com.privetia.app.viewmodel

import android.content.Context
import androidx.annotation.OptIn
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.request
import com.sylatro.library.ext.toJson
import com.privetia.app.downoadvideo.DownloadUtil
import com.privetia.app.model.CollectListBean
import com.privetia.app.model.UserInfoBean
import com.privetia.app.network.api
import com.privetia.app.utils.CacheUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The Mine tab: user info, the first favourites, the history cache and the download badge. */
class MineViewModel : BaseViewModel() {

    val userInfoData = MutableLiveData<UserInfoBean?>()

    val collectData = MutableLiveData<CollectListBean?>()

    /** every download of the download manager, refreshed every second while started */
    val downloads = MutableLiveData<List<Download>?>()

    /**
     * This is the poll started by startFlow. It is null before the first start and after stopFlow.
     */
    private var downloadsJob: Job? = null

    fun requestUserInfoData(isShowDialog: Boolean = false) {
        val map = mutableMapOf<String, String>()
        // A failure does nothing here, so userInfoData keeps its last value.
        request({ api.getUserInfo(getRequestMap(map)) }, {
            // The user is stored before the LiveData is set, so the cache already holds the new
            // user when observers react.
            CacheUtil.setUserBean(it.toJson())
            userInfoData.value = it
        }, {}, isShowDialog)
    }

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

    /** Refreshes the watch history that the history screen starts from (cached by the client). */
    fun requestPlayHistory() {
        val map = mutableMapOf<String, String>()
        request({ api.getPlayHistory(getRequestMap(map)) }, {})
    }

    @OptIn(markerClass = [UnstableApi::class])
    fun startFlow(context: Context) {
        val manager = DownloadUtil.getDownloadManager(context.applicationContext)
        downloadsJob?.cancel()
        downloadsJob = viewModelScope.launch {
            while (isActive) {
                // The index is read on the IO dispatcher. The result is assigned back on
                // viewModelScope's main dispatcher, where setting value is allowed.
                downloads.value = withContext(Dispatchers.IO) {
                    // use closes the cursor both when the list is built and when a read throws.
                    manager.downloadIndex.getDownloads().use { cursor ->
                        val list = ArrayList<Download>()
                        while (cursor.moveToNext()) list.add(cursor.download)
                        list
                    }
                }
                // The loop pauses one second between snapshots. A cancel during the delay ends the
                // loop at once.
                delay(1000)
            }
        }
    }

    fun stopFlow() {
        downloadsJob?.cancel()
        downloadsJob = null
    }
}
