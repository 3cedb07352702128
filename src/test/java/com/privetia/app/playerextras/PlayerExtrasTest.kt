/*
 * Robolectric tests that drive the video player through PlayerRun, which loads the stub store,
 * logs "demo" in (or no one) and opens a title from Home or from search. Each test taps the
 * player, its popups and its dialogs, then checks both what the screen shows and what reached
 * r.store.library. The looper is paused, so tap(view, ms) and AppHost.run let time pass for
 * replies to arrive. Each test writes to the store only inside synchronized(r.store), the same
 * lock PlayerRun.openPlayer holds while the player starts.
 */
package com.privetia.app.playerextras

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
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
import com.privetia.app.playerextras.PlayerRun.Companion.latestDialog
import com.privetia.app.playerextras.PlayerRun.Companion.textOf
import com.privetia.app.ui.home.SearchActivity
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.player.CommentsFragment
import com.privetia.app.ui.player.ShareActivity
import com.privetia.app.ui.player.VideoPlayerActivity2
import com.tencent.liteav.demo.superplayer.model.BarrageBean
import master.flame.danmaku.ui.widget.DanmakuView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import stubserver.Library

/** The player's extras on 长街, with "demo" logged in: danmaku, comments, favourite, share, report a problem. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PlayerExtrasTest {
    /**
     * Set on each test's first line so tearDown can stop that run even when a later assertion
     * fails; it stays null only if PlayerRun itself throws.
     */
    private var run: PlayerRun? = null

    @After
    fun tearDown() { run?.stop() }

    /**
     * Casts every item to BarrageBean, so an item of any other type throws ClassCastException
     * here.
     */
    private fun contents(v: DanmakuView) = v.danmakus.map { (it as BarrageBean).content }

    /** The film's danmaku are loaded; one is sent through the input popup; the switch hides and shows them. */
    @Test
    fun danmakuLoadSendAndToggle() {
        val r = PlayerRun().also { run = it }
        // A second danmaku on episode "100301", so the player should list 2 once loaded.
        synchronized(r.store) { r.store.library.barrage += Library.Barrage(99, "1003", "100301", 21, "片尾见", 60, 0) }
        val p = r.searchAndPlay("星港").third
        // single() fails if the window holds no DanmakuView or more than one.
        val view = AppHost.all(p.window.decorView, DanmakuView::class.java).single()
        // The danmaku load is asynchronous, so the test polls until both are in before it checks
        // their order.
        until(what = "danmaku") { view.danmakus.size == 2 }
        assertEquals(listOf("画面好美", "片尾见"), contents(view))

        tap(p.findViewById(R.id.tvSendDanmaku))
        // The input popup shows inside a dialog, so its views are found through the latest shown
        // dialog.
        val pop = latestDialog().window!!.decorView
        // The spaces around the text check that it is trimmed: " 好看 " must reach the server as
        // "好看".
        type(pop.findViewById(R.id.et_input), " 好看 ")
        tap(pop.findViewById(R.id.tv_send_danmaku), 1500)
        // The store appends, so last() is the danmaku just sent.
        val sent = r.store.library.barrage.last()
        assertEquals("好看" to "100301", sent.content to sent.episodeId)
        assertEquals(r.demo.id, sent.userId)
        assertTrue(contents(view).contains("好看"))
        // the player's own list stays ordered by time: the new one goes before the later one
        @Suppress("UNCHECKED_CAST")
        val list = VideoPlayerActivity2::class.java.getDeclaredField("barrageList").apply { isAccessible = true }.get(p) as List<BarrageBean>
        // The list equals its sorted copy only if its times are ascending, so the new danmaku was
        // inserted rather than appended.
        assertEquals(list.map { it.time }.sorted(), list.map { it.time })
        assertEquals("片尾见", list.last().content)

        // The same button toggles both ways: the first tap hides the danmaku, the second shows
        // them again.
        tap(p.findViewById(R.id.ivDanmakuControl))
        assertFalse(view.isShowing)
        tap(p.findViewById(R.id.ivDanmakuControl))
        assertTrue(view.isShowing)
    }

    /**
     * Lays the list out by hand at 1080 wide and at most 4000 high, so its rows exist as children
     * and getChildAt(0) is the top row; it is called again after each change to the list.
     */
    private fun layout(rv: RecyclerView) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
    }

    /** The comments tab: comments with their replies, the count (99, then "99+"), a comment and a reply posted. */
    @Test
    fun commentsListPostReplyAndCount() {
        val r = PlayerRun().also { run = it }
        // 97 older comments beside the seed's 2: 99 in all
        val old = System.currentTimeMillis() - 90L * 24 * 3600_000
        // Ids old0 to old96 on movie "2001", none with replies.
        synchronized(r.store) { repeat(97) { r.store.library.comments += Library.Comment("old$it", "2001", 21, "旧评论$it", old, mutableListOf()) } }
        val p = r.openTitle("长街")
        tap(text(p, " 评论"), 1500)
        // At 99 the count shows as a plain number.
        assertEquals("99", textOf(p.window.decorView, R.id.tvCommentCount))
        val f = p.supportFragmentManager.fragments.filterIsInstance<CommentsFragment>().single()
        val rv = f.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        layout(rv)
        assertEquals("每周两集，追得好辛苦。", textOf(rv.getChildAt(0), R.id.tv_content))
        assertEquals("老街的烟火气拍得太好了。", textOf(rv.getChildAt(1), R.id.tv_content))
        text(rv.getChildAt(1), "演示用户：同感，第五集看哭了。")

        // a comment: first in the list, on the server, and the count passes 99
        val box = f.requireView().findViewById<EditText>(R.id.etComment)
        type(box, "第一次来评论")
        tap(f.requireView().findViewById(R.id.tvSend), 1500)
        val mine = r.store.library.comments.last()
        assertEquals(Triple("2001", r.demo.id, "第一次来评论"), Triple(mine.movieId, mine.userId, mine.content))
        layout(rv)
        assertEquals("第一次来评论", textOf(rv.getChildAt(0), R.id.tv_content))
        // With the new comment there are 100, which shows as "99+".
        assertEquals("99+", textOf(p.window.decorView, R.id.tvCommentCount))

        // a reply to a reply, under its comment (now the third)
        tap(text(rv.getChildAt(2), "演示用户：同感，第五集看哭了。"))
        // Tapping a reply aims the input at that reply's author.
        assertEquals("回复 @演示用户", box.hint.toString())
        type(box, "我也是")
        tap(f.requireView().findViewById(R.id.tvSend), 1500)
        // The answer lands among comment "1"'s replies, with replyTo set to "2".
        val answered = r.store.library.comments.first { it.id == "1" }.replies.last()
        assertEquals(Triple("我也是", "2", r.demo.id), Triple(answered.content, answered.replyTo, answered.userId))
        layout(rv)
        // The new comment pushed that comment from row 1 to row 2, and its reply line names both
        // authors.
        text(rv.getChildAt(2), "演示用户 回复 演示用户：我也是")
    }

    /** Favourite from the player opened from search results: the server keeps it and the result row shows it on return. */
    @Test
    fun favouriteIsReportedBackToTheSearchResults() {
        val r = PlayerRun().also { run = it }
        // started is the start the search screen asked a result of; it is needed to hand the
        // player's result back.
        val (s, started, p) = r.searchAndPlay("长街")
        val results = s.findViewById<RecyclerView>(R.id.searchRecyclerView)

        tap(p.findViewById(R.id.collectionImg), 1500)
        assertTrue(r.store.library.isFavourite(r.demo, "2001"))
        assertEquals("已收藏", textOf(p.window.decorView, R.id.tvCollect))

        // back (the player may first leave fullscreen)
        while (!p.isFinishing) { p.onBackPressed(); AppHost.run(300) }
        val result = shadowOf(p).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(p).resultCode)
        assertEquals("2001" to true, result.getStringExtra("movieId") to result.getBooleanExtra("favstate", false))
        // The shadow does not pass results between activities by itself, so the player's result is
        // handed to the search screen here.
        shadowOf(s).receiveResult(started.intent, shadowOf(p).resultCode, result)
        AppHost.run(500)
        assertEquals("已收藏", textOf(AppHost.row(text(results, "长街")), R.id.tvFav))
    }

    /** Share: the card of the title and its link; then a problem reported with its question type reaches the server. */
    @Test
    fun shareThenReportAProblem() {
        val r = PlayerRun().also { run = it }
        val p = r.openTitle("长街")

        tap(p.findViewById(R.id.ivShare))
        val share = AppHost.open<ShareActivity>(AppHost.nextStarted(p)).also { AppHost.run(1500) }
        assertEquals("长街", textOf(share.window.decorView, R.id.tvName))
        // The description must begin with the title's year as the store holds it.
        assertTrue(textOf(share.window.decorView, R.id.tv_des).startsWith(r.store.movies["2001"]!!.year.toString()))
        tap(share.findViewById(R.id.llShareCopy))
        val clip = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertTrue(clip.text.toString().contains(r.demo.invite_code))

        tap(p.findViewById(R.id.feedbackImg))
        // The report form is a PopupWindow, not a dialog, so it comes from the application's
        // shadow.
        val window = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val questions = window.contentView.findViewById<RecyclerView>(R.id.recycleViewQuestion)
        layout(questions)
        // AppHost.all collects every TextView in the list, so the rows may hold no text beyond
        // their labels.
        assertEquals(listOf("播放卡顿", "无法播放", "字幕问题", "其他"), AppHost.all(questions, TextView::class.java).map { it.text.toString() })
        // Row 1 is "无法播放", which heads the report content, joined to the description by a comma.
        tapRow(questions, 1)
        type(window.contentView.findViewById(R.id.contentEt), "画面黑屏")
        tap(window.contentView.findViewById(R.id.ivSubmit), 1500)
        val report = r.store.library.feedback.single()
        assertEquals(r.demo.id, report.userId)
        // Only the two ends of the title are checked: the title's name first, the line's name
        // last.
        assertTrue(report.title, report.title.startsWith("长街") && report.title.endsWith("-极速线路"))
        assertEquals("无法播放,画面黑屏", report.content)
        assertFalse(window.isShowing)
    }

    /**
     * A guest's danmaku, favourite and report ask to log in first and send nothing; once logged in
     * on that sheet, an empty danmaku, comment or report description is refused, nothing sent.
     */
    @Test
    fun guestsLogInFirstAndEmptyInputsAreNotSent() {
        // user = null starts the app with no one logged in.
        val r = PlayerRun(user = null).also { run = it }
        val p = r.openTitle("长街")
        val before = r.store.library.barrage.size
        // The sheet is looked up by the tag the app adds it with; null when none is added.
        fun sheet() = p.supportFragmentManager.findFragmentByTag("mineFrgment2") as LoginSignupBottomSheetFragment?
        for (id in listOf(R.id.collectionImg, R.id.feedbackImg, R.id.tvSendDanmaku)) {
            // The previous sheet is closed first, so each tap must show a sheet of its own.
            sheet()?.dismiss()
            AppHost.run(300)
            tap(p.findViewById(id))
            assertTrue(ShadowToast.showedToast("请先登录"))
            assertTrue(sheet()!!.isAdded)
        }
        assertFalse(r.store.library.isFavourite(r.demo, "2001"))
        assertEquals(before, r.store.library.barrage.size)
        // Logs demo in on the sheet the last tap showed.
        r.logInOn(sheet()!!)

        tap(p.findViewById(R.id.tvSendDanmaku))
        val pop = latestDialog().window!!.decorView
        // Blanks only, so nothing is left once trimmed.
        type(pop.findViewById(R.id.et_input), "   ")
        tap(pop.findViewById(R.id.tv_send_danmaku))
        assertEquals("弹幕内容不能为空", ShadowToast.getTextOfLatestToast())
        assertEquals(before, r.store.library.barrage.size)
        latestDialog().dismiss()

        tap(text(p, " 评论"), 1500)
        val f = p.supportFragmentManager.fragments.filterIsInstance<CommentsFragment>().single()
        tap(f.requireView().findViewById(R.id.tvSend))
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast())
        // The store's comments stay at the 3 it held before.
        assertEquals(3, r.store.library.comments.size)

        tap(p.findViewById(R.id.feedbackImg))
        val window = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        tap(window.contentView.findViewById(R.id.ivSubmit))
        assertEquals("请输入详细描述", ShadowToast.getTextOfLatestToast())
        assertTrue(r.store.library.feedback.isEmpty())
    }
}
