/*
 * Tests the home screen's channels, recommendations, category lists, ranking, topics, the
 * chase-drama screen, guest popups and watch history. Each test builds its own HomeRun, with a
 * server over a seed extended by thirty series, and keeps it in run so tearDown can stop the
 * server. The looper runs in paused mode, so every tap is followed by AppHost.run or AppHost.until
 * before its effect is checked. Helpers find fragments by type or by their "index" argument, read
 * the loaded items from a fragment's BaseQuickAdapter, and check the intent that opens the player.
 */
package com.privetia.app.home

import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.privetia.app.AppHost
import com.privetia.app.R
import com.privetia.app.AppHost.all
import com.privetia.app.AppHost.row
import com.privetia.app.AppHost.text
import com.privetia.app.model.MovieBean
import com.privetia.app.ui.chasingDrama.ChaseDramaActivity
import com.privetia.app.ui.featrues.FeaturesDetailActivity
import com.privetia.app.ui.featrues.FeaturesListActivity
import com.privetia.app.ui.home.Home2Fragment
import com.privetia.app.ui.home.MoiveListFragment
import com.privetia.app.ui.mine.SettingActivity
import com.privetia.app.ui.player.VideoPlayerActivity2
import com.privetia.app.ui.ranking.RankingParentFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import stubserver.AdvertItem
import stubserver.HomeSection

