/*
 * Drives the search screen under Robolectric with a paused main looper, so every action is
 * followed by AppHost.run or AppHost.until to let queued work and the stub server's replies arrive
 * before anything is asserted. Each test creates a HomeRun, keeps it in run so tearDown can stop
 * it, and opens SearchActivity by tapping the home screen's search box. It then works through the
 * helpers that type a keyword, read the result adapter's data and read the result-count label.
 * Some tests also change the stub server's store in the middle of a test, so they can check that
 * the screen picks up the new data.
 */
package com.privetia.app.home

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.privetia.app.AppHost
import com.privetia.app.R
import com.privetia.app.AppHost.all
import com.privetia.app.AppHost.row
import com.privetia.app.AppHost.text
import com.privetia.app.model.ResultItemBean
import com.privetia.app.ui.home.SearchActivity
import com.privetia.app.ui.home.SearchResultFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import stubserver.Movie

/** Search from the home search box: typed keyword, history, hot keys, filters, paging and pull to refresh, favourite, report. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SearchTest {
    /**
     * Null until a test creates its HomeRun; kept as a field so tearDown can reach it even when
     * the test fails early.
     */
    private var run: HomeRun? = null

    @After
    fun tearDown() {
        // The ?. is needed because a test that fails before assigning run leaves it null.
        run?.stop()
    }

    /**
     * The tap only starts an intent; nextStarted takes that intent and open launches
     * SearchActivity from it, and the 1500 ms of looper time lets its first requests return before
     * a test reads the screen.
     */
    private fun openSearch(r: HomeRun): SearchActivity {
        r.main.findViewById<View>(R.id.searchEt).performClick()
        return AppHost.open<SearchActivity>(AppHost.nextStarted(r.main)).also { AppHost.run(1500) }
    }

    /** Types [keyword] and presses the keyboard's search key. */
    private fun search(s: SearchActivity, keyword: String) {
        val box = s.findViewById<EditText>(R.id.searchEt)
        box.setText(keyword)
        // The search is fired by the editor action, not by the text change; the 2000 ms that
        // follow let the result request come back.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppHost.run(2000)
    }

    private fun resultList(s: SearchActivity) = s.findViewById<RecyclerView>(R.id.searchRecyclerView)

    /**
     * The cast cannot check the adapter's item type at run time, so a wrong type would only fail
     * later, when an element is read as ResultItemBean.
     */
    @Suppress("UNCHECKED_CAST")
    private fun results(s: SearchActivity): List<ResultItemBean> =
        (resultList(s).adapter as BaseQuickAdapter<ResultItemBean, *>).data

    /**
     * The label is compared as whole text, for example "共 1 条搜索结果", so its wording and its number
     * are both checked.
     */
    private fun count(s: SearchActivity) = s.findViewById<TextView>(R.id.tvSearchResultCount).text.toString()

    @Test
    fun typedKeywordShowsResultsAndHistoryIsKeptAndCleared() {
        val r = HomeRun().also { run = it }
        val s = openSearch(r)
        search(s, "星港")
        assertEquals("共 1 条搜索结果", count(s))
        assertEquals(listOf("星港"), results(s).map { it.name })

        // a new search screen shows the kept history
        val again = openSearch(r)
        // A second openSearch builds a fresh activity, so a visible history section here shows
        // that the earlier keyword was kept across screens.
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.historyCl).visibility)
        text(again.findViewById(R.id.historyRecyclerView), "星港")
        again.findViewById<View>(R.id.historyClearImg).performClick()
        AppHost.run(500)
        assertEquals(View.GONE, again.findViewById<View>(R.id.historyCl).visibility)
        // A third screen, opened after the clear, shows that the clear was stored and was not just
        // hidden on the screen that did it.
        assertTrue(openSearch(r).findViewById<RecyclerView>(R.id.historyRecyclerView).adapter!!.itemCount == 0)
    }

    @Test
    fun hotKeyTapSearchesIt() {
        val r = HomeRun().also { run = it }
        val s = openSearch(r)
        val hot = s.findViewById<View>(R.id.hotRecyclerView)
        // row climbs from the matched text view to its list row, so the click reaches the row's
        // own click handler.
        row(text(hot, "风之少年")).performClick()
        AppHost.run(2000)
        assertEquals("风之少年", s.findViewById<EditText>(R.id.searchEt).text.toString())
        assertEquals(listOf("风之少年"), results(s).map { it.name })
    }

    @Test
    fun filterAppliesToResultsAndLaterPages() {
        val r = HomeRun().also { run = it }
        val s = openSearch(r)
        search(s, "长夜")
        assertEquals("共 ${HomeRun.EXTRA} 条搜索结果", count(s))

        s.findViewById<View>(R.id.searchResultLy).performClick()
        text(s.findViewById(R.id.secondRow_ly), "电视剧").performClick()
        AppHost.run(2000)
        // Integer division: with EXTRA = 23 this gives 23 - 23/5 = 23 - 4 = 19.
        val series = HomeRun.EXTRA - HomeRun.EXTRA / 5
        assertEquals("共 $series 条搜索结果", count(s))
        // Only the first page, 10 items, is loaded after the filter, even though the label counts
        // them all.
        assertEquals(10, results(s).size)

        val list = resultList(s)
        // Scrolling to the last loaded item makes the list ask for the next page, which brings the
        // data to 20.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        AppHost.run(2000)
        assertEquals(20, results(s).size)
        // Checking type_name on every item of both pages shows that the filter is also sent with
        // the later page request.
        assertTrue(results(s).all { it.type_name == "电视剧" })
    }

    @Test
    fun favouriteFromResultsAsksGuestsToLogIn() {
        val r = HomeRun().also { run = it }
        val s = openSearch(r)
        search(s, "星港")
        row(text(resultList(s), "星港")).findViewById<View>(R.id.llFav).performClick()
        // single() fails unless exactly one SearchResultFragment is attached.
        val results = s.supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().single()
        // The guest's login sheet is looked for by its tag in the result fragment's child manager,
        // and until keeps polling until it is there.
        AppHost.until(what = "the login sheet") { results.childFragmentManager.findFragmentByTag("mineFrgment2") != null }
    }

    @Test
    fun missingTitleIsReported() {
        val r = HomeRun(loggedIn = true).also { run = it }
        val s = openSearch(r)
        search(s, "遗失之城")
        // A keyword with no match shows the empty state, and its tip repeats the keyword.
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.emptyCl).visibility)
        assertTrue(s.findViewById<TextView>(R.id.tvSearchNoDataTip).text.contains("遗失之城"))

        s.findViewById<View>(R.id.adminTv).performClick()
        // The report sheet is a PopupWindow, so it is taken from the application's shadow and not
        // from the activity's view tree.
        val window = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val sheet = window.contentView
        sheet.findViewById<EditText>(R.id.contentEt).setText("想看这部")
        sheet.findViewById<View>(R.id.ivSubmit).performClick()
        AppHost.run(2000)
        // single() also checks that the submit stored exactly one feedback entry.
        val report = r.store.library.feedback.single()
        // The keyword may be in title or in vodId, so both are joined before the check; the joined
        // text is also the failure message.
        assertTrue(report.title + report.vodId, (report.title + report.vodId).contains("遗失之城"))
        assertTrue(report.content.contains("想看这部"))
    }

    @Test
    fun rankingWordAndTypedSuggestionSearchAndPlayReportsTheFavouriteBack() {
        val r = HomeRun(loggedIn = true).also { run = it }
        val s = openSearch(r)
        // a word of the ranking lists is searched
        val word = all(s.findViewById(R.id.searchRecRecyclerView), TextView::class.java).first { it.id == R.id.tvName }
        val name = word.text.toString()
        row(word).performClick()
        AppHost.run(2000)
        assertEquals(name, s.findViewById<EditText>(R.id.searchEt).text.toString())
        assertTrue(results(s).any { it.name == name })

        // typed text offers suggestions once the typing pauses; picking one searches it
        val again = openSearch(r)
        val box = again.findViewById<EditText>(R.id.searchEt)
        box.setText("星")
        // Two quick setText calls: suggestions should follow only the last text, after the 2000 ms
        // pause.
        box.setText("星港")
        AppHost.run(2000)
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.llSearchText).visibility)
        row(text(again.findViewById(R.id.llSearchText), "星港")).performClick()
        AppHost.run(2000)
        assertEquals(listOf("星港"), results(again).map { it.name })

        // a played result comes back with its favourite state
        row(text(resultList(again), "星港")).findViewById<View>(R.id.searchresultroot).performClick()
        val play = AppHost.nextStarted(again)
        // The player is started with the result's id, "1003", the same id whose favourite state is
        // checked later.
        assertEquals("1003", play.getStringExtra("id"))
        // receiveResult delivers the player's answer as if it had finished; the screen uses
        // movieId to find the row and favstate to set its is_collect.
        shadowOf(again).receiveResult(play, android.app.Activity.RESULT_OK, android.content.Intent().putExtra("movieId", "1003").putExtra("favstate", true))
        AppHost.run(500)
        assertTrue(results(again).single().is_collect)
    }

    @Test
    fun loggedInFavouriteFromARowAndPullToRefresh() {
        val r = HomeRun(loggedIn = true).also { run = it }
        // The demo user is looked up so that the store's favourite state can be checked for that
        // account.
        val demo = r.store.users.first { it.username == "demo" }
        val s = openSearch(r)
        search(s, "星港")
        // the row's favourite button adds the title to the user's favourites, and again removes it
        for (collected in listOf(true, false)) {
            row(text(resultList(s), "星港")).findViewById<View>(R.id.llFav).performClick()
            // until is used because the favourite request is asynchronous; the loop first adds the
            // favourite, then removes it.
            AppHost.until(what = "favourite $collected") { results(s).single().is_collect == collected }
            assertEquals(collected, r.store.library.isFavourite(demo, "1003"))
            AppHost.run(1000) // past the favourite button's tap throttle
        }

        // pulling the results down searches again: a title added meanwhile is listed
        val sequel = Gson().toJsonTree(r.store.movies.getValue("1003")).asJsonObject.apply { addProperty("id", "1099"); addProperty("name", "星港续集") }
        @Suppress("UNCHECKED_CAST")
        (r.store.seed.movies as MutableList<Movie>) += Gson().fromJson(sequel, Movie::class.java)
        AppHost.pull(s.findViewById(R.id.refreshLayout))
        AppHost.until(what = "the refreshed results") { results(s).map { it.name } == listOf("星港", "星港续集") }
        assertEquals("共 2 条搜索结果", count(s))
    }

    @Test
    fun landingSectionsRefreshTheHotKeysAndKeepTheTenNewestSearches() {
        val r = HomeRun().also { run = it }
        val s = openSearch(r)
        val hot = s.findViewById<View>(R.id.hotRecyclerView)
        text(hot, "长街")
        // the refresh button asks the server for the hot keys again
        r.store.searchCounts["深海来信"] = 999
        s.findViewById<View>(R.id.hotRefresh).performClick()
        AppHost.until(what = "the new hot key") { AppHost.find(hot, "深海来信") != null }

        // the history keeps the ten newest searches, newest first
        val words = (1..11).map { "长夜%02d".format(it) }
        for (w in words) search(s, w)
        @Suppress("UNCHECKED_CAST")
        val history = (openSearch(r).findViewById<RecyclerView>(R.id.historyRecyclerView).adapter as BaseQuickAdapter<String, *>).data
        // Eleven searches but ten kept: drop(1) removes the oldest, "长夜01", and reversed puts
        // "长夜11" first.
        assertEquals(words.drop(1).reversed(), history)
    }
}
