/*
 * Shows paged search results for a keyword in a list with pull-to-refresh and load-more, plus an
 * empty state and a link for sending feedback. Each request goes through the view model's
 * requestSearch, and the searchData observer in createObserver renders the reply. The state shared
 * by the refresh, load-more, new-search and favourite-refresh paths is page, results, keyword,
 * resType, sort and category. setView must run before the public requestSearch, because that
 * method does nothing until the adapter exists. The player screen is opened through
 * activityResultLauncher, and the favourite state it returns updates the matching row.
 */
package com.privetia.app.ui.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.adapter.SearchResultAdapter
import com.privetia.app.databinding.FgSearchResultBinding
import com.privetia.app.model.AdvertBean
import com.privetia.app.model.ResultItemBean
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.player.DetailFeedbackWindow
import com.privetia.app.ui.player.VideoPlayerActivity2
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.SearchViewModel

class SearchResultFragment : BaseFragment<SearchViewModel, FgSearchResultBinding>() {
    lateinit var recyclerView: RecyclerView
    /**
     * 1-based page number sent with every request. loadMore raises it, refresh and a new search
     * reset it to 1, and a failed load-more lowers it again.
     */
    private var page = 1

    //搜索结果列表
    private var results: MutableList<ResultItemBean> = ArrayList()
    /**
     * Built in setView over the same results list, so changes to results show after a notify call.
     */
    private lateinit var searchResultAdapter: SearchResultAdapter

    //搜索类型与关键字
    private var resType = "by_movie_name"
    private var sort = "by_default"
    private var category = 0
    private var keyword = ""
    /**
     * Stays null unless setView finds a configured ad with a non-empty image.
     */
    private var advert: AdvertBean? = null
    /**
     * Assigned in init, during construction, because registerForActivityResult must be called
     * before the fragment is created.
     */
    var activityResultLauncher: ActivityResultLauncher<Intent>

