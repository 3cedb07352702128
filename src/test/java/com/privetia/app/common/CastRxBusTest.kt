/*
 * Drives MainActivity2's casting through RxBus command events and checks the first StandInTv
 * renderer's URL, state and position, along with CastManager's flags. The test registers an Events
 * recorder for several event types, sends commands, and runs the main looper with idle. Positions
 * move only when advance moves the looper clock, so each expected number is the start position
 * plus the seconds advanced. wavFile writes the media the TV reads its duration from. The test
 * ends with the floating window in MainActivity2 and with LeCastManager closing it.
 */
package com.privetia.app.common

import android.os.Looper
import android.view.View
import android.widget.TextView
import castdevice.StandInRenderer
import castdevice.StandInTv
import com.android.cast.dlna.dmc.DLNACastManager
import com.android.cast.dlna.dmc.OnDeviceRegistryListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.privetia.app.R
import com.privetia.app.ui.MainActivity2
import com.sylatro.library.rxbus.EventInfo
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent
import org.fourthline.cling.model.meta.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.DataOutputStream
import java.io.File
import java.time.Duration

/** DLNA casting driven by MainActivity2's RxBus events, on the stand-in TV. */
@RunWith(RobolectricTestRunner::class)
class CastRxBusTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Registered with RxBus for several types. Each onRxEvent appends (type, content), so later
     * checks can take the latest pair of a given type.
     */
    class Events {
        val got = mutableListOf<Pair<Int, String?>>()
        fun onRxEvent(event: RxEvent, info: EventInfo?) {
            got += event.type to info?.content as String?
        }
    }

    @Test
    fun eventsBindConnectPlayPauseResumeSeekAndReportProgress() {
        val activity = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        val events = Events()
        // The same seven types are unregistered with the same list near the end of the test.
        listOf(104, 109, 110, 121, 125, 127, 128).forEach { RxBus.getInstance().register(it, events) }
        val renderer = StandInTv.all[0].renderer

        // commands before any device is connected do nothing
        listOf(123, 124, 119, 118).forEach { RxBus.getInstance().send(it, null) }
        // This seek is sent before any connection. Later checks rely on it leaving no trace.
        RxBus.getInstance().send(120, EventInfo("10"))

        // 114: the cast service is bound and the search finds the TV
        RxBus.getInstance().send(114, null)
        val found = mutableListOf<Device<*, *, *>>()
        // This collects devices added while the looper is idled. It is unregistered right after,
        // so later registry events never reach found.
        val registry = object : OnDeviceRegistryListener {
            override fun onDeviceAdded(device: Device<*, *, *>) { found += device }
        }
        DLNACastManager.registerDeviceListener(registry)
        idle()
        DLNACastManager.unregisterListener(registry)
        assertTrue(DLNACastManager.isBind())
        // Exactly one device is found, and it carries the first StandInTv's name.
        assertEquals(listOf(StandInTv.all[0].name), found.map { it.details.friendlyName })

        // the player hands over what to cast (resume at 4 s); the picker chooses the device
        val url = wavFile(seconds = 20).toURI().toString()
        // The URL, name, start position and device are all set before 116, and the asserts after
        // 116 show that the connect picks them up.
        CastManager.setCurrentUrl(url)
        CastManager.setCurrentName("Title 01")
        CastManager.setStartPosition(4)
        CastManager.setCurrentDevice(found[0])

        // 116: connected, the URL is sent and plays from the start position
        RxBus.getInstance().send(116, null)
        idle()
        assertEquals(url, renderer.url)
        assertEquals(StandInRenderer.State.PLAYING, renderer.state)
        // A start position of 4 s gives 4000 ms.
        assertEquals(4000L, renderer.positionMs())
        assertTrue(CastManager.isPlaying())
        // Only membership is checked, not the order in which these events came.
        assertTrue(events.got.map { it.first }.containsAll(listOf(125, 127, 104, 128)))

        // 121: the polled position, "current,total" in seconds
        waitFor { renderer.durationMs == 20_000L }
        advance(3)
        // The position is 4 s at start plus 3 s advanced, which gives 7 s of a 20 s file, reported
        // as "7,20".
        assertEquals(121 to "7,20", events.got.last { it.first == 121 })

        // 124 pause, 123 resume
        RxBus.getInstance().send(124, null)
        idle()
        assertEquals(StandInRenderer.State.PAUSED, renderer.state)
        assertTrue(CastManager.isPaused())
        advance(2)
        // The position is frozen at 7 s while paused, even though 2 s of clock went by.
        assertEquals(7000L, renderer.positionMs())
        RxBus.getInstance().send(123, null)
        idle()
        assertEquals(StandInRenderer.State.PLAYING, renderer.state)
        assertFalse(CastManager.isPaused())

        // 120: seek, in seconds
        RxBus.getInstance().send(120, EventInfo("12"))
        idle()
        assertEquals(12_000L, renderer.positionMs())
        advance(1)
        // The seek goes to 12 s, then 1 s is advanced, which reports "13,20".
        assertEquals(121 to "13,20", events.got.last { it.first == 121 })

        // 118: the next episode's URL
        val next = wavFile(seconds = 30).toURI().toString()
        CastManager.setCurrentUrl(next)
        // The start position is reset before 118, so the new 30 s file plays from 0 instead of 4
        // s.
        CastManager.setStartPosition(0)
        RxBus.getInstance().send(118, null)
        idle()
        assertEquals(next, renderer.url)
        assertEquals(StandInRenderer.State.PLAYING, renderer.state)
        assertEquals(0L, renderer.positionMs())

        // 101 (a player closed while the TV plays): the floating window shows what is cast; its
        // close button hides it, and so does the Lebo player stopping (LeCastManager)
        CastManager.setCurrentDeviceName(StandInTv.all[0].name)
        val title = activity.findViewById<TextView>(R.id.tv_floating_title)
        var floating: View = title
        // Climbs from the title view to the ancestor sitting directly under android.R.id.content,
        // which is taken as the floating window's root.
        while ((floating.parent as View).id != android.R.id.content) floating = floating.parent as View
        assertEquals(View.GONE, floating.visibility)
        RxBus.getInstance().send(101, null)
        // One second of looper time is advanced before the visibility check.
        advance(1)
        assertEquals(View.VISIBLE, floating.visibility)
        assertEquals("Title 01", title.text.toString())
        // The state line includes the device name set just above.
        assertEquals("正在${StandInTv.all[0].name}上投屏", activity.findViewById<TextView>(R.id.tv_floating_state).text.toString())
        activity.findViewById<View>(R.id.iv_floating_close).performClick()
        assertEquals(View.GONE, floating.visibility)
        RxBus.getInstance().send(101, null)
        advance(1)
        assertEquals(View.VISIBLE, floating.visibility)
        LeCastManager.playNewOne(next)
        // The LeCastManager connect goes to the same TV by its name and uid. Its exit is what the
        // final GONE check follows.
        LeCastManager.connectByScan(LelinkServiceInfo().apply { name = StandInTv.all[0].name; uid = StandInTv.all[0].uid })
        idle()
        LeCastManager.exit()
        idle()
        assertEquals(View.GONE, floating.visibility)

        // 117: stop and disconnect
        RxBus.getInstance().send(117, null)
        idle()
        assertEquals(StandInRenderer.State.STOPPED, renderer.state)
        assertFalse(CastManager.isPlaying())
        // got is never cleared, so 109 may have come at any point in the run.
        assertTrue(109 in events.got.map { it.first })
        listOf(104, 109, 110, 121, 125, 127, 128).forEach { RxBus.getInstance().unregister(it, events) }
        activity.finish()
    }

    /** A WAV header saying [seconds] of 8 kHz 8-bit mono (the TV reads only the header). */
    private fun wavFile(seconds: Int): File {
        // The file name includes the length, so the 20 s and 30 s files do not clash.
        // TemporaryFolder.newFile throws if a name is reused.
        val file = folder.newFile("media$seconds.wav")
        // 8000 samples/s × 1 channel × 1 byte each gives 8000 bytes/s. A 20 s file therefore
        // declares 160000 data bytes and a RIFF size of 36 + 160000.
        val byteRate = 8000
        DataOutputStream(file.outputStream()).use { out ->
            fun int(v: Int) = out.writeInt(Integer.reverseBytes(v))
            fun short(v: Int) = out.writeShort(java.lang.Short.reverseBytes(v.toShort()).toInt())
            out.writeBytes("RIFF"); int(36 + byteRate * seconds); out.writeBytes("WAVE")
            // The fmt chunk is size 16, PCM format 1, 1 channel, 8000 Hz, byte rate, block align 1
            // and 8 bits per sample.
            out.writeBytes("fmt "); int(16); short(1); short(1); int(8000); int(byteRate); short(1); short(8)
            out.writeBytes("data"); int(byteRate * seconds)
        }
        return file
    }

    /**
     * Runs every task already due on the main looper without moving its clock. advance also moves
     * the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(5)
        }
        // If the condition is still false after 5 s, check throws IllegalStateException("timed
        // out").
        check(done()) { "timed out" }
    }
}
