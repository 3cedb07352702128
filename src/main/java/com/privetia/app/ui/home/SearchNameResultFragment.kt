/*
 * Shows paged search results for one keyword, keeping only responses whose res_type matches
 * resType, and lets the user favorite an item, play it, or send feedback when nothing useful is
 * found. requestSearch(key) clears the list and asks SearchViewModel for page 1. The searchData
 * observer then fills the same results list that the adapter renders. Load-more increments page
 * and pull-to-refresh resets it, and the observer uses page == 1 to decide whether to replace or
 * append. setView must have run first, because requestSearch does nothing until the adapter
 * exists.
 */
package com.privetia.app.ui.home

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
import com.privetia.app.model.ResultItemBean
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.player.DetailFeedbackWindow
import com.privetia.app.ui.player.VideoPlayerActivity2
import com.privetia.app.viewmodel.SearchViewModel

class SearchNameResultFragment : BaseFragment<SearchViewModel, FgSearchResultBinding>() {

    lateinit var recyclerView: RecyclerView
    private lateinit var searchResultAdapter: SearchResultAdapter
    private var page = 1
    /**
     * The adapter is built around this same list, so every change here must be followed by a
     * notify call on searchResultAdapter to show up on screen.
     */
    private var results = mutableListOf<ResultItemBean>()
    /**
     * The view model's searchData can carry responses of other result types, and the observer
     * drops any whose res_type differs from this value.
     */
    private var resType = "by_member_name"
    private var keyword: String = ""

