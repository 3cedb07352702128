/*
 * Shows the downloads that are still unfinished, keeps the empty state and button bars in step
 * with them, and runs bulk pause, bulk resume and multi-select delete. Each emission of the view
 * model's downloads LiveData drops completed and removing entries, replaces downList, updates
 * visibility and the "全选" count, tells the size listener, and hands the adapter a copy. Row clicks
 * go through handleUi, which either lets the download tracker act on the row or toggles its
 * selection while editing. Deleting removes each selected download through the tracker, drops the
 * cached VideoTaskItem2 whose url matches its URI, saves that list back as JSON, and posts a
 * change event. setView attaches the adapter built in initData, so initData must have run first.
 */
package com.privetia.app.ui.exodownload

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import com.google.gson.Gson
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.NetworkUtil
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.databinding.FragmentDownloadBinding
import com.privetia.app.downoadvideo.DownloadUtil
import com.privetia.app.downoadvideo.OfflineVideoViewModel
import com.privetia.app.ui.vodownload.VideoTaskItem2
import com.privetia.app.utils.CacheUtil
import com.privetia.app.videolist.ToastUtils
import com.privetia.app.widget.WrapContentLinearLayoutManager

class ExoDownloadingFragment : BaseFragment<OfflineVideoViewModel, FragmentDownloadBinding>() {

    companion object {
        private const val CONCURRENT_COUNT = 3
        fun newInstance(): ExoDownloadingFragment {
            return ExoDownloadingFragment()
        }
    }

    /**
     * The current unfinished downloads, replaced wholesale by each emission; select-all, pause-all
     * and resume-all read it, and the delete handler removes entries from it in place.
     */
    private var downList:MutableList<Download> = ArrayList()
    private var downListTemp:MutableList<VideoTaskItem2> = ArrayList()
    private lateinit var downloadAdapter: OfflineVideoAdapter
    private var mLastProgressTimeStamp: Long = 0
    private var mLastSpeedTimeStamp: Long = 0
    private var isEditting: Boolean = false
    private var dialogListener: DialogListener? = null
    private val deleteMap = mutableMapOf<String, Int>()

    /**
     * Set through setDownloadingListener; the observer checks isInitialized before calling it, so
     * an unset listener is skipped there.
     */
    lateinit var mSizeChangeListener: OnListChangeListener


    interface OnListChangeListener {
        fun onDownloadingSizeChange(size: Int)
    }

    fun setDownloadingListener(listener: OnListChangeListener) {
        this.mSizeChangeListener = listener
    }

