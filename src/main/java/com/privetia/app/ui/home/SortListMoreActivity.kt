/*
 * Displays a paged, 3-column grid of videos for one sort id, headed by a title and an image taken
 * from the launching intent. startActivity packs the id, title and image URL into extras, and
 * initData reads them and requests page 1 with a page size of 10. The sortMoreListData observer
 * merges each page into videoList, recomputes hasMore and ends the refresh and load-more states.
 * Pull-to-refresh restarts at page 1, while later pages come from the scroll listener, guarded by
 * hasMore and loading. Tapping an item opens VideoPlayResourceListActivity with that item's vodId.
 */
package com.privetia.app.ui.home

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.adapter.CommentVideoAdapter
import com.privetia.app.databinding.ActivitySortListMoreBinding
import com.privetia.app.model.VideoBean
import com.privetia.app.ui.player.VideoPlayResourceListActivity
import com.privetia.app.viewmodel.SortListMoreViewModel

class SortListMoreActivity : BaseVMActivity<SortListMoreViewModel, ActivitySortListMoreBinding>() {
    private var sortId = 0
    private var title: String? = null
    private lateinit var imgUrl: String

    /**
     * Becomes true only when the last page returned exactly 10 items, which is the page size used
     * by every request.
     */
    private var hasMore = false

    /**
     * Set before a scroll-triggered request and cleared when any result arrives, so repeated
     * scroll events ask for only one next page at a time.
     */
    private var loading = false
    /**
     * Item clicks index this list by adapter position, so it must stay in step with what the
     * adapter shows.
     */
    private val videoList: MutableList<VideoBean> = ArrayList()
    private val adapter =
        CommentVideoAdapter(videoList)

    /**
     * The page number starts at 1. Only the scroll listener increments it, and refresh resets it.
     */
    private var page = 1

    override fun createObserver() {
        super.createObserver()
        mViewModel.sortMoreListData.observe(this, Observer {

            //下拉加载更多结束
            loading = false
            // Page 1 comes from the initial load or a refresh, so the list is replaced rather than
            // appended to, which avoids duplicate items.
            if (page == 1) videoList.clear()
            videoList.addAll(it)

            // For example, a page of 10 items keeps paging enabled, while a page of 7 or 0 items
            // turns it off.
            hasMore = it.isNotEmpty() && it.size == 10

            if (hasMore) mBinding.refreshLayout.setEnableLoadMore(true)
            else mBinding.refreshLayout.setEnableLoadMore(false)

            // Both finish calls run for every result, because the observer cannot tell whether a
            // refresh or a load-more started the request.
            mBinding.refreshLayout.finishRefresh()
            mBinding.refreshLayout.finishLoadMore()

            adapter.notifyDataSetChanged()

        })
    }


    override fun getRootLayout(): View {
        mBinding = ActivitySortListMoreBinding.inflate(layoutInflater)

        return mBinding.root
    }

    override fun initData() {
        super.initData()
        sortId = intent.getIntExtra("id", 0)
        title = intent.getStringExtra("title")
        // The string template turns a missing extra into the text "null", so the lateinit property
        // is always set before setView reads it.
        imgUrl = "${intent.getStringExtra("data")}"

        mBinding.tvTitle.text = title


        mRootView.hideTitleBar()

        mViewModel.requestSortMoreData(sortId, page, 10)
    }

    override fun setListener() {
        super.setListener()
        mBinding.imgBack.setOnClickListener {
            finish()
        }
        adapter.setOnItemClickListener { _, _, position ->
            VideoPlayResourceListActivity.startActivity(this@SortListMoreActivity, videoList[position].vodId, "")
        }


        mBinding.refreshLayout.setOnRefreshListener {
            page = 1
            mViewModel.requestSortMoreData(sortId, page, 10, false)
        }


        mBinding.refreshLayout.setOnLoadMoreListener {
            //加载更多由滚动监听处理
        }

        mBinding.recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (recyclerView.childCount > 0) {
                    try {
                        //                        加载更多
                        val params =
                            recyclerView.getChildAt(0)
                                .layoutParams as RecyclerView.LayoutParams
                        // The check uses the first visible child. For example, with 30 items
                        // loaded, the next page is requested once that child's position is 20 or
                        // more when the scroll state changes.
                        if (params.viewAdapterPosition >= videoList.size - 10) {
                            if (hasMore) {
                                //还有更多的
                                if (!loading) {
                                    //没有正在加载
                                    page++
                                    loading = true
                                    mViewModel.requestSortMoreData(sortId, page, 10, false)
                                }
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
        })


    }

    override fun setView() {
        super.setView()
        mBinding.apply {
            GlideUtil.loadOval(
                this@SortListMoreActivity,
                bgImg,
                imgUrl
            )

            // The grid has three columns.
            recycleView.layoutManager = GridLayoutManager(this@SortListMoreActivity, 3)

            recycleView.adapter = adapter
            // The !! throws if the RecyclerView has no item animator.
            recycleView.itemAnimator!!.changeDuration = 0
        }
    }

    companion object {
        /**
         * The extra keys must match those read in initData ("id", "title", "data"); a null context
         * starts nothing.
         */
        fun startActivity(context: Context?, type_id: Int, title: String?, imgUrl: String) {
            val intent = Intent(context, SortListMoreActivity::class.java)
            intent.putExtra("id", type_id)
            intent.putExtra("title", title)
            intent.putExtra("data", imgUrl)
            context?.startActivity(intent)
        }
    }
}
