/*
 * Casts to the first StandInTv by calling LeCastManager directly, with no RxBus commands, and
 * checks the renderer's state and position, the manager's flags, the progress listener and the
 * RxBus events it posts. The URL and start position are set before the connect, and the asserts
 * show they are sent once it completes. Each later step runs the looper with idle or advances its
 * clock, so the expected positions are the earlier position plus the seconds advanced.
 */
package com.privetia.app.common

import android.os.Looper
import castdevice.StandInRenderer
import castdevice.StandInTv
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.sylatro.library.base.BaseApp
import com.sylatro.library.rxbus.EventInfo
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.DataOutputStream
import java.io.File
import java.time.Duration

/** Casting through LeCastManager and the Lelink SDK to the stand-in TV. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class LeCastManagerTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Keeps only the event types, in the order they arrived.
     */
    class Events {
        val got = mutableListOf<Int>()
        fun onRxEvent(event: RxEvent, info: EventInfo?) {
            got += event.type
        }
    }

    @Test
    fun castsConnectsPlaysPausesSeeksEndsAndExits() {
        val events = Events()
        listOf(104, 105, 109, 110).forEach { RxBus.getInstance().register(it, events) }
        val tv = StandInTv.all[0]
        val renderer = tv.renderer
        val url = wavFile(seconds = 20).toURI().toString()
        val progress = mutableListOf<Pair<Int, Int>>()
        // The listener gets position and duration in seconds. Only the last pair is checked.
        LeCastManager.setOnProgressUpdateListener { position, duration -> progress += position to duration }

        LeCastManager.init(BaseApp.context)
        idle()
        // not connected yet: the URL waits for the connection; resume from 5 s
        LeCastManager.playNewOne(url)
        LeCastManager.setStartPosition(5)
        LeCastManager.connectByScan(LelinkServiceInfo().apply { name = tv.name; uid = tv.uid })
        idle()

        assertTrue(LeCastManager.getIsConnect())
        assertEquals(url, renderer.url)
        assertEquals(StandInRenderer.State.PLAYING, renderer.state)
        assertTrue(LeCastManager.isPlaying())
        assertTrue(104 in events.got)
        // The start position of 5 s is applied, giving 5000 ms.
        assertEquals(5000L, renderer.positionMs())

        // the TV reads the media's length; the position runs with the clock and is reported
        waitFor { renderer.durationMs == 20_000L }
        advance(3)
        // 5 s plus 3 s advanced gives 8000 ms. The listener reports the same point as (8, 20).
        assertEquals(8000L, renderer.positionMs())
        assertEquals(8 to 20, progress.last())

        LeCastManager.pause()
        idle()
        assertEquals(StandInRenderer.State.PAUSED, renderer.state)
        assertTrue(LeCastManager.isPaused())
        advance(2)
        assertEquals(8000L, renderer.positionMs())

        LeCastManager.resume()
        idle()
        assertEquals(StandInRenderer.State.PLAYING, renderer.state)
        assertFalse(LeCastManager.isPaused())

        // seekTo takes seconds, so 15 becomes 15000 ms.
        LeCastManager.seekTo(15)
        idle()
        assertEquals(15_000L, renderer.positionMs())

        // the end of the media: completion, playing stops
        advance(6)
        assertEquals(StandInRenderer.State.STOPPED, renderer.state)
        assertEquals(20_000L, renderer.positionMs())
        assertTrue(110 in events.got)
        assertFalse(LeCastManager.isPlaying())

        // a new title while connected is sent at once
        val next = wavFile(seconds = 30).toURI().toString()
        LeCastManager.playNewOne(next)
        idle()
        assertEquals(next, renderer.url)
        assertEquals(StandInRenderer.State.PLAYING, renderer.state)

        // Cleared so that the 109 and 105 check covers only what exit posts.
        events.got.clear()
        LeCastManager.exit()
        idle()
        assertEquals(StandInRenderer.State.STOPPED, renderer.state)
        assertFalse(LeCastManager.getIsConnect())
        assertTrue(events.got.containsAll(listOf(109, 105)))
        listOf(104, 105, 109, 110).forEach { RxBus.getInstance().unregister(it, events) }
    }

    /** A WAV header saying [seconds] of 8 kHz 8-bit mono (the TV reads only the header). */
    private fun wavFile(seconds: Int): File {
        val file = folder.newFile("media$seconds.wav")
        // 8 kHz mono at 8 bits is 8000 bytes per second. The RIFF and data sizes scale with
        // seconds, for example 240000 data bytes for the 30 s file.
        val byteRate = 8000
        DataOutputStream(file.outputStream()).use { out ->
            fun int(v: Int) = out.writeInt(Integer.reverseBytes(v))
            fun short(v: Int) = out.writeShort(java.lang.Short.reverseBytes(v.toShort()).toInt())
            out.writeBytes("RIFF"); int(36 + byteRate * seconds); out.writeBytes("WAVE")
            out.writeBytes("fmt "); int(16); short(1); short(1); int(8000); int(byteRate); short(1); short(8)
            out.writeBytes("data"); int(byteRate * seconds)
        }
        return file
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Moves the looper clock, which is what makes the renderer's position advance.
     */
    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun waitFor(done: () -> Boolean) {
        // The deadline is in wall-clock time; the loop idles and sleeps 5 ms per pass.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(5)
        }
        check(done()) { "timed out" }
    }
}
