/*
 * Shows a paged list of system notices with pull-to-refresh, load-more, retry on failure and an
 * optional banner image. Requests go to MessageViewModel with the current page and pageSize.
 * Replies come back through the mDatas LiveData, and a null reply marks a failure. The observer
 * clears or appends to the shared mDatas list, then toggles the list and the empty or error panel.
 * It also finishes the refresh layout's spinners. Tapping a row opens either a URI or the video
 * player, depending on the item type.
 */
package com.privetia.app.ui.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.adapter.MessageAdapter
import com.privetia.app.databinding.ActMessageBinding
import com.privetia.app.model.MessageItemBean
import com.privetia.app.router.Router
import com.privetia.app.ui.player.VideoPlayerActivity2
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.MessageViewModel

class MessageActivity : BaseVMActivity<MessageViewModel, ActMessageBinding>() {
    /**
     * Retries only when the empty panel shows the failure text set by the observer's null branch.
     * Taps on the "nothing here" hint do nothing.
     */
    private fun onRetryClick(activity: MessageActivity, view: View) {
        if (activity.mBinding.noDataText.getText().contains("加载失败")) {
            activity.mBinding.emptyCl.setVisibility(View.GONE)
            activity.mBinding.loadingView.setVisibility(View.VISIBLE)
            // Retries with the current page, which may still be the page that failed.
            activity.mViewModel.requestNoticeList(
                activity.page,
                activity.pageSize,
                false
            )
        }
    }

    private fun onItemClick(
        activity: MessageActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        // Type 1 opens the content as a URI with the system VIEW action, and type 2 plays the
        // content as a video. Any other type does nothing on tap.
        if (activity.mDatas.get(i).type == 1) {
            activity.startActivity(
                Intent(
                    "android.intent.action.VIEW",
                    Uri.parse(activity.mDatas.get(i).content)
                )
            )
        } else if (activity.mDatas.get(i).type == 2) {
            VideoPlayerActivity2.startActivity(activity, activity.mDatas.get(i).content)
        }
    }

    companion object {
        fun startActivity(context: Context?) {
            context?.startActivity(Intent(context, MessageActivity::class.java))
        }
    }
    /**
     * The adapter holds this same list, so the observer edits it in place and then calls
     * notifyDataSetChanged instead of handing over a new list.
     */
    val mDatas: MutableList<MessageItemBean> = ArrayList()
    val mAdapter: MessageAdapter by lazy {
        MessageAdapter(mDatas)
    }
    /**
     * Pages are counted from 1. Refresh resets to 1, and load-more increments before requesting.
     */
    private var page = 1
    private var pageSize = 10

    override fun createObserver() {
        super.createObserver()
        // A non-null reply is a success, even when its list is empty. Null means the request
        // failed.
        mViewModel.mDatas.observe(this) {

            mBinding.loadingView.setVisibility(View.GONE)
            // 请求成功返回
            if (it != null) {
                if (!it.list.isEmpty()) {
                    mBinding.recycleView.setVisibility(View.VISIBLE)
                    mBinding.emptyCl.setVisibility(View.GONE)
                    // The first page replaces what is shown, and later pages are appended.
                    if (page == 1) {
                        mDatas.clear()
                    }
                    mDatas.addAll(it.list)
                    mBinding.emptyCl.setVisibility(View.GONE)
                    mAdapter.notifyDataSetChanged()
                    // Only a full page of pageSize items (10) enables load-more. For example, 7
                    // items mean this was the last page.
                    if (it.list.size == pageSize)
                        mBinding.refreshLayout.setEnableLoadMore(true)
                    else
                        mBinding.refreshLayout.setEnableLoadMore(false)
                } else
                    if (page == 1) {
                        if (it.list.size == 0) {
                            mBinding.emptyCl.setVisibility(View.VISIBLE)
                            mBinding.recycleView.setVisibility(View.GONE)
                            mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata)
                            mBinding.noDataText.setText("这里什么都没有...")
                        }
                    }
                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.finishLoadMore()
            } else {
                // 请求失败
                mBinding.loadingView.setVisibility(View.GONE)
                mBinding.emptyCl.setVisibility(View.VISIBLE)
                mBinding.noDataImg.setImageResource(R.drawable.icon_load_error)
                mBinding.noDataText.setText("加载失败，点击重试")
                mBinding.recycleView.setVisibility(View.GONE)
                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.finishLoadMore()
            }
        }
    }


    override fun getRootLayout(): View {
        mBinding = ActMessageBinding.inflate(layoutInflater)
        return mBinding.root
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityTitle("系统消息")
        mBinding.loadingView.setVisibility(View.VISIBLE)
        // The first request is posted 100 ms after onCreate, while the loading view is already
        // visible.
        Handler().postDelayed(Runnable {
            // 更新
            mViewModel.requestNoticeList(page, pageSize, false)
        }, 100)

    }

    override fun setListener() {
        super.setListener()
        // The banner is shown only when advert config loaded and the notice image URL is
        // non-empty. Otherwise msgAdsImg keeps its layout visibility.
        if (AppConfigModel.isAdvertInitSuccess()&&AppConfigModel.advertData.notice_up!=null&&AppConfigModel.advertData.notice_up.data!=null&&AppConfigModel.advertData.notice_up.data.image.length>0){
            GlideUtil.loadAdvertOval(this,
                mBinding.msgAdsImg,
                AppConfigModel.advertData.notice_up.data.image,8)
            mBinding.msgAdsImg.setVisibility(View.VISIBLE)
        }
        mBinding.msgAdsImg.setOnClickListener{
            // On tap it checks only that advert config loaded before opening the notice banner's
            // URL.
            if (AppConfigModel.isAdvertInitSuccess()){
                Router.openBrowser(this@MessageActivity,AppConfigModel.advertData.notice_up.data.url)
            }
        }
        mBinding.refreshLayout.setOnRefreshListener {
            page = 1
            mViewModel.requestNoticeList(page, pageSize, false)
        }
        mBinding.refreshLayout.setOnLoadMoreListener {
            page++
            mViewModel.requestNoticeList(page, pageSize, false)
        }
        mBinding.emptyCl.setOnClickListener {
            onRetryClick(this@MessageActivity, it)
        }
        mAdapter.setOnItemClickListener { adapter, view, i ->
            onItemClick(this@MessageActivity, adapter, view, i)
        }
    }

    override fun setView() {
        super.setView()
        // RecycleView
        mBinding.recycleView.setLayoutManager(
            LinearLayoutManager(
                this))
        mBinding.recycleView.setAdapter(mAdapter)
        // Load-more stays off until the observer sees a full first page.
        mBinding.refreshLayout.setEnableLoadMore(false)
    }
}
