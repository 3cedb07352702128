/*
 * Shows the signed-in user's collected videos in a three-column grid, with pull-to-refresh, paged
 * loading, and an edit mode for deleting selected items or all of them. initData shows a cached
 * first page when one exists and then requests page 1. The adapter's load-more callback requests
 * later pages, and every response passes through the collectData observer, which replaces or
 * appends rows and sets the empty, error and edit-button states. The edit toggle, the back press
 * and the delete closures all change the same adapter flag, delete-area visibility and bottom
 * margin. The top-level closure classes are the callbacks handed to parseState, the result
 * launcher and the confirm dialog.
 */
package com.privetia.app.ui.mine

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.parseState
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.adapter.CollectAdapter
import com.privetia.app.common.GridSpaceItemDecoration
import com.privetia.app.databinding.ActivityCollectBinding
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.model.ColllectItemBean
import com.privetia.app.router.Router
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.player.VideoPlayerActivity2
import com.privetia.app.utils.CacheUtil
import com.privetia.app.videolist.DensityUtils
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.CollectViewModel
import net.lucode.hackware.magicindicator.buildins.UIUtil
import com.sylatro.library.network.AppException
import com.sylatro.library.util.showToast
import androidx.activity.result.ActivityResult

class CollectActivity : BaseVMActivity<CollectViewModel, ActivityCollectBinding>() {
    /**
     * Assigned in initData. setView, setListener and the observers all read it, so they throw
     * UninitializedPropertyAccessException if they run before initData.
     */
    internal lateinit var collectAdapter: CollectAdapter
    /**
     * Holds the total from the latest server page. The batch delete subtracts the selection count
     * from it when it publishes the collection number, but nothing here lowers this field itself.
     */
    internal var totalCount = 0
    /**
     * A 1-based page index. It is advanced before a load-more request, reset to 1 on refresh or
     * after login, and stepped back when a later page fails.
     */
    private var page = 1
    /**
     * A full page means more may follow. For example, 12 rows returned keeps load-more open, while
     * 7 rows ends it.
     */
    private var pageSize = 12
    /**
     * Rows loaded so far, in page order. Item clicks and the batch delete index into this list by
     * adapter position.
     */
    internal var collectItems = mutableListOf<ColllectItemBean>()


    companion object {
        @Suppress("unused")
        fun startActivity(context: Context?) {
            val intent = Intent(context, CollectActivity::class.java)
            context?.startActivity(intent)
        }
    }

