package com.privetia.app.downoadvideo

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.privetia.app.AppHost
import com.privetia.app.AppHost.tap
import com.privetia.app.AppHost.text
import com.privetia.app.R
import com.privetia.app.RealTimeAudioTrack
import com.google.gson.JsonParser
import com.privetia.app.dkplayer.widget.videoview.Exo3VideoView
import com.privetia.app.player.PlayerRun.Companion.movie
import com.privetia.app.ui.exodownload.ExoDownListActivity
import com.privetia.app.ui.exodownload.ExoDownListGroupActivity
import com.privetia.app.ui.player.VideoPlayerActivity2
import com.privetia.app.ui.player.VideoPlayerLocalActivity4
import com.privetia.app.utils.CacheUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubserver.Store
import stubserver.StubServer
import java.io.File

/**
 * Downloads from the start: two episodes queued in the player's episode panel wait in the offline
 * cache screen while the network is not validated; one is paused, the other finishes once the
 * network is, the paused one is resumed and finishes; in the group screen one is deleted and the
 * other plays offline (server gone) in the offline player, resuming where the user left it.
 */
@androidx.annotation.OptIn(UnstableApi::class)
// Its own sandbox (no other test instruments both packages): DownloadUtil keeps the Application it is
// first given, and the media3 DownloadService the service (one created in another run fails here).
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.privetia.app.downoadvideo", "com.privetia.app.ui.exodownload"], shadows = [RealTimeAudioTrack::class])
class OfflineDownloadsTest {

    // 长街 under a name with a space: the downloads list and the offline player show all of it
    private val show = "长街 往事"
    private val store = Store.load(File.createTempFile("seed", ".json").apply {
        deleteOnExit()
        val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject
        writeText(seed.also { movie(it, "2001").addProperty("name", show) }.toString())
    })
    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var service: ServiceController<MyDownloadService>
    private var startId = 0

