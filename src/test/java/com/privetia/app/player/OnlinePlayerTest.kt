package com.privetia.app.player

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.privetia.app.AppHost
import com.privetia.app.R
import com.privetia.app.player.PlayerRun.Companion.movie
import com.privetia.app.utils.CacheUtil
import com.sylatro.library.util.MMKVUtil
import com.tencent.liteav.demo.superplayer.SuperPlayerDef.PlayerMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import com.privetia.app.RealTimeAudioTrack
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The online player, opened from Home as a user does: Home → a title → the player. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [RealTimeAudioTrack::class])
class OnlinePlayerTest {
    private var run: PlayerRun? = null

    @After
    fun tearDown() { run?.stop() }

    private fun start(loggedIn: Boolean = false, edit: (JsonObject) -> Unit = {}) =
        PlayerRun(loggedIn = loggedIn, edit = edit).also { run = it }

    /** The shown row of the latest popup (dialog) reading [label]. */
    private fun popupRow(label: String): TextView = AppHost.text(ShadowDialog.getLatestDialog().window!!.decorView, label)

    @Test
    fun playsTheTitleAndChoosesEpisodesByStripPagesNextAndAtTheEnd() {
        // 长街 with 120 episodes on its free line: three pages of the episode panel
        val r = start { movie(it, "2001").getAsJsonObject("episodes").addProperty("lzm3u8", 120) }
        r.playing("-lzm3u8-01")
        r.player.onBackPressed() // the player opens in fullscreen; back leaves it
        assertEquals(PlayerMode.WINDOW, r.player.mBinding.detailPlayer.playerMode)

        // the strip of the info tab
        AppHost.tapRow(r.player.videoInfoFragment.requireView().findViewById(R.id.recyclerViewMovieSeveral), 2)
        r.playing("-lzm3u8-03")

        // "全部剧集 >": the panel with a page a 50 episodes, titled by their numbers
        AppHost.tap(r.player.findViewById(R.id.tvSeveralMore))
        assertTrue(r.shown(R.id.clDown))
        val pages = r.player.mBinding.magicIndicator
        assertEquals(listOf("1-50集", "51-100集", "101-120集"),
            AppHost.all(pages, TextView::class.java).map { it.text.toString() })
        AppHost.tap(AppHost.text(pages, "101-120集"))
        assertEquals(2, r.player.mBinding.viewPager.currentItem)
        val page = r.player.teleplayAdapter.recyclerViews[2]
        AppHost.tapRow(page, 0)
        r.playing("-lzm3u8-101")

        // next, from the fullscreen controls
        r.control("全屏")
        r.control("下一集")
        r.playing("-lzm3u8-102")
        // at its end the next one plays by itself
        r.seek(296)
        r.playing("-lzm3u8-103")
        assertEquals(102, r.player.mViewModel.playPosition)
    }