    /**
     * In edit mode the delete area replaces the select-all bar; leaving edit mode shows the bar
     * again only when downloads remain. Any exception is swallowed, including the one thrown when
     * the lateinit adapter is read before initData has built it.
     */
    fun setEditting(isEdit: Boolean) {
        try {
            isEditting = isEdit
            if (isEditting) {
                mBinding.rlDeleteArea.visibility = View.VISIBLE
                mBinding.rlAll.visibility = View.GONE
            } else {
                if (downList.isNotEmpty()) {
                    mBinding.rlAll.visibility = View.VISIBLE
                }
                mBinding.rlDeleteArea.visibility = View.GONE
            }
            // The flag is set first and then every row is rebound, so all visible rows redraw in
            // the new mode.
            downloadAdapter.isEditing = isEditting
            downloadAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    /**
     * Loaded from CacheUtil.downloadList2 in initData; its entries are matched to downloads by
     * comparing url with the request URI string, and it is written back as JSON after a delete.
     */
    private var cacheList: MutableList<VideoTaskItem2> = ArrayList()

    private fun convertHeader(header: String?): Map<String, String>? {
        if (header == null) {
            return null
        }
        return try {
            val gson = Gson()
            gson.fromJson(header, MutableMap::class.java) as Map<String, String>
        } catch (e: Exception) {
            null
        }
    }

    @OptIn(UnstableApi::class)
    override fun initData() {
        super.initData()
        // Every row click arrives here with its download, the clicked view and its adapter
        // position.
        downloadAdapter = OfflineVideoAdapter { d, view, pos ->
            handleUi(d, view, pos)
        }
        mRootView.hideTitleBar()
        cacheList = CacheUtil.downloadList2
    }

    @SuppressLint("NotifyDataSetChanged", "SuspiciousIndentation")
    @OptIn(UnstableApi::class)
    override fun setListener() {
        super.setListener()

        mViewModel.downloads.observe(viewLifecycleOwner) {
            it?.let {
                // keep only downloads that are neither completed nor being removed
                downList =
                    it.filter { download -> download.state != Download.STATE_COMPLETED && download.state != Download.STATE_REMOVING }
                        .toMutableList()
                // An empty list shows only the empty view; otherwise the select-all bar follows
                // edit mode, so it stays hidden while editing even as new data arrives.
                if (downList.isEmpty()) {
                    mBinding.emptyCl.visibility = View.VISIBLE
                    mBinding.recyclerView.visibility = View.GONE
                    mBinding.rlAll.visibility = View.GONE
                } else {
                    if (isEditting) {
                        mBinding.rlAll.visibility = View.GONE
                    } else {
                        mBinding.rlAll.visibility = View.VISIBLE
                    }
                    mBinding.recyclerView.visibility = View.VISIBLE
                    // The label carries the row count, e.g. three unfinished downloads give "全选
                    // 3".
                    mBinding.tvSelectAll.text = "全选 ${downList.size}"
                    mBinding.emptyCl.visibility = View.GONE
                }
                if (this::mSizeChangeListener.isInitialized) {
                    mSizeChangeListener.onDownloadingSizeChange(downList.size)
                }
                // A copy, so the delete handler's changes to downList do not pass the adapter's diff.
                downloadAdapter.submitList(downList.toList())
            }
        }

        mBinding.btDelete.setOnClickListener {
            // With nothing selected the tap does nothing and no dialog opens.
            if (downloadAdapter.mSelectedArray.isEmpty()) {
                return@setOnClickListener;
            }
            val dialog = AlertDialog.Builder(mActivity, R.style.dialog).create()
            val view = View.inflate(mActivity, R.layout.dialog_confirm, null)
            val btnA = view.findViewById<TextView>(R.id.btnA)
            val btnB = view.findViewById<TextView>(R.id.btnB)
            // btnA only closes the dialog; btnB closes it and then deletes.
            btnA.setOnClickListener {
                dialog.dismiss()
            }
            btnB.setOnClickListener {
                LogUtil.d("selectAdapter", "${downloadAdapter.mSelectedArray.size}")
                dialog.dismiss()
                try {
                    // For each selected download: find its cached task by URI string, remove the
                    // download through the tracker, drop it from downList and cacheList, and clear
                    // its stored progress entry for that URI.
                    for (download in downloadAdapter.mSelectedArray) {
                        val task =
                            cacheList.firstOrNull { it.url == download.request.uri.toString() }
                        DownloadUtil.getDownloadTracker(requireContext())
                            .removeDownload(download.request.uri)
                        downList.remove(download)
                        cacheList.remove(task)
                        CacheUtil.cleanLocalProgressMap(download.request.uri.toString())
                    }
                    // Once the loop ends the selection is emptied, the delete label reset to its
                    // empty form, the trimmed cache list saved, and a delete event posted for
                    // other observers.
                    downloadAdapter.mSelectedArray.clear()
                    mBinding.btDelete.text = "删除 "
                    CacheUtil.setDownloadList(cacheList.toJson())
                    App.eventViewModelInstance.notifyDownloadDeleteChangeData.postValue(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            dialog.show()
            dialog.window?.setContentView(view)
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the soft
            // keyboard.
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }

        mBinding.tvSelectAll.setOnClickListener {
            try {
                // Toggle: if not every row is selected, all rows are added; otherwise the
                // selection is cleared. With 4 downloads and none selected, the first tap gives
                // "删除 4" and a second tap, now with size equal to 4, empties it.
                if (downloadAdapter.mSelectedArray.size != downList.size) {
                    downloadAdapter.mSelectedArray.addAll(downList)
                } else {
                    downloadAdapter.mSelectedArray.clear()
                }
                mBinding.btDelete.text = "删除 ${downloadAdapter.mSelectedArray.size}"
                downloadAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
            }
        }

        // The toast appears even when the list is empty and nothing was stopped.
        mBinding.tvPauseAll.setOnClickListener {
            if (downList.isNotEmpty()) {
                downList.forEach {
                    // Downloads that are downloading or queued are stopped; failed or stopped
                    // ones are left as they are.
                    if (it.state == Download.STATE_DOWNLOADING || it.state == Download.STATE_QUEUED) {
                        DownloadUtil.getDownloadTracker(requireContext())
                            .stopDownload(requireContext(), it.request.uri)
                    }
                }
            }
            ToastUtils.show(context, "已全部暂停")
        }

        mBinding.btStartAll.setOnClickListener {
            // Without a network the resume is refused with a toast before any download is touched.
            if(!NetworkUtil.isNetworkAvailable(mActivity)){
                ToastUtils.show(context, "当前无网络，请检查网络后再试")
                return@setOnClickListener;
            }

            Log.d("LOGCAT", "downList:" + downList.isNotEmpty())
            if (downList.isNotEmpty()) {

                try {
                    downList.forEach {
                        // Only failed or stopped downloads are resumed; queued and downloading
                        // ones are left alone. Any exception stops the loop and its message is
                        // shown as a toast.
                        if (it.state == Download.STATE_FAILED || it.state == Download.STATE_STOPPED) {
                            DownloadUtil.getDownloadTracker(requireContext())
                                .resumeDownload(requireContext(), it.request.uri)
                            Log.d("LOGCAT", "it.request.uri:" + it.request.uri.path)
                        }
                    }
                    ToastUtils.show(context, R.string.resume_download)
                } catch (e: Exception) {
                    ToastUtils.show(context, e.message)
                }

            }
        }
    }

    /**
     * An overload of the no-argument setListener override; it only stores the dialog listener.
     */
    fun setListener(listener: DialogListener) {
        this.dialogListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        super.createObserver()

    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateUI() {
        dialogListener?.hideDialog()
        val size = downList.size
        mBinding.btDelete.text = if (size == 0) "删除 " else "删除 $size"
        if (size == 0) {
            mBinding.rlAll.visibility = View.GONE
            mBinding.emptyCl.visibility = View.VISIBLE
            mBinding.recyclerView.visibility = View.GONE
            mBinding.rlDeleteArea.visibility = View.INVISIBLE
        } else {
            mBinding.tvSelectAll.text = "全选 $size"
        }
        mSizeChangeListener.onDownloadingSizeChange(size)
        App.eventViewModelInstance.notifyDownloadDeleteChangeData.postValue(true)
    }

    /**
     * Uses the adapter created in initData, so that method has to have run first or the lateinit
     * read throws.
     */
    override fun setView() {
        super.setView()
        mBinding.recyclerView.layoutManager = WrapContentLinearLayoutManager(mActivity)
        mBinding.recyclerView.adapter = downloadAdapter
    }

    override fun lazyLoadData() {
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated without attaching to the container, and its root becomes the
        // fragment view.
        mBinding = FragmentDownloadBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    private val handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 100) {
                if (downList.isEmpty() || downList.size == 0) {
                    mBinding.emptyCl.visibility = View.VISIBLE
                    mBinding.recyclerView.visibility = View.GONE
                    mBinding.rlAll.visibility = View.GONE
                } else {
                    if (isEditting) {
                        mBinding.rlAll.visibility = View.GONE
                    } else {
                        mBinding.rlAll.visibility = View.VISIBLE
                    }
                    mBinding.recyclerView.visibility = View.VISIBLE
                    mBinding.tvSelectAll.text = "全选 ${downList.size}"
                    mBinding.emptyCl.visibility = View.GONE
                }
                if (this@ExoDownloadingFragment::mSizeChangeListener.isInitialized) {
                    mSizeChangeListener.onDownloadingSizeChange(downList.size)
                }
            }

        }
    }

    @OptIn(UnstableApi::class)
    private fun handleDownloading(context: Context, item: Download) {
        val state = item.state
        when (state) {
            Download.STATE_DOWNLOADING -> {
                DownloadUtil.getDownloadTracker(requireContext())
                    .stopDownload(context, item.request.uri)
            }
        }
    }

    /**
     * Outside edit mode the tracker decides what a tap on the row's view does for that download's
     * URI. In edit mode the download is added to or removed from the selection, only that position
     * is rebound, and the delete label shows the new count, or just "删除 " when it falls to zero.
     */
    @OptIn(UnstableApi::class)
    private fun handleUi(d: Download, view: View, pos: Int) {
        if (!downloadAdapter.isEditing) {
            DownloadUtil.getDownloadTracker(requireContext())
                .handleDownloadItem(requireContext(), view, d.request.uri)
        } else {
            if (!downloadAdapter.mSelectedArray.contains(d)) {
                downloadAdapter.mSelectedArray.add(d)
            } else {
                downloadAdapter.mSelectedArray.remove(d)
            }
            downloadAdapter.notifyItemChanged(pos)
            val size = downloadAdapter.mSelectedArray.size
            mBinding.btDelete.text = if (size == 0) "删除 " else "删除 " + downloadAdapter.mSelectedArray.size
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


}
