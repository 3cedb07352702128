/*
 * Tests the watch history screen for a signed-in user and for a guest, through AccountRun with the
 * looper paused. history() reads user 1's playback records from the store, and group() works out
 * the day label that a seeded record should carry, so the assertions follow the current date and
 * not fixed text. Each deletion is checked on the screen and in the store, with until waiting for
 * the asynchronous request. The guest test logs in on the sheet that the screen opens and expects
 * the list to load without the screen being reopened.
 */
package com.privetia.app.mine

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privetia.app.AppHost
import com.privetia.app.AppHost.tap
import com.privetia.app.AppHost.tapRow
import com.privetia.app.AppHost.text
import com.privetia.app.AppHost.until
import com.privetia.app.R
import com.privetia.app.account.AccountRun
import com.privetia.app.account.AccountRun.Companion.confirmDialog
import com.privetia.app.account.AccountRun.Companion.v
import com.privetia.app.ui.mine.HistoryActivity
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.player.VideoPlayerActivity2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import stubserver.Times

/** Watch history from the Mine tab: grouped list, play, delete selected and delete all; the guest's login. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class HistoryTest {
    /**
     * Null until a test creates its AccountRun; tearDown stops it.
     */
    private var run: AccountRun? = null

    @After
    fun tearDown() { run?.stop() }

    /**
     * Read while holding the store's lock; user_id 1 is the demo account, and the list keeps the
     * store's order.
     */
    private fun AccountRun.history(): List<String> = synchronized(store) { store.seed.playback.filter { it.user_id == 1 }.map { it.movie_id } }

    /** The server's group of a record seeded [hours] before it started. */
    private fun AccountRun.group(hours: Long): String {
        // Example: hours = 26 places the record 26 × 3,600,000 = 93,600,000 ms before the store
        // started.
        val at = store.startedAt - hours * 3600_000
        // The labels are chosen from the newest boundary down: at or after startOfDay() gives
        // "今天", at or after startOfDay(1) gives "昨天", and anything older gives "更早".
        return if (at >= Times.startOfDay()) "今天" else if (at >= Times.startOfDay(1)) "昨天" else "更早"
    }

    @Test
    fun groupedListPlaysThenDeletesSelectedAndAll() {
        val r = AccountRun("demo").also { run = it }
        val h = r.openFromMine<HistoryActivity>(R.id.llHistory)
        val rv = h.v<RecyclerView>(R.id.recyclerView)
        until(what = "history") { rv.adapter?.itemCount == 2 }
        assertEquals(listOf("长街", "星港"), texts(rv, R.id.name))
        assertEquals(listOf("第5集", "正片"), texts(rv, R.id.numTv))
        // each group's title heads its first row
        val heads = rows(rv).map { row -> row.findViewById<TextView>(R.id.tvGroupName).takeIf { it.visibility == View.VISIBLE }?.text?.toString() }
        // The second row shows a header only when its group differs from the first row's; takeIf
        // gives null when both records fall in the same group, so the check holds at any hour.
        assertEquals(listOf(r.group(3), r.group(26).takeIf { it != r.group(3) }), heads)

        tapRow(rv, 0)
        AppHost.nextStarted(h).let {
            assertEquals(VideoPlayerActivity2::class.java.name, it.component!!.className)
            // The player intent carries the episode and the saved progress as string extras, next
            // to the title id.
            assertEquals(listOf("2001", "200105", "754"), listOf("id", "episode_id", "playProgress").map { k -> it.getStringExtra(k) })
        }

        // edit: select the second, delete it (confirmed)
        tap(text(h, "编辑"))
        assertEquals(View.VISIBLE, h.v<View>(R.id.rlDeleteArea).visibility)
        tapRow(rv, 1)
        assertEquals("删除 1", h.v<TextView>(R.id.btDelete).text.toString())
        tap(h.v(R.id.btDelete))
        // text fails unless the confirmation message is found inside the latest dialog's decor
        // view.
        text(ShadowDialog.getLatestDialog().window!!.decorView, "确定要删除吗？")
        confirmDialog()
        // The list is compared in order, so only "2001" may remain.
        until(what = "deleted on the server") { r.history() == listOf("2001") }
        assertEquals(listOf("长街"), texts(rv, R.id.name))

        // delete all (confirmed): the empty state
        tap(h.v(R.id.tvDeleteAll))
        confirmDialog()
        until(what = "all deleted on the server") { r.history().isEmpty() }
        assertEquals(View.VISIBLE, h.v<View>(R.id.emptyCl).visibility)
        assertEquals("这里什么都没有...", h.v<TextView>(R.id.noDataText).text.toString())
    }

    @Test
    fun guestLogsInFromTheHistoryScreenAndItLoads() {
        val r = AccountRun().also { run = it }
        val h = r.openFromMine<HistoryActivity>(R.id.llHistory)
        assertEquals(View.VISIBLE, h.v<View>(R.id.noLoginLayout).visibility)
        tap(h.v(R.id.tvLogin))
        // The cast fails if a fragment of another type holds this tag.
        val sheet = h.supportFragmentManager.findFragmentByTag("mineFrgment2") as LoginSignupBottomSheetFragment
        r.logInOn(sheet, "demo", "demo123")
        val rv = h.v<RecyclerView>(R.id.recyclerView)
        // The list must load on the same screen after login, and the no-login layout must be gone.
        until(what = "history after login") { rv.isShown && rv.adapter?.itemCount == 2 }
        assertEquals(View.GONE, h.v<View>(R.id.noLoginLayout).visibility)
        assertEquals(listOf("长街", "星港"), texts(rv, R.id.name))
    }
}
