package com.privetia.app.player

import android.app.PictureInPictureParams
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
import com.sylatro.library.util.MMKVUtil
import com.tencent.liteav.demo.superplayer.SuperPlayerDef.PlayerMode
import com.tencent.liteav.demo.superplayer.SuperPlayerDef.PlayerState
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
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** The online player, opened from Home as a user does: Home → a title → the player. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class OnlinePlayerTest {
    private var run: PlayerRun? = null

    @After
    fun tearDown() { run?.stop() }

    private fun start(loggedIn: Boolean = false, edit: (JsonObject) -> Unit = {}) =
        PlayerRun(loggedIn = loggedIn, edit = edit).also { run = it }

    /** The shown row of the latest popup (dialog) reading [label]. */
    private fun popupRow(label: String): TextView = AppHost.text(ShadowDialog.getLatestDialog().window!!.decorView, label)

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

        // picture-in-picture: leaving the screen does not pause; closing the small window ends the player
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        r.player.enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        r.screen.pause()
        AppHost.run(1000)
        assertTrue(r.exo()!!.playWhenReady)
        r.screen.stop()
        assertTrue(r.player.isFinishing)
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
        // what was watched then (episode 5, or the next one if it played on), reported just now
        assertTrue(record.episode_id in setOf("200105", "200106") && record.at > 0 && record.current_time > 0)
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
        AppHost.until(60000, "the error panel") { r.text(R.id.tvRefresh) == "刷新一下" && r.shown(R.id.tvRefresh) }
        episode.writeBytes(bytes)
        AppHost.tap(r.player.findViewById(R.id.tvRefresh))
        r.playing("-lzm3u8-02")
        assertFalse(r.shown(R.id.rlPlayerError))
    }
}
