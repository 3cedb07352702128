/*
 * Tests the frame of MainActivity2 around its tabs. Each bottom tab title shows exactly one
 * fragment. The event holder's changeMainFragmentData switches the tab or opens the invite page. A
 * single back press doesn't leave, but a second one finishes the activity. A second test opens the
 * main screen with "usecache" set and expects the offline popup.
 */
package com.privetia.app.start

import com.privetia.app.App
import com.privetia.app.AppHost
import com.privetia.app.AppHost.tap
import com.privetia.app.AppHost.text
import com.privetia.app.ui.MainActivity2
import com.privetia.app.ui.home.Home2Fragment
import com.privetia.app.ui.mine.MineFragment2
import com.privetia.app.ui.ranking.RankingParentFragment
import com.privetia.app.ui.share.ShareDetailNewActivity
import com.privetia.app.ui.shortvideo.ShortVideoFragmentTemp
import com.privetia.app.ui.social.SocialDemoFragment
import com.privetia.app.widget.dialog.OfflinePopup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MainShellTest {
    private val run = StartRun().start()

    @After
    fun stop() = run.stop()

    /**
     * Classes of the fragments that are added and not hidden. After any switch, exactly one is
     * expected.
     */
    private fun MainActivity2.shown() = mFragments.filter { it.isAdded && !it.isHidden }.map { it.javaClass }

    @Test
    fun bottomTabsSwitchTheirFragmentsAnEventSwitchesAndBackTwiceExits() {
        val main = run.main()
        assertEquals(listOf(Home2Fragment::class.java), main.shown())
        // The list ends at 首页, so the loop also checks that returning to the first tab works. Each
        // tap runs the looper for 500 ms.
        listOf("发现" to RankingParentFragment::class.java, "广场" to SocialDemoFragment::class.java,
            "短剧" to ShortVideoFragmentTemp::class.java, "我的" to MineFragment2::class.java,
            "首页" to Home2Fragment::class.java).forEach { (title, page) ->
            tap(text(main, title), 500)
            // The tab title is the assertion message, so a failure names the tab.
            assertEquals(title, listOf(page), main.shown())
        }
        // Value 3 shows the short-video fragment once the looper has run.
        App.eventViewModelInstance.changeMainFragmentData.value = 3
        AppHost.run(300)
        assertEquals(listOf(ShortVideoFragmentTemp::class.java), main.shown())
        // Value 2 opens the invite page instead of switching tabs. It is checked without running
        // the looper, so the start happens as the value is set.
        App.eventViewModelInstance.changeMainFragmentData.value = 2
        assertEquals(ShareDetailNewActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The first back press doesn't finish the activity. Only the second one does.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun startedWithCachedDataShowsTheOfflinePopup() {
        // The splash screen's intent for the main screen is taken and "usecache" is forced to
        // true, as on a start that runs on cached data.
        val intent = AppHost.nextStarted(run.splash(), 30000).putExtra("usecache", true)
        AppHost.open<MainActivity2>(intent)
        AppHost.run(500)
        // A shown dialog must contain an OfflinePopup somewhere in its view tree.
        assertNotNull(ShadowDialog.getShownDialogs().firstOrNull { d -> d.isShowing && d.window?.decorView?.let { findPopup(it) } == true })
    }

    /**
     * Depth-first search for an OfflinePopup through all the descendants of a view group.
     */
    private fun findPopup(v: android.view.View): Boolean =
        v is OfflinePopup || (v is android.view.ViewGroup && (0 until v.childCount).any { findPopup(v.getChildAt(it)) })
}
