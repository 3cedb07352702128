package com.privetia.app.downoadvideo

import android.content.Context
import androidx.annotation.OptIn
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import com.sylatro.library.base.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The downloads of the offline screens, read again every second while a screen shows them. */
@OptIn(UnstableApi::class)
class OfflineVideoViewModel : BaseViewModel() {

    /** Every download, with the live progress of the running ones. */
    val downloads = MutableLiveData<List<Download>?>()

    private var downloadsJob: Job? = null

    /** Starts (or restarts) the reading; one reader at a time. */
    fun startFlow(context: Context) {
        val manager = DownloadUtil.getDownloadManager(context.applicationContext)
        downloadsJob?.cancel()
        downloadsJob = viewModelScope.launch {
            while (isActive) {
                val current = manager.currentDownloads.associateBy { it.request.id }
                downloads.value = withContext(Dispatchers.IO) {
                    manager.downloadIndex.getDownloads().use { cursor ->
                        val list = ArrayList<Download>()
                        while (cursor.moveToNext()) {
                            val download = cursor.download
                            list.add(current[download.request.id] ?: download)
                        }
                        list
                    }
                }
                delay(1000)
            }
        }
    }

    fun stopFlow() {
        downloadsJob?.cancel()
        downloadsJob = null
    }
}
