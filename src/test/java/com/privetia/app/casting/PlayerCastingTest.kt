package com.privetia.app.casting

import android.view.KeyEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import castdevice.StandInRenderer
import castdevice.StandInTv
import com.privetia.app.AppHost
import com.privetia.app.R
import com.privetia.app.RealTimeAudioTrack
import com.privetia.app.player.PlayerRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** Casting the playing episode from the player to the stand-in TV, and back to the phone. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [RealTimeAudioTrack::class])
class PlayerCastingTest {
    private var run: PlayerRun? = null

    @After
    fun tearDown() { run?.stop() }

    @Test
    fun castsThePlayingEpisodeToTheTvAndExitsBackToThePhone() {
        val r = PlayerRun().also { run = it }
        r.playing("-lzm3u8-01")
        val tv = StandInTv.all[0]

        // 投屏 (fullscreen controls): the picker searches and lists the TV; a tap on it sends the episode
        r.control("投屏", 1500)
        val picker = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        AppHost.until(10000, "the TV listed") { AppHost.find(picker, tv.name) != null }
        val rows = picker.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount

        // the back key closes it; 切换设备 opens a new picker, whose search and cast the closed one no longer follows
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) picker.rootView.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.isShowing)
        AppHost.tap(r.player.findViewById(R.id.tvSwitchTV), 1500)
        val again = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        AppHost.until(10000, "the TV listed again") { AppHost.find(again.contentView, tv.name) != null }
        AppHost.tap(AppHost.text(again.contentView, tv.name))
        AppHost.until(10000, "the TV playing") { tv.renderer.state == StandInRenderer.State.PLAYING }
        AppHost.until(10000, "the new picker closed") { !again.isShowing }
        assertEquals(rows, picker.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertEquals("选择投屏设备", picker.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(r.url(), tv.renderer.url)
        assertEquals(tv.name, r.text(R.id.tvTVName))
        assertEquals("投屏中", r.text(R.id.tvTVStatus))
        AppHost.until(5000, "the phone paused") { !r.exo()!!.playWhenReady }

        // 退出投屏: the overlay goes, the TV stops and the phone plays again
        AppHost.tap(r.player.findViewById(R.id.tvExitTV))
        assertFalse(r.shown(R.id.rlPlayerDLNA))
        AppHost.until(10000, "the TV stopped, the phone playing") { tv.renderer.state != StandInRenderer.State.PLAYING && r.exo()!!.playWhenReady }
    }
}
