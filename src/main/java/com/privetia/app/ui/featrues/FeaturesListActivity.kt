/*
 * Shows every topic in a paged list that loads more rows as the user scrolls. setView attaches the
 * adapter and requests page 1. The load-more listener increments page and requests the next page.
 * The shared allMovieFeaturesListData observer uses the current page value to decide whether to
 * replace or append rows. Tapping a row either opens FeaturesDetailActivity or opens the row's id
 * in a browser, depending on its item type.
 */
package com.privetia.app.ui.featrues

import android.content.Context
import android.content.Intent
import android.view.View

import com.sylatro.library.base.activity.BaseVMActivity
import com.privetia.app.adapter.MovieFeaturesListAdapter
import com.privetia.app.databinding.ActivityFeaturesListBinding
import com.privetia.app.model.FeaturesBean
import com.privetia.app.router.Router
import com.privetia.app.viewmodel.PlayerViewModel

/**
 * 描述：全部专题
 */
class FeaturesListActivity : BaseVMActivity<PlayerViewModel, ActivityFeaturesListBinding>() {
    companion object {
        fun start(context: Context) {
            val starter = Intent(context, FeaturesListActivity::class.java)
            context.startActivity(starter)
        }
    }

    /**
     * Tracks the last requested page; the observer relies on it to tell the first page from
     * appended pages.
     */
    private var page = 1
    private val adapter: MovieFeaturesListAdapter by lazy {
        MovieFeaturesListAdapter()
    }

    override fun getRootLayout(): View {
        mBinding = ActivityFeaturesListBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun setView() {
        super.setView()
        mRootView.apply {
            showTitle("全部专题")
        }
        mBinding.mRecyclerView.adapter = adapter
        mBinding.loadingView.visibility = View.VISIBLE
        mViewModel.requestAllFeatures(page)
        initLoadMore()
    }

    private fun initLoadMore() {
        adapter.loadMoreModule.setOnLoadMoreListener { loadMore() }
        adapter.loadMoreModule.isAutoLoadMore = true
        // Stops a load-more request from firing when the first page doesn't fill the screen.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    private fun loadMore() {
        page += 1
        mViewModel.requestAllFeatures(page)
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.allMovieFeaturesListData.observe(this) {
            mBinding.loadingView.visibility = View.GONE
            val cachedList: ArrayList<FeaturesBean> = ArrayList()
            cachedList.addAll(it.list)
            // Page 1 replaces the whole list; later pages are appended after the rows already
            // shown.
            if (page > 1) {
                //追加数据
                adapter.addData(cachedList)
            } else {
                //全新数据
                adapter.setNewInstance(cachedList)
            }
            // Compares the number of loaded rows with the server total. For example, with a total
            // of 25 and pages of 10, the third response brings the count to 25 and ends paging.
            if (adapter.data.size >= it.total) {
                adapter.loadMoreModule.loadMoreEnd()
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    override fun setListener() {
        super.setListener()
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.getItem(position)
            // Item type 0 opens the topic detail with the row's id, and type 1 treats the id as a
            // URL for the browser; any other type does nothing.
            when (adapter.getItem(position).itemType) {
                0 -> FeaturesDetailActivity.start(this, bean.id)
                1 -> {
                    Router.openBrowser(this, bean.id)
                }
            }
        }
    }

}
