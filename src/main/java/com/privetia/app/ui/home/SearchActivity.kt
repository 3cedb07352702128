/*
 * Drives a search screen: typing runs a delayed suggestion lookup, and home panels (history chips,
 * hot keywords, a ranking row and an ad image) show while the field is empty. A pager of result
 * fragments appears once a search runs. Every search path (keyboard search action, suggestion, hot
 * keyword, history chip, ranking item, launch extra) writes the word into the field, hides the
 * home panels, asks the current tab's fragment to search and schedules a history update on
 * recommendHandler. The shouldSearch flag lets a path set the field's text without firing a
 * lookup, and history lives in the view model's LiveData, which an observer mirrors into the chips
 * and the cache. A filter panel of three radio rows built from app config picks first filter,
 * category and sort; changing one re-runs the search on the first fragment and rewrites the
 * summary text.
 */
package com.privetia.app.ui.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.KeyBoard
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.adapter.FragmentAdapter
import com.privetia.app.adapter.SearchHistoryAdapter
import com.privetia.app.adapter.SearchHotKeyAdapter
import com.privetia.app.adapter.SearchRecAdapter
import com.privetia.app.adapter.SearchRecItemAdapter
import com.privetia.app.adapter.SearchTextAdapter
import com.privetia.app.databinding.ActivitySearchBinding
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.model.RankingItemBean
import com.privetia.app.model.SearchCompleteBean
import com.privetia.app.model.SearchRankingBean
import com.privetia.app.model.AdsBean
import com.privetia.app.router.Router
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.UIUtil
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.SearchViewModel
import kotlinx.coroutines.Job
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

@Suppress("DEPRECATION")
class SearchActivity : BaseVMActivity<SearchViewModel, ActivitySearchBinding>() {
    private lateinit var searchHistoryAdapter: SearchHistoryAdapter
    private lateinit var hotListAdapter: SearchHotKeyAdapter
    private lateinit var searchTextAdapter: SearchTextAdapter
    private lateinit var searchRecAdapter: SearchRecAdapter

    /**
     * Search word passed through the "data" extra by startActivity; initData reads it, and setView
     * searches it automatically when it is non-empty.
     */
    private var launchData: String? = null

    /**
     * One-shot guard for the suggestion lookup: while false, the next non-empty text change skips
     * scheduling a lookup and sets it back to true. Paths that write the field's text themselves
     * set it to false first, so their own setText starts no lookup.
     */
    private var shouldSearch = true
    private var pagerAdapter: FragmentAdapter? = null
    /**
     * Backing lists for the adapters; observers clear and refill these same instances and then
     * call notifyDataSetChanged, so the adapters never need a new list.
     */
    private var historyList = mutableListOf<String>()
    private var hotList = mutableListOf<RankingItemBean>()
    private var suggestList = mutableListOf<SearchCompleteBean>()
    private var recList = mutableListOf<SearchRankingBean>()
    private var adsList = mutableListOf<AdsBean>()

    var nameResultFragment = SearchResultFragment()
    var memberResultFragment = SearchNameResultFragment()
    /**
     * Pages for the result pager, indexed by tabIndex when a search is sent; bindSearrchResult
     * adds nameResultFragment to it.
     */
    internal val fragmentList = ArrayList<Fragment>()