    /**
     * Observes three streams. collectData carries each list page, or null on failure.
     * collectionDate is unwrapped by parseState into the success and error closures. favData
     * reports which delete action finished.
     */
    override fun createObserver() {
        super.createObserver()
        mViewModel.collectData.observe(this) {
            // A non-null value is a page that arrived. A null value is a failed request and is
            // handled below according to the page number.
            if (it != null) {
                mBinding.loadingView.visibility = View.GONE
                totalCount = it.total
                if (it.list.isNotEmpty()) {
                    mBinding.recyclerView.visibility = View.VISIBLE
                    mBinding.emptyCl.visibility = View.GONE
                    // Page 1 replaces the list, whether from first load, refresh, retry, or the
                    // re-fetch after the cache was shown. Later pages append.
                    if (page == 1) {
                        collectItems.clear()
                    }
                    collectItems.addAll(it.list)
                    collectAdapter.notifyDataSetChanged()
                    if (it.list.size == pageSize) {
                        collectAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        collectAdapter.loadMoreModule.loadMoreEnd()
                    }
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                    // This is re-registered on every non-empty page. The click handler picks the
                    // mode from the current label text, so that label and adapter.isEditing must
                    // change together.
                    mRootView.showRightTxt("编辑") {
                        if (mRootView.rightTextView?.text == "编辑") {
                            collectAdapter.isEditing = true
                            mBinding.rlDeleteArea.visibility = View.VISIBLE
                            collectAdapter.notifyDataSetChanged()
                            mRootView.rightTextView?.text = "完成"
                            val params =
                                mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
                            // The 86dp bottom margin keeps the last grid row visible above the
                            // delete area that was just shown.
                            params.bottomMargin = DensityUtils.dip2px(this, 86f)
                            mBinding.recyclerView.layoutParams = params
                            mBinding.recyclerView.requestLayout()
                        } else {
                            collectAdapter.isEditing = false
                            mBinding.rlDeleteArea.visibility = View.GONE
                            collectAdapter.notifyDataSetChanged()
                            mRootView.rightTextView?.text = "编辑"
                            val params =
                                mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
                            // Clears the margin again when leaving edit mode.
                            params.bottomMargin = DensityUtils.dip2px(this, 0f)
                            mBinding.recyclerView.layoutParams = params
                            mBinding.recyclerView.requestLayout()
                        }
                    }
                } else {
                    // An empty first page switches to the empty state. An empty later page only
                    // ends load-more and keeps the rows already shown.
                    if (page == 1) {
                        if (it.list.size == 0) {
                            mBinding.emptyCl.visibility = View.VISIBLE
                            mBinding.recyclerView.visibility = View.GONE
                            mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                            mBinding.noDataText.text = "这里什么都没有..."
                            mRootView.hideRightTxt()
                            mBinding.rlDeleteArea.visibility = View.GONE
                        }
                    }
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                    collectAdapter.loadMoreModule.loadMoreEnd()
                }
            } else if (page > 1) {
                // A failed later page keeps the loaded rows; load-more retries the same page.
                page--
                mBinding.refreshLayout.finishLoadMore()
                collectAdapter.loadMoreModule.loadMoreFail()
            } else {
                // First-page failure path. It shows the error image and retry text, and the
                // emptyCl click handler looks for this text before retrying.
                mBinding.loadingView.visibility = View.GONE
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.noDataImg.setImageResource(R.drawable.icon_load_error)
                mBinding.noDataText.text = "加载失败，点击重试"
                mBinding.recyclerView.visibility = View.GONE
                mRootView.hideRightTxt()
                mBinding.rlDeleteArea.visibility = View.GONE
                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.finishLoadMore()
                collectAdapter.loadMoreModule.loadMoreFail()

            }
        }

        // The success closure ignores the payload and only re-derives grid or empty visibility
        // from collectItems. The error closure shows a toast.
        mViewModel.collectionDate.observe(this){
            parseState(it, CollectActivityCreateObserverClosure2x1(this), CollectActivityCreateObserverClosure2x2)
        }


        // Only ALL is handled here. NORMAL deletions have their rows removed locally by
        // CollectActivitySetListenerClosure3x1 when the request is sent.
        mViewModel.favData.observe(this){
            if (it == DeleteAction.ALL) {
                collectAdapter.data?.clear()
                collectAdapter.notifyDataSetChanged()
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.recyclerView.visibility = View.GONE
                mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                mBinding.noDataText.text = "这里什么都没有..."
                mRootView.hideRightTxt()
                mBinding.rlDeleteArea.visibility = View.GONE
            }
        }
    }

    /**
     * Assigns mBinding, so every use of mBinding elsewhere depends on this running first.
     */
    override fun getRootLayout(): View {
        mBinding = ActivityCollectBinding.inflate(layoutInflater)
        return mBinding.root
    }


    /**
     * While editing, back performs the same reset as tapping the done label: the flag goes off,
     * the delete area is hidden and the margin returns to 0. Only outside edit mode does it close
     * the screen.
     */
    override fun onBackPressed() {
        when (collectAdapter.isEditing) {
            true -> {
                collectAdapter.isEditing = false
                mBinding.rlDeleteArea.visibility = View.GONE
                collectAdapter.notifyDataSetChanged()
                mRootView.rightTextView?.text = "编辑"
                val params =
                    mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = DensityUtils.dip2px(this, 0f)
                mBinding.recyclerView.layoutParams = params
                mBinding.recyclerView.requestLayout()
            }

            false -> {
                super.onBackPressed()
            }
        }
    }

