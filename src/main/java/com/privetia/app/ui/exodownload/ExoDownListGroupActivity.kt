/*
 * Lists one movie's finished media3 downloads, plays them and lets the user select and delete
 * them. initData reads the movie id from the intent and starts the view model flow. Each update of
 * mViewModel.downloads is filtered, sorted and grouped in createObserver, and the matching group
 * is copied into downList, which the adapter displays. A tap either opens
 * VideoPlayerLocalActivity4 with the whole list or, in edit mode, toggles the position in
 * mSelectedArray. Delete removes the chosen items on an IO coroutine and then updates the UI on
 * the main thread. downlistGroupAdapter is lateinit and is created in initData, so setView,
 * setListener and onBackPressed need initData to have run first.
 */
package com.privetia.app.ui.exodownload

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.network.ExceptionHandle
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.showToast
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.databinding.ActivityDownListGroupBinding
import com.privetia.app.downoadvideo.DownloadUtil
import com.privetia.app.downoadvideo.OfflineVideoViewModel
import com.privetia.app.downoadvideo.toMediaTagItem
import com.privetia.app.downoadvideo.toVideoTask
import com.privetia.app.utils.CacheUtil
import com.sylatro.library.ext.toJson
import com.privetia.app.ui.player.VideoPlayerLocalActivity4
import com.privetia.app.ui.vodownload.VideoTaskItem2
import com.privetia.app.videolist.DensityUtils
import com.privetia.app.widget.dialog.CustomProgressDialog
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExoDownListGroupActivity : BaseVMActivity<OfflineVideoViewModel, ActivityDownListGroupBinding>() {

    /**
     * Holds a reference to downList, so any change made to downList appears on screen only after a
     * notify call.
     */
    lateinit var downlistGroupAdapter: ExoDownedGroupListAdapter
    /**
     * Backing list for the adapter; the keys of mSelectedArray and the player's start position are
     * indexes into this list.
     */
    val downList = mutableListOf<Download>()
    val cacheList = mutableListOf<VideoTaskItem2>()
    /**
     * Non-cancelable progress dialog that stays up from the delete confirmation until
     * deleteSelectedItems finishes.
     */
    lateinit var customDialog: CustomProgressDialog
    private val downCacheList = mutableListOf<TXVodDownloadMediaInfo>()
    @OptIn(UnstableApi::class) override fun createObserver() {
        super.createObserver()
        // Fires on every emission, and refreshData replaces the whole list each time, so the
        // screen always mirrors the latest snapshot.
        mViewModel.downloads.observe(this@ExoDownListGroupActivity) {
            if(it !=null){
                // completed downloads of this movie only
                refreshData(it.filter { item->
                    item.state == 3
                }.sortedBy { item -> item.startTimeMs }.groupBy {
                    // The group key is nullable: an id that toMediaTagItem can't parse falls under
                    // null, and movId is never null, so those downloads never show here.
                    it.request.id.toMediaTagItem()?.movId
                }[movId].orEmpty())
            }
        }

    }
    /**
     * Empty until initData reads the "movId" extra; the observer looks up its group by this value.
     */
    private var movId =""
    override fun getRootLayout(): View {
        mBinding = ActivityDownListGroupBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // The adapter is built over downList itself rather than a copy, so refreshData and
        // deletion work by mutating that list.
        downlistGroupAdapter = ExoDownedGroupListAdapter(downList)
        customDialog = CustomProgressDialog(this).apply {
            setCancelable(false)
            updateText("")
        }
        // The key matches the one written by startActivity in the companion object.
        movId = intent.getStringExtra("movId") ?: ""
        LogUtil.d("movId", movId)
        // Starts feeding mViewModel.downloads, which the observer in createObserver consumes.
        mViewModel.startFlow(this@ExoDownListGroupActivity )
    }
    override fun onBackPressed() {
        // 当我们弹出我们要显示的东西的时候，在里面进行拦截
        if (downlistGroupAdapter.isEditing){
            // Matches the "完成" branch of the right-text handler in setView, so Back leaves edit
            // mode the same way the title button does.
            downlistGroupAdapter.isEditing =false
            mBinding.rlDeleteArea.visibility = View.INVISIBLE
            downlistGroupAdapter.notifyDataSetChanged()
            mRootView.rightTextView?.text ="编辑"
            // A margin of 0 removes the space that edit mode reserved for the delete bar.
            var f =0f
            val newMargin = (mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = DensityUtils.dip2px(this@ExoDownListGroupActivity, f)
            }
            mBinding.recyclerView.layoutParams = newMargin
            mBinding.recyclerView.requestLayout()
        }else{
            super.onBackPressed()
        }


    }
    override fun onDestroy() {
        super.onDestroy()
      // Sets false here on the main thread, while deleteSelectedItems posts true after a delete.
      App.eventViewModelInstance.mDownloadGroupResult.value =false
    }

    override fun onResume() {
        super.onResume()

    }
    @SuppressLint("NotifyDataSetChanged")
    @OptIn(UnstableApi::class) override fun setListener() {
        super.setListener()
        downlistGroupAdapter.setOnItemClickListener { _, _, position ->
            if (!downlistGroupAdapter.isEditing) {
                //点击播放
                try {
                    // The whole list is passed, not just the tapped item, so the player gets a
                    // playlist and position indexes into it. The order matches downList, which is
                    // sorted by startTimeMs.
                    // The kept tasks carry the group key the player keys the resume position on.
                    val tasks = CacheUtil.downloadList2
                    val listItem = downList.map { it.toVideoTask(tasks) }
                    val listString = ExceptionHandle.gson.toJson(listItem)
                VideoPlayerLocalActivity4.startActivity(this@ExoDownListGroupActivity,position,listString)
                }catch (e: Exception){
                    // Any failure in mapping or serializing the list ends in a toast, and the
                    // Activity keeps running.
                    showToast(e.message)
                }

            }else{
                // Toggle rule: an absent position is added as true, a true position is removed and
                // a false one is set true. Only true values are ever stored, so size() equals the
                // number selected. For example, tapping position 2 twice gives sizes 1 and then 0.
                if (downlistGroupAdapter.mSelectedArray.indexOfKey(position) < 0) {
                    downlistGroupAdapter.mSelectedArray.put(position, true)
                } else {
                    if (downlistGroupAdapter.mSelectedArray[position]) {
                        downlistGroupAdapter.mSelectedArray.remove(position)
                    } else {
                        downlistGroupAdapter.mSelectedArray.put(position, true)
                    }
                }

                downlistGroupAdapter.notifyDataSetChanged()

                // The label shows the count of selected items, and only "删除 " when none are
                // selected.
                if (downlistGroupAdapter.mSelectedArray.size() == 0) {
                    mBinding.btDelete.text = "删除 "
                } else {
                    mBinding.btDelete.text = "删除 ${downlistGroupAdapter.mSelectedArray.size()}"
                }
            }
        }
        mBinding.btDelete.setOnClickListener {
            // With nothing selected, the confirm dialog is not shown.
            if (downlistGroupAdapter.mSelectedArray.size() == 0) return@setOnClickListener
            val dialog: AlertDialog =
                AlertDialog.Builder(this@ExoDownListGroupActivity, R.style.dialog).create()
            val inflate: View = View.inflate(this@ExoDownListGroupActivity, R.layout.dialog_confirm, null)
            val yes: TextView = inflate.findViewById(R.id.btnA)
            val no: TextView = inflate.findViewById(R.id.btnB)
            // btnA only closes the dialog; btnB is the button that confirms deletion.
            yes.setOnClickListener {
                dialog.dismiss()
            }


            no.setOnClickListener {
                // The progress dialog is shown before the coroutine starts, and
                // deleteSelectedItems dismisses it on the main thread.
                customDialog.show()
                dialog.dismiss()
                lifecycleScope.launch(Dispatchers.IO){
                    this@ExoDownListGroupActivity.deleteSelectedItems()
                }
            }

            dialog.show()
            if (dialog.window != null) {
                // AlertDialog installs its own layout when first shown, so the custom view is set
                // on the window after show().
                dialog.window!!.setContentView(inflate)
            }
            if (dialog.window != null) {
                // AlertDialog may set this flag, and clearing it lets the window interact with the
                // soft keyboard.
                dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            }
            dialog.window?.setDimAmount(0f)
        }
        mBinding.tvSelectAll.setOnClickListener {
            // Selects every index of downList without deselecting anything, so the count becomes
            // downList.size.
            for (i in downList.indices) {
                downlistGroupAdapter.mSelectedArray.put(i, true)
            }
            mBinding.btDelete.text = "删除 ${downlistGroupAdapter.mSelectedArray.size()}"

            downlistGroupAdapter.notifyDataSetChanged()
        }
    }
    @OptIn(UnstableApi::class) private fun refreshData(downloads: List<Download>) {
        // For an empty list, downList is cleared but the adapter is not notified and the title is
        // kept.
        downList.clear()
        downList.addAll(downloads)
        if (downloads.isNotEmpty()){
            // The first item's title without its episode (after the last space) becomes the
            // screen title. For example, "Movie 01" shows "Movie". A null title passes null through.
            downloads[0].request.id.toMediaTagItem()?.title?.substringBeforeLast(" ")?.let {
                mRootView.showTitle(it)
            }
            downlistGroupAdapter.notifyDataSetChanged()
        }


    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setView() {
        super.setView()
        mBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@ExoDownListGroupActivity)
            adapter = downlistGroupAdapter
        }
        // The current label decides the mode: "编辑" enters editing and reserves 86 dp below the
        // list for the delete bar, and any other label leaves editing and sets the margin to 0.
        mRootView.showRightTxt("编辑") {
            var f = 0f
            if (mRootView.rightTextView?.text =="编辑"){
                downlistGroupAdapter.isEditing = true
                f=86f
                mBinding.rlDeleteArea.visibility = View.VISIBLE
                downlistGroupAdapter.notifyDataSetChanged()
                mRootView.rightTextView?.text ="完成"
            }else{
                downlistGroupAdapter.isEditing =false
                mBinding.rlDeleteArea.visibility = View.INVISIBLE
                downlistGroupAdapter.notifyDataSetChanged()
                mRootView.rightTextView?.text ="编辑"
            }
            // DensityUtils.dip2px turns the dp value into pixels for bottomMargin.
            val newMargin = (mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = DensityUtils.dip2px(this@ExoDownListGroupActivity, f)
            }
            mBinding.recyclerView.layoutParams = newMargin
            mBinding.recyclerView.requestLayout()


        }
    }

    private val cacheListMap = mutableMapOf<String, VideoTaskItem2>()

    /**
     * Removes the selected episodes' downloads, tasks and kept progress (off the main thread), and
     * tells the downloaded list to rebuild its groups.
     */
    @SuppressLint("NotifyDataSetChanged")
    @OptIn(UnstableApi::class)
    private suspend fun deleteSelectedItems() {
        // The selection and downList belong to the UI, so they are read on the main thread. Keys
        // that point past the end of downList are dropped by mapNotNull.
        val selected = withContext(Dispatchers.Main) {
            (0 until downlistGroupAdapter.mSelectedArray.size())
                .map { downlistGroupAdapter.mSelectedArray.keyAt(it) }
                .mapNotNull { downList.getOrNull(it) }
        }
        // For each selected download, removes it from the tracker by URI, removes tasks with the
        // same url from CacheUtil.downloadList2 and clears its stored playback progress.
        val tracker = DownloadUtil.getDownloadTracker(this)
        val tasks = CacheUtil.downloadList2
        selected.forEach { download ->
            val url = download.request.uri.toString()
            tracker.removeDownload(download.request.uri)
            tasks.removeAll { it.url == url }
            CacheUtil.cleanLocalProgressMap(url)
        }
        // Saves the pruned task list back as JSON.
        CacheUtil.setDownloadList(tasks.toJson())
        // postValue is used because this part runs on the IO dispatcher.
        App.eventViewModelInstance.notifyDownloadDeleteChangeData.postValue(true)
        App.eventViewModelInstance.mDownloadGroupResult.postValue(true)
        // The selection is cleared because positions shift once the items are removed. removeAll
        // matches the removed items by equality.
        withContext(Dispatchers.Main) {
            downlistGroupAdapter.mSelectedArray.clear()
            mBinding.btDelete.text = "删除 "
            downList.removeAll(selected)
            downlistGroupAdapter.notifyDataSetChanged()
            customDialog.dismiss()
        }
    }
    /**
     * 外部启动页面
     */
    companion object {
        //启动一个Activity
        fun startActivity(
            context: Context?,
            gsonData: String
        ) {
            // The gsonData argument is the movie id, stored under the "movId" key that initData
            // reads back.
            Intent(context, ExoDownListGroupActivity::class.java).apply {
                putExtra("movId",gsonData)
            }.also {
                context?.startActivity(it)
            }
        }
    }
}
