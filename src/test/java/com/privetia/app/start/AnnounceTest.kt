/*
 * Tests the announcement overlay that MainActivity2 shows over the main screen. StartRun starts
 * the server when the class is built, and `run.main()` walks through the splash screen to the main
 * screen. The first test reads the server's notices: category tabs in rv_top, notice titles in
 * rv_nav and the body in tv_content, and it checks that reading a notice clears its dot in the
 * cached list. The second test writes a single notice into the cache and reopens the overlay
 * through the event flag, then follows the notice's link once for each kind of destination.
 */
package com.privetia.app.start

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privetia.app.App
import com.privetia.app.AppHost
import com.privetia.app.R
import com.privetia.app.model.ExtendVO
import com.privetia.app.model.Notice
import com.privetia.app.model.NoticeData
import com.privetia.app.AppHost.tap
import com.privetia.app.AppHost.until
import com.privetia.app.ui.MainActivity2
import com.privetia.app.ui.featrues.FeaturesDetailActivity
import com.privetia.app.ui.integralgoods.IntegralGoodsWebViewActivity
import com.privetia.app.ui.player.VideoPlayerActivity2
import com.privetia.app.ui.integralgoods.IntegralTaskActivity
import com.privetia.app.ui.ranking.RankingParentFragment
import com.privetia.app.ui.share.ShareDetailNewActivity
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.config.POINTS_MALL_URL
import com.sylatro.library.ext.toJson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AnnounceTest {
    private val run = StartRun().start()

    @After
    fun stop() = run.stop()

    private fun MainActivity2.overlay() = findViewById<View>(R.id.announce_container)
    /**
     * These are only the RecyclerView's current children, the rows laid out on screen, in screen
     * order.
     */
    private fun MainActivity2.rows(id: Int) = findViewById<RecyclerView>(id).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
    private fun View.title() = findViewById<TextView>(R.id.tv_title).text.toString()
    /**
     * A visible dot marks a notice as not yet read.
     */
    private fun View.dot() = findViewById<View>(R.id.dot).visibility == View.VISIBLE
    private fun MainActivity2.body() = findViewById<TextView>(R.id.tv_content).text.toString()

    @Test
    fun announcementsOverlayShowsTabsNoticesBodiesRedDotsAndCloses() {
        val main = run.main()
        // The overlay can become visible before its rows are bound, so the test also waits for at
        // least one notice row.
        until(what = "the announcements") { main.overlay().visibility == View.VISIBLE && main.rows(R.id.rv_nav).isNotEmpty() }
        assertEquals(listOf("系统公告", "活动"), main.rows(R.id.rv_top).map { it.title() })
        assertEquals(listOf("欢迎使用", "线路说明"), main.rows(R.id.rv_nav).map { it.title() })
        assertEquals(listOf(true, false), main.rows(R.id.rv_nav).map { it.dot() })   // updated today or not
        assertTrue(main.body(), main.body().startsWith("欢迎\n"))                      // markdown, no "##"
        tap(main.rows(R.id.rv_nav)[1])
        assertEquals("启动页点击线路可以切换服务器线路。", main.body())
        tap(main.rows(R.id.rv_nav)[0])                                                 // read: its dot goes
        assertEquals(listOf(false, false), main.rows(R.id.rv_nav).map { it.dot() })
        // Reading a notice also clears its flag in the cached notice list, so the change outlasts
        // the overlay.
        assertFalse(CacheUtil.getNoticeList()!![0].notices[0].hasRedDot)
        // Tapping the second category replaces the notice rows and the body with that category's
        // notices.
        tap(main.rows(R.id.rv_top)[1])
        assertEquals(listOf("新剧上线：长街"), main.rows(R.id.rv_nav).map { it.title() })
        assertEquals("《长街》每周更新两集。", main.body())
        assertEquals("长街", main.findViewById<TextView>(R.id.tv_extend).text.toString())
        tap(main.findViewById(R.id.btn_close))
        assertEquals(View.GONE, main.overlay().visibility)
        // Closing the overlay also resets the event flag that shows it.
        assertFalse(App.eventViewModelInstance.showAnnounceDialog.value!!)
    }

    @Test
    fun noticeLinksOpenTheirPages() {
        // Stored login tokens are set before the main screen starts.
        run.loggedIn("demo")
        val main = run.main()
        // Replaces the cached notices with one notice that carries `ext`, sets the flag so the
        // overlay shows again, and taps the link. It returns the activity intent started, or null
        // if none was started.
        fun follow(ext: ExtendVO): Intent? {
            CacheUtil.setNoticeList(listOf(NoticeData(1, "活动", mutableListOf(Notice(1, "链接", "正文", ext, "0")))).toJson())
            App.eventViewModelInstance.showAnnounceDialog.value = true
            // tv_extend is awaited as shown, because the link row appears only for a notice that
            // has a link.
            until(what = "the overlay") { main.overlay().visibility == View.VISIBLE && main.findViewById<View>(R.id.tv_extend)?.isShown == true }
            tap(main.findViewById(R.id.tv_extend), 500)
            // Following a link always closes the overlay first.
            assertEquals(View.GONE, main.overlay().visibility)
            // nextStartedActivity takes the intent off the shadow's queue, so each call sees only
            // the start caused by its own tap.
            return shadowOf(main).nextStartedActivity
        }
        // An "internal" link with the label 去看看, a path, and parameters that are empty unless
        // given.
        fun internal(path: String, p: ExtendVO.Parameters = ExtendVO.Parameters()) = ExtendVO("internal", "去看看", path, p)
        follow(internal("video_detail", ExtendVO.Parameters(video_id = "2001")))!!.let {
            assertEquals(VideoPlayerActivity2::class.java.name, it.component!!.className)
            assertEquals("2001", it.getStringExtra("id"))
        }
        follow(internal("points_mall"))!!.let {
            assertEquals(IntegralGoodsWebViewActivity::class.java.name, it.component!!.className)
            assertEquals(POINTS_MALL_URL, it.getStringExtra("data"))
        }
        follow(internal("points_lottery"))!!.let { assertEquals(IntegralGoodsWebViewActivity::class.java.name, it.component!!.className) }
        follow(internal("daily_task"))!!.let { assertEquals(IntegralTaskActivity::class.java.name, it.component!!.className) }
        follow(internal("invite_home"))!!.let { assertEquals(ShareDetailNewActivity::class.java.name, it.component!!.className) }
        follow(internal("topic_detail", ExtendVO.Parameters(topic_id = "7")))!!.let {
            assertEquals(FeaturesDetailActivity::class.java.name, it.component!!.className)
            assertEquals("7", it.getStringExtra("topicId"))
        }
        // "rankings" starts no activity. It switches the main screen to its rankings fragment,
        // which is checked after the looper runs.
        assertEquals(null, follow(internal("rankings")))
        AppHost.run(300)
        assertTrue(main.supportFragmentManager.fragments.any { it is RankingParentFragment && it.isAdded && !it.isHidden })
        // An "external" link opens the URL in a browser through ACTION_VIEW.
        follow(ExtendVO("external", "官网", "https://example.org/news"))!!.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://example.org/news", it.dataString)
        }
    }
}