/** Home channels, recommendations, category lists, rankings, topics and the chase-drama helper. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class HomeTest {
    /**
     * Set as soon as a test builds its HomeRun, so tearDown stops that server even when an assert
     * fails. It stays null if HomeRun itself throws.
     */
    private var run: HomeRun? = null

    @After
    fun tearDown() {
        run?.stop()
    }

    /**
     * single() throws if there is not exactly one Home2Fragment.
     */
    private fun home(r: HomeRun) = r.main.supportFragmentManager.fragments.filterIsInstance<Home2Fragment>().single()

    /**
     * Category fragments are told apart by their "index" argument: "2" is the series channel here
     * and "3" is the one 综艺 opens.
     */
    private fun category(r: HomeRun, index: String) = r.main.supportFragmentManager.fragments
        .filterIsInstance<MoiveListFragment>().single { it.arguments?.getString("index") == index }

    /** The series channel's list, its tab tapped. */
    private fun seriesChannel(r: HomeRun): MoiveListFragment {
        text(home(r).tabStrip, "电视剧").performClick()
        AppHost.run(2000)
        return category(r, "2")
    }

    @Suppress("UNCHECKED_CAST")
    private fun shown(f: MoiveListFragment): List<MovieBean> =
        (all(f.requireView(), RecyclerView::class.java).first { it.adapter is BaseQuickAdapter<*, *> }.adapter as BaseQuickAdapter<MovieBean, *>).data

    private fun assertPlays(from: android.app.Activity, id: String) {
        val intent = AppHost.nextStarted(from)
        // The next started intent must open VideoPlayerActivity2 with the title's id in the "id"
        // extra.
        assertEquals(VideoPlayerActivity2::class.java.name, intent.component!!.className)
        assertEquals(id, intent.getStringExtra("id"))
    }

    @Test
    fun channelTabsSwitchRetapToTopAndReloadInChildrenMode() {
        val r = HomeRun().also { run = it }
        val home = home(r)
        text(home.tabStrip, "电视剧").performClick()
        AppHost.run(2000)
        // 电视剧 is the third tab, page 2, in the order listed at the end of this test.
        assertEquals(2, home.newsPager.currentItem)
        assertTrue(shown(category(r, "2")).any { it.name == "长街" })

        // the list was scrolled up under the bar; tapping the current tab again brings it back
        val bar = category(r, "2").requireView().findViewById<AppBarLayout>(R.id.toolbar2)
        val behavior = (bar.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior
        // Pushes the bar 120 px up as a scroll would. A second tap on the already selected tab
        // sets the offset back to 0.
        behavior.setTopAndBottomOffset(-120)
        text(home.tabStrip, "电视剧").performClick()
        assertEquals(0, behavior.topAndBottomOffset)

        // children mode switched in the settings reloads the channel tabs
        val pages = home.newsPager.adapter
        r.bottomTab(4)
        r.main.findViewById<View>(R.id.imgSet).performClick()
        val settings = AppHost.open<SettingActivity>(AppHost.nextStarted(r.main))
        settings.findViewById<View>(R.id.select_click_area).performClick()
        AppHost.run(3000)
        assertNotSame(pages, home.newsPager.adapter)
        assertEquals(listOf("推荐", "电影", "电视剧", "综艺", "动漫"), all(home.tabStrip, android.widget.TextView::class.java).map { it.text.toString() })
    }

    @Test
    fun recommendationsShowBannerGroupsMoreAndPlay() {
        val r = HomeRun().also { run = it }
        val root = r.main.window.decorView
        val banner = root.findViewById<View>(R.id.bigimgsPager)
        assertTrue(all(banner, android.widget.TextView::class.java).any { it.text.toString() == "长街" })

        val groups = root.findViewById<View>(R.id.newhomeparent)
        // row() finds the row holding the group title, and its parent is the group holding that
        // group's titles.
        val group = row(text(groups, "热门电影")).parent as View
        row(text(group, "星港")).findViewById<View>(R.id.recomd2_imgbackground).performClick()
        assertPlays(r.main, "1003")

        // "more" of the series group switches to the series channel
        (text(groups, "热播剧集").parent as View).findViewById<View>(R.id.group_more).performClick()
        AppHost.run(1000)
        assertEquals(2, home(r).newsPager.currentItem)
    }

    @Test
    fun categoryListPagesAndFilters() {
        val r = HomeRun().also { run = it }
        val list = seriesChannel(r)
        // The formula is 4 series from the seed plus the 30 added ones, less every fifth (6),
        // which HomeRun makes anime: 4 + 30 − 6 = 28.
        val series = 4 + HomeRun.EXTRA - HomeRun.EXTRA / 5
        // The first page holds 21 of the 28.
        assertEquals(21, shown(list).size)

        // scrolling to the end loads the second page
        val rv = all(list.requireView(), RecyclerView::class.java).first { it.adapter is BaseQuickAdapter<*, *> }
        // Scrolling to the last row triggers the load of the rest, after which all 28 are shown.
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        AppHost.run(2000)
        assertEquals(series, shown(list).size)

        // an area filter replaces the list with the titles of that area
        val areas = list.requireView().findViewById<android.widget.RadioGroup>(R.id.arearadiogroup)
        text(areas, "韩国").performClick()
        AppHost.run(2000)
        // Compared sorted, because the list's order is not checked. HomeRun puts every
        // even-numbered added series in 韩国.
        val korean = r.store.seed.movies.filter { it.type_id == 2 && it.area == "韩国" }.map { it.name }
        assertEquals(korean.sorted(), shown(list).map { it.name }.sorted())
    }

    @Test
    fun categoryListFloatingBarFabEmptyHintAndRetry() {
        val r = HomeRun().also { run = it }
        val list = seriesChannel(r)
        val v = list.requireView()
        val bar = v.findViewById<AppBarLayout>(R.id.toolbar2)
        AppHost.tap(text(v.findViewById(R.id.arearadiogroup), "韩国"), 2000)
        // with the bar collapsed all the way, the floating bar names the filters; tapped, it opens them
        bar.setExpanded(false, false)
        AppHost.run(500)
        val floating = v.findViewById<View>(R.id.floatingLayout)
        // The floating bar's text joins the filter choices, with the 韩国 area already picked.
        text(floating, "类型 • 韩国 • 年份")
        AppHost.tap(v.findViewById(R.id.expendedLayout), 500)
        // The tap waits 0 ms, and until then polls for the reloaded list.
        AppHost.tap(text(floating.findViewById(R.id.yearradiogroup), "2024"), 0)
        val korean = r.store.seed.movies.filter { it.type_id == 2 && it.area == "韩国" && it.year == "2024" }.map { it.name }.sorted()
        AppHost.until(what = "the Korean 2024 series") { shown(list).map { it.name }.sorted() == korean }

        // no Korean series of 2022: the empty hint and no rows
        AppHost.tap(text(bar.findViewById(R.id.yearradiogroup), "2022"), 0)
        val hint = v.findViewById<TextView>(R.id.errorhint)
        AppHost.until(what = "the empty hint") { hint.isShown && hint.text.toString() == "这里什么都没有..." }
        assertEquals(0, shown(list).size)

        // the fab brings the bar back in full
        bar.setExpanded(false, false)
        AppHost.run(500)
        val behavior = (bar.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior
        // A negative offset confirms the collapse took effect before the fab is pressed.
        assertTrue(behavior.topAndBottomOffset < 0)
        v.findViewById<View>(R.id.fab).performClick()
        assertEquals(0, behavior.topAndBottomOffset)

        // a first page that fails offers a retry, which loads it
        r.server.stop()
        text(home(r).tabStrip, "综艺").performClick()
        val shows = category(r, "3")
        AppHost.until(what = "the retry hint") { shows.view?.findViewById<TextView>(R.id.errorhint)?.text.toString() == "加载失败,点击重试" }
        // r.server is replaced so that tearDown stops the new server.
        r.server = AppHost.startServer(r.store)
        shows.requireView().findViewById<View>(R.id.emptyview).performClick()
        // The retry loads this channel's 3 titles.
        AppHost.until(what = "the shows") { shown(shows).size == 3 }
    }

    @Test
    fun rankingTabListsAndPlays() {
        val r = HomeRun().also { run = it }
        r.bottomTab(1)
        val ranking = r.main.supportFragmentManager.fragments.filterIsInstance<RankingParentFragment>().single().requireView()
        AppHost.run(2000)
        // The lookups' results are unused; the loop only looks each chart title up.
        for (title in listOf("热播总榜", "电影榜", "电视剧榜")) text(ranking, title)
        row(text(ranking, "长街")).performClick()
        assertPlays(r.main, "2001")
    }

    @Test
    fun topicsListAndDetail() {
        val r = HomeRun().also { run = it }
        r.main.findViewById<View>(R.id.zhuinima).performClick()
        val chase = AppHost.open<ChaseDramaActivity>(AppHost.nextStarted(r.main))
        AppHost.run(2000)
        chase.findViewById<View>(R.id.ivMovieFeaturesMore).performClick()
        val list = AppHost.open<FeaturesListActivity>(AppHost.nextStarted(chase))
        AppHost.run(2000)
        val lists = list.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The topic list holds 3 items.
        assertEquals(3, (lists.adapter as BaseQuickAdapter<*, *>).data.size)

        row(text(lists, "悬疑烧脑")).performClick()
        val intent = AppHost.nextStarted(list)
        // 悬疑烧脑 opens with topicId "2".
        assertEquals("2", intent.getStringExtra("topicId"))
        val detail = AppHost.open<FeaturesDetailActivity>(intent)
        AppHost.run(2000)
        val root = detail.window.decorView
        text(root, "跟着线索一路猜到最后。")
        row(text(root, "午夜列车")).findViewById<View>(R.id.image).performClick()
        assertPlays(detail, "1002")
    }

    @Test
    fun chaseDramaRowsOpenTheirTitles() {
        val r = HomeRun(loggedIn = true).also { run = it }
        r.main.findViewById<View>(R.id.zhuinima).performClick()
        val chase = AppHost.open<ChaseDramaActivity>(AppHost.nextStarted(r.main))
        AppHost.run(3000)
        text(chase.findViewById(R.id.recyclerFeatures), "热血动画")
        // favourites of the demo user, newest first, and titles like them
        row(text(chase.findViewById(R.id.rlvCollect), "雾中侦探")).performClick()
        assertPlays(chase, "2002")
        val mayLike = chase.findViewById<RecyclerView>(R.id.rlvMayLike)
        // 风之少年 is absent from the may-like rows; the first row that has text is then opened.
        assertTrue(all(mayLike, android.widget.TextView::class.java).none { it.text.toString() == "风之少年" })
        row(all(mayLike, android.widget.TextView::class.java).first { it.text.isNotEmpty() }).performClick()
        assertEquals(VideoPlayerActivity2::class.java.name, AppHost.nextStarted(chase).component!!.className)
    }

    @Test
    fun guestHomeShowsPopupAndSelfAdvertsRefreshesAndOffersTheUpdate() {
        // prepare runs on the Store before HomeRun starts the server, so the popup advert and the
        // newer version are served from the first request.
        val r = HomeRun { store ->
            @Suppress("UNCHECKED_CAST")
            (store.seed.adverts.items as MutableMap<String, AdvertItem>)["index_popup"] = AdvertItem("media/ad_banner.png", "web/advert_popup")
            @Suppress("UNCHECKED_CAST")
            (store.seed.version as MutableMap<String, Any>).putAll(mapOf("code" to 3097, "title" to "发现新版本"))
        }.also { run = it }
        // Keeps only the dialogs still showing, since dismissed ones stay in ShadowDialog's list.
        fun shown() = ShadowDialog.getShownDialogs().filter { it.isShowing }
        // the popup advert opens its link
        shown().first { it.findViewById<View>(R.id.iv_advert) != null }.findViewById<View>(R.id.iv_advert).performClick()
        assertTrue(AppHost.nextStarted(r.main).dataString!!.endsWith("/web/advert_popup"))
        // once the announcements are closed, the newer version on the server is offered
        AppHost.tap(r.main.findViewById(R.id.btn_close), 2000)
        assertTrue(shown().any { AppHost.find(it.window!!.decorView, "发现新版本") != null })
        val update = shown().first { AppHost.find(it.window!!.decorView, "发现新版本") != null }
        // its button downloads the package (storage mounted, as on a phone) and hands it to the installer as a content: link
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        AppHost.tap(update.findViewById(R.id.dialog_update_img_update))
        val install = AppHost.nextStarted(r.main)
        // The installer intent carries the APK MIME type with a content: URI.
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content", install.data!!.scheme)
        // a guest gets neither the watch history nor the self advert
        val root = r.main.window.decorView
        // A guest gets no history section and no advert_img view at all.
        assertEquals(View.GONE, root.findViewById<View>(R.id.viewhistorypart).visibility)
        assertTrue(root.findViewById<View>(R.id.advert_img) == null)

        // pulling the list down loads the groups again
        @Suppress("UNCHECKED_CAST")
        val home = r.store.seed.home as MutableList<HomeSection>
        home[home.indexOfFirst { it.title == "热门电影" }] = HomeSection("card", "新片速递", null, 1, 6, null)
        AppHost.pull(root.findViewById(R.id.refreshLayout))
        AppHost.until(what = "groups reloaded") { AppHost.find(root.findViewById<View>(R.id.newhomeparent), "新片速递") != null }
    }

    @Test
    fun watchHistoryRowResumesWhereTheUserLeftBesideTheSelfAdvert() {
        val r = HomeRun(loggedIn = true).also { run = it }
        val history = r.main.findViewById<RecyclerView>(R.id.latestviewd)
        // The history section shows only for the signed-in demo user, and only after it loads.
        AppHost.until(what = "the watch history") { r.main.findViewById<View>(R.id.viewhistorypart).isShown }
        r.main.findViewById<View>(R.id.advert_img).performClick()
        assertTrue(AppHost.nextStarted(r.main).dataString!!.endsWith("/web/advert_home"))
        row(text(history, "长街")).findViewById<View>(R.id.video_img).performClick()
        val intent = AppHost.nextStarted(r.main)
        assertEquals("2001", intent.getStringExtra("id"))
        // The intent carries the demo user's last episode and progress from the history row.
        assertEquals("200105", intent.getStringExtra("episode_id"))
        assertEquals("754", intent.getStringExtra("playProgress"))
    }
}
