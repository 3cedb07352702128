package com.privetia.app.mine

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privetia.app.AppHost
import com.privetia.app.AppHost.tap
import com.privetia.app.AppHost.tapRow
import com.privetia.app.AppHost.text
import com.privetia.app.AppHost.until
import com.privetia.app.R
import com.privetia.app.account.AccountRun
import com.privetia.app.account.AccountRun.Companion.confirmDialog
import com.privetia.app.account.AccountRun.Companion.v
import com.privetia.app.ui.mine.CollectActivity
import com.privetia.app.ui.player.VideoPlayerActivity2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode

/** Favourites from the Mine tab: the grid, play (beside a player still open), delete selected and delete all. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class CollectTest {
    private var run: AccountRun? = null

    @After
    fun tearDown() { run?.stop() }

    private fun AccountRun.favourites() = synchronized(store) { store.library.favouriteIds(store.users.first()) }

    /** The player [from] starts, opened while the server holds its replies until it is laid out. */
    private fun AccountRun.player(from: android.app.Activity): VideoPlayerActivity2 =
        synchronized(store) { AppHost.open<VideoPlayerActivity2>(AppHost.nextStarted(from)).also { AppHost.run(200) } }

    @Test
    fun gridPlaysThenDeletesSelectedAndAll() {
        val r = AccountRun("demo").also { run = it }
        // a player left open (picture in picture) from the Mine tab's favourites row
        val row = r.mineTab().v<RecyclerView>(R.id.collectionRv)
        until(what = "favourites row") { row.adapter?.itemCount == 2 }
        rows(row)[0].findViewById<View>(R.id.iconImg).performClick()
        r.player(r.main)

        val c = r.openFromMine<CollectActivity>(R.id.llSave)
        val rv = c.v<RecyclerView>(R.id.recyclerView)
        until(what = "favourites") { rv.isShown && (rv.adapter as BaseQuickAdapter<*, *>).data.size == 2 }
        assertEquals(listOf("雾中侦探", "风之少年"), texts(rv, R.id.tv_title))
        tapRow(rv, 1)
        assertEquals("4001", r.player(c).intent.getStringExtra("id"))

        // edit: select the first, delete it (confirmed)
        tap(text(c, "编辑"))
        assertEquals(View.VISIBLE, c.v<View>(R.id.rlDeleteArea).visibility)
        tapRow(rv, 0)
        assertEquals("删除 1", c.v<TextView>(R.id.btDelete).text.toString())
        tap(c.v(R.id.btDelete))
        confirmDialog()
        until(what = "deleted on the server") { r.favourites() == setOf("4001") }
        assertEquals(listOf("风之少年"), texts(rv, R.id.tv_title))

        // delete all (confirmed): the empty state
        tap(c.v(R.id.tvDeleteAll))
        confirmDialog()
        until(what = "all deleted on the server") { r.favourites().isEmpty() }
        assertEquals(View.VISIBLE, c.v<View>(R.id.emptyCl).visibility)
        assertEquals("这里什么都没有...", c.v<TextView>(R.id.noDataText).text.toString())
    }
}
