/*
 * Shows the user's play history as a flat list and lets the user open, select and delete entries.
 * initData fills historyList from the cached grouped history, or shows a login prompt and sets
 * pendingLoginReload so that onResume requests fresh history once the user is logged in.
 * createObserver then consumes two view-model streams: historyData rebuilds the list or shows an
 * empty or error state, and deleteData records whether anything changed and handles delete-all. In
 * edit mode, taps fill the adapter's mSelectedArray, and the two closure classes at the end act on
 * it once the user confirms. onDestroy posts a refresh event only if a deletion reported a change.
 */
package com.privetia.app.ui.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.adapter.HistoryAdapter
import com.privetia.app.databinding.ActivityHistoryBinding
import com.privetia.app.model.ApiResponse
import com.privetia.app.model.MovieHistoryBean
import com.privetia.app.model.PlayHistoryBean
import com.privetia.app.router.Router
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.player.VideoPlayerActivity2
import com.privetia.app.utils.CacheUtil
import com.privetia.app.videolist.DensityUtils
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.HistoryViewModel
import android.widget.TextView

class HistoryActivity : BaseVMActivity<HistoryViewModel, ActivityHistoryBinding>() {

    /**
     * 播放记录是否有改变
     */
    private var historyChanged = false

    //是否需要重新拉取播放记录 登录成功才需要拉取数据
    private var pendingLoginReload = false
    //播放记录数据
    val historyList = mutableListOf<MovieHistoryBean>()

    /**
     * lateinit: setListener, setView, onBackPressed, createObserver and both closure classes
     * dereference it, so initData must assign it before any of them runs.
     */
    lateinit var historyAdapter: HistoryAdapter

