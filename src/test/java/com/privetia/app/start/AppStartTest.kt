/*
 * Checks what App does at start, with no server running. Robolectric has already created the App
 * and run its first onCreate, so the test first runs the looper and checks the device id, the
 * player factory and the download service. It then writes URL keys into MMKV and calls onCreate a
 * second time on the same instance. This shows that a later start keeps the device id and loads
 * the saved URLs into the config globals before anything else runs.
 */
package com.privetia.app.start

import org.robolectric.RuntimeEnvironment
import com.privetia.app.App
import com.privetia.app.AppHost
import com.privetia.app.dkplayer.exo.ExoMediaPlayerFactory
import com.privetia.app.downoadvideo.MyDownloadService
import com.privetia.app.utils.config.HELP_URL
import com.privetia.app.utils.config.POINTS_MALL_URL
import com.privetia.app.utils.config.SERVER_URL
import com.sylatro.library.util.MMKVUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import xyz.doikki.videoplayer.player.VideoViewManager

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AppStartTest {
    @Test
    fun appStartsItsStoreDeviceIdPlayerDownloadsAndEventsAndRestoresServerUrls() {
        val app = RuntimeEnvironment.getApplication() as App
        // Gives work posted during the first start time to run.
        AppHost.run(300)
        // first start: the device id is made and kept, then the services start
        val deviceId = MMKVUtil.getFingerPrint()
        assertFalse(deviceId.isNullOrEmpty())
        assertTrue(VideoViewManager.getConfig().mPlayerFactory is ExoMediaPlayerFactory)
        // The first start launches the download service, and taking the intent off the queue lets
        // the second check below see a new start.
        assertEquals(MyDownloadService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        App.eventViewModelInstance.changeMainFragmentData.value = 1
        // next start: the kept device id and the server URLs of the last line are used at once
        MMKVUtil.putString("url", "http://127.0.0.1:1/")
        MMKVUtil.putString("help_url", "http://127.0.0.1:1/help")
        MMKVUtil.putString("points_mall_url", "http://127.0.0.1:1/mall")
        app.onCreate()
        // The kept device id is reused, not made again.
        assertEquals(deviceId, MMKVUtil.getFingerPrint())
        assertEquals("http://127.0.0.1:1/", SERVER_URL)
        assertEquals("http://127.0.0.1:1/help", HELP_URL)
        assertEquals("http://127.0.0.1:1/mall", POINTS_MALL_URL)
        // The download service is started again on every onCreate.
        assertEquals(MyDownloadService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
