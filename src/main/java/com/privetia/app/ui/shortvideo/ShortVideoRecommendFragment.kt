/*
 * Shows a paged feed of short videos in a list player view and fetches each page of pageSize items
 * through the view model. The player view reports pull-to-refresh and load-more through a weakly
 * held listener, which resets or advances pageNum. The display-data observer then replaces or
 * extends videoList and hands the new items to the player along with a position-to-UUID table.
 * Item taps record selectedIndex and request play resources, and later observers use that index to
 * open the resource list or the search screen. Lifecycle and visibility callbacks share
 * visibleToUser and started to move the player into or out of background mode.
 */
package com.privetia.app.ui.shortvideo

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.ext.parseState
import com.sylatro.library.util.NetworkUtil
import com.privetia.app.R
import com.privetia.app.databinding.FgVideoRecommendBinding
import com.privetia.app.model.ShortVideoBean
import com.privetia.app.ui.home.SearchActivity
import com.privetia.app.ui.player.VideoPlayResourceListActivity
import com.privetia.app.videolist.view.AliyunListPlayerView
import com.privetia.app.viewmodel.ShortVideoViewModel
import com.privetia.app.widget.ShortVideoShareDialog

import java.lang.ref.WeakReference
import java.util.UUID

/**
 * 小视频推荐的fragment
 */
class ShortVideoRecommendFragment : BaseFragment<ShortVideoViewModel, FgVideoRecommendBinding>() {

    /**
     * Only read locally to tell a refresh (0) from a load-more (above 0). It is not passed to the
     * requests.
     */
    private var pageNum = 0
    private var pageSize = 10

    /**
     * Kept in the same order as the player's items, so positions from the player callbacks index
     * straight into this list.
     */
    var videoList: MutableList<ShortVideoBean> = mutableListOf()
    lateinit var playerView: AliyunListPlayerView
    /**
     * Lets onResume skip resuming playback while the fragment is hidden or not the visible page.
     */
    private var visibleToUser = true
    private var started = false

    /**
     * Caches the player view and wires the refresh listener. It fires the first page request only
     * when a network is available; otherwise it shows the retry view.
     */
    override fun setView() {
        super.setView()
        playerView = mBinding.playerView
        mRootView.hideTitleBar()

        playerView.setOnRefreshDataListener(MyOnRefreshListener(this))

        if (NetworkUtil.isNetworkAvailable(context)) {
            mViewModel.requestShortVideoDisplayList(pageSize)
        }else {
            showLoadError()
        }
    }

    /**
     * Turns the empty view into a black full-screen retry panel. Each tap repeats the first-page
     * request.
     */
    private fun showLoadError() {
        mBinding.emptyview.root.visibility  = View.VISIBLE

        mBinding.emptyview.root.setBackgroundColor(resources.getColor(R.color.black))
        // 修改emptyview文字
        mBinding.emptyview.root.findViewById<TextView>(R.id.errorhint).text = "加载失败,点击重试"

        // 修改emptyview图片
        mBinding.emptyview.root.findViewById<ImageView>(R.id.errorImg).setImageResource(R.drawable.icon_load_error)

        mBinding.emptyview.root.setOnClickListener {
            mViewModel.requestShortVideoDisplayList(pageSize)
        }
    }

    private fun loadMore() {
        // Incremented before the request, so when the result arrives the observer appends to
        // videoList instead of clearing it.
        pageNum++
        mViewModel.requestShortVideoDisplayList(pageSize, false)
    }

    private fun refresh() {
        // Reset to 0 so the display observer clears videoList and builds a new correlation table.
        pageNum = 0
        mViewModel.requestShortVideoDisplayList(pageSize)
    }