    init {
        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    try {
                        val movieId: String? = data?.getStringExtra("movieId")
                        val favState: Boolean? = data?.getBooleanExtra("favstate", false)

                        // A null favState means the result carried no Intent. Only the first row
                        // whose id matches movieId is updated and redrawn.
                        if (results.size > 0 && favState != null) {
                            for (result in results) {
                                if (result.id == movieId) {
                                    result.is_collect = favState
                                    searchResultAdapter.notifyItemChanged(results.indexOf(result))
                                    break
                                }
                            }
                        }

                    } catch (e: java.lang.Exception) {

                    }
                }
            }
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FgSearchResultBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun createObserver() {
        super.createObserver()
        // A null bean or a zero total takes the else branch. A reply with results returns early,
        // and every other path ends at the empty-state block below.
        mViewModel.searchData.observe(this) { bean ->
            if (bean != null && (bean.total > 0)) {
                mBinding.loadingView.visibility = View.GONE
                // Page 1 replaces the list and later pages append to it.
                if (page == 1) {
                    results.clear()
                }
                results.addAll(bean.list)

                searchResultAdapter.notifyDataSetChanged()
                //本页条数等于分页大小时，认为还有更多
                if (bean.list.size == 10) {
                    // With a page size of 10, a full page of 10 items leaves load-more active so
                    // the next scroll asks for page + 1. A page of 7 items ends load-more.
                    searchResultAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    searchResultAdapter.loadMoreModule.loadMoreEnd()
                }
                mBinding.refreshLayout.finishRefresh()

                //有结果时显示数量
                if (results.isNotEmpty()) {
                    mBinding.tvSearchResultCount.visibility = View.VISIBLE
                    mBinding.tvSearchResultCount.text = "共 ${bean.total} 条搜索结果"
                    mBinding.emptyCl.visibility = View.GONE
                    //请求到搜索结果数据后，显示搜索结果广告
                    mViewModel.searchResultAd.value = true
                    // Returning here skips the empty-state block that follows the if/else.
                    return@observe
                }
            } else {//无数据时
                // An empty or zero-total reply after earlier pages loaded (a load-more past the
                // end) keeps the current list and skips the empty view; a failed load-more gives
                // its page back and offers a retry, an empty one ends load-more.
                if (page > 1 && results.isNotEmpty()) {
                    if (bean == null) {
                        page--
                        searchResultAdapter.loadMoreModule.loadMoreFail()
                    } else {
                        searchResultAdapter.loadMoreModule.loadMoreEnd()
                    }
                    return@observe
                }
                // A first page with nothing to show clears any old rows, stops the refresh spinner
                // and falls through to the empty view.
                results.clear()
                searchResultAdapter.notifyDataSetChanged()
                mBinding.refreshLayout.finishRefresh()
                mBinding.loadingView.visibility = View.GONE
            }
            // This point is also reached when total > 0 but page 1 returned an empty list, because
            // results then stays empty.
            mBinding.tvSearchResultCount.visibility = View.GONE
            mBinding.emptyCl.visibility = View.VISIBLE
            // The keyword replaces the "$" placeholder and is shown in the highlight colour.
            val text = "<font color='#959596'>抱歉，没有找到</font>“<font color='#F54100'>\$</font>”<font color='#959596'>的搜索结果<br><br>建议您：缩短关键词 或 更换关键词</font>".replace("\$", keyword)
            mBinding.tvSearchNoDataTip.text = Html.fromHtml(text)
        }

        mViewModel.favData.observe(this) {
            it?.let {
                // The adapter applies the favourite change from the favData reply.
                searchResultAdapter.updateFavSuccess(it)
            }
        }
        //收藏状态改变的
        App.eventViewModelInstance.collectChangeData.observe(this) {
            // The work is posted to the root view's queue. It re-runs the current query at the
            // current page with isRefreshFav = true, and only when the user is logged in.
            mBinding.root.post {
                // 登录状态下刷新 收藏状态
                if (MMKVUtil.isLogin()) {
                    mViewModel.requestSearch(keyword, page, 10, resType, sort, category, isRefreshFav = true)
                }
            }
        }
    }

    override fun initData() {
        mBinding.adminTv.setOnClickListener {
            // Feedback needs a non-empty keyword. A logged-in user gets a feedback window filled
            // in with the keyword; anyone else sees a toast and the login sheet.
            if (!TextUtils.isEmpty(keyword)) {
                if (MMKVUtil.isLogin()) {
                    val advice = "用户搜索 搜索词-${keyword}"
                    val window = DetailFeedbackWindow(mActivity, advice, mActivity, this.mActivity)
                    val window1 = mActivity.window
                    window.showAtLocation(window1?.decorView, Gravity.BOTTOM, 0, 0)
                } else {
                    showToast(R.string.str_please_login)
                    showLoginSheet()
                }
            }
        }

        mBinding.refreshLayout.setOnRefreshListener {
            // Pull-to-refresh keeps the current keyword and filters and starts again from page 1,
            // so the observer replaces the list.
            page = 1
            mBinding.emptyCl.visibility = View.GONE
            mViewModel.requestSearch(keyword, page, 10, resType, sort, category, isRefreshFav = false)
        }
    }

    override fun setView() {
        super.setView()
        // The ad is used only after the config has loaded and the search_result_up entry has data
        // with an image.
        if (AppConfigModel.isAdvertInitSuccess()
            && AppConfigModel.advertData.search_result_up != null
            && AppConfigModel.advertData.search_result_up.data != null
            && AppConfigModel.advertData.search_result_up.data.image.isNotEmpty()
        ) {
            advert = AppConfigModel.advertData.search_result_up
        }

        searchResultAdapter =
            SearchResultAdapter(results, object : SearchResultAdapter.OnButtonClick {
                override fun onFavClick(item: ResultItemBean, position: Int) {
                    if (MMKVUtil.isLogin()) {
                        // The current is_collect value and the row position go with the request,
                        // so the favData reply can update that row.
                        mViewModel.requestFavData(item.id, item.is_collect, position, true)
                    } else {
                        showLoginSheet()
                    }
                }

                override fun onPlayClick(item: ResultItemBean) {
                    val intent = Intent(mActivity, VideoPlayerActivity2::class.java)
                    intent.putExtra("id", item.id)
                    // Launching through the launcher sends the player's result back to the
                    // callback registered in init.
                    activityResultLauncher.launch(intent)
                }
            }, ads = advert)
        mBinding.searchRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        mBinding.searchRecyclerView.adapter = searchResultAdapter
        // Assigning flags replaces any paint flags already set with the underline flag alone.
        mBinding.adminTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        setupLoadMore()
    }

    private fun showLoginSheet() {
        val bottomSheetFragment = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
        // Dismissing the sheet calls onResume on this fragment.
        bottomSheetFragment.setOnDismissListener { onResume() }
        bottomSheetFragment.show(childFragmentManager, "mineFrgment2")
    }

    private fun setupLoadMore() {
        searchResultAdapter.loadMoreModule.setOnLoadMoreListener { loadMore() }
        searchResultAdapter.loadMoreModule.isAutoLoadMore = true
        // Load-more stays off while the first page does not fill the screen.
        searchResultAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    private fun loadMore() {
        // The page is raised before the request. If the reply is null, the observer lowers it
        // again.
        page++
        mViewModel.requestSearch(keyword, page, 10, resType, sort, category, isRefreshFav = false)
    }

    /**
     * 刷新数据
     * @param key 关键字
     * @param resType 搜索分类
     * @param sort 排序参数
     */
    fun requestSearch(
        key: String,
        resType: String = "by_movie_name",
        sort: String = "by_default",
        category: Int = 0
    ) {
        // Calls made before setView has built the adapter are ignored.
        if (!::searchResultAdapter.isInitialized) return

        // Old rows are cleared at once, so stale results are not shown while the loading view is
        // up.
        results.clear()
        searchResultAdapter.notifyDataSetChanged()
        mBinding.tvSearchResultCount.visibility = View.GONE

        keyword = key
        this.resType = resType
        this.sort = sort
        this.category = category
        // Starting at page 1 makes the observer replace the list rather than append to it.
        page = 1
        mBinding.loadingView.visibility = View.VISIBLE
        mViewModel.requestSearch(keyword, page, 10, resType, sort, category)
        // The adapter also receives the keyword through its searchData property.
        searchResultAdapter.searchData = keyword

        mBinding.tvSearchResultCount.visibility = View.GONE
        mBinding.emptyCl.visibility = View.GONE
    }

    override fun lazyLoadData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    companion object {
        /**
         * No arguments are set. Results appear only after requestSearch is called.
         */
        fun newInstance(): SearchResultFragment {
            val fragment = SearchResultFragment()
            return fragment
        }
    }
}
