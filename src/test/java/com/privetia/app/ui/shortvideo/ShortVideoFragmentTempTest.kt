package com.privetia.app.ui.shortvideo

import android.app.Application
import android.media.MediaPlayer
import android.widget.VideoView
import androidx.fragment.app.FragmentActivity
import com.privetia.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVideoView

/** The short-video tab loops its bundled video while shown and pauses it while hidden. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShortVideoFragmentTempTest {

    @Test
    fun playsWhileShownAndPausesWhenHidden() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ShortVideoFragmentTemp()
        // MainActivity2 switches its tabs the same way: add, then hide/show
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val video = fragment.requireView().findViewById<VideoView>(R.id.demoView)
        val shadow = shadowOf(video)
        assertEquals("android.resource://${activity.packageName}/${R.raw.native_template_video}", shadow.videoURIString)

        // the media player reports the video ready
        val player = MediaPlayer()
        shadow.onPreparedListener.onPrepared(player)
        assertTrue(player.isLooping)
        assertEquals(ShadowVideoView.START, shadow.currentVideoState)
        assertTrue(video.isPlaying)

        activity.supportFragmentManager.beginTransaction().hide(fragment).commitNow()
        assertEquals(ShadowVideoView.PAUSE, shadow.currentVideoState)

        activity.supportFragmentManager.beginTransaction().show(fragment).commitNow()
        assertEquals(ShadowVideoView.START, shadow.currentVideoState)
    }

    @Test
    fun hiddenBeforeTheVideoIsReadyStaysPaused() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ShortVideoFragmentTemp()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().hide(fragment).commitNow()

        val shadow = shadowOf(fragment.requireView().findViewById<VideoView>(R.id.demoView))
        shadow.onPreparedListener.onPrepared(MediaPlayer())
        assertEquals(ShadowVideoView.PAUSE, shadow.currentVideoState)
    }
}