    override fun initData() {
        super.initData()
        mRootView.showTitle(resources.getString(R.string.str_mine_collect))
        // The span of 3 passed here matches the GridLayoutManager span set in setView, with 8dp
        // spacing.
        mBinding.recyclerView.addItemDecoration(
            GridSpaceItemDecoration(
                3,
                0,
                UIUtil.dip2px(this, 8.0)
            )
        )
        collectAdapter = CollectAdapter(collectItems)
        // May be null. When present, it holds the page shown on the Mine tab.
        val cacheCollect = CacheUtil.collectionCache
        LogUtil.d("cacheCollect>>>>>>> ${cacheCollect?.data}")
        collectAdapter.loadMoreModule.setOnLoadMoreListener{
            loadMore()
        }
        // Loads the next page automatically when scrolling reaches the end. It does not do so when
        // the first page doesn't fill the screen.
        collectAdapter.loadMoreModule.isAutoLoadMore = true
        collectAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        // Logged in: show a non-empty cache at once and request page 1, or show the loading view
        // while requesting. Logged out: show the login prompt and send no request.
        if (MMKVUtil.isLogin()) {
            mBinding.noLoginLayout.visibility = View.GONE
            mBinding.emptyCl.visibility = View.GONE
            if (cacheCollect?.data?.list != null && cacheCollect.data?.list?.size != 0) {
                mBinding.recyclerView.visibility = View.VISIBLE
                mBinding.emptyCl.visibility = View.GONE
                collectItems.addAll(cacheCollect.data!!.list)
                collectAdapter.notifyDataSetChanged()
                mRootView.showRightTxt("编辑") {
                    if (mRootView.rightTextView?.text == "编辑") {
                        collectAdapter.isEditing = true
                        mBinding.rlDeleteArea.visibility = View.VISIBLE
                        collectAdapter.notifyDataSetChanged()
                        mRootView.rightTextView?.text = "完成"
                        val params =
                            mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
                        params.bottomMargin = DensityUtils.dip2px(this, 86f)
                        mBinding.recyclerView.layoutParams = params
                        mBinding.recyclerView.requestLayout()
                    } else {
                        collectAdapter.isEditing = false
                        mBinding.rlDeleteArea.visibility = View.GONE
                        collectAdapter.notifyDataSetChanged()
                        mRootView.rightTextView?.text = "编辑"
                        val params =
                            mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
                        params.bottomMargin = DensityUtils.dip2px(this, 0f)
                        mBinding.recyclerView.layoutParams = params
                        mBinding.recyclerView.requestLayout()
                    }
                }
                // The cache is the Mine tab's first page: page 1 is fetched again for this list.
                mViewModel.requestCollectionList(page, pageSize, false)
                // Returning here skips the hiding steps at the end of the method, which would
                // otherwise hide the cached rows just shown.
                return
            }else{
                mBinding.loadingView.visibility = View.VISIBLE
                mViewModel.requestCollectionList(page, pageSize, false)
            }
        } else {
            mBinding.noLoginLayout.visibility = View.VISIBLE
            mBinding.emptyCl.visibility = View.GONE

        }
        // Reached when logged in without a usable cache, or when logged out. The grid and edit
        // controls stay hidden until a page arrives.
        mBinding.recyclerView.visibility = View.GONE
        mRootView.hideRightTxt()
        mBinding.rlDeleteArea.visibility = View.GONE
    }

    /**
     * Advances page before requesting it. The observer's null branch steps it back, so a failed
     * page is asked for again.
     */
    fun loadMore() {
        page++
        mViewModel.requestCollectionList(page,pageSize,false)

    }