    @Test
    fun choosesAnEpisodeAfterTheLastOneEnded() {
        // 长街 with two episodes on its free line: the last one plays to its end, then episode 1 is tapped
        val r = start { movie(it, "2001").getAsJsonObject("episodes").addProperty("lzm3u8", 2) }
        r.playing("-lzm3u8-01")
        r.player.onBackPressed()
        val strip = r.player.videoInfoFragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewMovieSeveral)
        AppHost.tapRow(strip, 1)
        r.playing("-lzm3u8-02")
        r.seek(296)
        AppHost.until(20000, "the end of the last episode") { r.player.mViewModel.playPosition == 2 }
        AppHost.tapRow(strip, 0)
        r.playing("-lzm3u8-01")
    }

    @Test
    fun switchesTheLineFromItsCardKeepingThePosition() {
        // user 1 is at 长街 episode 5, locked on the points line (a preview there)
        val r = start(loggedIn = true)
        r.playing("-lzm3u8-05")
        r.player.onBackPressed()
        val at = r.position()

        // the points line card lists the points lines; 积分高清 plays episode 5 from where it was
        AppHost.tap(r.player.findViewById(R.id.llPointLine))
        AppHost.tap(popupRow("积分高清"), 1500)
        r.playing("preview.wav?v=2001-jfhd-05")
        assertTrue("goes on from where it was ($at s): ${r.startedAt()}", r.startedAt() > 0)
        assertEquals("积分高清", r.text(R.id.tvDownloadSourceName))
    }

    @Test
    fun savesTheIntroAndOutroSkipsForTheTitleAndPlaysAtTheChosenSpeed() {
        val r = start()
        r.playing("-lzm3u8-01")
        r.player.onBackPressed()

        // 设置: speed 1.5X, skip the first 5 s and the last 8 s
        r.control("设置")
        val panel = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        AppHost.tap(AppHost.text(panel, "1.5X"))
        assertEquals(1.5f, r.exo()!!.playbackParameters.speed)
        val (intro, outro) = AppHost.all(panel, SeekBar::class.java)
        r.drag(intro, 5)
        r.drag(outro, 8)
        assertEquals(5, MMKVUtil.getSkipStart("2001"))
        assertEquals(8, MMKVUtil.getSkipEnd("2001"))
        assertEquals(0, MMKVUtil.getSkipStart("2002"))

        // the next episode keeps the speed
        r.seek(296)
        r.playing("-lzm3u8-02", 20000)
        assertEquals(1.5f, r.exo()!!.playbackParameters.speed)
    }

    @Test
    fun turnsToFullscreenAndBackChangesTheRenderModeAndKeepsPlayingInPictureInPicture() {
        val r = start()
        r.playing("-lzm3u8-01")
        val engine = r.player.mBinding.detailPlayer
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, r.player.requestedOrientation)
        r.player.onBackPressed()
        assertEquals(PlayerMode.WINDOW, engine.playerMode)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, r.player.requestedOrientation)
        r.control("全屏")
        assertEquals(PlayerMode.FULLSCREEN, engine.playerMode)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, r.player.requestedOrientation)

        // 比例: fill (cropped), then fit again
        val view = AppHost.all(engine, PlayerView::class.java)[0]
        r.control("比例")
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, view.resizeMode)
        r.control("比例")
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, view.resizeMode)

        // 设置 → 画中画 (kept as the setting) enters picture-in-picture: leaving the screen does not pause; closing the small window ends the player
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        r.control("设置", 100)
        r.control("画中画")
        assertTrue(r.player.isInPictureInPictureMode && CacheUtil.PIP)
        r.screen.pause()
        AppHost.run(1000)
        assertTrue(r.exo()!!.playWhenReady)
        r.screen.stop()
        assertTrue(r.player.isFinishing)
    }

    @Test
    fun playsTheEpisodeBeforeAndEntersPictureInPictureOnLeavingWithTheSettingOn() {
        val r = start()
        r.playing("-lzm3u8-01")
        // 上一集: none before the first; from episode 3 (picked on the strip) episode 2
        r.control("上一集")
        assertEquals("已是第一集", ShadowToast.getTextOfLatestToast())
        r.player.onBackPressed()
        AppHost.tapRow(r.player.videoInfoFragment.requireView().findViewById(R.id.recyclerViewMovieSeveral), 2)
        r.playing("-lzm3u8-03")
        r.control("全屏")
        r.control("上一集")
        r.playing("-lzm3u8-02")

        // leaving while it plays: picture-in-picture once 画中画 is on (in Settings)
        AppHost.until(what = "playing") { r.exo()!!.isPlaying }
        r.screen.userLeaving()
        assertFalse(r.player.isInPictureInPictureMode)
        CacheUtil.PIP = true
        r.screen.userLeaving()
        assertTrue(r.player.isInPictureInPictureMode)
    }

    @Test
    fun leavesNoEpisodesPickedAfterADownload() {
        val r = start()
        r.playing("-lzm3u8-01")
        r.player.onBackPressed()
        AppHost.tap(r.player.findViewById(R.id.downloadImg))
        (0..2).forEach { AppHost.tapRow(r.player.teleplayAdapter.recyclerViews[0], it) }
        AppHost.tap(AppHost.text(r.player.mBinding.viewPager, "下载(3)"))
        assertFalse(r.shown(R.id.clDown))
        // 下载 again: nothing picked
        AppHost.tap(r.player.findViewById(R.id.downloadImg))
        AppHost.text(r.player.mBinding.viewPager, "下载")
    }

    @Test
    fun resumesTheSavedEpisodeAndPositionAndReportsTheHistoryOnLeaving() {
        // user 1 watched 长街 episode 5 up to 12 s
        val r = start(loggedIn = true) { seed ->
            seed.getAsJsonArray("playback").map { it.asJsonObject }.first { it["movie_id"].asString == "2001" }.addProperty("current_time", 12)
        }
        r.playing("-lzm3u8-05")
        assertEquals(12, r.startedAt())
        assertTrue(r.text(R.id.tvProgressTips).startsWith("上次观看至 00:12"))
        AppHost.until(15000, "15 s played") { r.position() >= 15 }
        AppHost.run(1500) // the player's own count of the position, a tick a second

        // the user leaves the player
        r.player.onBackPressed()
        r.screen.pause()
        AppHost.run(1500)
        val record = r.store.seed.playback.first { it.user_id == 1 && it.movie_id == "2001" }
        assertEquals("200105", record.episode_id)
        assertTrue("reported ${record.current_time}", record.current_time >= 15)
        assertEquals(300, record.duration)
    }

    @Test
    fun showsTheErrorOnNetworkLossAndPlaysAgainOnRetryAfterAPlaybackError() {
        val r = start()
        r.playing("-lzm3u8-01")
        r.player.onBackPressed()

        // the network goes: the player stops and says so
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.toList().forEach { it.onLost(cm.activeNetwork!!) }
        AppHost.run(1000)
        assertTrue(r.shown(R.id.rlPlayerError))
        assertFalse(r.exo()!!.isPlaying)

        // a playback error (the media is gone): "刷新一下" plays the episode again once it is back
        val episode = java.io.File(r.media, "episode.wav")
        val bytes = episode.readBytes()
        episode.delete()
        AppHost.tapRow(r.player.videoInfoFragment.requireView().findViewById(R.id.recyclerViewMovieSeveral), 1)
        AppHost.until(40000, "the error panel") { r.text(R.id.tvRefresh) == "刷新一下" && r.shown(R.id.tvRefresh) }
        episode.writeBytes(bytes)
        AppHost.tap(r.player.findViewById(R.id.tvRefresh))
        r.playing("-lzm3u8-02")
        assertFalse(r.shown(R.id.rlPlayerError))
    }

    @Test
    fun showsThePauseAdvertTheInfoTabAndItsPanelAndChangesTheRecommendations() {
        val r = start { seed ->
            seed.getAsJsonObject("adverts").getAsJsonObject("items")
                .add("player_pause", JsonObject().apply { addProperty("image", "media/ad_banner.png"); addProperty("url", "web/advert_pause") })
            val series = movie(seed, "2002")
            for (i in 1..8) seed.getAsJsonArray("movies").add(series.deepCopy().apply { addProperty("id", "260$i"); addProperty("name", "长夜0$i") })
        }
        r.playing("-lzm3u8-01")
        // paused in fullscreen, the advert shows over the video
        r.control("暂停")
        val advert = AppHost.all(r.player.mBinding.detailPlayer.fullScreen, ImageView::class.java).single { it.isShown }
        assertEquals(View.VISIBLE, advert.visibility)
        r.player.onBackPressed()

        // the info tab: title, the year/area/type/tags line, both line cards, the episode strip
        val info = r.player.videoInfoFragment.requireView()
        assertEquals("长街", info.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("2024 / 大陆 / 电视剧 / 都市 / 剧情", info.findViewById<TextView>(R.id.tvDes).text.toString())
        assertEquals("10个视频", info.findViewById<TextView>(R.id.tvSourceCount2).text.toString())
        assertEquals("12个视频", info.findViewById<TextView>(R.id.tvLineCount2).text.toString())
        assertEquals(10, info.findViewById<RecyclerView>(R.id.recyclerViewMovieSeveral).adapter!!.itemCount)

        // recommendations of the same type, six at a time; "换一换" brings the next six
        val grid = info.findViewById<RecyclerView>(R.id.recyclerRecommend)
        fun names() = r.player.videoInfoFragment.recommendItemList.map { it.name }
        val first = names()
        assertEquals(6, first.size)
        AppHost.tap(info.findViewById(R.id.tvRecommendRefresh), 1500)
        assertNotEquals(first, names())
        assertEquals(6, grid.adapter!!.itemCount)

        // the info panel opens from the title and closes
        AppHost.tap(info.findViewById(R.id.llInfo))
        assertTrue(r.shown(R.id.clInfo))
        AppHost.tap(r.player.findViewById(R.id.imgInfoClose))
        assertFalse(r.shown(R.id.clInfo))
    }
}
