/*
 * Shows the user's invite counts and a paged list of invited users, with a clickable advert image.
 * initData builds the adapter over inviteList and requests the counts and page 1; the two
 * observers in createObserver fill the score texts and the list. The page field is shared by
 * loadMore, the swipe-refresh listener and the list observer, which uses it to choose between
 * replacing and appending items and to decide how to handle a null result. Pull-to-refresh comes
 * from swipeRefreshLayout; refreshLayout has refresh disabled and only gets its finish calls.
 */
package com.privetia.app.ui.point

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.databinding.ActInvetedDetailBinding
import com.privetia.app.model.InviteData
import com.privetia.app.router.Router
import com.privetia.app.ui.share.InvitedAdapter
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.UserViewModel

/**
 * 邀请详情页
 */
class InviteDetailsFragment : BaseFragment<UserViewModel, ActInvetedDetailBinding>() {

    private lateinit var adapter: InvitedAdapter

    /**
     * The last page requested: 1 after a refresh, raised by loadMore, and lowered again when a
     * later page comes back null.
     */
    private var page = 1
    /**
     * A page with exactly this many items is taken to mean more may follow; requests pass the
     * literal 10, so changing this alone breaks that check.
     */
    private var pageSize = 10
    /**
     * Backing list handed to the adapter; it is changed in place and then the whole adapter is
     * notified.
     */
    private val inviteList = ArrayList<InviteData>()


    override fun createObserver() {
        super.createObserver()
        mViewModel.userInviteCount.observe(this) {
            // The spinner stops on every counts result, including null.
            mBinding.swipeRefreshLayout.isRefreshing = false
            it?.let { bean ->
                mBinding.tvMyScore.text = bean.total.toString()
                mBinding.todayScore.text = bean.today.toString()
                mBinding.yestdayScore.text = bean.yesterday.toString()
                mBinding.weekScore.text = bean.thisweek.toString()
            }
        }
        mViewModel.userInviteResult.observe(this) {
            mBinding.refreshLayout.finishRefresh()
            mBinding.refreshLayout.finishLoadMore()
            if (it != null) {
                mBinding.loadingView.visibility = View.GONE
                val hasItems = it.list.isNotEmpty()
                if (hasItems) {
                    mBinding.recycleView.visibility = View.VISIBLE
                    mBinding.emptyCl.visibility = View.GONE
                    // Example: after a refresh, page 1 with 10 items clears the list, adds 10 and
                    // calls loadMoreComplete because 10 equals pageSize; page 2 with 4 items grows
                    // the list to 14 and falls through to loadMoreEnd.
                    if (page == 1) {
                        inviteList.clear()
                    }
                    inviteList.addAll(it.list)
                    adapter.notifyDataSetChanged()
                    if (it.list.size == pageSize) {
                        adapter.loadMoreModule.loadMoreComplete()
                        return@observe
                    }
                } else {
                    // An empty later page leaves the loaded items showing and only ends load-more.
                    if (page == 1 && it.list.isEmpty()) {
                        mBinding.recycleView.visibility = View.GONE
                        mBinding.emptyCl.visibility = View.VISIBLE
                    }
                }
                // Reached for any short or empty page, so no further automatic loads happen.
                adapter.loadMoreModule.loadMoreEnd()
            } else if (page > 1) {
                // A null result for a later page keeps loaded items and lets load-more be retried.
                page--
                adapter.loadMoreModule.loadMoreFail()
            } else {
                // A null first page shows the empty view in place of the list.
                mBinding.loadingView.visibility = View.GONE
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.recycleView.visibility = View.GONE
            }
        }

    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = ActInvetedDetailBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        adapter = InvitedAdapter(inviteList)
        setupLoadMore()
        mBinding.loadingView.visibility = View.VISIBLE
        mViewModel.requestInviteDetailsFlowCount()
        mViewModel.requestInviteList(1, 10)
        mBinding.swipeRefreshLayout.setColorSchemeColors(resources.getColor(R.color.color_new))
        loadAdvert()
    }


    override fun lazyLoadData() {
    }

    fun loadMore() {
        // Page is advanced before the request; a failed load steps it back for the retry.
        page += 1
        mViewModel.requestInviteList(page, 10)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarColor(R.color.color_303033).init()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setListener() {
        super.setListener()
        mBinding.recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // With no children the offset is treated as 0, so an empty list can still be
                // refreshed.
                val topRowVerticalPosition =
                    if (recyclerView.childCount == 0) 0 else recyclerView.getChildAt(
                        0
                    ).top
                // Swipe refresh is enabled only while the first attached child sits at the list's
                // top edge, so scrolling up inside the list does not start a refresh.
                mBinding.swipeRefreshLayout.setEnabled(topRowVerticalPosition == 0)
            }
        })
        mBinding.swipeRefreshLayout.setOnRefreshListener {
            // Resetting page makes the list observer clear the old items, not append to them.
            page = 1
            mViewModel.requestInviteDetailsFlowCount()
            mViewModel.requestInviteList(1, 10)
        }
    }

    override fun setView() {
        super.setView()
        mBinding.apply {
            recycleView.layoutManager = LinearLayoutManager(mActivity)
            recycleView.adapter = adapter
            // Refresh gestures go to swipeRefreshLayout only.
            refreshLayout.setEnableRefresh(false)
        }
    }

    private fun loadAdvert() {
        GlideUtil.loadAdvertOval(
            requireContext(),
            mBinding.ivAd,
            AppConfigModel.advertData.task_count_under.data.image,
            4,
        )
        mBinding.ivAd.setOnClickListener {
            // The click reads the advert URL at click time, not at load time.
            Router.openBrowser(mActivity, AppConfigModel.advertData.task_count_under.data.url)
        }
    }

    private fun setupLoadMore() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }
        // Load-more fires automatically at the list end, but not while the loaded items do not
        // fill the screen.
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }


}
