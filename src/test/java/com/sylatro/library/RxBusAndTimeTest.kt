/*
 * Checks RxBus delivery by event type and by thread, and checks TimeUtils.calculateTimeStamp
 * before and after a server clock sync stored in MMKV. Subscriber records each event's type, its
 * content and the thread that delivered it, for the assertions.
 */
package com.sylatro.library

import android.os.SystemClock
import com.sylatro.library.base.BaseApp
import com.sylatro.library.rxbus.EventInfo
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent
import com.sylatro.library.util.Constants
import com.sylatro.library.util.MMKVUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class RxBusAndTimeTest {
    class Subscriber {
        val got = mutableListOf<Pair<Int, String?>>()
        var thread: Thread? = null

        fun onRxEvent(event: RxEvent, info: EventInfo?) {
            got += event.type to info?.content as String?
            thread = Thread.currentThread()
        }
    }

    @Before
    fun setUp() = initStore()

    @Test
    fun rxBusDeliversByTypeOnTheMainThreadUntilUnregistered() {
        val a = Subscriber()
        val b = Subscriber()
        RxBus.getInstance().register(114, a)
        RxBus.getInstance().register(116, b)

        RxBus.getInstance().send(114, EventInfo("url"))
        RxBus.getInstance().send(116, null)
        // This is asserted without idling the looper, so a send from the main thread reaches its
        // subscriber before send returns.
        assertEquals(listOf(114 to "url"), a.got)
        assertEquals(listOf<Pair<Int, String?>>(116 to null), b.got)

        val sender = Thread { RxBus.getInstance().send(114, EventInfo("from io")) }
        sender.start(); sender.join()
        // A send from another thread is handed to the main looper, so the test idles it and then
        // finds the delivery on its own thread.
        idleUntil { a.got.size == 2 }
        assertEquals(Thread.currentThread(), a.thread)

        RxBus.getInstance().unregister(114, a)
        RxBus.getInstance().send(114, EventInfo("late"))
        assertEquals(2, a.got.size)
    }

    @Test
    fun timeStampFollowsTheServerClockOnceSynced() {
        // before a sync (the start-up reset stores 0 as an Int) the device clock is used
        MMKVUtil.putInt(Constants.KEY_SERVERTIME, 0)
        val before = System.currentTimeMillis()
        // With no sync, the result must fall between two readings of the device clock.
        assertTrue(TimeUtils.calculateTimeStamp() in before..System.currentTimeMillis())

        // After a sync, the time is the stored server time plus the real time elapsed since the
        // stored base. Idling 3 s advances that clock by 3000 ms, so 1700000000000 + 3000 =
        // 1700000003000.
        MMKVUtil.putString(Constants.KEY_SERVERTIME, "1700000000000")
        MMKVUtil.putInt(Constants.KEY_LOCALTIMEBASE, SystemClock.elapsedRealtime().toInt())
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1700000003000L, TimeUtils.calculateTimeStamp())
    }
}