    /***** 返回详情页面 *****/
    var activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) {
            // The player screen returns movieId and favstate, and the first item whose id matches
            // gets the new favorite flag. If there is no result data, favState is null and nothing
            // changes.
            if(it.resultCode == Activity.RESULT_OK){
                try {
                    val extras = it.data
                    val id = extras?.getStringExtra("movieId")
                    val favState = extras?.getBooleanExtra("favstate",false)
                    if(results.size>0){
                        favState?.let { fav ->
                            for (item in results) {
                                if(item.id == id){
                                    item.is_collect = fav
                                    searchResultAdapter.notifyItemChanged(results.indexOf(item))
                                    break
                                }
                            }
                        }
                    }
                }catch (_:Exception){

                }
            }
        }

    companion object {
        fun newInstance(): SearchNameResultFragment {
            return SearchNameResultFragment()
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

    override fun initData() {
        mBinding.adminTv.setOnClickListener {
            // With no keyword set yet, a tap on the feedback link is ignored.
            if(!TextUtils.isEmpty(keyword)){
                if(MMKVUtil.isLogin()){
                    val title = "用户搜索 搜索词-$keyword"
                    //弹窗提交反馈
                    val feedbackWindow = DetailFeedbackWindow(mActivity,title,mActivity,mActivity)
                    feedbackWindow.showAtLocation(mActivity.window?.decorView, Gravity.BOTTOM, 0, 0)
                }else{
                    R.string.str_please_login.showToast()
                    showLoginSheet()
                }
            }
        }

        mBinding.refreshLayout.setOnRefreshListener {
            // Resetting page to 1 makes the observer clear results instead of appending the
            // refreshed page.
            page = 1
            mBinding.emptyCl.visibility = View.GONE
            // This differs from the request sent on collectChangeData only in its last argument,
            // false here and true there.
            mViewModel.requestSearch(keyword,page,10,resType,null,0,false)
        }
    }

    override fun lazyLoadData() {
    }

    private fun loadMore() {
        // page is raised before the request, so the response has page > 1 and is appended to the
        // current results.
        page++
        mViewModel.requestSearch(keyword,page,10,resType,null,0,false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createObserver() {
        super.createObserver()

        mViewModel.searchData.observe(this) {
            // A null response, or one for another result type, leaves the loading view, list and
            // refresh state untouched.
            if(it!=null && it.res_type == resType){

                mBinding.loadingView.visibility = View.GONE
                if (page == 1) {
                    results.clear()
                }

                results.addAll(it.list)

                searchResultAdapter.notifyDataSetChanged()
                // A page counts as full at the request size of 10. For example, 7 items calls
                // loadMoreEnd and stops paging. Exactly 10 items allows one more request, which
                // may come back short.
                if (it.list.size == 10) {
                    searchResultAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    searchResultAdapter.loadMoreModule.loadMoreEnd()
                }
                mBinding.refreshLayout.finishRefresh()

                // The list is empty only when page 1 returned no items, because later pages only
                // append.
                if(results.isEmpty()){
                    mBinding.tvSearchResultCount.visibility = View.GONE
                    mBinding.emptyCl.visibility = View.VISIBLE

                    val tip = "<font color='#959596'>抱歉，没有找到</font>“<font color='#F54100'>$</font>”<font color='#959596'>的搜索结果<br><br>建议您：缩短关键词 或 更换关键词</font>"

                    // Each literal "$" in the template is replaced by the raw keyword, with
                    // case-sensitive matching, before the HTML is parsed.
                    val tip2 = tip.replace("$", keyword,false)
                    mBinding.tvSearchNoDataTip.text = Html.fromHtml(tip2)
                }else {
                    mBinding.tvSearchResultCount.visibility = View.VISIBLE
                    mBinding.tvSearchResultCount.text = "共 ${it.total} 条搜索结果"
                    mBinding.emptyCl.visibility = View.GONE
                    //显示优惠浮层
                    mViewModel.searchResultAd.value = true
                }

            }
        }

        mViewModel.favData.observe(this) {
            if(it!=null){
                searchResultAdapter.updateFavSuccess(it)
            }
        }

        // Posting to the root view runs the reload after the current UI work finishes. It repeats
        // the request for the current page number, and only when the user is logged in.
        App.eventViewModelInstance.collectChangeData.observe(this){
            mBinding.root.post {
                if(MMKVUtil.isLogin()){
                    mViewModel.requestSearch(keyword,page,10,resType,null,0,true)
                }
            }
        }

    }

    fun requestSearch(key: String) {
        // Searching the same keyword again does not reload. Because keyword starts empty, a call
        // with "" is also ignored.
        if(key == this.keyword)return

        // Before setView creates the adapter, the call is dropped entirely, and the keyword is not
        // stored.
        if(this::searchResultAdapter.isInitialized){
            results.clear()
            searchResultAdapter.notifyDataSetChanged()
            mBinding.tvSearchResultCount.visibility = View.GONE
            this.keyword = key
            page = 1
            mBinding.loadingView.visibility = View.VISIBLE

            mViewModel.requestSearch(keyword,page,10,resType)
            searchResultAdapter.searchData = keyword

            mBinding.tvSearchResultCount.visibility = View.GONE
            mBinding.emptyCl.visibility = View.GONE
        }

    }

    override fun setView() {
        super.setView()

        searchResultAdapter = SearchResultAdapter(results,object : SearchResultAdapter.OnButtonClick{
            override fun onFavClick(item: ResultItemBean, position: Int) {
                //点击收藏
                if(MMKVUtil.isLogin()){
                    // The current is_collect and the list position go to the view model. Its
                    // answer arrives through favData and is passed to updateFavSuccess.
                    mViewModel.requestFavData(item.id,item.is_collect,position,true)
                }else{
                    showLoginSheet()
                }
            }

            override fun onPlayClick(item: ResultItemBean) {
                //点击播放按钮
                val intent = Intent(mActivity, VideoPlayerActivity2::class.java)
                intent.putExtra("id",item.id)

                // Launching through activityResultLauncher sends the player's returned favorite
                // state to the callback above.
                activityResultLauncher.launch(intent)
            }

        })
        mBinding.searchRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        mBinding.searchRecyclerView.adapter = searchResultAdapter
        mBinding.adminTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        setupLoadMore()
    }

    private fun setupLoadMore() {
        searchResultAdapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }
        // Loading starts automatically when the user scrolls to the end. It stays off while the
        // loaded items do not fill the screen.
        searchResultAdapter.loadMoreModule.isAutoLoadMore = true
        searchResultAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    private fun showLoginSheet() {
        val modalBottomSheet = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")

        // Closing the sheet calls this fragment's own onResume directly, outside the normal
        // lifecycle.
        modalBottomSheet.setOnDismissListener {
            onResume()
        }
        modalBottomSheet.show(childFragmentManager, "mineFrgment2")
    }

}
