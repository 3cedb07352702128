/*
 * Tests SplashActivity2 against a StartRun whose server each test starts itself, or replaces with
 * a dead line. The main test polls the splash screen until it starts the main screen. It then
 * checks the URLs and server time saved from the line's config, the refreshed token, the loaded
 * app data and the 3-2-1 countdown. Other tests cover skipping, tapping the advert, and a dead
 * line that leads through the route dialog and the picker back to a normal start.
 */
package com.privetia.app.start

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.privetia.app.AppHost
import com.privetia.app.R
import com.privetia.app.AppHost.tap
import com.privetia.app.AppHost.until
import com.privetia.app.ui.MainActivity2
import com.privetia.app.ui.router.RouterSwitchActivity
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.config.POINTS_MALL_URL
import com.privetia.app.utils.config.SERVER_URL
import com.privetia.app.viewmodel.AppConfigModel
import com.sylatro.library.util.Constants
import com.sylatro.library.util.MMKVUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.privetia.app.ui.SplashActivity2
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SplashTest {
    /**
     * Not started here, because the dead-line test needs the port held by a socket that refuses
     * connections first.
     */
    private val run = StartRun()

    @After
    fun stop() = run.stop()

    @Test
    fun splashLoadsTheAppDataThenCountsDownToMain() {
        run.start()
        val user = run.loggedIn("demo")
        val splash = run.splash()
        val shown = ArrayList<String>()
        // Runs the looper 100 ms at a time for up to 20 s of real time, recording the countdown
        // text each time, until the splash screen starts an activity.
        val intent = run {
            val end = System.currentTimeMillis() + 20000
            var next: Intent? = null
            while (next == null && System.currentTimeMillis() < end) {
                AppHost.run(100)
                // Only changes are recorded, so each second of the countdown appears once in
                // order, such as "3", "2", "1".
                splash.findViewById<TextView>(R.id.skiptime).text.toString().let { if (it.isNotEmpty() && shown.lastOrNull() != it) shown += it }
                next = shadowOf(splash).nextStartedActivity
            }
            next!!
        }
        // the line's URL config rebuilt the API on the stand-in and kept its addresses
        assertEquals(run.server.url, SERVER_URL)
        // The line's server URL is also saved in MMKV under "url", which is the key App reads back
        // on a later start.
        assertEquals(run.server.url, MMKVUtil.getString("url"))
        // The mall URL is the server URL plus "/web/points_mall".
        assertEquals(run.server.url + "/web/points_mall", POINTS_MALL_URL)
        // The server time was saved. Before that it holds "0".
        assertNotEquals("0", MMKVUtil.getString(Constants.KEY_SERVERTIME))
        // the login's token pair was refreshed
        assertNotEquals(user.access_token, MMKVUtil.getToken())
        // config, adverts, recommendations, hot keys, ranking and notices are loaded
        assertTrue(AppConfigModel.isAppConfigInitSuccess())
        // The config, the recommendations, the adverts, the hot search keys, the search
        // recommendations and the notices were all loaded before the countdown ended.
        assertTrue(AppConfigModel.recommendData.isNotEmpty())
        assertNotNull(AppConfigModel.advertData)
        assertTrue(CacheUtil.getSearchHotKey().isNotEmpty())
        assertTrue(CacheUtil.getSearchRec()!!.isNotEmpty())
        assertTrue(CacheUtil.getNoticeList()!!.isNotEmpty())
        // the countdown shows 3, 2, 1 and opens the main screen with fresh data
        assertEquals(listOf("3", "2", "1"), shown)
        assertEquals(MainActivity2::class.java.name, intent.component!!.className)
        // The default given is true, so false here means the extra was set to false, which is a
        // start with fresh data.
        assertFalse(intent.getBooleanExtra("usecache", true))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun skipOpensMainAtOnce() {
        run.start()
        val splash = run.splash()
        val skip = splash.findViewById<View>(R.id.skipad)
        // The skip button appears only once the countdown runs.
        until(what = "the countdown") { skip.visibility == View.VISIBLE }
        skip.performClick()
        assertEquals(MainActivity2::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashAdTapOpensItsLink() {
        run.start()
        run.splash().finish() // a first start keeps the splash advert
        AppHost.run(500)
        val splash = run.splash()
        val ad = splash.findViewById<View>(R.id.ad)
        until(what = "the splash advert") { ad.visibility == View.VISIBLE }
        // A wait of 0 checks the started intent straight after the tap.
        tap(ad, 0)
        val browser = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The advert's link is the server URL plus "/web/advert_start", opened in a browser.
        assertEquals(run.server.url + "/web/advert_start", browser.dataString)
    }

    @Test
    fun deadLineShowsTheRouteDialogAndAnotherPickStarts() {
        // Every connection to the route's port is accepted and closed at once, so the line's probe
        // fails.
        run.deadLine()
        // a fresh process: no app config loaded yet
        AppConfigModel::class.java.getDeclaredField("appConfig").apply { isAccessible = true }.set(null, null)
        // The controller is kept so the splash screen's lifecycle can be driven around the trip to
        // the picker.
        val ctl = Robolectric.buildActivity(SplashActivity2::class.java).setup()
        val splash = ctl.get()
        until(what = "the route dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // A failed line turns the server label red.
        assertEquals(splash.getColor(R.color.red), splash.findViewById<TextView>(R.id.serverTxt).currentTextColor)
        // This dialog button opens the route picker.
        tap(dialog.findViewById(R.id.btnB))
        // Pausing and stopping, as when the picker covers the splash screen, must leave the dialog
        // closed.
        ctl.pause().stop()
        assertFalse(dialog.isShowing)
        val pick = shadowOf(splash).nextStartedActivity
        assertEquals(RouterSwitchActivity::class.java.name, pick.component!!.className)
        // the line is probed in the picker: dead, then (server up) answering, and picked
        run.start()
        val router = AppHost.open<RouterSwitchActivity>(pick)
        // A line that answers shows its probe time, ending in "ms".
        until(what = "the probe") { router.findViewById<TextView>(R.id.routerPin)?.text?.endsWith("ms") == true }
        tap(router.findViewById(R.id.router))
        assertTrue(router.isFinishing)
        // back on the splash, the picked line is checked again and the start goes on
        ctl.restart().resume()
        val main = AppHost.nextStarted(splash, 20000)
        assertEquals(MainActivity2::class.java.name, main.component!!.className)
    }
}
