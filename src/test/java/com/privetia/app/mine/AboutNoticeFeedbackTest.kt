/*
 * Tests three screens opened from the Mine tab through AccountRun.openFromMine, with the looper
 * paused so that tap, tapRow and until move time forward. The About test checks the version label
 * and that each contact row starts the expected intent. The notices test follows the red dots on
 * tabs and rows, marks a notice read, checks the state saved through CacheUtil, and opens a title
 * linked from a notice body. The feedback test sends forms that should be refused, reads the toast
 * each one raises, and checks that the store records only the one valid send.
 */
package com.privetia.app.mine

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privetia.app.AppHost
import com.privetia.app.AppHost.tap
import com.privetia.app.AppHost.tapRow
import com.privetia.app.AppHost.text
import com.privetia.app.AppHost.type
import com.privetia.app.AppHost.until
import com.privetia.app.R
import com.privetia.app.account.AccountRun
import com.privetia.app.account.AccountRun.Companion.v
import com.privetia.app.ui.mine.AboutMeActivity
import com.privetia.app.ui.mine.FeedbackActivity
import com.privetia.app.ui.mine.NoticeActivity
import com.privetia.app.ui.player.VideoPlayerActivity2
import com.privetia.app.utils.CacheUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast

/** About (contacts), notices (tabs, bodies, red dots, read state, link) and feedback, from the Mine tab. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AboutNoticeFeedbackTest {
    /**
     * Null until a test creates its AccountRun; tearDown stops it.
     */
    private var run: AccountRun? = null

    @After
    fun tearDown() { run?.stop() }

    @Test
    fun aboutContactsOpenALinkOrMail() {
        val r = AccountRun().also { run = it }
        val about = r.openFromMine<AboutMeActivity>(R.id.clAbout)
        // The version label is compared as one literal string, so both its prefix and the version
        // number are checked.
        assertEquals("版本号：3.0.96", about.v<TextView>(R.id.versionLabelTv).text.toString())
        tap(about.v(R.id.tvContactUs))
        val rv = about.v<RecyclerView>(R.id.recyclerView)
        assertTrue(rv.isShown)
        assertEquals(listOf("帮助中心", "联系邮箱"), texts(rv, R.id.tv_title))
        tapRow(rv, 0)
        shadowOf(about).nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            // The help address is built from the stub server's port in AppHost.settings, so it
            // follows whatever port the run uses.
            assertEquals("http://127.0.0.1:${AppHost.settings.port}/web/help", it.dataString)
        }
        tapRow(rv, 1)
        shadowOf(about).nextStartedActivity.let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals("mailto:support@example.com", it.dataString)
        }
    }

    @Test
    fun noticesTabsBodiesRedDotsReadStateAndLink() {
        val r = AccountRun().also { run = it }
        val n = r.openFromMine<NoticeActivity>(R.id.messageLl)
        val tabs = n.v<RecyclerView>(R.id.rvTop)
        val list = n.v<RecyclerView>(R.id.rvNav)
        // Maps each row, in order, to whether its dot view is VISIBLE.
        fun dots(rv: RecyclerView) = rows(rv).map { it.findViewById<View>(R.id.dot).visibility == View.VISIBLE }
        fun body() = n.v<TextView>(R.id.tvContent).text.toString()
        // Nothing is read until the first tab's two notices are in the list.
        until(what = "notices") { list.adapter?.itemCount == 2 }
        assertEquals(listOf("系统公告", "活动"), texts(tabs, R.id.tv_title))
        assertEquals(listOf(true, true), dots(tabs))                       // each has a notice updated today
        assertEquals(listOf("欢迎使用", "线路说明"), texts(list, R.id.tv_title))
        assertEquals(listOf(true, false), dots(list))
        // body() is passed as the failure message so that the actual text shows when the check
        // fails.
        assertTrue(body(), body().startsWith("欢迎\n"))                     // markdown, no "##"

        tapRow(list, 1)
        assertEquals("启动页点击线路可以切换服务器线路。", body())
        tapRow(list, 0)                                                     // read: its dot and its tab's go, the other tab's stays
        assertEquals(listOf(false, false), dots(list))
        assertEquals(listOf(false, true), dots(tabs))
        // !! fails the test if nothing was saved; saved[0] is the first tab, whose first notice
        // has lost its dot and is marked selected, while the second tab keeps its own dot.
        CacheUtil.getNoticeList()!!.let { saved ->
            assertFalse(saved[0].notices[0].hasRedDot)
            assertTrue(saved[0].notices[0].isSelected)
            assertTrue(saved[1].hasRedDot)
        }

        tapRow(tabs, 1)
        assertEquals(listOf("新剧上线：长街"), texts(list, R.id.tv_title))
        assertEquals("《长街》每周更新两集。", body())
        // Tapping the linked title inside the notice body must start the player for title 2001.
        tap(text(n, "长街"))
        AppHost.nextStarted(n).let {
            assertEquals(VideoPlayerActivity2::class.java.name, it.component!!.className)
            assertEquals("2001", it.getStringExtra("id"))
        }
    }

    @Test
    fun feedbackChecksTitleAndContentLengthsThenSends() {
        // Logged in as demo, whose userId is expected to be 1 in the stored feedback.
        val r = AccountRun("demo").also { run = it }
        val f = r.openFromMine<FeedbackActivity>(R.id.feedbackLl)
        val submit = text(f, f.getString(R.string.str_submit))
        // Types both fields, clears ShadowToast so an earlier toast cannot be read, taps submit
        // with 1500 ms of time, then returns the latest toast.
        fun send(title: String, content: String): String {
            type(f.v<EditText>(R.id.titleEt), title)
            type(f.v<EditText>(R.id.contentEt), content)
            ShadowToast.reset()
            tap(submit, 1500)
            return ShadowToast.getTextOfLatestToast()
        }
        // A title of one space counts as empty.
        assertEquals(f.getString(R.string.str_title_no_empty), send(" ", "播放时一直卡顿"))
        assertEquals(f.getString(R.string.str_content_no_empty), send("卡顿", ""))
        // Worked limits: 21 title characters are refused while 20 pass (the successful send
        // below); a content of 3 characters is too short, 7 are accepted, and 301 are too long.
        assertEquals(f.getString(R.string.str_title_length), send("卡".repeat(21), "播放时一直卡顿"))
        assertEquals(f.getString(R.string.str_content_length_short), send("卡顿", "一直卡"))
        assertEquals(f.getString(R.string.str_content_length), send("卡顿", "卡".repeat(301)))
        // Read while holding r.store's lock; none of the refused sends may have reached the store.
        assertTrue(synchronized(r.store) { r.store.library.feedback.isEmpty() })

        assertEquals(f.getString(R.string.str_submit_feedback_success), send("卡".repeat(20), "播放时一直卡顿"))
        val sent = synchronized(r.store) { r.store.library.feedback.single() }
        assertEquals(listOf(1, "卡".repeat(20), "播放时一直卡顿"), listOf(sent.userId, sent.title, sent.content))
        // A successful send closes the screen.
        assertTrue(f.isFinishing)
    }
}
