/*
 * Shows one channel's videos in a three-column grid, fetched through ChannelViewModel ten at a
 * time. initData reads the channel id and builds the adapter over videoList, and setView needs
 * that adapter before it attaches it and asks for page 1. The observer in createObserver then
 * fills the same list. Pull-to-refresh resets to page 1, and scrolling near the end bumps page and
 * requests the next one, using isLoading and hasMore to hold off repeat requests.
 */
package com.privetia.app.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylatro.library.base.fragment.BaseFragment
import com.privetia.app.adapter.HomeChannelAdapter
import com.privetia.app.databinding.FgChannelBinding
import com.privetia.app.model.VideoBean
import com.privetia.app.viewmodel.ChannelViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout

class ChannelFragment: BaseFragment<ChannelViewModel, FgChannelBinding>() {
    companion object {
        /**
         * The id is stored under the "id" argument, which initData reads back.
         */
        fun newInstance(id: Int): ChannelFragment {
            val fragment = ChannelFragment()
            val bundle = Bundle()
            bundle.putInt("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var channelId = 0
    private var page = 1
    private lateinit var itemListAdapter: HomeChannelAdapter
    private var videoList = mutableListOf<VideoBean>()
    private var isLoading = false
    private var hasMore = false

    override fun getRootLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FgChannelBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.mVodData.observe(this) {
            isLoading = false
            // Page 1 replaces the list (first load or refresh); later pages append to it.
            if (page == 1) videoList.clear()
            videoList.addAll(it)
            // Only a full page of 10 counts as a sign of more data; a page of 7 turns load-more
            // off.
            hasMore = !it.isEmpty() && it.size == 10
            if (hasMore) {
                mBinding.refreshLayout.setEnableLoadMore(true)
            } else {
                mBinding.refreshLayout.setEnableLoadMore(false)
            }
            mBinding.refreshLayout.finishRefresh()
            mBinding.refreshLayout.finishLoadMore()
            itemListAdapter.notifyDataSetChanged()
        }
    }

    override fun initData() {
        super.initData()
        // Throws if the fragment has no arguments, so it has to be created through newInstance.
        channelId = arguments?.getInt("id")!!
        // The adapter shares videoList with the observer, so notifyDataSetChanged alone shows new
        // data.
        itemListAdapter = HomeChannelAdapter(videoList, channelId)
    }

    override fun setListener() {
        super.setListener()
        mBinding.refreshLayout.setOnRefreshListener {
            page = 1
            mViewModel.requestVodList(channelId, page, 10, false)
        }
        mBinding.refreshLayout.setOnLoadMoreListener {
        }
        mBinding.recycleView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (recyclerView.childCount > 0) {
                    try {
                        val isTop =
                            (recyclerView.getChildAt(0).layoutParams as RecyclerView.LayoutParams)
                        // This is the adapter position of the first attached child. With 30 items
                        // loaded, any position from 20 up triggers the next page.
                        val bottomPosition = isTop.viewAdapterPosition
                        // Load the next page once scrolling gets within one page of the end
                        if (bottomPosition >= (videoList.size - 10) && hasMore && !isLoading) {
                            // isLoading stays true until the observer gets data, so later scroll
                            // stops don't ask for the same page again.
                            page ++
                            isLoading = true
                            mViewModel.requestVodList(channelId, page, 10, false)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        })
    }

    override fun lazyLoadData() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setView() {
        mBinding.apply {
            recycleView.layoutManager = GridLayoutManager(context, 3)
            recycleView.adapter = itemListAdapter
            val animation = recycleView.itemAnimator!!
            // With a change duration of zero, changed items skip the change animation when the
            // adapter is refreshed.
            animation.changeDuration = 0
            mViewModel.requestVodList(channelId,page, 10, false)
        }
    }
}