    override fun setListener() {
        super.setListener()
        // Resetting to page 1 makes the observer clear collectItems before adding the new rows.
        mBinding.refreshLayout.setOnRefreshListener {
            page = 1
            mViewModel.requestCollectionList(page,pageSize,false)
        }
        // Outside edit mode, a tap opens the player with the row's movie_id. In edit mode, a tap
        // toggles selection, keyed by adapter position.
        collectAdapter.setOnItemClickListener { _, _, position ->
            if (!collectAdapter.isEditing) {
                val intent = Intent(this, VideoPlayerActivity2::class.java)
                intent.putExtra("id", collectItems[position].movie_id)
                activityResultLauncher.launch(intent, callback = CollectActivitySetListenerClosure2x1)
            } else {
                // A missing key or a false value becomes true, and a true value is removed, so
                // this handler never stores false.
                if (collectAdapter.mSelectedArray.indexOfKey(position) < 0) {
                    collectAdapter.mSelectedArray.put(position, true)
                } else {
                    if (collectAdapter.mSelectedArray.get(position)) {
                        collectAdapter.mSelectedArray.remove(position)
                    } else {
                        collectAdapter.mSelectedArray.put(position, true)
                    }
                }
                collectAdapter.notifyDataSetChanged()
                // The label carries the count. For example, three selected rows read "删除 3", and
                // none leaves only "删除 ".
                if (collectAdapter.mSelectedArray.size() == 0)
                    mBinding.btDelete.text = "删除 "
                else
                    mBinding.btDelete.text = "删除 ${collectAdapter.mSelectedArray.size()}"
            }
        }

        mBinding.btDelete.setOnClickListener {
            // With nothing selected, no dialog is shown and nothing is deleted.
            if (collectAdapter.mSelectedArray.size() == 0) {
                return@setOnClickListener
            }
            showConfirmDialog(DeleteAction.NORMAL, CollectActivitySetListenerClosure3x1(this))
        }
        // Debounced, and ignored when the adapter has no items.
        mBinding.tvDeleteAll.setOnDebouncedClickListener{
            if (collectAdapter.itemCount <= 0)
                return@setOnDebouncedClickListener
            showConfirmDialog(DeleteAction.ALL, CollectActivitySetListenerClosure4x1(this))


        }

        mBinding.tvLogin.setOnClickListener{
            // 从底部弹出登录页面
            val loginSignupBottomSheetFragment =
                LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
            // After the sheet closes, a successful login hides the prompt and reloads page 1 after
            // 150ms. A cancelled login leaves the prompt in place.
            loginSignupBottomSheetFragment.setOnDismissListener {
                if (MMKVUtil.isLogin()) {
                    mBinding.noLoginLayout.visibility = View.GONE
                    Handler(Looper.getMainLooper()).postDelayed({
                        page = 1
                        mViewModel.requestCollectionList(page,pageSize,false)
                    }, 150)
                }
            }
            loginSignupBottomSheetFragment.show(
                supportFragmentManager,
                "mineFrgment2"
            )
        }

        // Retries only when the failure text set by the observer is showing, and requests the
        // current page. A tap on the plain empty state does nothing.
        mBinding.emptyCl.setOnClickListener{
            if (mBinding.noDataText.text.contains("加载失败", false)) {
                mBinding.emptyCl.visibility = View.GONE
                mBinding.loadingView.visibility = View.VISIBLE
                mViewModel.requestCollectionList(page,pageSize,false)
            }
        }

        // The ad image becomes visible only when the config is initialised and collect_up has a
        // non-empty image.
        if (AppConfigModel.isAdvertInitSuccess() && AppConfigModel.advertData.collect_up != null
            && AppConfigModel.advertData.collect_up!!.data != null
            && AppConfigModel.advertData.collect_up!!.data.image.isNotEmpty()
        ) {
            GlideUtil.loadAdvertOval(
                this,
                mBinding.adsImg,
                AppConfigModel.advertData.collect_up!!.data.image,
                8
            )
            mBinding.adsImg.visibility = View.VISIBLE
        }
        // Opens the ad's url in a browser, checking only that the advert config is initialised.
        mBinding.adsImg.setOnClickListener {
            if (AppConfigModel.isAdvertInitSuccess())
                Router.openBrowser(
                    this,
                    AppConfigModel.advertData.collect_up!!.data.url
                )
        }
    }

    /**
     * Builds a custom confirm dialog. btnA only dismisses, and btnB runs deleteCall and then
     * dismisses, so cancelling never deletes. The message text depends on whether all or a
     * selection is being deleted.
     */
    private fun showConfirmDialog(tipType:DeleteAction,deleteCall: ()->Unit) {
        val dialog = AlertDialog.Builder(this, R.style.dialog).create()
        val view = View.inflate(this, R.layout.dialog_confirm, null)
        val btnA = view.findViewById<TextView>(R.id.btnA)
        val btnB = view.findViewById<TextView>(R.id.btnB)
        val txtContent = view.findViewById<TextView>(R.id.txtContent)
        if (tipType == DeleteAction.ALL) {
            txtContent.text = "确定要清空所有吗？"

        } else {
            txtContent.text = "确定要删除吗？"
        }
        btnA.setOnClickListener { dialog.dismiss() }
        btnB.setOnClickListener {
            deleteCall()
            dialog.dismiss()
        }
        dialog.show()
        // Runs after show() because AlertDialog installs its own layout when first shown, which
        // would replace a view set earlier.
        dialog.window?.setContentView(view)
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // Leaves the screen behind the dialog undimmed.
        dialog.window?.setDimAmount(0f)


    }

