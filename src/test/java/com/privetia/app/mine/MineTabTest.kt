/*
 * One Robolectric test drives the Mine tab through an AccountRun from guest to logged-in, checking
 * the header, the two horizontal lists, the downloads badge and the screen each entry row starts.
 * The looper is paused, so every click is followed by AppHost.run or until to let posted work and
 * server replies land before asserting. The rows and texts helpers of MineSteps lay the lists out
 * so their rows exist. AppHost.nextStarted supplies the intent the main activity started last,
 * which is read for its class and extras.
 */
package com.privetia.app.mine

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.privetia.app.AppHost
import com.privetia.app.AppHost.until
import com.privetia.app.R
import com.privetia.app.account.AccountRun
import com.privetia.app.account.AccountRun.Companion.v
import com.privetia.app.downoadvideo.DownloadUtil
import com.privetia.app.ui.exodownload.ExoDownListActivity
import com.privetia.app.ui.integralgoods.IntegralGoodsWebViewActivity
import com.privetia.app.ui.mine.AboutMeActivity
import com.privetia.app.ui.mine.CollectActivity
import com.privetia.app.ui.mine.FeedbackActivity
import com.privetia.app.ui.mine.HistoryActivity
import com.privetia.app.ui.mine.NoticeActivity
import com.privetia.app.ui.mine.SettingActivity
import com.privetia.app.ui.player.VideoPlayerActivity2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import java.net.URL

/** The Mine tab: guest state, then the logged-in header, its two rows, the downloads badge and every entry row. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@androidx.annotation.OptIn(UnstableApi::class)
class MineTabTest {
    /**
     * Nullable and set as soon as the run exists, so tearDown stops it even when an assertion
     * fails midway.
     */
    private var run: AccountRun? = null

    @After
    fun tearDown() { run?.stop() }

    @Test
    fun guestThenProfileRowsBadgeAndEveryEntryRow() {
        val r = AccountRun().also { run = it }
        var mine = r.mineTab()
        assertEquals("点击登录", mine.v<TextView>(R.id.nickNameTv).text.toString())
        // For a guest the uid, the level icon and both lists are hidden.
        for (id in listOf(R.id.uidTv, R.id.ivTitleLevel, R.id.collectionRv, R.id.latestviewd)) assertEquals(View.GONE, mine.v<View>(id).visibility)

        // a guest's tap on the help row asks for a login first
        mine.v<View>(R.id.helplayout).performClick()
        AppHost.run(500)
        // The guest's tap starts no activity; it shows the dialog fragment tagged "mineFrgment2",
        // which is dismissed below.
        assertNull(shadowOf(r.main).nextStartedActivity)
        (mine.childFragmentManager.findFragmentByTag("mineFrgment2") as DialogFragment).dismiss()
        // Lets the dismissal finish before logging in.
        AppHost.run(500)

        // the login sheet from the guest header
        r.logIn("demo", "demo123")
        // The tab is fetched again after login, so later lookups go through the fragment the tab
        // holds now.
        mine = r.mineTab()
        assertEquals("演示用户", mine.v<TextView>(R.id.nickNameTv).text.toString())
        assertEquals("(UID: 1)", mine.v<TextView>(R.id.uidTv).text.toString())
        assertEquals("120", mine.v<TextView>(R.id.scoreDetails).text.toString())
        assertEquals(View.VISIBLE, mine.v<View>(R.id.ivTitleLevel).visibility)

        // latest watched (newest first) and the favourites (newest first)
        val latest = mine.v<RecyclerView>(R.id.latestviewd)
        // Both the visibility and an item count of 2 are awaited because the list fills
        // asynchronously after login.
        until(what = "latest watched") { latest.isShown && latest.adapter?.itemCount == 2 }
        assertEquals(listOf("长街", "星港"), texts(latest, R.id.video_title))
        val favourites = mine.v<RecyclerView>(R.id.collectionRv)
        until(what = "favourites row") { favourites.isShown && favourites.adapter?.itemCount == 2 }
        assertEquals(listOf("雾中侦探", "风之少年"), texts(favourites, R.id.titleTv))
        // Row 0 is the newest entry; its intent carries id, episode_id and playProgress as
        // strings, here 2001, 200105 and 754.
        rows(latest)[0].findViewById<View>(R.id.video_img).performClick()
        AppHost.nextStarted(r.main).let {
            assertEquals(VideoPlayerActivity2::class.java.name, it.component!!.className)
            assertEquals(listOf("2001", "200105", "754"), listOf("id", "episode_id", "playProgress").map { k -> it.getStringExtra(k) })
        }
        // Row 1 of the favourites is the older one, whose intent carries id 4001.
        rows(favourites)[1].findViewById<View>(R.id.iconImg).performClick()
        assertEquals("4001", AppHost.nextStarted(r.main).getStringExtra("id"))

        // a download not finished yet shows on the badge
        val downloads = DownloadUtil.getDownloadManager(r.main.applicationContext)
        // A non-zero stop reason (1) keeps the download from running, so it stays unfinished and
        // the badge should read 1.
        downloads.addDownload(DownloadRequest.Builder("mine-badge", Uri.parse(AppHost.settings.routeUrls[0])).build(), 1)
        // The finally removes the download even if the wait times out, so it does not stay behind
        // in the download manager.
        try {
            until(what = "downloads badge") { mine.v<TextView>(R.id.downloadCount).let { it.isShown && it.text.toString() == "1" } }
        } finally {
            downloads.removeDownload("mine-badge")
        }

        // each entry row opens its screen
        val entries = listOf(
            R.id.llHistory to HistoryActivity::class, R.id.llSave to CollectActivity::class, R.id.downloadLl to ExoDownListActivity::class,
            R.id.messageLl to NoticeActivity::class, R.id.clAbout to AboutMeActivity::class, R.id.imgSet to SettingActivity::class,
            R.id.feedbackLl to FeedbackActivity::class, R.id.helplayout to IntegralGoodsWebViewActivity::class
        )
        for ((id, screen) in entries) {
            // Each row must be visible before its click; after the click the next started intent
            // must name the paired activity.
            assertTrue(mine.v<View>(id).isShown)
            mine.v<View>(id).performClick()
            AppHost.run(300)
            val next = AppHost.nextStarted(r.main)
            assertEquals(screen.java.name, next.component!!.className)
            // For the help row the "data" extra must be a chat URL, and fetching it must return a
            // page naming uid 1; the URL doubles as the failure message.
            if (id == R.id.helplayout) next.getStringExtra("data")!!.let { assertTrue(it, it.contains("/chat/mobile?") && URL(it).readText().contains("(uid 1)")) }
        }
    }
}
