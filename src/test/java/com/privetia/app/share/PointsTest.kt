/*
 * Robolectric tests of the points features reached from the Mine tab: binding an inviter's code,
 * the points mall page and its bridge, the points flow, and the daily task page. Each test builds
 * an AccountRun with "demo" logged in against the stub store, drives screens with tap, type and
 * AppHost.open, and checks both the views and the store's users and points flows. ShareRun helpers
 * open the invite page, add invitees and run the mall page's scripts.
 */
package com.privetia.app.share

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privetia.app.AppHost
import com.privetia.app.AppHost.all
import com.privetia.app.AppHost.nextStarted
import com.privetia.app.AppHost.tap
import com.privetia.app.AppHost.type
import com.privetia.app.AppHost.until
import com.privetia.app.R
import com.privetia.app.account.AccountRun
import com.privetia.app.account.AccountRun.Companion.v
import com.privetia.app.adapter.AccountFlowAdapter
import com.privetia.app.adapter.IntegralTaskAdapter
import com.privetia.app.share.ShareRun.invitePage
import com.privetia.app.share.ShareRun.invitee
import com.privetia.app.AppHost.pull
import com.privetia.app.share.ShareRun.runPage
import com.privetia.app.ui.integralgoods.IntegralTaskActivity
import com.privetia.app.ui.integralgoods.NewIntegralGoodsWebViewActivity
import com.privetia.app.ui.newlogin.InvitationActivity
import com.privetia.app.ui.share.AccountFlowActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PointsTest {
    private var run: AccountRun? = null

    @After
    fun tearDown() { run?.stop() }

    /** Mine tab -> invite page -> points entry: the mall page the server serves, after its onload calls. */
    private fun mall(r: AccountRun): Pair<NewIntegralGoodsWebViewActivity, WebView> {
        val page = invitePage(r)
        tap(page.v(R.id.llPointSize))
        val mall = AppHost.open<NewIntegralGoodsWebViewActivity>(nextStarted(page))
        val web = all(mall.window.decorView, WebView::class.java).single()
        // runPage runs the page's onload calls before the pair is returned, so callers see the
        // bridge's title and right button already set.
        runPage(web)
        return mall to web
    }

    /** Mine tab, no inviter yet: a wrong code, the user's own and an invitee's are refused; the right one binds and the inviter earns points. */
    @Test
    fun enterInviterCode() {
        val r = AccountRun("demo").also { run = it }
        val demo = r.store.users.first()
        val kai = invitee(r, 7, code = "LIN002")
        tap(r.mineTab().v(R.id.referalLL))
        val a = AppHost.open<InvitationActivity>(nextStarted(r.main))
        // Three codes, each refused with its own toast; 1500 ms lets each reply in.
        for ((code, refusal) in listOf("NOPE99" to "邀请码不存在", "DEMO01" to "不能填写自己的邀请码", "LIN002" to "不能填写你邀请的好友的邀请码")) {
            type(a.v(R.id.etInviteCode), code)
            tap(a.v(R.id.btnSubmit), 1500)
            assertEquals(refusal, ShadowToast.getTextOfLatestToast())
        }
        // After the refusals the page stays open and no inviter is bound (0).
        assertFalse(a.isFinishing)
        assertEquals(0, demo.inviter_id)

        // " fr0007 " binds to kai, so neither the surrounding spaces nor the letter case stop the
        // match.
        type(a.v<EditText>(R.id.etInviteCode), " fr0007 ")
        tap(a.v(R.id.btnSubmit), 1500)
        until(what = "bound") { a.isFinishing }
        assertEquals(kai.id, demo.inviter_id)
        assertEquals(50, kai.integral)
        assertEquals("邀请好友 演示用户", r.store.points.flows.last { it.userId == kai.id }.title)
    }

    /** The mall page calls the bridge: title, right button; its "points detail" opens the points flow, listing a new grant first. */
    @Test
    fun mallBridgeOpensPointsFlow() {
        val r = AccountRun("demo").also { run = it }
        // One invitee gives demo a new grant, which the flow must list first.
        invitee(r, 1)
        val (mall, web) = mall(r)
        val texts = all(mall.window.decorView, TextView::class.java).map { it.text.toString() }
        assertEquals(listOf(true, true), listOf("积分商城" in texts, "积分规则" in texts))
        assertEquals(View.VISIBLE, mall.mRootView.rightTextView!!.visibility)

        runPage(web, "积分明细")
        val flow = AppHost.open<AccountFlowActivity>(nextStarted(mall))
        // Demo's flows (user id 1), newest first, as the list shows them.
        val demoFlows = r.store.points.flows.filter { it.userId == 1 }.reversed()
        val rows = (flow.v<RecyclerView>(R.id.rvFlow).adapter as AccountFlowAdapter).data
        // 170 is demo's 120 plus the 50 earned for the invitee.
        until(what = "flow") { flow.v<TextView>(R.id.tvTotal).text.toString() == "170" && rows.size == demoFlows.size }
        // Rows keep a positive difference with a "-" symbol for points spent; negating it gives
        // the store's signed value.
        assertEquals(demoFlows.map { it.title to it.difference }, rows.map { it.title to (if (it.symbol == "-") -it.difference else it.difference) })
        assertEquals("邀请好友 好友1", rows[0].title)
    }

    /** The mall's "earn points" -> daily tasks: totals with deltas and the week chip, the tasks, three refreshes a visit. */
    @Test
    fun dailyTasks() {
        val r = AccountRun("demo").also { run = it }
        val (mall, web) = mall(r)
        runPage(web, "赚积分")
        // Built through a controller so the test can pause and resume the page itself.
        val c = Robolectric.buildActivity(IntegralTaskActivity::class.java, nextStarted(mall)).setup()
        val t = c.get()
        val tasks = { (t.v<RecyclerView>(R.id.mRecyclerView).adapter as IntegralTaskAdapter).data }
        until(what = "totals and tasks") { t.v<TextView>(R.id.tvMyScore).text.toString() == "120" && tasks().isNotEmpty() }
        val count = r.store.points.flowCount(r.store.users.first())
        // An entry with an empty symbol shows as "0"; otherwise its symbol is joined to its
        // difference, so "+" and 20 show as "+20".
        fun shown(m: Any?) = (m as Map<*, *>).let { if (it["symbol"] == "") "0" else "${it["symbol"]}${it["difference"]}" }
        assertEquals(listOf("today", "yesterday", "thisweek").map { shown(count[it]) },
            listOf(R.id.todayScore, R.id.yestdayScore, R.id.weekScore).map { t.v<TextView>(it).text.toString() })
        val percent = count["compare_lastweek_percent"] as Map<*, *>
        assertEquals(if (percent["symbol"] == "") View.GONE else View.VISIBLE, t.v<View>(R.id.rlWeekCompare).visibility)
        // Shown to two decimals, so 12.5 shows as "比上周 12.50%".
        if (percent["symbol"] != "") assertEquals("比上周 %.2f%%".format(percent["percentage"]), t.v<TextView>(R.id.tvWeekCompare).text.toString())

        assertEquals(r.store.seed.tasks.map { it.title }, tasks().map { it.title })

        val srl = t.v<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        val dialogs = { ShadowDialog.getShownDialogs().count { d -> d.isShowing && d.window?.decorView?.let { AppHost.find(it, "刷新太频繁了，请稍后再试") } != null } }
        pull(srl)
        repeat(2) { pull(srl) }
        assertEquals(0, dialogs())
        // The first three pulls pass; the fourth shows the too-frequent dialog.
        pull(srl)
        assertEquals(1, dialogs())
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnB))
        // leaving and coming back: three more
        c.pause().resume()
        AppHost.run(1000)
        pull(srl)
        assertEquals(0, dialogs())

        // the title bar's back hands the shown total to the mall
        tap(t.v(R.id.rl_back))
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(t).resultCode)
        // The total handed back must equal the one the page shows.
        assertEquals(t.v<TextView>(R.id.tvMyScore).text.toString().toInt(), shadowOf(t).resultIntent.getIntExtra("total", -1))
    }
}