    // Delayed lookup of search suggestions for the typed text
    @SuppressLint("HandlerLeak")
    private val recommendHandler = object : Handler() {
        // Runs one second after the last non-empty keystroke that was not made by code. An empty
        // payload falls back to the field's current trimmed text. Any running suggestion request
        // is cancelled before the new one starts, and the result area is hidden while suggestions
        // are fetched.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            var data = msg.obj.toString()
            if (data.isEmpty()) {
                data = findViewById<EditText>(R.id.searchEt).text.toString().trim()
            }
            if (null != searchJob) {
                searchJob?.cancel()
            }
            searchJob = mViewModel.requestSearchText(data)
            searchTextAdapter.searchData = data
            val rlSearchResult = findViewById<LinearLayout>(R.id.rlSearchResult)
            rlSearchResult.visibility = View.GONE

        }
    }
    /**
     * Job of the latest suggestion request; cancelled on a new lookup, when the field is emptied
     * and in startSearch.
     */
    private var searchJob: Job? = null

    /**
     * 0 routes searches to a SearchResultFragment with filter values, 1 to a
     * SearchNameResultFragment with the word only; set by the tab titles in bindSearrchResult.
     */
    internal var tabIndex = 0


    private var searchTriggered = false


    companion object {
        /**
         * Stores the word under the "data" key that initData reads; the default empty string makes
         * setView skip the automatic search.
         */
        fun startActivity(context: Context?, searchData: String = "") {
            (Intent(context, SearchActivity::class.java).let {
                it.putExtra("data", searchData)
                context?.startActivity(it)
            })

        }
    }

    override fun getRootLayout(): View {
        // Inflates the view binding and keeps it in mBinding, which every other method reads.
        mBinding = ActivitySearchBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRootView.hideTitleBar()
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init()
        // Asks the view model for history data; the historyData observer registered in
        // createObserver fills the chip list from it.
        mViewModel.getHistoryData_2()
    }

    override fun initData() {
        super.initData()
        launchData = intent.getStringExtra("data")
        LogUtil.d("search data>>> " + AppConfigModel.appConfig.movie_search_screen.toJson())
        // Each config list yields a label list for a radio row plus a label-to-value map;
        // LinkedHashMap keeps config order. The first entry of each list becomes that row's
        // default, so each of the three config lists needs at least one entry or the [0] lookups
        // throw.
        for (item in AppConfigModel.appConfig.movie_search_screen.sort) {
            sortRuleMap[item.name] = item.value
            sortlist.add(item.name)
        }
        thirdFilter = sortlist[0]
        sort = sortRuleMap[sortlist[0]].toString()
        for (item in AppConfigModel.appConfig.movie_search_screen.type) {
            typeRuleMap[item.name] = item.id
            typeList.add(item.name)
        }
        secondFilter = typeList[0]
        // A type label with no id in the map falls back to category 1.
        category = typeRuleMap[typeList[0]] ?: 1
        for (item in AppConfigModel.appConfig.movie_search_screen.res_type) {
            searchRuleMap[item.name] = item.value
            searchType.add(item.name)
        }
        // The first row's first label is the initial text of the filter summary.
        searchResultText = searchType[0]
        mBinding.fileterTxt.text = searchResultText

        // The adapters must exist before setView attaches them and setListener sets their click
        // handlers, since both use these lateinit fields.
        searchHistoryAdapter = SearchHistoryAdapter(historyList)
        hotListAdapter = SearchHotKeyAdapter(hotList)
        searchTextAdapter = SearchTextAdapter(suggestList)
        // A ranking item tap hides the keyboard, sends the word to the current tab's fragment,
        // writes it into the field with the cursor at the end, schedules a history update and
        // hides the home panels. shouldSearch is cleared before the field is rewritten so that
        // write starts no lookup. Tab 0 here gets the one-argument requestSearch, so the current
        // filter values are not passed.
        searchRecAdapter =
            SearchRecAdapter(recList, object : SearchRecItemAdapter.OnTextClick {
                override fun onClick(text: String) {
                    searchTriggered = true
                    shouldSearch = false
                    KeyBoard.dismissKeyBoard(this@SearchActivity)
                    mBinding.rlSearchResult.setVisibility(View.VISIBLE)

                    if (tabIndex == 0) {
                        (this@SearchActivity.fragmentList[tabIndex] as SearchResultFragment).requestSearch(
                            text
                        )
                        mBinding.searchResultLy.visibility = View.VISIBLE
                    } else {
                        (fragmentList[tabIndex] as SearchNameResultFragment).requestSearch(
                            text
                        )
                    }
                    mBinding.searchEt.text =
                        Editable.Factory.getInstance().newEditable(text)
                    val searchEt = findViewById<EditText>(R.id.searchEt)
                    val searchEt2 = findViewById<EditText>(R.id.searchEt)
                    searchEt.setSelection(searchEt2.text.length)
                    scheduleAddHistory(text)
                    mBinding.hotCl.setVisibility(View.GONE)
                    mBinding.historyCl.setVisibility(View.GONE)
                    mBinding.adsImg.setVisibility(View.GONE)
                }
            })

        // A non-empty launch value turns off the suggestion lookup for the next text change.
        if (!launchData.isNullOrEmpty()) {
            shouldSearch = false
        }



        // Cached hot keywords show at once; only a null or empty cache triggers a request, whose
        // result arrives through the hotData observer.
        val searchHotKey = CacheUtil.getSearchHotKey()
        if (searchHotKey == null || searchHotKey.isEmpty()) {
            mViewModel.requestTipListData()
        } else {
            mBinding.hotCl.setVisibility(View.VISIBLE)
            hotList.clear()
            hotList.addAll(searchHotKey)
            hotListAdapter.notifyDataSetChanged()
        }
        // Offline with a cached ranking row: show it and return, skipping the ranking request.
        // Online, or offline with nothing cached, the ranking request is made.
        if (NetworkUtil.isNetworkAvailable(this).not()) {
            val searchRec = CacheUtil.getSearchRec()
            if (searchRec != null && searchRec.isNotEmpty()) {
                recList.clear()
                recList.addAll(searchRec)
                searchRecAdapter.notifyDataSetChanged()
                mBinding.searchRecRecyclerView.setVisibility(View.VISIBLE)
                return
            }
        }
        mViewModel.requestSearchRankingData()

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setListener() {
        super.setListener()
        val b = mBinding
        b.backImg.setOnClickListener {
            finish()
        }
        b.searchEt.addTextChangedListener(object : TextWatcher {
            // While suggestions and the blur overlay are both showing, an edit closes the filter
            // panel if it is open and hides the overlay at once, without a fade.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (mBinding.associationRecyclerView.visibility == View.VISIBLE && b.blurview.visibility == View.VISIBLE) {
                    if (mBinding.searchFilterLy.visibility == View.VISIBLE) {
                        hideFilterBar()
                    }
                    if (mBinding.blurview.visibility == View.VISIBLE) {
                        b.blurview.visibility = View.GONE
                    }
                }
            }

            // Non-empty text switches to result mode: the filter summary shows and the home panels
            // hide. A lookup is delayed by removing any pending what-0 message and posting a new
            // one 1000 ms out; keys at 0 ms and 300 ms give a single lookup at 1300 ms for the
            // later text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    b.clearImg.setVisibility(View.VISIBLE)
                    b.searchResultLy.setVisibility(View.VISIBLE)
                    b.historyCl.setVisibility(View.GONE)
                    b.adsImg.setVisibility(View.GONE)
                    b.hotCl.setVisibility(View.GONE)
                    b.searchRecRecyclerView.setVisibility(View.GONE)
                    if (shouldSearch) {
                        recommendHandler.removeMessages(0)
                        val msg = Message()
                        msg.what = 0
                        msg.obj = s.toString()
                        recommendHandler.sendMessageDelayed(msg, 1000L)
                    } else {
                        shouldSearch = true
                    }
                } else {
                    b.clearImg.setVisibility(View.VISIBLE)
                    b.searchResultLy.setVisibility(View.GONE)
                    if (!historyList.isEmpty()) {
                        b.historyCl.setVisibility(View.VISIBLE)
                    } else {
                        b.historyCl.setVisibility(View.GONE)
                    }
                    if (AppConfigModel.isAdvertInitSuccess() && AppConfigModel.advertData.search_input_under != null && AppConfigModel.advertData.search_input_under.data != null && AppConfigModel.advertData.search_input_under.data.image.length > 0) {
                        mBinding.adsImg.visibility = View.VISIBLE
                    }

                    b.hotCl.setVisibility(View.VISIBLE)
                    b.searchRecRecyclerView.visibility =
                        View.VISIBLE

                    b.rlSearchResult.visibility = View.GONE

                    b.llSearchText.visibility = View.GONE
                    recommendHandler.removeMessages(0)
                    searchJob?.cancel()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Only the keyboard's search action is consumed by returning true; other actions return
        // false and get default handling.
        b.searchEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch(b.searchEt.text.toString())
                    return true
                }
                return false
            }
        })

        // With an empty field the clear icon closes the screen. Otherwise it clears the text,
        // which runs onTextChanged's empty branch, closes an open filter panel, and resets all
        // three filters and their radio rows to the first entries.
        b.clearImg.setOnClickListener {
            if (TextUtils.isEmpty(b.searchEt.text)) {
                finish()
            } else {
                if (b.searchFilterLy.visibility == View.VISIBLE) {
                    hideFilterBar()
                    fadeOut(mBinding.blurview)
                }
                b.searchEt.text.clear()
                b.rlSearchResult.visibility = View.GONE
                searchResultText = "按电影名称"
                firstFilter = "by_movie_name"
                secondFilter = typeList[0]
                thirdFilter = sortlist[0]
                category = typeRuleMap[typeList[0]] ?: 1
                sort = sortRuleMap[sortlist[0]].toString()
                // Button ids in every row start at radioIdBase, so this checks the first button of
                // each group.
                b.fristRowLy.check(radioIdBase)
                b.secondRowLy.check(radioIdBase)
                b.thirdRowLy.check(radioIdBase)
                b.fileterTxt.text = searchResultText
            }
        }

        // Searches the keyword at the tapped position. shouldSearch is cleared before the field is
        // rewritten, so that setText schedules no lookup and does not remove the history update
        // queued after it.
        hotListAdapter.setOnItemClickListener { adapter, view, position ->
            shouldSearch = false
            searchTriggered = true
            KeyBoard.dismissKeyBoard(this)
            mBinding.rlSearchResult.visibility = View.VISIBLE

            if (tabIndex == 0) {
                (fragmentList[tabIndex] as SearchResultFragment).requestSearch(
                    hotList[position].word
                )
                mBinding.searchResultLy.visibility = View.VISIBLE
            } else {
                (fragmentList[tabIndex] as SearchNameResultFragment).requestSearch(
                    hotList[position].word
                )
            }
            mBinding.searchEt.text =
                Editable.Factory.getInstance().newEditable(hotList[position].word)
            b.searchEt.setSelection(b.searchEt.text.length)
            scheduleAddHistory(hotList[position].word)
            mBinding.hotCl.setVisibility(View.GONE)
            mBinding.historyCl.setVisibility(View.GONE)
            mBinding.adsImg.setVisibility(View.GONE)
        }

        // The search and field update run 50 ms later on a new Handler on the main thread, after
        // the keyboard dismiss call; historyList[position] is read when that delayed block runs.
        searchHistoryAdapter.setOnItemClickListener { adapter, view, position ->

            shouldSearch = false
            searchTriggered = true
            KeyBoard.dismissKeyBoard(this)
            val handler = Handler()
            handler.postDelayed({
                mBinding.rlSearchResult.visibility = View.VISIBLE
                if (tabIndex == 0) {
                    (fragmentList[tabIndex] as SearchResultFragment).requestSearch(
                        historyList[position]
                    )
                    mBinding.searchResultLy.visibility = View.VISIBLE
                } else {
                    (fragmentList[tabIndex] as SearchNameResultFragment).requestSearch(
                        historyList[position]
                    )
                }

                mBinding.hotCl.setVisibility(View.GONE)
                mBinding.historyCl.setVisibility(View.GONE)
                mBinding.adsImg.setVisibility(View.GONE)
                mBinding.searchEt.text =
                    Editable.Factory.getInstance().newEditable(historyList[position])
                b.searchEt.setSelection(b.searchEt.text.length)
                scheduleAddHistory(historyList[position])
                searchTextAdapter.searchData = mBinding.searchEt.text.toString()

            }, 50)

        }

        mBinding.historyClearImg.setOnClickListener {
            // Clearing sets an empty list as the LiveData value; the observer then empties the
            // chips, hides the panel and writes the empty list to the cache.
            mViewModel.historyData.value = ArrayList<String>()
        }
        // startSearch hides the filter summary row, so it is shown again after the call.
        searchTextAdapter.setOnItemClickListener { adapter, view, position ->
            shouldSearch = false
            mBinding.searchEt.text =
                Editable.Factory.getInstance().newEditable(suggestList[position].name)
            b.searchEt.setSelection(b.searchEt.text.length)
            startSearch(mBinding.searchEt.text.toString())
            searchTextAdapter.searchData = mBinding.searchEt.text.toString()
            mBinding.searchResultLy.visibility = View.VISIBLE
        }

        // The ad under the input loads only when advert init succeeded and the config holds a
        // non-empty image path.
        if (AppConfigModel.isAdvertInitSuccess() && AppConfigModel.advertData.search_input_under != null && AppConfigModel.advertData.search_input_under.data != null && AppConfigModel.advertData.search_input_under.data.image.length > 0
        ) {
            GlideUtil.loadAdvertOval(
                this,
                mBinding.adsImg,
                AppConfigModel.advertData.search_input_under.data.image,
                8
            )
            mBinding.adsImg.visibility = View.VISIBLE
        }
        // The tap opens the url from the same search_input_under data the image came from,
        // checking only that advert init succeeded.
        mBinding.adsImg.setOnClickListener {
            if (AppConfigModel.isAdvertInitSuccess()) {
                val url = AppConfigModel.advertData.search_input_under.data.url
                Router.openBrowser(this, url)
            }
        }
        // Re-requests hot keywords; the result arrives through the hotData observer.
        b.hotRefresh.setOnClickListener {

            mViewModel.requestTipListData()
        }
        // Tapping the filter summary opens the filter panel over the blur overlay.
        b.searchResultLy.setOnClickListener {
            showFilterPanel()
        }
        // Tapping the overlay while the panel is open closes it and refreshes the summary without
        // re-running the search; filter taps in addFilterButtons already run it.
        b.blurview.setOnDebouncedClickListener {

            if (mBinding.searchFilterLy.visibility == View.VISIBLE) {
                hideFilterBar()
                fadeOut(mBinding.blurview)
                updateFilterText()
                fadeIn(mBinding.searchResultLy)
            }
        }
    }

    /**
     * Builds HTML for the summary: the first-row label, then a separator and the type label only
     * when it differs from the first type, then a separator and the sort label only when it
     * differs from the first sort. Labels are HTML-escaped before they are joined. Example:
     * first-row label A, default type and sort S give "A • S".
     */
    private fun updateFilterText() {
        val search = StringBuilder()
        search.append(Html.escapeHtml(searchResultText))
        if (secondFilter != typeList[0]) {
            search.append(
                "<span> • </span>"
            )
            val secondFilterText = Html.escapeHtml(secondFilter)
            search.append(secondFilterText)
        } else {
            val fullString = search.toString()
            val indexToReplace = fullString.replace("<span> • </span>" + typeList[0], "")
            search.clear().append(indexToReplace)

        }
        if (thirdFilter != sortlist[0]) {
            search.append(
                "<span> • </span>"
            )
            val thirdFilterText = Html.escapeHtml(thirdFilter)
            search.append(
                thirdFilterText
            )
        } else {
            val fullString = search.toString()
            val indexToReplace = fullString.replace("<span> • </span>" + sortlist[0], "")
            search.clear().append(indexToReplace)

        }
        // Legacy mode renders the span markup, so only the text and the bullet separators appear.
        mBinding.fileterTxt.text = Html.fromHtml(search.toString(), Html.FROM_HTML_MODE_LEGACY)


    }


    // Posted on recommendHandler, so removeMessages(0) on it also drops a pending history update
    private fun scheduleAddHistory(searchData: String) {
        recommendHandler.postDelayed({
            addSearchHistory(searchData)
        }, 200)
    }


    /**
     * Keeps history most-recent-first with at most 10 entries by editing the LiveData's current
     * list in place and setting it back so observers fire. A repeated word moves to the front
     * without changing the size; a new word on a full list drops the last entry first. Example:
     * [a..j] plus k gives [k, a..i]; plus c gives [c, a, b, d..j]. A null value stores nothing.
     */
    private fun addSearchHistory(searchData: String) {
        val tempList = mViewModel.historyData.value as ArrayList<String>?
        if (tempList == null) {

            return
        }
        if (tempList.contains(searchData)) {

            tempList.remove(searchData)
        } else {

            if (tempList.size >= 10) {
                tempList.removeAt(tempList.size - 1)
            }
        }
        tempList.add(0, searchData)
        mViewModel.historyData.value = tempList
    }

    /**
     * Shared entry point for typed, suggested and launched searches. Pending messages are removed
     * before the history update is scheduled; in the other order the removal would drop that
     * update. Home panels, suggestions and the filter summary are hidden, and an open panel and
     * overlay are closed. Tab 0 gets the word with the current firstFilter, sort and category,
     * while tab 1 gets only the word.
     */
    fun startSearch(searchData: String) {
        recommendHandler.removeMessages(0)
        KeyBoard.dismissKeyBoard(this)
        scheduleAddHistory(searchData)
        searchTriggered = true
        searchJob?.cancel()
        mBinding.llSearchText.visibility = View.GONE
        mBinding.rlSearchResult.visibility = View.VISIBLE
        mBinding.hotCl.setVisibility(View.GONE)
        mBinding.historyCl.setVisibility(View.GONE)
        mBinding.adsImg.setVisibility(View.GONE)
        mBinding.searchResultLy.setVisibility(View.GONE)
        if (mBinding.searchFilterLy.visibility == View.VISIBLE) {
            hideFilterBar()
        }
        if (mBinding.blurview.visibility == View.VISIBLE) {
            fadeOut(mBinding.blurview)
        }
        if (tabIndex == 0) {
            (fragmentList[tabIndex] as SearchResultFragment).requestSearch(
                searchData,
                firstFilter,
                sort,
                category
            )

        } else {
            (fragmentList[tabIndex] as SearchNameResultFragment)
                .requestSearch(searchData)

        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        super.createObserver()
        // Mirrors history into the chips and writes it to the cache as JSON on every change; the
        // panel shows only when there are entries and results are not on screen.
        mViewModel.historyData.observe(this) {

            historyList.clear()
            historyList.addAll(it)
            searchHistoryAdapter.notifyDataSetChanged()
            if (historyList.isNotEmpty() && mBinding.rlSearchResult.visibility != View.VISIBLE) {
                mBinding.historyCl.setVisibility(View.VISIBLE)
            } else {
                mBinding.historyCl.setVisibility(View.GONE)
            }
            CacheUtil.setSearchHistory(it.toJson())
        }
        // A null or empty keyword list leaves the current hot list and panel unchanged.
        mViewModel.hotData.observe(this) {
            if (it != null && it.isNotEmpty()) {
                mBinding.hotCl.setVisibility(View.VISIBLE)
                hotList.clear()
                hotList.addAll(it)
                hotListAdapter.notifyDataSetChanged()
            }

        }
        // The suggestion list is shown only when the lookup returned entries.
        mViewModel.searchText.observe(this) {
            suggestList.clear()
            suggestList.addAll(it)
            searchTextAdapter.notifyDataSetChanged()
            if (it.isNotEmpty()) {
                mBinding.llSearchText.visibility = View.VISIBLE
            } else mBinding.llSearchText.visibility = View.GONE
        }

        // The ranking row is shown only while the field is empty; a response that arrives after
        // typing updates the list but leaves it hidden.
        mViewModel.searchRankData.observe(this) {
            if (it != null) {
                recList.clear()
                recList.addAll(it)
                searchRecAdapter.notifyDataSetChanged()
                val stringBuilder = findViewById<EditText>(R.id.searchEt).text
                if (stringBuilder.isEmpty()) {
                    mBinding.searchRecRecyclerView.visibility = View.VISIBLE
                }
            }
        }
        // The flag is set back to false after handling, so each true value is handled once.
        mViewModel.searchResultAd.observe(this) {
            if (it) {
                if (AppConfigModel.isAdvertInitSuccess() && AppConfigModel.isAdvertInitSuccess() && AppConfigModel.advertData.search_result_up != null && AppConfigModel.advertData.search_result_up.data != null) {
                    val img = AppConfigModel.advertData.search_result_up.data.image
                    val imgLength = img.length
                }
                mViewModel.searchResultAd.value = false
            }
        }
    }


    /**
     * A touch-down outside the focused EditText's on-screen bounds clears its focus and hides the
     * keyboard. The event is still passed on, so the tapped view receives it too.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    v.clearFocus()
                    val imm =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Column widths are measured before the rows are built because addFilterButtons reads
     * filterColumnWidth. The first row is sized alone with a 120 dp floor; the width is then reset
     * and measured over both sort and type labels, so the second and third rows share one width.
     */
    override fun setView() {
        super.setView()
        LogUtil.d("search screen data>>>> " + AppConfigModel.appConfig.movie_search_screen.toJson())
        bindSearrchResult()
        measureColumnWidth(searchType, 120f)
        addFilterButtons(searchType, false, mBinding.fristRowLy)
        filterColumnWidth = 0
        measureColumnWidth(sortlist)
        measureColumnWidth(typeList)
        addFilterButtons(typeList, false, mBinding.secondRowLy)
        addFilterButtons(sortlist, false, mBinding.thirdRowLy)
        // History and hot keyword chips flow left to right and wrap onto new lines.
        val historyLayoutManager =
            FlexboxLayoutManager(this)
        historyLayoutManager.flexDirection = FlexDirection.ROW
        historyLayoutManager.flexWrap = FlexWrap.WRAP
        mBinding.historyRecyclerView.layoutManager = historyLayoutManager
        mBinding.historyRecyclerView.adapter = searchHistoryAdapter
        val defaultLayoutManager =
            FlexboxLayoutManager(this)
        defaultLayoutManager.flexDirection = FlexDirection.ROW
        defaultLayoutManager.flexWrap = FlexWrap.WRAP
        mBinding.hotRecyclerView.layoutManager = defaultLayoutManager
        mBinding.hotRecyclerView.adapter = hotListAdapter
        mBinding.associationRecyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.associationRecyclerView.adapter = searchTextAdapter
        // The ranking row scrolls horizontally.
        mBinding.searchRecRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mBinding.searchRecRecyclerView.adapter = searchRecAdapter
        // A launch word is written into the field without a lookup, since initData cleared
        // shouldSearch. The result area is shown and startSearch runs 200 ms later.
        if (launchData != null && launchData!!.length > 0) {
            mBinding.searchEt.text =
                Editable.Factory.getInstance().newEditable(launchData)
            mBinding.searchEt.setSelection(mBinding.searchEt.text.length)
            mBinding.rlSearchResult.visibility = View.VISIBLE
            val handler = Handler()
            handler.postDelayed({
                startSearch(launchData!!)
            }, 200)
        }
    }

    /**
     * Labels for the three radio rows, filled from config in initData in config order.
     */
    var searchType: MutableList<String> = mutableListOf()
    var sortlist: MutableList<String> = mutableListOf()
    var typeList: MutableList<String> = mutableListOf()
    /**
     * Label-to-request-value maps for sort, type and the first row; a tapped radio button's label
     * is looked up here.
     */
    var sortRuleMap: MutableMap<String, String> = LinkedHashMap()
    var typeRuleMap: MutableMap<String, Int> = LinkedHashMap()
    var searchRuleMap: MutableMap<String, String> = LinkedHashMap()

    /**
     * Current labels (searchResultText, secondFilter, thirdFilter) and the request values taken
     * from them (firstFilter, sort, category). initData replaces all but firstFilter with the
     * first config entries, and the clear icon resets all six.
     */
    var searchResultText = "按电影名称"
    var firstFilter = "by_movie_name"
    var secondFilter = ""
    var thirdFilter = "综合"
    var sort = "by_default"
    var category = 1

    /**
     * Opens the filter panel, fades the overlay in and fades the summary row out.
     */
    private fun showFilterPanel() {

        showFilterBar()
        mBinding.blurview.visibility = View.VISIBLE
        fadeIn(mBinding.blurview)
        fadeOut(mBinding.searchResultLy)
    }

    /**
     * Adds one RadioButton per label with id radioIdBase + index, width filterColumnWidth and
     * weight 1; the first button is checked. A tap on a label that differs from the row's current
     * label stores the label, maps it to its request value and calls runSearch; tapping the
     * current label does nothing. The RadioGroup's id tells which row was tapped.
     */
    private fun addFilterButtons(
        datas: List<String>,
        isTwoLine: Boolean,
        radioGroup: RadioGroup
    ) {
        val radioHeight = UIUtil.dip2px(this@SearchActivity, 32)
        val radioCount = datas.size

        for (i in 0 until radioCount) {
            val button = RadioButton(this@SearchActivity)
            val lp0 = LinearLayout.LayoutParams(filterColumnWidth, radioHeight)
            lp0.weight = 1f
            button.id = radioIdBase + i
            button.setButtonDrawable(
                resources.getDrawable(android.R.color.transparent)
            )
            button.gravity = Gravity.CENTER
            val bacId: Int = R.drawable.radio_bg
            button.setBackgroundResource(bacId)
            button.text = datas[i]
            val colorId: Int = R.color.white
            button.setTextColor(resources.getColorStateList(colorId))
            button.setPadding(15, 5, 15, 5)
            if (i == 0) {
                button.isChecked = true
            }
            button.setOnClickListener {
                val filterText = button.text as String

                when (radioGroup.id) {
                    R.id.fristRow_ly -> {
                        if (filterText != searchResultText) {
                            firstFilter = searchRuleMap[filterText].toString()
                            searchResultText = filterText
                            LogUtil.d("TAG_SORT >>> $firstFilter")
                            runSearch()

                        }
                    }

                    R.id.secondRow_ly -> {
                        if (filterText != secondFilter) {
                            category = typeRuleMap[filterText] ?: 1
                            secondFilter = filterText
                            LogUtil.d("TAG_SORT >>> $category")
                            runSearch()

                        }
                    }

                    R.id.thirdRow_ly -> {
                        if (filterText != thirdFilter) {
                            sort = sortRuleMap[filterText].toString()
                            thirdFilter = filterText
                            LogUtil.d("TAG_SORT >>> $sort")
                            runSearch()

                        }
                    }
                }
            }

            radioGroup.addView(button, lp0)
        }
    }


    /**
     * Raises filterColumnWidth to the widest label in datas plus 16 dp, with width dp as the
     * floor, and never lowers it. Text is measured at 14 dp. Example at density 2: the 70 dp floor
     * is 140 px, and a label measuring 120 px needs 120 + 32 = 152 px, so the width becomes 152
     * unless it was already larger.
     */
    private fun measureColumnWidth(
        datas: List<String>,
        width: Float = 70f
    ) {
        val space8dp = UIUtil.dip2px(this, 16f)
        var calMinColumnWidth = UIUtil.dip2px(this,width)
        val paint = Paint()
        paint.textSize = UIUtil.dip2px(this, 14f).toFloat()
        for (data in datas) {
            val columnWithName = paint.measureText(data.trim()).toInt()
            val columnTotalWidth = columnWithName + space8dp
            if (columnTotalWidth > calMinColumnWidth) {
                calMinColumnWidth = columnTotalWidth
            }
        }
        if (calMinColumnWidth > filterColumnWidth) {
            filterColumnWidth = calMinColumnWidth
        }
    }


    /**
     * Shared column width written by measureColumnWidth and read by addFilterButtons; setView
     * resets it between the first row and the other two.
     */
    private var filterColumnWidth = 0
    /**
     * First generated button id in each radio row; the clear icon checks this id to select each
     * row's first button.
     */
    private val radioIdBase = 990000000

    /**
     * Gives the top bar its filter background at full alpha, shows the panel at wrap-content
     * height, and animates its translationY from 0 to its current height over 400 ms.
     */
    private fun showFilterBar() {

        mBinding.clTop.setBackgroundResource(R.drawable.search_filter_bg)
        mBinding.searchFilterLy.visibility = View.VISIBLE
        val params = mBinding.searchFilterLy.layoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mBinding.searchFilterLy.layoutParams = params
        mBinding.clTop.background.alpha = 255

        val animatorSet =
            ObjectAnimator.ofFloat(
                mBinding.searchFilterLy,
                "translationY",
                0f,
                mBinding.searchFilterLy.height.toFloat()
            )

        animatorSet.duration = 400
        animatorSet.start()
    }

    /**
     * Shrinks the panel's height from its current value to 0 over 400 ms and fades the top bar
     * background with it: alpha is value / start × 255, so for a 300 px panel at value 150 it is
     * 127. At the end the panel is GONE with height 0, and the top bar returns to wrap-content
     * with no background, undoing showFilterBar.
     */
    private fun hideFilterBar() {

        val start = mBinding.searchFilterLy.height.toFloat()
        val end = 0f
        val animatorSet = ValueAnimator.ofFloat(start, end)
        animatorSet.duration = 400
        animatorSet.addUpdateListener { animation ->
            val value = animation.animatedValue as Float

            val layoutParams: ViewGroup.LayoutParams = mBinding.searchFilterLy.layoutParams
            layoutParams.height = value.toInt()
            mBinding.searchFilterLy.layoutParams = layoutParams

            val params1: ViewGroup.LayoutParams = mBinding.clTop.layoutParams
            params1.height = (params1.height - (start - value)).toInt()
            mBinding.clTop.layoutParams = params1
            mBinding.clTop.requestLayout()

            val bg = mBinding.clTop.background
            if (bg != null) {
                val alpha = (value / start * 255).toInt()
                bg.alpha = alpha
            } else {
                mBinding.clTop.setBackgroundColor(Color.TRANSPARENT)
            }
        }
        animatorSet.addListener(object :
            AnimatorListenerAdapter() {
            override fun onAnimationEnd(arg0: Animator) {
                mBinding.searchFilterLy.visibility = View.GONE
                val layoutParams = mBinding.searchFilterLy.layoutParams
                layoutParams.height = 0
                mBinding.searchFilterLy.layoutParams = layoutParams


                val params: ViewGroup.LayoutParams = mBinding.clTop.layoutParams
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                mBinding.clTop.layoutParams = params

                mBinding.clTop.background = null
            }
        })

        animatorSet.start()
    }

    /**
     * The view becomes visible right after the 500 ms animation starts, and the animation plays it
     * in from fully transparent.
     */
    private fun fadeIn(view: View) {
        view.visibility = View.INVISIBLE
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 500
        view.startAnimation(alphaAnimation)
        view.visibility = View.VISIBLE
    }

    /**
     * The 400 ms fade starts and the view is set INVISIBLE at once, so it keeps its space in the
     * layout.
     */
    private fun fadeOut(view: View) {
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.duration = 400
        view.startAnimation(alphaAnimation)
        view.visibility = View.INVISIBLE
    }

    /**
     * Runs after a filter change: closes the panel and overlay, refreshes the summary and re-sends
     * the field text with the new filters. It always targets fragmentList[0] as a
     * SearchResultFragment, whatever tabIndex is.
     */
    private fun runSearch() {
        hideFilterBar()
        fadeOut(mBinding.blurview)
        updateFilterText()
        LogUtil.d("TAG_SORT >>> search $sort $firstFilter $category")
        val fragment = fragmentList[0]
        (fragment as SearchResultFragment).requestSearch(
            mBinding.searchEt.text.toString(),
            firstFilter,
            sort,
            category
        )
        fadeIn(mBinding.searchResultLy)
    }


    /**
     * Puts nameResultFragment in the pager and builds a title bar whose count is scrollCount,
     * which is 1, so only the index-0 title is created. Title taps move the pager and set
     * tabIndex, which the search paths read to pick a fragment. getIndicator returns null, so no
     * indicator is drawn, and onPageSelected(0) marks the first title as selected after binding.
     */
    fun bindSearrchResult() {
        fragmentList.add(nameResultFragment)
        pagerAdapter = FragmentAdapter(supportFragmentManager, fragmentList)

        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        var scrollCount = 1
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return scrollCount
            }

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {
                return when (index) {
                    0 -> {
                        val tab = SimplePagerTitleView(context)
                        tab.text = "影片"
                        tab.setOnClickListener {
                            mBinding.viewPager.currentItem = 0
                            tabIndex = 0
                            it.tag = 0
                        }
                        tab
                    }

                    1 -> {
                        val tab = SimplePagerTitleView(context)
                        tab.text = "演员"
                        tab.setOnClickListener {
                            mBinding.viewPager.currentItem = 1
                            it.tag = 1
                            tabIndex = 1

                        }
                        tab
                    }
                    else -> {
                        val tab = SimplePagerTitleView(context)
                        tab.text = "影片"
                        tab
                    }
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }

        }
        mBinding.magicIndicator.setNavigator(commonNavigator)
        // Links the title bar to the pager so page scrolls and selections update the titles.
        ViewPagerHelper.bind(mBinding.magicIndicator, mBinding.viewPager)
        mBinding.viewPager.adapter = pagerAdapter
        mBinding.viewPager.currentItem = 0
        commonNavigator.isReselectWhenLayout = false
        commonNavigator.onPageSelected(0)
    }


}