    override fun setListener() {
        super.setListener()
        // 进度条
        mBinding.playerView.setProgressBar(mBinding.progressBarPlayer)
        mBinding.playerView.setItemListener { item, action, position, tag ->
            run {
                // Action 0 asks for play resources of the tapped item, and action 1 opens the
                // share dialog for it. Any other code is ignored.
                when (action) {
                    0 -> {
                        // Stored because the resource and status results arrive later and must
                        // know which item was tapped.
                        selectedIndex = position
                        mViewModel.requestVideoResource(videoList[position].douban.toString(), "douban")
                    }

                    1 -> {
                        ShortVideoShareDialog.getInstance.showDialog(activity, videoList[position])
                    }

                    else -> {

                    }
                }
            }
        }

        mBinding.playerView.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        })
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FgVideoRecommendBinding.inflate(inflater, container, false)

        // Keeps the screen on while this fragment is shown. onHiddenChanged clears and restores
        // the flag.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return mBinding.root
    }

    override fun lazyLoadData() {}

    var isStart: Boolean
        get() = started
        set(start) {
            started = start
        }

    override fun onResume() {
        super.onResume()
        // started turns true on the first resume and is not reset here; it only changes again
        // through isStart.
        if(!started) {
            started = true
        }
        // Playback leaves background mode only if the fragment is visible, so a hidden page stays
        // paused after resume.
        if(mBinding.playerView != null && started && visibleToUser) {
            mBinding.playerView.setOnBackground(false)
        }
    }

    override fun onPause() {
        super.onPause()
        if(mBinding.playerView != null) {
            mBinding.playerView.setOnBackground(true)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val window = mActivity.getWindow()
        if (hidden) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        visibleToUser = !hidden
        mBinding.playerView.setOnBackground(!visibleToUser)
    }

    /**
     * Lets a host hide or show playback without fragment hide events, using the same visibleToUser
     * flag that onResume checks.
     */
    fun setVideoHidden(isHidden: Boolean) {
        visibleToUser = !isHidden
        playerView.setOnBackground(isHidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleToUser = isVisibleToUser
        // The isInitialized check is needed because this hint can arrive before setView assigns
        // playerView.
        if (isVisibleToUser && ::playerView.isInitialized) {
            playerView.setOnBackground(false)
        } else if (::playerView.isInitialized) {
            playerView.setOnBackground(true)
        }
    }

    override fun onStop() {
        super.onStop()
        if(mBinding.playerView != null) {
            mBinding.playerView.setOnBackground(true)
        }
    }

    override fun createObserver() {
        super.createObserver()
        // Replaces videoList wholesale but does not push the items to the player.
        mViewModel.shortVideoData.observe(this, { list ->
            videoList.clear()
            videoList.addAll(list)

        })
        mViewModel.shortVideoDisplayData.observe(this, Observer { resultState ->
            parseState(
                resultState,
                {
                    mBinding.emptyview.root.visibility = View.INVISIBLE
                    // 判断是刷新还是加载更多
                    if (pageNum == 0) {
                        // A pageNum of 0 means a first load or refresh, so the old items are
                        // dropped.
                        videoList.clear()
                    }
                    videoList.addAll(it.list)
                    showVideos(it.list)
                },
                {
                    // A failed load-more keeps the current list; the error view appears only when
                    // nothing is shown.
                    if (videoList.isEmpty()) {
                        showLoadError()
                    }
                })
        })

        // 视频地址结果
        mViewModel.mVideoResourceData.observe(this, Observer { it ->
            if (it.list.size > 0) {
                // Opens the resource list only when at least one resource came back, using the
                // item chosen in the tap handler.
                VideoPlayResourceListActivity.startActivity(context,videoList.get(selectedIndex).douban.toString(),videoList.get(selectedIndex).title,"douban")
            }

        })

        // 状态为40000时跳转到搜索页
        mViewModel.mStatueData.observe(this, Observer { statusData->
            if (statusData == 40000) {
                // Uses the same selectedIndex as the resource observer to search by the tapped
                // title.
                SearchActivity.startActivity(requireContext(),videoList.get(selectedIndex).title)
            }
        })
    }

    private fun showVideos(addDatas: List<ShortVideoBean>?) {
        if (addDatas != null && addDatas.size > 0) {
            // 位置与UUID的对应表：刷新时新建，加载更多时在原表上追加
            var table: SparseArray<String>
            if (pageNum == 0) {
                table = SparseArray()
                // A refresh starts a fresh table and replaces the player's data.
                mBinding.playerView.setData(addDatas)
            } else {
                table = mBinding.playerView.getCorrelationTable()
                mBinding.playerView.addMoreData(addDatas)
            }
            val addDataSize = addDatas.size
            // videoList already includes addDatas, so keys continue from the old size. For
            // example, with 10 old items plus 10 new ones, keys 10 to 19 get new UUIDs.
            for (i in 0 until addDataSize) {

                // 使用UUID
                table.put(videoList.size - addDatas.size + i, UUID.randomUUID().toString())
            }
            mBinding.playerView.correlationTable = table
        } else {
            // A null or empty page resets the player to the whole current videoList.
            mBinding.playerView.setData(videoList)
        }
    }

    /**
     * Stays -1 until an item is tapped.
     */
    private var selectedIndex = -1

    /**
     * 注意：销毁播放器
     */
    override fun onDestroy() {
        super.onDestroy()
        // The player is released here, when the fragment itself is destroyed rather than when its
        // view is destroyed.
        mBinding.playerView?.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 以弱引用持有fragment的刷新/加载更多监听
     */
    private class MyOnRefreshListener(aliyunListPlayerActivity: ShortVideoRecommendFragment) :
        AliyunListPlayerView.OnRefreshDataListener {

        /**
         * The player view holds this listener, so a weak reference keeps it from holding the
         * fragment. Calls after the fragment is collected do nothing.
         */
        private val weakFragment: WeakReference<ShortVideoRecommendFragment> =
            WeakReference(aliyunListPlayerActivity)

        override fun onLoadMore() {
            val fragment = weakFragment.get()
            if (fragment != null) {
                fragment.loadMore()
            }
        }

        override fun onRefresh() {
            val fragment = weakFragment.get()
            if (fragment != null) {
                fragment.refresh()
            }
        }
    }
}
