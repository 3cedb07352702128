/*
 * Drives the invite and points screens end to end against the test server that AccountRun brings
 * up for the "demo" user. Each test creates an AccountRun, registers it in `run` so the @After
 * hook stops its server, and then moves through screens with `tap`, `nextStarted` and
 * `AppHost.open`. Because the main looper is paused, every check of loaded data first waits with
 * `until`. Invitees are added to the shared store before a page opens, so the server's answers
 * include them. Expected totals come either from those additions (50 points each) or from the
 * store's own counts.
 */
package com.privetia.app.share

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privetia.app.AppHost
import com.privetia.app.AppHost.all
import com.privetia.app.AppHost.nextStarted
import com.privetia.app.AppHost.tap
import com.privetia.app.AppHost.until
import com.privetia.app.R
import com.privetia.app.account.AccountRun
import com.privetia.app.account.AccountRun.Companion.v
import com.privetia.app.share.ShareRun.clip
import com.privetia.app.share.ShareRun.invitePage
import com.privetia.app.share.ShareRun.invitee
import com.privetia.app.AppHost.pull
import com.privetia.app.ui.integralgoods.NewIntegralGoodsWebViewActivity
import com.privetia.app.ui.point.InvitePointDetailActivity
import com.privetia.app.ui.share.InvitedAdapter
import com.privetia.app.ui.share.InvitedDetailActivity
import com.privetia.app.ui.share.RichTextActivity
import com.privetia.app.utils.config.HELP_URL
import com.privetia.app.utils.config.POINTS_MALL_URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ShareTest {
    /**
     * Nullable so that tearDown has nothing to stop when a test fails before it builds its run.
     */
    private var run: AccountRun? = null

    @After
    fun tearDown() { run?.stop() }

    /** The invite page: code and copy, count, QR and saving it, link copy, notices, rules, points entry. */
    @Test
    fun invitePage() {
        // `also { run = it }` records the run before any step can throw, so the server is stopped
        // even when opening the page fails.
        val r = AccountRun("demo").also { run = it }
        val page = invitePage(r)
        // The page fills from several asynchronous requests, so all four conditions are awaited
        // together before anything is asserted.
        until(what = "invite count, code, share info and notices") {
            page.v<TextView>(R.id.tvInviteCount).text.toString() == "1" && page.v<TextView>(R.id.inviteCode).text.toString() == "DEMO01" &&
                page.v<View>(R.id.loading_image).visibility == View.GONE && page.v<View>(R.id.llNotice).visibility == View.VISIBLE
        }
        tap(page.v(R.id.llCopyCode))
        // Copying the code puts only the bare code on the clipboard, with no link or text around
        // it.
        assertEquals("DEMO01", clip(page))

        // The QR image must already be drawn here, because the save step below writes this image
        // out.
        assertNotNull(page.v<ImageView>(R.id.qrImg).drawable)
        tap(page.v(R.id.llLast))
        // Only the suffix is checked, because the link's host comes from the server's address,
        // which depends on the port.
        assertTrue(clip(page)!!.endsWith("/web/invite?code=DEMO01"))
        // `all` collects every TextView under the notice view, and one of them must carry this
        // exact notice line.
        assertTrue(all(page.v(R.id.tv_notice), TextView::class.java).any { it.text.toString() == "演** 邀请好友获得 50 积分" })

        tap(page.v(R.id.llShareSave))
        // Saving finishes asynchronously, so the success toast is what shows the write is done.
        until(what = "saved") { ShadowToast.getTextOfLatestToast() == "保存成功，请在相册中查看" }
        // The shadow content resolver records each insert, and the saved picture is found by the
        // end of its display name.
        assertTrue(shadowOf(page.contentResolver).insertStatements.any { it.contentValues.getAsString("_display_name").endsWith("code.png") })

        // the rules: the help page (not the feedback screen)
        tap(page.v(R.id.tvRulesNormal))
        // `nextStarted` returns the intent the page started, so the target class and extras can be
        // checked without opening that screen.
        val rules = nextStarted(page)
        assertEquals(NewIntegralGoodsWebViewActivity::class.java.name, rules.component!!.className)
        // Only the prefix is compared, so the app may add to the help URL.
        assertTrue(rules.getStringExtra("data")!!.startsWith(HELP_URL))
        tap(page.v(R.id.llPointSize))
        // The points entry passes the mall URL on unchanged as the "data" extra.
        assertEquals(POINTS_MALL_URL, nextStarted(page).getStringExtra("data"))
    }

    /** A line that gives no help page: the invite page's rules are the server's invite rules. */
    @Test
    fun rulesWithoutHelpPage() {
        val r = AccountRun("demo").also { run = it }
        // HELP_URL is a global that can be assigned, and a blank value makes the rules entry open
        // RichTextActivity instead of the help web page.
        HELP_URL = ""
        val page = invitePage(r)
        tap(page.v(R.id.tvRulesNormal))
        val rules = AppHost.open<RichTextActivity>(nextStarted(page))
        // The rules screen must hold exactly one WebView, and `single` fails otherwise.
        val web = all(rules.window.decorView, WebView::class.java).single()
        // The rules arrive from the server and are loaded with loadDataWithBaseURL, so the test
        // waits until the shadow has recorded that call.
        until(what = "rules") { shadowOf(web).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("你获得 50 积分，每天最多 10 次"))
        assertTrue(all(rules.window.decorView, TextView::class.java).any { it.text.toString() == "邀请规则" })
    }

    /** Invited details: the point totals and the invited list, a second page, and pull to refresh. */
    @Test
    fun invitedDetails() {
        val r = AccountRun("demo").also { run = it }
        // Ten invitees get ids 100 to 109 and are all bound to "DEMO01". That gives the inviter 10
        // × 50 = 500 points today.
        repeat(10) { invitee(r, it) }
        val page = invitePage(r)
        tap(page.v(R.id.llInviteUser))
        val d = AppHost.open<InvitedDetailActivity>(nextStarted(page))
        // 500 is today's total from the ten invitees added above.
        until(what = "totals") { d.v<TextView>(R.id.todayScore).text.toString() == "500" }
        // The store's first user is taken as the inviter, and its counts supply the expected
        // values that this test doesn't add itself.
        val count = r.store.points.inviteCount(r.store.users.first())
        assertEquals(listOf(count["total"], 500, count["yesterday"], count["thisweek"]).map { it.toString() },
            listOf(R.id.tvMyScore, R.id.todayScore, R.id.yestdayScore, R.id.weekScore).map { d.v<TextView>(it).text.toString() })

        val rv = d.v<RecyclerView>(R.id.recycleView)
        val adapter = rv.adapter as InvitedAdapter
        // The first page holds exactly the ten new invitees.
        until(what = "page 1") { adapter.data.size == 10 }
        // Page 1 lists the invitees in the order they were added, 好友0 to 好友9.
        assertEquals((0..9).map { "好友$it" }, adapter.data.map { it.nickname })
        // pull to refresh: page 1 again, with the server's change; then the list's end brings page 2
        synchronized(r.store) { r.store.users.single { it.username == "friend0" }.nickname = "好友零" }
        // The nickname change just made in the store under its lock must appear after the refresh,
        // which shows the refresh fetched page 1 again.
        pull(d.v(R.id.swipeRefreshLayout))
        until(what = "refreshed") { adapter.data.size == 10 && adapter.data[0].nickname == "好友零" }
        // Scrolling to the last row is what asks for page 2.
        rv.scrollToPosition(adapter.itemCount - 1)
        until(what = "page 2") { adapter.data.size == 11 }
        // Page 2 adds one more row, an invitee from the seed data worth 50 points, bringing the
        // list to 11.
        assertEquals("小林" to 50, adapter.data[10].let { it.nickname to it.integral })
    }

    /** Mine tab "points": the invite totals card above the invited users. */
    @Test
    fun invitePointsDetail() {
        val r = AccountRun("demo").also { run = it }
        // One invitee bound to DEMO01, worth 50 points, which is the value the card must show.
        invitee(r, 1)
        tap(r.mineTab().v(R.id.pointArea))
        val a = AppHost.open<InvitePointDetailActivity>(nextStarted(r.main))
        until(what = "card") { a.v<TextView>(R.id.tvTodayInviteCount).text.toString() == "50" }
        // The count text is a number, a space and the localized "invited users" label.
        assertEquals("100 " + a.getString(R.string.invited_users), a.v<TextView>(R.id.tvInviteUserCount).text.toString())
        val rv = a.v<RecyclerView>(R.id.rvList)
        // At least two rows are awaited: the new invitee and the seeded one.
        until(what = "list") { rv.adapter!!.itemCount >= 2 }
        // The newly added invitee comes before the seeded one.
        assertEquals(listOf("好友1" to 50, "小林" to 50), (rv.adapter as InvitedAdapter).data.map { it.nickname to it.integral })
    }
}