    /**
     * Uses a three-column grid. It needs collectAdapter from initData to be assigned already.
     */
    override fun setView() {
        super.setView()
        mBinding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        mBinding.recyclerView.adapter = collectAdapter
    }
}

/**
 * Success callback for collectionDate. It chooses the grid or the empty state from the current
 * collectItems and redraws.
 */
internal class CollectActivityCreateObserverClosure2x1(
    private val activity: CollectActivity,
) : (Any) -> Unit {

    override fun invoke(it: Any) {
        if (activity.collectItems.isNotEmpty()) {
            activity.mBinding.recyclerView.visibility = View.VISIBLE
            activity.mBinding.emptyCl.visibility = View.GONE
        } else {
            activity.mBinding.emptyCl.visibility = View.VISIBLE
            activity.mBinding.recyclerView.visibility = View.GONE
            activity.mRootView.hideRightTxt()
            activity.mBinding.rlDeleteArea.visibility = View.GONE
        }
        activity.collectAdapter.notifyDataSetChanged()
    }
}

/**
 * Error callback for collectionDate, which shows the exception message as a toast.
 */
internal object CollectActivityCreateObserverClosure2x2 : (AppException) -> Unit {

    override fun invoke(it: AppException) {
        showToast(it.message)
    }
}

internal object CollectActivitySetListenerClosure2x1 : ((ActivityResult) -> Unit) {
    // The returned result is ignored.
    override fun invoke(it: ActivityResult) {}
}

/**
 * Runs when the user confirms a batch delete. It sends the selected ids, updates the published
 * count, then removes the rows locally.
 */
internal class CollectActivitySetListenerClosure3x1(
    private val activity: CollectActivity,
) : (() -> Unit) {

    override fun invoke() {
        val indexList: MutableList<Int> = ArrayList()
        //批量删除选中
        val sb = StringBuilder()
        val selectedArray = activity.collectAdapter.mSelectedArray
        val size = selectedArray.size()
        // Walks the selection and collects every true entry. For example, positions 0 and 4
        // holding ids 11 and 57 give "11,57," and indexList [0, 4].
        for (i in 0 until size) {
            val index = selectedArray.keyAt(i)
            if (selectedArray.valueAt(i)) {
                sb.append("${activity.collectItems[index].id},")
                indexList.add(index)
            }
        }
        // The request is sent only when at least one id was found, after the trailing comma is
        // dropped.
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.lastIndex)
            LogUtil.i(" 删除收藏 :$sb")
            activity.mViewModel.deleteFavData("$sb", DeleteAction.NORMAL)
        }
        // Sorted ascending so the backward walk below removes higher positions first, which keeps
        // the lower positions pointing at the same rows.
        indexList.sort()
        //更新收藏个数
        AppConfigModel.collectNum.postValue(activity.totalCount - activity.collectAdapter.mSelectedArray.size())
        // For each selected position, the inner scan finds the row at that index and removes both
        // the row and its selection key.
        for (i in indexList.size - 1 downTo 0) {
            for (j in activity.collectItems.size - 1 downTo 0) {
                if (indexList[i] == j) {
                    activity.collectItems.removeAt(j)
                    activity.collectAdapter.mSelectedArray.remove(j)
                }
            }
        }
        // Relabels the button after removal, using the same rule as the item-click handler.
        activity.mBinding.btDelete.text =
            if (activity.collectAdapter.mSelectedArray
                    .size() == 0
            ) "删除 " else "删除 ${activity.collectAdapter.mSelectedArray.size()}"
        indexList.clear()
        activity.collectAdapter.notifyDataSetChanged()
        //如果为空
        if (activity.collectItems.isEmpty()) {
            activity.mBinding.emptyCl.visibility = View.VISIBLE
            activity.mBinding.recyclerView.visibility = View.GONE
            activity.mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
            activity.mBinding.noDataText.text = "这里什么都没有..."
            activity.mRootView.hideRightTxt()
            activity.mBinding.rlDeleteArea.visibility = View.GONE
        }
    }
}

/**
 * Confirm callback for delete-all. It sends "all" with the ALL action, and the favData observer
 * clears the grid once that action is reported.
 */
internal class CollectActivitySetListenerClosure4x1(
    private val activity: CollectActivity,
) : (() -> Unit) {

    override fun invoke() {
        activity.mViewModel.deleteFavData("all", DeleteAction.ALL, true)
    }
}
