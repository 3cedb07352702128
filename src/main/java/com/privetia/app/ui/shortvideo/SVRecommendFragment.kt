/*
 * Runs a paged short-video feed inside a ShortVideoView. It pulls pages from ShortVideoViewModel
 * and pauses or resumes playback as the fragment's visibility changes. setView wires the refresh
 * and tap callbacks, then either requests the first page or, when offline, shows a retry view. The
 * display observer adds each page to videoList and passes it to showVideos, which replaces the
 * player's data on page 0 and appends to it on later pages. Lifecycle and visibility hooks toggle
 * the keep-screen-on flag and the player's background state, and onDestroyView releases the player
 * and clears the video cache.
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
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.ext.parseState
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.showToast
import com.privetia.app.databinding.FgVideoRecommendNewBinding
import com.privetia.app.dkplayer.util.cache.ProxyVideoCacheManager
import com.privetia.app.dkplayer.widget.component.TikTokView
import com.privetia.app.dkplayer.widget.videoview.ShortVideoView
import com.privetia.app.model.ShortVideoBean
import com.privetia.app.ui.home.SearchActivity
import com.privetia.app.ui.player.VideoPlayResourceListActivity
import com.privetia.app.videolist.adapter.AliyunRecyclerViewAdapter
import com.privetia.app.viewmodel.ShortVideoViewModel
import java.lang.ref.WeakReference
import java.util.UUID

class SVRecommendFragment : BaseFragment<ShortVideoViewModel, FgVideoRecommendNewBinding>() {
    lateinit var playerView: ShortVideoView

    private var adapter: AliyunRecyclerViewAdapter? = null
    /**
     * Zero-based page counter. The display observer and showVideos treat page 0 as a fresh list
     * that replaces earlier data.
     */
    var page = 0
    /**
     * Holds the items the feed has received. The resource and status observers read the selected
     * entry from it through currentIndex.
     */
    var videoList: MutableList<ShortVideoBean> = ArrayList()
    var isStart = false
    /**
     * Updated by onHiddenChanged, setUserVisibleHint and setVideoHidden. onResume resumes playback
     * only while it is true.
     */
    private var visible = true
    private var pageSize = 10
    private val tiktokCallBack =
        TikTokView.TiktokViewCallBack {
            navigateToDetail()
        }
    /**
     * -1 means no selection, and both observers check it against videoList.indices before
     * indexing.
     */
    private var currentIndex = -1

    /**
     * Incrementing page before the request makes the response count as a follow-up page, so it is
     * appended rather than replacing the list.
     */
    private fun loadMore() {
        page++
        mViewModel.requestShortVideoDisplayList(pageSize, false)
    }

    /**
     * Resetting page to 0 first makes the response clear videoList and replace the player's data.
     */
    private fun refresh() {
        page = 0
        mViewModel.requestShortVideoDisplayList(pageSize)
    }
    /**
     * A non-empty list goes to setData on page 0 and to addMoreData otherwise. An empty list
     * re-sets the player to all of videoList, so a later page that returns nothing redisplays the
     * items gathered so far.
     */
    fun showVideos(list: MutableList<ShortVideoBean>) {
        if (list.isNotEmpty()) {
            if (page == 0) {
                val urlList: SparseArray<String> = SparseArray()
                mBinding.playerView.setData(list)
            } else {
                mBinding.playerView.addMoreData(list)
            }
            for (i in list.indices) {
                UUID.randomUUID().toString()
            }
        } else {
            mBinding.playerView.setData(videoList)
        }

        adapter?.notifyDataSetChanged()
    }

    /**
     * Holds the fragment weakly so the player view's listener does not keep the fragment alive.
     * Once the fragment is collected, the calls do nothing.
     */
    private class MyOnRefreshListener(recommendFragment: SVRecommendFragment) : ShortVideoView.OnRefreshDataListener {

        private val fragmentRef: WeakReference<SVRecommendFragment> =
            WeakReference(recommendFragment)

        override fun onLoadMore() {
            fragmentRef.get()?.loadMore()
        }

        override fun onRefresh() {
            fragmentRef.get()?.refresh()
        }
    }

    /**
     * Sends the default request without touching page.
     */
    private fun onEmptyViewRetry(v: View?) {
        mViewModel.requestShortVideoDisplayList(pageSize)
    }


    private fun navigateToDetail() {
        showToast("Navigate To Detail")
    }

    override fun createObserver() {
        super.createObserver()
        // Replaces the whole content of videoList with this data.
        mViewModel.shortVideoData.observe(this) {
            videoList.clear()
            videoList.addAll(it)
        }
        mViewModel.shortVideoDisplayData.observe(this) {
            // The error lambda is empty, so a failed request leaves the list and views as they
            // were.
            parseState(it, {
                // Only a first-page response drops old items. Later pages are appended after the
                // empty view is hidden.
                if (page == 0) {
                    videoList.clear()
                }
                mBinding.emptyview.root.visibility = View.GONE
                videoList.addAll(it.list)
                showVideos(it.list)

            }, {
            })
        }
        mViewModel.mVideoResourceData.observe(this) {
            // The detail screen opens only when resources came back and currentIndex points into
            // videoList. The view model is the activity's, so the answer may be another screen's.
            if (it.list.size > 0 && currentIndex in videoList.indices) {
                VideoPlayResourceListActivity.startActivity(
                    context,
                    videoList[currentIndex].douban.toString(), videoList[currentIndex].title,
                    "douban"
                )
            }
        }
        // Opens the search screen for the selected title only when the status equals 40000 and
        // currentIndex is valid.
        mViewModel.mStatueData.observe(this) {
            if (it != null && it == 40000 && currentIndex in videoList.indices) {
                SearchActivity.startActivity(requireContext(), videoList[currentIndex].title)
            }
        }
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FgVideoRecommendNewBinding.inflate(inflater, container, false)
        // Keeps the screen on while the feed is shown. The flag is cleared when the fragment is
        // hidden and in onDestroyView.
        mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return mBinding.root
    }

    override fun lazyLoadData() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the flag so it does not outlive the feed.
        mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (mBinding.playerView != null) {
            // The player is destroyed before the cache that backs it is cleared.
            mBinding.playerView.destroy()
            ProxyVideoCacheManager.clearAllCache(requireContext())
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // visible is updated first so the background call and later onResume checks agree with the
        // new state.
        visible = !hidden
        mBinding.playerView.setOnBackground(!visible)

    }

    override fun onPause() {
        super.onPause()
        if (mBinding.playerView != null) {
            // Both onPause and onStop send the player to the background, so playback stops
            // whichever one runs.
            mBinding.playerView.setOnBackground(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // isStart becomes true on the first resume and stays so, which leaves visible as the
        // deciding condition.
        if (!isStart) {
            isStart = true
        }
        if (mBinding.playerView != null && isStart && visible) {
            mBinding.playerView.setOnBackground(false)
        }
    }

    override fun onStop() {
        super.onStop()
        if (mBinding.playerView != null) {
            mBinding.playerView.setOnBackground(true)
        }
    }

    override fun setListener() {
        super.setListener()
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only records visibility. Playback follows it at the next onResume.
        visible = isVisibleToUser
    }

    override fun setView() {
        super.setView()
        this.playerView = mBinding.playerView
        mRootView.hideTitleBar()

        mBinding.playerView.setOnRefreshDataListener(MyOnRefreshListener(this))
        mBinding.playerView.setTiktokViewCallBack(tiktokCallBack)
        // When offline, the empty view gets a black background, a hint text and an error icon, and
        // tapping it retries the request.
        if (NetworkUtil.isNetworkAvailable(context)) {
            mViewModel.requestShortVideoDisplayList(pageSize)
        } else {
            val net_error = mBinding.emptyview.root
            net_error.visibility = View.VISIBLE
            net_error.setBackgroundColor(
                resources.getColor(
                    com.privetia.app.R.color.black
                )
            )
            val hintView: TextView = net_error.findViewById(com.privetia.app.R.id.errorhint)
            hintView.text = "加载失败,点击重试"
            val errorImg: ImageView =
                net_error.findViewById(com.privetia.app.R.id.errorImg)
            errorImg.setImageResource(com.privetia.app.R.drawable.icon_load_error)
            net_error.setOnClickListener { v -> onEmptyViewRetry(v) }
        }

    }

    fun setVideoHidden(isHidden: Boolean) {
        // Only updates the flag. It takes effect at the next onResume.
        visible = !isHidden
    }
}
