/*
 * Shows a paged list of invited users with pull-to-refresh and load-more. initData builds
 * InvitedAdapter over the invites list, sets up load-more, shows the loading view and requests the
 * invite count and the first page. setView then attaches mAdapter, so initData must run first
 * because mAdapter is lateinit. Each page arrives through userInviteResult, whose observer clears
 * invites on page 1 and appends otherwise, then tells the load-more module whether more pages
 * exist.
 */
package com.privetia.app.ui.point

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylatro.library.base.fragment.BaseFragment
import com.privetia.app.R
import com.privetia.app.databinding.FragmentInvitationListBinding
import com.privetia.app.model.InviteData
import com.privetia.app.ui.share.InvitedAdapter
import com.privetia.app.viewmodel.UserViewModel

class InvitationListFragment: BaseFragment<UserViewModel, FragmentInvitationListBinding>() {

    override fun setListener() {
        super.setListener()

        mBinding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // An empty RecyclerView counts as offset 0, so refresh stays enabled with no rows;
                // otherwise the top pixel offset of the first attached child view is used.
                val topPosition = if (recyclerView.childCount == 0) 0 else recyclerView.getChildAt(
                    0
                ).top
                // 如果列表已经滚动到最顶部，启用 SwipeRefreshLayout，否则禁用
                mBinding.swipeRefreshLayout.isEnabled = topPosition == 0
            }
        })

        // 设置下拉刷新监听器
        mBinding.swipeRefreshLayout.setOnRefreshListener {
            // 下拉刷新操作
            page = 1
            // Resetting page first matters because the result observer clears invites only when
            // page is 1; otherwise refreshed rows would be appended after the old ones.
            mViewModel.requestInviteList(1,10)
        }
    }

    override fun createObserver() {
        super.createObserver()

        // The count result only stops the refresh spinner here; its values are not shown by this
        // fragment.
        mViewModel.userInviteCount.observe(this) {
            mBinding.swipeRefreshLayout.isRefreshing = false

        }

        mViewModel.userInviteResult.observe(this) {
            mBinding.swipeRefreshLayout.isRefreshing = false
            it?.let { inviteBean ->
                mBinding.llLoadingView.visibility = View.GONE
                val list = inviteBean.list
                val hasResult = list.isNotEmpty()
                if (hasResult) {
                    mBinding.rvList.visibility = View.VISIBLE
                    mBinding.clEmpty.visibility = View.GONE
                    if (page == 1) {
                        invites.clear()
                    }
                    invites.addAll(list)
                    Log.e("test_list", "list = ${invites.size}")
                    mAdapter.notifyDataSetChanged()
                    // A full page, e.g. 10 rows with pageSize 10, marks this load complete so
                    // scrolling can fetch the next page; a short page such as 7 rows ends
                    // load-more.
                    if (list.size == pageSize) {
                        mAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        mAdapter.loadMoreModule.loadMoreEnd()
                    }
                } else {
                    mBinding.swipeRefreshLayout.isRefreshing = false
                    Log.e("test_list", "list else = ${invites.size}")
                    // The empty view appears only for an empty first page; an empty later page
                    // keeps the rows already loaded.
                    if (page == 1 && list.size == 0) {
                        Log.e("test_list", "list page = ${invites.size}")
                        mBinding.rvList.visibility = View.GONE
                        mBinding.clEmpty.visibility = View.VISIBLE
                    }
                    mAdapter.loadMoreModule.loadMoreEnd()
                }
            } ?: run {
                Log.e("test_list", "list null = ${invites.size}")
                mBinding.llLoadingView.visibility = View.GONE
                // A null result on a later page steps page back, so the retry through loadMore,
                // which increments first, asks for the same page: failing on page 3 resets to 2
                // and the retry requests 3.
                if (page > 1) {
                    page--
                    mAdapter.loadMoreModule.loadMoreFail()
                } else {
                    mBinding.clEmpty.visibility = View.VISIBLE
                    mBinding.rvList.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Page number of the last request, starting at 1; refresh, load-more and the result observer
     * all read or change it.
     */
    private var page = 1
    private var pageSize = 10

    companion object{
        fun newFragment(): Fragment {
            return InvitationListFragment()
        }
    }

    override fun getRootLayout(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View {
        mBinding = FragmentInvitationListBinding.inflate(layoutInflater)
        return mBinding.root
    }

    /**
     * The adapter holds this list, which the observer changes in place before
     * notifyDataSetChanged, so it must stay the same instance.
     */
    private val invites = ArrayList<InviteData>()

    private lateinit var mAdapter : InvitedAdapter

    override fun initData() {
        super.initData()
        Log.e("test_list", "initData")
        mAdapter = InvitedAdapter(invites)
        setupLoadMore()
        mBinding.llLoadingView.visibility  = View.VISIBLE
        mViewModel.requestInviteDetailsFlowCount()
        mViewModel.requestInviteList(1,10)
    }

    override fun setView() {
        super.setView()
        mBinding.rvList.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rvList.adapter = mAdapter
    }

    override fun lazyLoadData() {

    }

    private fun setupLoadMore() {
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }
        mBinding.swipeRefreshLayout.setColorSchemeColors(resources.getColor(R.color.color_new))
        mAdapter.loadMoreModule.isAutoLoadMore = true
        // Load-more fires automatically near the end of the list, but not while the rows do not
        // fill the screen.
        mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    /**
     * page is raised before the request so the observer sees the new number when the result
     * arrives.
     */
    fun loadMore() {
        page++
        mViewModel.requestInviteList(page,10)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
