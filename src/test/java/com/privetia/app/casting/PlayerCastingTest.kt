package com.privetia.app.casting

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import castdevice.StandInTv
import com.privetia.app.AppHost
import com.privetia.app.R
import com.privetia.app.ui.MainActivity2
import com.privetia.app.ui.SplashActivity2
import com.privetia.app.ui.player.VideoPlayerActivity2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import stubserver.StubServer

/** Casting an episode from the player to the stand-in TV, and back. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PlayerCastingTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // the port is the app's route setting: wait while another run holds it
        val end = System.currentTimeMillis() + 600_000
        while (true) {
            try { server = AppHost.startServer(); break } catch (e: Exception) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(500)
            }
        }
    }

    @After
    fun tearDown() { if (::server.isInitialized) server.stop() }

    @Test
    fun castTheEpisodeToTheTvAndExitBackToThePhone() {
        val splash = Robolectric.buildActivity(SplashActivity2::class.java).setup().get()
        val main = AppHost.open<MainActivity2>(AppHost.nextStarted(splash, 30000))
        AppHost.run(3000)
        click(find(main.window.decorView, "长街")!!)
        val player = AppHost.open<VideoPlayerActivity2>(AppHost.nextStarted(main))
        AppHost.run(2000)
        val tv = StandInTv.all[0]

        // 投屏: the picker searches and lists the TV; a tap on it connects and sends the episode
        click(find(player.window.decorView, "投屏", anyVisibility = true)!!)
        AppHost.run(1500)
        val picker = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        click(find(picker.contentView, tv.name)!!)
        AppHost.run(1500)
        assertEquals(server.url + "/media/episode.wav?v=2001-lzm3u8-01", tv.renderer.url)
        assertEquals(tv.name, player.findViewById<TextView>(R.id.tvTVName).text.toString())
        assertEquals("投屏中", player.findViewById<TextView>(R.id.tvTVStatus).text.toString())

        // 退出投屏: the overlay goes and the phone plays again
        player.findViewById<View>(R.id.tvExitTV).performClick()
        AppHost.run(1000)
        assertEquals(View.GONE, player.findViewById<View>(R.id.rlPlayerDLNA).visibility)
    }

    private fun find(root: View, text: String, anyVisibility: Boolean = false): View? {
        if (!anyVisibility && root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text?.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text, anyVisibility)?.let { return it }
        return null
    }

    private fun click(view: View) {
        var v: View? = view
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }
}