    companion object {

        /**
         * With a null context the intent is still built, but the safe call starts nothing.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, HistoryActivity::class.java)
            context?.startActivity(intent)
        }
    }

    /**
     * 初始化数据
     */
    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun initData() {
        super.initData()
        mRootView.showTitle(resources.getString(R.string.str_player_record))

        // The cached response holds groups, and each group has a title and a list of entries. The
        // RecyclerView only works with the flattened historyList built from them.
        val historyCache: ApiResponse<Array<PlayHistoryBean>>? = CacheUtil.historyCache
        val history = historyCache?.data
        LogUtil.d("HistoryCache>>>> ${history.toJson()}")

        val isLogin = MMKVUtil.isLogin()
        if (isLogin) {
            if (historyCache != null && history != null && history.isNotEmpty()) {
                mBinding.recyclerView.visibility = View.VISIBLE
                mBinding.emptyCl.visibility = View.GONE

                // Flattening example: groups A with 2 entries and B with 1 entry give historyList
                // [A0 (group 0, position 0), A1 (group 0, position 1), B0 (group 1, position 0)].
                // Each entry also gets a copy of its group's title.
                for (i in history.indices) {
                    val historyListIndexSize = history[i].list.size
                    for (j in (0 until historyListIndexSize)) {
                        (history[i].list[j] as MovieHistoryBean).apply {
                            group = i
                            position = j
                            title = history[i].title
                        }.let {
                            historyList.add(it)
                        }
                    }
                }
                // Reached when groups exist but every group's list is empty, so the empty state is
                // shown although the cache had data.
                if (historyList.isEmpty()) {
                    //无播放记录
                    mBinding.emptyCl.visibility = View.VISIBLE
                    mBinding.recyclerView.visibility = View.GONE
                    mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                    mBinding.noDataText.text = "这里什么都没有..."
                    // 不显示编辑按钮
                    mRootView.hideRightTxt()
                    mBinding.rlDeleteArea.visibility = View.INVISIBLE
                } else {
                    historyAdapter = HistoryAdapter(historyList)
                    // 显示标题编辑按钮
                    mRootView.showRightTxt("编辑") { view -> toggleEditMode(view) }
                    historyAdapter.notifyDataSetChanged()
                }
            } else {
                //无播放记录
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.recyclerView.visibility = View.GONE
                mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                mBinding.noDataText.text = "这里什么都没有..."
                // 不显示编辑按钮
                mRootView.hideRightTxt()
                mBinding.rlDeleteArea.visibility = View.INVISIBLE
                // Logged in with no cached data: onResume does not fetch anything.
                pendingLoginReload = false
            }
        } else {
            //条登陆界面
            mBinding.noLoginLayout.visibility = View.VISIBLE
            mBinding.emptyCl.visibility = View.GONE
            mBinding.recyclerView.visibility = View.GONE
            // 隐藏标题右侧按钮
            mRootView.hideRightTxt()
            mBinding.rlDeleteArea.visibility = View.INVISIBLE
            // 记录下未拉取数据 在每次进入activity时拉取
            pendingLoginReload = true
        }

        historyAdapter = HistoryAdapter(historyList)
    }

    override fun onBackPressed() {
        // When back is pressed in edit mode, only edit mode is left. This repeats the exit branch
        // of toggleEditMode, including resetting the list's bottom margin to 0.
        if (historyAdapter.isEditing) {
            // 若在编辑状态，退出编辑状态，而不是退出activity
            historyAdapter.isEditing = false
            mBinding.rlDeleteArea.visibility = View.INVISIBLE
            historyAdapter.notifyDataSetChanged()
            mRootView.rightTextView?.text = "编辑"
            val layoutParams = mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = DensityUtils.dip2px(this, 0f)
            mBinding.recyclerView.layoutParams = layoutParams
            mBinding.recyclerView.requestLayout()
        } else
            super.onBackPressed()
    }


    /**
     * 销毁时执行的操作(如果有修改)：通知播放记录界面刷新
     */
    override fun onDestroy() {
        // historyChanged is set only by the deleteData observer, so leaving without a confirmed
        // deletion posts no refresh.
        if (historyChanged) {
            App.eventViewModelInstance.refreshHistoryData.postValue(true)
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // onLoginSheetDismissed also calls this, so closing the login sheet triggers the check at
        // once. Clearing the flag limits the fetch to one request after each not-logged-in
        // initData.
        if (MMKVUtil.isLogin() && pendingLoginReload) {
            // 下次进去时再刷新数据
            mBinding.emptyCl.visibility = View.GONE
            mBinding.noLoginLayout.visibility = View.GONE
            mBinding.loadingView.visibility = View.VISIBLE
            mViewModel.requestPlayHistory()
            pendingLoginReload = false
        }
    }

    /**
     * 给控件设置监听
     */
    @SuppressLint("ResourceAsColor", "NotifyDataSetChanged")
    override fun setListener() {
        super.setListener()

        // position indexes historyList directly. Outside edit mode, a tap opens the player with
        // the entry's movie id, episode id and resume time, the last two as strings.
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            if (!historyAdapter.isEditing) {
                VideoPlayerActivity2.startActivity(
                    this,
                    historyList[position].movie_id,
                    historyList[position].episode_id.toString(),
                    historyList[position].current_time.toString()
                )
            } else {
                // Selection toggle: an absent key becomes true, a true key is removed, and a false
                // key becomes true. Through this path the map holds only true entries, so size()
                // is the selected count. Example: tapping row 3 gives {3:true} and "删除 1"; tapping
                // it again gives {} and "删除 ".
                if (historyAdapter.mSelectedArray.indexOfKey(position) < 0) {
                    historyAdapter.mSelectedArray.put(position, true)
                } else {
                    if (historyAdapter.mSelectedArray.get(position)) {
                        historyAdapter.mSelectedArray.remove(position)
                    } else {
                        historyAdapter.mSelectedArray.put(position, true)
                    }
                }
                historyAdapter.notifyDataSetChanged()

                if (historyAdapter.mSelectedArray.size() == 0) {
                    mBinding.btDelete.text = "删除 "
                } else {
                    mBinding.btDelete.text = "删除 ${historyAdapter.mSelectedArray.size()}"
                }
            }
        }
        mBinding.btDelete.setOnClickListener {
            // 点击删除按钮，判断选中的数量
            if (historyAdapter.mSelectedArray.size() == 0) {
                return@setOnClickListener
            }

            showDeleteConfirmDialog(DeleteAction.NORMAL, HistoryActivitySetListenerClosure2x1(this))
        }
        mBinding.tvDeleteAll.setOnClickListener {
            // Delete-all does nothing when the adapter has no items.
            if (historyAdapter.itemCount <= 0) {
                return@setOnClickListener
            }

            showDeleteConfirmDialog(DeleteAction.ALL, HistoryActivitySetListenerClosure3x1(this))
        }

        mBinding.tvLogin.setOnClickListener {
            showLoginSheet()
        }

        // Retry works only when the text contains the failure marker set by the historyData error
        // branch. Tapping the "nothing here" empty state does nothing.
        mBinding.emptyCl.setOnClickListener {
            val errorMsg = mBinding.noDataText.text
            if (errorMsg.contains("加载失败")) {
                mBinding.emptyCl.visibility = View.GONE
                mBinding.loadingView.visibility = View.VISIBLE
                mViewModel.requestPlayHistory()
            }
        }

        // The ad image is shown only when the ad config is initialised and play_record_up has data
        // with a non-empty image.
        if (AppConfigModel.isAdvertInitSuccess() && AppConfigModel.advertData.play_record_up != null && AppConfigModel.advertData.play_record_up.data != null && AppConfigModel.advertData.play_record_up.data.image.isNotEmpty()) {
            GlideUtil.loadAdvertOval(
                this, mBinding.adsImg, AppConfigModel.advertData.play_record_up.data.image, 8
            )
            mBinding.adsImg.visibility = View.VISIBLE
        }

        // The click checks only isAdvertInitSuccess before reading play_record_up.data.url.
        mBinding.adsImg.setOnClickListener {
            //跳转广告
            if (AppConfigModel.isAdvertInitSuccess()) {
                Router.openBrowser(
                    this,
                    AppConfigModel.advertData.play_record_up.data.url
                )
            }

        }
    }

    /**
     * Builds a confirm dialog from dialog_confirm. Its message depends on the action. btnA only
     * dismisses, and btnB runs deleteCall and then dismisses.
     */
    private fun showDeleteConfirmDialog(action: DeleteAction, deleteCall: () -> Unit) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this, R.style.dialog)
        val dialog = builder.create()
        val view = View.inflate(this, R.layout.dialog_confirm, null)
        val tvCancel = view.findViewById<TextView>(R.id.btnA)
        val tvConfirm = view.findViewById<TextView>(R.id.btnB)
        val tvContent = view.findViewById<TextView>(R.id.txtContent)
        tvContent.text = if (action == DeleteAction.ALL) "确定要清空所有吗？" else "确定要删除吗？"
        tvCancel.setOnClickListener {
            dismissDialog(dialog, it)
        }
        tvConfirm.setOnClickListener {
            confirmDelete(deleteCall, dialog, it)
        }
        // show the dialog
        dialog.show()
        // The inflated layout replaces the window content after show(), and the listeners set
        // above stay attached to it.
        dialog.window?.setContentView(view)
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // dim amount
        dialog.window?.setDimAmount(0f)
    }

    private fun dismissDialog(
        dialog: androidx.appcompat.app.AlertDialog,
        it: View?
    ) {
        dialog.dismiss()
    }

    private fun confirmDelete(
        deleteCall: () -> Unit,
        dialog: androidx.appcompat.app.AlertDialog,
        view: View
    ) {
        // The delete action runs before the dialog closes, so its UI changes are already applied
        // when the dialog goes away.
        deleteCall()
        dialog.dismiss()
    }

    private fun showLoginSheet() {
        val loginBottomSheetFragment =
            LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
        loginBottomSheetFragment.setOnDismissListener { dialogInterface ->
            onLoginSheetDismissed(dialogInterface)
        }
        loginBottomSheetFragment.show(supportFragmentManager, "mineFrgment2")
    }

    /**
     * Re-runs the onResume check, so a successful login in the sheet loads history without leaving
     * the screen.
     */
    private fun onLoginSheetDismissed(dialogInterface: DialogInterface?) {
        onResume()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun toggleEditMode(title: View) {
        // The bottom margin makes room for the delete area: 86dp in edit mode and 0 otherwise,
        // converted to pixels by DensityUtils.dip2px.
        var height = 0f
        // The mode is read from the title's label text, so the labels here, in showRightTxt and in
        // onBackPressed must match exactly.
        if (mRootView.rightTextView?.text == "编辑") {
            historyAdapter.isEditing = true
            height = 86f
            mBinding.rlDeleteArea.visibility = View.VISIBLE
            historyAdapter.notifyDataSetChanged()
            mRootView.rightTextView?.text = "完成"
        } else {
            historyAdapter.isEditing = false
            mBinding.rlDeleteArea.visibility = View.INVISIBLE
            historyAdapter.notifyDataSetChanged()
            mRootView.rightTextView?.text = "编辑"
        }
        val layoutParams = mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = DensityUtils.dip2px(this, height)
        mBinding.recyclerView.layoutParams = layoutParams
        mBinding.recyclerView.requestLayout()
    }


    /**
     * 观察删除结果和播放记录数据
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        super.createObserver()
        // The pair's first value becomes historyChanged and its second is the action. Only ALL
        // changes the UI here; normal deletions already updated the list inside
        // HistoryActivitySetListenerClosure2x1.
        mViewModel.deleteData.observe(this) {
            //通知播放记录界面刷新
            historyChanged = it.first
            if (it.second == DeleteAction.ALL) {
                historyAdapter.data?.clear()
                historyAdapter.notifyDataSetChanged()

                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.recyclerView.visibility = View.GONE
                mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                mBinding.noDataText.text = "这里什么都没有..."
                // 不显示编辑按钮
                mRootView.hideRightTxt()
                mBinding.rlDeleteArea.visibility = View.INVISIBLE
                mBinding.appBarLy.setExpanded(true, false)
            }
        }
        // A null value means the request failed and shows the retry state. A non-null value
        // rebuilds historyList with the same flattening as initData.
        mViewModel.historyData.observe(this) {
            if (it != null) {
                //请求播放记录成功
                mBinding.loadingView.visibility = View.GONE
                // Cleared first so that repeated loads, such as a retry or a post-login fetch, do
                // not duplicate entries.
                historyList.clear()
                if (it.isNotEmpty()) {
                    mBinding.recyclerView.visibility = View.VISIBLE
                    mBinding.emptyCl.visibility = View.GONE
                    for (i in it.indices) {
                        val historyListIndexSize = it[i].list.size
                        for (j in (0 until historyListIndexSize)) {
                            (it[i].list[j] as MovieHistoryBean).apply {
                                group = i
                                position = j
                                title = it[i].title
                            }.let {
                                historyList.add(it)
                            }
                        }
                    }
                    if (historyList.isNotEmpty()) {
                        // 显示标题编辑按钮
                        mRootView.showRightTxt("编辑") { view -> toggleEditMode(view) }
                        historyAdapter.notifyDataSetChanged()
                        // Returning here skips the trailing lines that hide the edit button and
                        // delete area.
                        return@observe
                    } else {
                        //无播放记录
                        mBinding.emptyCl.visibility = View.VISIBLE
                        mBinding.recyclerView.visibility = View.GONE
                        mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                        mBinding.noDataText.text = "这里什么都没有..."
                    }
                } else {
                    //无播放记录
                    mBinding.emptyCl.visibility = View.VISIBLE
                    mBinding.recyclerView.visibility = View.GONE
                    mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                    mBinding.noDataText.text = "这里什么都没有..."
                    // 不显示编辑按钮
                    mRootView.hideRightTxt()
                    mBinding.rlDeleteArea.visibility = View.INVISIBLE
                    mBinding.appBarLy.setExpanded(true, false)
                    return@observe
                }
            } else {
                mBinding.loadingView.visibility = View.GONE
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.noDataImg.setImageResource(R.drawable.icon_load_error)
                mBinding.noDataText.text = "加载失败，点击重试"
                mBinding.recyclerView.visibility = View.GONE
            }
            // Reached after a failed load, or when every group's list was empty. The edit button
            // and delete area stay hidden in both cases.
            mRootView.hideRightTxt()
            mBinding.rlDeleteArea.visibility = View.INVISIBLE
        }

    }

    override fun getRootLayout(): View {
        // mBinding is assigned here, and every other method reads it afterwards.
        mBinding = ActivityHistoryBinding.inflate(layoutInflater)
        return mBinding.root
    }


    override fun setView() {
        super.setView()
        // Attaches historyAdapter, so initData must have assigned it before this runs.
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = historyAdapter
    }

}

/**
 * Confirm action for deleting the selected rows. It collects indices whose value is true and
 * builds a comma-separated id string, for example ids 5 and 9 give "5,9" once the trailing comma
 * is dropped. It sends the request and then removes those rows from historyList locally.
 */
internal class HistoryActivitySetListenerClosure2x1(
    private val activity: HistoryActivity,
) : (() -> Unit) {
    override fun invoke() {
        val indexList: MutableList<Int> = ArrayList()
        //批量删除选中
        val sb = StringBuilder()
        val selectedArray = activity.historyAdapter.mSelectedArray
        val size = selectedArray.size()
        for (i in 0 until size) {
            val index = selectedArray.keyAt(i)
            if (selectedArray.valueAt(i)) {
                sb.append("${activity.historyList[index].id},")
                indexList.add(index)
            }
        }
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.lastIndex)
            activity.mViewModel.deletePlayHistory("$sb", DeleteAction.NORMAL, true)
        }
        indexList.sort()
        // Removes from the highest index down, so earlier removals do not shift indices still to
        // be removed. Example: for selection {1,3}, row 3 is removed first, then row 1.
        for (i in indexList.size - 1 downTo 0) {
            // The inner scan matches j against the index, so each pass amounts to removeAt(index).
            for (j in activity.historyList.size - 1 downTo 0) {
                if (indexList[i] == j) {
                    activity.historyList.removeAt(j)
                    activity.historyAdapter.mSelectedArray.remove(j)
                }
            }
        }
        activity.mBinding.btDelete.text = if (activity.historyAdapter.mSelectedArray.size() == 0) "删除 "
        else "删除 ${activity.historyAdapter.mSelectedArray.size()}"
        indexList.clear()
        activity.historyAdapter.notifyDataSetChanged()
        //如果为空
        if (activity.historyList.isEmpty()) {
            activity.mBinding.emptyCl.visibility = View.VISIBLE
            activity.mBinding.recyclerView.visibility = View.GONE
            activity.mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
            activity.mBinding.noDataText.text = "这里什么都没有..."
            activity.mRootView.hideRightTxt()
            activity.mBinding.rlDeleteArea.visibility = View.INVISIBLE
        }
    }
}

/**
 * Confirm action for delete-all: sends "all" with DeleteAction.ALL. The list is cleared later,
 * when the deleteData observer sees that action.
 */
internal class HistoryActivitySetListenerClosure3x1(
    private val activity: HistoryActivity,
) : (() -> Unit) {

    override fun invoke() {
        activity.mViewModel.deletePlayHistory("all", DeleteAction.ALL, true)
    }
}
