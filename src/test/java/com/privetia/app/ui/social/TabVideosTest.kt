package com.privetia.app.ui.social

import android.media.MediaPlayer
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.privetia.app.AppHost
import com.privetia.app.AppHost.tap
import com.privetia.app.AppHost.text
import com.privetia.app.R
import com.privetia.app.ui.shortvideo.ShortVideoFragmentTemp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowVideoView
import stubserver.StubServer

/** The Square (广场) and short-video (短剧) tabs loop their bundled video while shown and pause it when hidden. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class TabVideosTest {
    private val server: StubServer = AppHost.startServer()

    @After
    fun stop() = server.stop()

    @Test
    fun eachTabLoopsItsVideoWhileShownAndPausesWhenHidden() {
        val main = AppHost.launch()
        AppHost.run(1500)
        fun video(f: Fragment) = shadowOf(f.requireView().findViewById<VideoView>(R.id.demoView))

        // 广场, then 短剧 before the square's video is ready: it stays paused when it gets ready
        tap(text(main, "广场"), 500)
        val square = video(main.supportFragmentManager.fragments.filterIsInstance<SocialDemoFragment>().single())
        assertEquals("android.resource://${main.packageName}/${R.raw.demo}", square.videoURIString)
        tap(text(main, "短剧"), 500)
        val short = video(main.supportFragmentManager.fragments.filterIsInstance<ShortVideoFragmentTemp>().single())
        assertEquals("android.resource://${main.packageName}/${R.raw.native_template_video}", short.videoURIString)
        val squarePlayer = MediaPlayer()
        square.onPreparedListener.onPrepared(squarePlayer)
        assertTrue(squarePlayer.isLooping)
        assertEquals(ShadowVideoView.PAUSE, square.currentVideoState)

        // the shown tab's video plays, looping, once ready
        val shortPlayer = MediaPlayer()
        short.onPreparedListener.onPrepared(shortPlayer)
        assertTrue(shortPlayer.isLooping)
        assertEquals(ShadowVideoView.START, short.currentVideoState)

        // back to 广场: it plays and 短剧 pauses; leaving for 我的 pauses it
        tap(text(main, "广场"), 500)
        assertEquals(ShadowVideoView.START, square.currentVideoState)
        assertEquals(ShadowVideoView.PAUSE, short.currentVideoState)
        tap(text(main, "我的"), 500)
        assertEquals(ShadowVideoView.PAUSE, square.currentVideoState)
    }
}