    @Before
    fun setUp() {
        // a device has the auto-rotate setting (the player reads it); off
        Settings.System.putInt(app.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
        network(validated = false)
        server = AppHost.startServer(store)
    }

    @After
    fun tearDown() {
        server.stop()
        // the service leaves its download manager (the sandbox keeps the one it is attached to)
        if (::service.isInitialized) service.destroy()
    }

    @Test
    fun queueTwoEpisodesPauseResumeDeleteAndPlayTheOtherOffline() {
        val main = AppHost.launch()
        // the system runs the download service App starts
        service = Robolectric.buildService(MyDownloadService::class.java).create()
        until("home") { AppHost.find(main.window.decorView, show) != null }

        // the player (the server answers once it is laid out, as on a device): 下载 opens the
        // episode panel in download mode once the detail is in; two episodes, then 下载(2)
        tap(text(main, show))
        val intent = AppHost.nextStarted(main)
        val playerRun = synchronized(store) { Robolectric.buildActivity(VideoPlayerActivity2::class.java, intent).setup().also { go(200) } }
        val player = playerRun.get()
        val panel = player.findViewById<View>(R.id.clDown)
        until("the episode panel") { tap(player.findViewById(R.id.downloadImg), 100); panel.isShown }
        val pager = panel.findViewById<ViewPager>(R.id.viewPager)
        until("its episodes") { layOut(pager); (pager.getChildAt(0)?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) >= 2 }
        val page = pager.getChildAt(0)
        val episodes = page.findViewById<RecyclerView>(R.id.recyclerView)
        AppHost.tapRow(episodes, 0)
        AppHost.tapRow(episodes, 1)
        tap(text(page, "下载(2)"))
        until("two queued") { DownloadUtil.getDownloadManager(app).currentDownloads.size == 2 }
        player.finish()
        playerRun.pause().stop().destroy()

        // Mine tab → 离线缓存: both wait (no validated network) in 下载中
        tap(text(main, "我的"))
        until("the Mine tab") { main.findViewById<View>(R.id.downloadLl)?.isShown == true }
        tap(main.findViewById(R.id.downloadLl))
        val list = AppHost.open<ExoDownListActivity>(AppHost.nextStarted(main))
        until("下载中 2") { AppHost.find(list.window.decorView, "下载中 2") != null }
        tap(text(list, "下载中 2"))
        val downloading = list.downloadingFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        until("both waiting") { statuses(downloading) == listOf("等待中", "等待中") }

        // pause the first; the network comes: the second finishes, the paused one waits
        AppHost.tapRow(downloading, 0)
        until("the first paused") { statuses(downloading) == listOf("已暂停", "等待中") }
        network(validated = true)
        until("the second download") { statuses(downloading) == listOf("已暂停") }
        // resume it: it finishes too, and the service notified both
        AppHost.tapRow(downloading, 0)
        until("the resumed download") { downloading.adapter!!.itemCount == 0 && completedNotifications().size == 2 }

        // 已下载: one show of two episodes → its group screen
        tap(text(list, "已下载"))
        val downloaded = list.downloadedFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        until("the show of two") { texts(downloaded).any { it.startsWith("长街") } && texts(downloaded).any { it.startsWith("2个视频") } }
        assertEquals(show, downloaded.getChildAt(0).findViewById<TextView>(R.id.tvTitle).text.toString())
        AppHost.tapRow(downloaded, 0)
        val group = AppHost.open<ExoDownListGroupActivity>(AppHost.nextStarted(list))
        val rows = group.findViewById<RecyclerView>(R.id.recyclerView)
        until("its two episodes") { rows.adapter?.itemCount == 2 }

        // edit → select the first → 删除 1 → confirm: one is left, its download gone
        tap(text(group, "编辑"))
        AppHost.tapRow(rows, 0)
        tap(text(group, "删除 1"))
        com.privetia.app.account.AccountRun.confirmDialog()
        until("one left") {
            rows.adapter!!.itemCount == 1 && DownloadUtil.getDownloadManager(app).downloadIndex.getDownloads(Download.STATE_COMPLETED).use { it.count } == 1
        }
        tap(text(group, "完成"))

        // offline (the server gone): the other one plays from the download cache; the user leaves it a second in
        val url = server.url + "/media/episode.wav?v=2001-lzm3u8-02"
        server.stop()
        AppHost.tapRow(rows, 0)
        var local = Robolectric.buildActivity(VideoPlayerLocalActivity4::class.java, AppHost.nextStarted(group)).setup()
        var video = local.get().findViewById<Exo3VideoView>(R.id.exoPlayer)
        assertEquals(show, local.get().findViewById<TextView>(R.id.tvName).text.toString())
        until("offline playback") { video.isPlaying && video.currentPosition >= 1000 }
        val left = video.currentPosition
        local.get().onBackPressed()
        local.pause().stop().destroy()
        assertTrue(CacheUtil.getLocalProgressMap()[url]!!.codeRate >= left)

        // again: it resumes there, with the notice
        AppHost.tapRow(rows, 0)
        local = Robolectric.buildActivity(VideoPlayerLocalActivity4::class.java, AppHost.nextStarted(group)).setup()
        video = local.get().findViewById(R.id.exoPlayer)
        until("playing again") { video.isPlaying && AppHost.all(video, TextView::class.java).any { it.text.startsWith("上次观看至") } }
        assertTrue("${video.currentPosition} < $left", video.currentPosition >= left)

        // settings: the intro editor sets 1 s to skip
        tap(AppHost.all(video, TextView::class.java).single { it.text == "设置" })
        val settings = shadowOf(app).latestPopupWindow.contentView
        tap(text(settings, "跳过片头 00:00"))
        val editor = shadowOf(app).latestPopupWindow.contentView
        editor.findViewById<SeekBar>(R.id.seekbar).progress = 1
        tap(editor.findViewById(R.id.tv_confirm))
        text(settings, "跳过片头 00:01")
        local.pause().stop().destroy()
    }

    /** The rows' state labels (after a layout pass). */
    private fun statuses(rv: RecyclerView): List<String> {
        layOut(rv)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvStatus).text.toString() }
    }

    private fun texts(rv: RecyclerView): List<String> {
        layOut(rv)
        return AppHost.all(rv, TextView::class.java).map { it.text.toString() }
    }

    private fun layOut(rv: View) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
    }

    private fun completedNotifications() =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { it.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)?.toString() }
            .filter { it?.startsWith("长街") == true }

    /** The active network, its internet access validated or not (the download requirement). */
    private fun network(validated: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        if (validated) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        shadowOf(cm).networkCallbacks.toList().forEach { it.onCapabilitiesChanged(cm.activeNetwork!!, caps) }
    }

    /** Runs the app for [ms], handing the commands sent to the download service to it, as the system does. */
    private fun go(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do { serve(); AppHost.run(100) } while (System.currentTimeMillis() < end)
    }

    private fun until(what: String, ms: Long = 60000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            go(100)
        }
    }

    private fun serve() {
        if (!::service.isInitialized) return
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            if (intent.component?.className == MyDownloadService::class.java.name) service.withIntent(intent).startCommand(0, ++startId)
        }
    }
}
