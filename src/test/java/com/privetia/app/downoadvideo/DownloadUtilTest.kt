package com.privetia.app.downoadvideo

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSourceUtil
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.offline.Download
import com.privetia.app.ui.vodownload.VideoTaskItem2
import com.privetia.app.utils.CacheUtil
import com.tencent.mmkv.MMKV
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * An episode queued through the download tracker runs to completion in DownloadUtil's download
 * manager (driven by MyDownloadService, as on a device) against a local server, and then plays from
 * the download cache with the server gone; the service notifies the completion.
 */
@androidx.annotation.OptIn(UnstableApi::class)
// Its own sandbox (instrumentedPackages), since DownloadUtil keeps the Application it is first given.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class, instrumentedPackages = ["com.privetia.app.downoadvideo"])
class DownloadUtilTest {

    private val server = MockWebServer()
    private val body = ByteArray(300 * 1024) { (it % 251).toByte() }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app.filesDir.absolutePath + "/mmkv", null)
        // a validated network, which the download manager's default requirement asks for
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                MockResponse().setHeader("Content-Type", "video/mp4").setBody(Buffer().write(body))
        }
        server.start()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun queuedDownloadRunsToCompletionAndPlaysFromTheCache() {
        val app = RuntimeEnvironment.getApplication()
        val url = server.url("/media/show1/ep01.mp4").toString()
        val task = VideoTaskItem2(
            url = url,
            mTitle = "Show 01",
            mGroupName = "v1_lineA_0_0_c1",
            mMovieId = "v1",
            episodeId = "e1"
        )

        val service = Robolectric.buildService(MyDownloadService::class.java).create()
        val tracker = DownloadUtil.getDownloadTracker(app)
        tracker.addDownload(task)
        // the command the tracker sent reaches the service
        val command = shadowOf(app).nextStartedService
        assertNotNull(command)
        service.withIntent(command).startCommand(0, 1)

        val manager = DownloadUtil.getDownloadManager(app)
        var download: Download? = null
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
            download = manager.currentDownloads.firstOrNull()
                ?: manager.downloadIndex.getDownloads().use { if (it.moveToFirst()) it.download else null }
            if (download?.state == Download.STATE_COMPLETED || download?.state == Download.STATE_FAILED) break
        }
        assertEquals(Download.STATE_COMPLETED, download!!.state)
        assertEquals(body.size.toLong(), download.bytesDownloaded)
        assertEquals(url, download.request.uri.toString())
        // the request carries what the offline screens group and title by
        val tag = download.request.id.toMediaTagItem()!!
        assertEquals("v1", tag.movId)
        assertEquals("Show 01", tag.title)
        assertEquals("e1", tag.episodeId)
        // the task is kept for the player (group key, video id)
        assertTrue(CacheUtil.downloadList2.any { it.url == url && it.mGroupName == "v1_lineA_0_0_c1" })
        assertNotNull(tracker.getDownloadRequest(Uri.parse(url)))
        // the service's listener posted the "completed" notification with the title
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(shadowOf(notificationManager).allNotifications.any {
            it.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)?.toString() == "Show 01"
        })

        // offline: the bytes come from the download cache
        server.shutdown()
        val dataSource = DownloadUtil.getReadOnlyDataSourceFactory(app).createDataSource()
        dataSource.open(DataSpec(Uri.parse(url)))
        val read = DataSourceUtil.readToEnd(dataSource)
        dataSource.close()
        assertArrayEquals(body, read)
    }
}
