/*
 * Shows completed media3 downloads as a list grouped by movie id. Clicking a group with one
 * episode opens it in the local player, and clicking a group with several opens a group screen. In
 * edit mode, selected groups can be deleted. Data runs from the view model's downloads LiveData
 * through handleDownloadList, which groups completed items into downList and refreshes the
 * adapter. Handler message 100 then switches between the empty and list views and reports the
 * group count. The adapter shares downList, and its mSelectedArray keys are positions in downList,
 * so the selection is cleared whenever the groups are rebuilt or deleted.
 */
package com.privetia.app.ui.exodownload

import android.annotation.SuppressLint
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
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.ext.toJson
import com.sylatro.library.network.ExceptionHandle
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.databinding.FragmentDownloadBinding
import com.privetia.app.downoadvideo.DownloadUtil
import com.privetia.app.downoadvideo.MediaItemTag
import com.privetia.app.downoadvideo.OfflineVideoViewModel
import com.privetia.app.downoadvideo.toMediaTagItem
import com.privetia.app.downoadvideo.toVideoTask
import com.privetia.app.model.ExoDownloadBean
import com.privetia.app.router.Router
import com.privetia.app.ui.player.VideoPlayerLocalActivity4
import com.privetia.app.ui.vodownload.VideoTaskItem2
import com.privetia.app.utils.CacheUtil
import com.privetia.app.videolist.DensityUtils
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.widget.WrapContentLinearLayoutManager
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExoDownloadedFragment : BaseFragment<OfflineVideoViewModel, FragmentDownloadBinding>() {

    /**
     * Each element is one movie group. The same instance is handed to the adapter in initData, so
     * it is only cleared and refilled, never replaced. Being copy-on-write, iterating it while it
     * is refilled does not throw ConcurrentModificationException.
     */
    private var downList = CopyOnWriteArrayList<ExoDownloadBean>()
    lateinit var downloadAdapter: ExoDownedListAdapter
    /**
     * Persisted task list. It is reloaded from CacheUtil.downloadList2 before each playback so
     * toVideoTask sees the current tasks.
     */
    private var cacheList: MutableList<VideoTaskItem2> = mutableListOf()
    /**
     * Only setEditting writes this, and it copies the value into the adapter's isEditing.
     */
    private var isEditting = false
    /** The request ids of the completed downloads shown now (null: build the groups anew). */
    private var shownIds: List<String>? = null

    /**
     * lateinit, so the handler checks isInitialized before reporting; without a listener the size
     * is simply not sent.
     */
    lateinit var mSizeChangeListener: OnListChangeListener
    /**
     * When set, shows and hides a dialog around deletion; when null, deletion runs without one.
     */
    var dialogListener: DialogListener? = null

    // Message 100 refreshes the empty/list state and reports the new size
    private val handler: Handler = object : Handler() {
        // A Handler built without a Looper uses the looper of the thread that created the
        // fragment, so these view updates run there.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 100) {
                if (downList.isEmpty()) {
                    mBinding.emptyCl.visibility = View.VISIBLE
                    mBinding.recyclerView.visibility = View.GONE
                } else {
                    mBinding.recyclerView.visibility = View.VISIBLE
                    mBinding.emptyCl.visibility = View.GONE
                    // Counts groups, not episodes. For example, 3 groups holding 5 downloads give
                    // "全选 3".
                    mBinding.tvSelectAll.text = "全选 " + downList.size
                }
                if (::mSizeChangeListener.isInitialized && mSizeChangeListener != null) {
                    mSizeChangeListener?.onDownloadedSizeChange(downList.size)
                }
            }
        }
    }

    interface OnListChangeListener {
        fun onDownloadedSizeChange(size: Int)
    }

    fun setOnListChangeListener(listener: OnListChangeListener) {
        this.mSizeChangeListener = listener
    }

    fun setListener(listener: DialogListener) {
        dialogListener = listener
    }

    /** Adds [item] to the group of its movie id in [groups] (a new group when there is none). */
    @OptIn(UnstableApi::class)
    private fun addDownloadedItem(groups: MutableList<ExoDownloadBean>, item: Download) {
        LogUtil.d("show show " + item.request.id.toJson())
        // Parses the movie tag out of the request id; the result is null when the id cannot be
        // parsed.
        val tag: MediaItemTag? = item.request.id.toMediaTagItem()
        // Items are grouped by the movie id parsed from the request id; the last matching group
        // wins. When the tag cannot be parsed, a new group is created with movieId "0".
        val mediaIndex = groups.indexOfLast {
            it.movieId == tag?.movId
        }
        if (mediaIndex > -1) {// 有相同的剧集
            // The group size is the sum of bytesDownloaded over its episodes. For example,
            // episodes of 100 and 150 bytes give 250.
            groups[mediaIndex].downloadSize = groups[mediaIndex].downloadSize + item.bytesDownloaded
            groups[mediaIndex].list.add(item)
        } else { // 没有相同的剧集进来
            val bean = ExoDownloadBean()
            // A later unparseable item compares the stored "0" with a null movId. That never
            // matches, so each such item gets a group of its own.
            bean.movieId = tag?.movId ?: "0"
            bean.downloadSize = item.bytesDownloaded
            bean.list.add(item)
            groups.add(bean)
            LogUtil.d("lllll -> ${bean.list.size}")
        }
    }

    /**
     * Shows the completed downloads of [list] grouped by show. The groups are rebuilt only when the
     * completed downloads changed; the selection is dropped then, since positions move.
     */
    @SuppressLint("NotifyDataSetChanged")
    @OptIn(UnstableApi::class)
    private fun handleDownloadList(list: List<Download>?) {
        // A null list becomes empty. On the first call shownIds is null, so the empty id list
        // still differs from it and the empty view gets shown.
        val completed = list.orEmpty().filter { it.state == Download.STATE_COMPLETED }
        val ids = completed.map { it.request.id }
        // Lists are equal only with the same ids in the same order. Progress updates of unfinished
        // downloads therefore cause no rebuild; a finished download, a removal or a reorder does.
        if (ids == shownIds) return
        shownIds = ids
        val groups = mutableListOf<ExoDownloadBean>()
        completed.forEach { addDownloadedItem(groups, it) }
        // The list is refilled in place because the adapter holds this same instance.
        downList.clear()
        downList.addAll(groups)
        downloadAdapter.mSelectedArray.clear()
        mBinding.btDelete.text = "删除 "
        downloadAdapter.notifyDataSetChanged()
        handler.sendEmptyMessage(100)
    }

    /** Removes the downloads of the selected groups, their tasks and their kept progress (off the main thread). */
    @SuppressLint("NotifyDataSetChanged")
    @OptIn(UnstableApi::class)
    private suspend fun deleteSelectedDownloads() {
        // Called from an IO coroutine, so reading the selection and showing the dialog hop to
        // Main. Each selected position becomes its group, and positions past the end of downList
        // are dropped by getOrNull.
        val selected = withContext(Dispatchers.Main) {
            dialogListener?.showDialog()
            (0 until downloadAdapter.mSelectedArray.size())
                .map { downloadAdapter.mSelectedArray.keyAt(it) }
                .mapNotNull { downList.getOrNull(it) }
        }
        val tracker = DownloadUtil.getDownloadTracker(mActivity)
        val tasks = CacheUtil.downloadList2
        // Every download in every selected group is removed from the tracker by URI. Tasks with
        // the same URL and the kept local progress are also cleared.
        selected.flatMap { it.list }.forEach { download ->
            val url = download.request.uri.toString()
            tracker.removeDownload(download.request.uri)
            tasks.removeAll { it.url == url }
            CacheUtil.cleanLocalProgressMap(url)
        }
        // The remaining task list is written back once, as JSON, after all removals.
        CacheUtil.setDownloadList(tasks.toJson())
        // postValue is used because this runs off the main thread.
        App.eventViewModelInstance.notifyDownloadDeleteChangeData.postValue(true)
        // downList is not changed here. The groups are rebuilt only when handleDownloadList next
        // sees a different set of completed ids.
        withContext(Dispatchers.Main) {
            downloadAdapter.mSelectedArray.clear()
            mBinding.btDelete.text = "删除 "
            downloadAdapter.notifyDataSetChanged()
            dialogListener?.hideDialog()
        }
    }

    /**
     * In edit mode the list gets an 86dp bottom margin so the delete area does not cover the last
     * rows. Any exception, for instance before the binding or adapter exists, is swallowed after
     * isEditting has already been set.
     */
    fun setEditting(isEdit: Boolean) {
        try {
            isEditting = isEdit
            if (isEdit) {
                val layoutParams = mBinding.recyclerView.layoutParams
                mBinding.rlDeleteArea.visibility = View.VISIBLE
                var temp = layoutParams as ViewGroup.MarginLayoutParams
                temp.bottomMargin = DensityUtils.dip2px(mActivity, 86f)
                mBinding.recyclerView.layoutParams = temp
                mBinding.recyclerView.requestLayout()
            } else {
                var temp = mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
                temp.bottomMargin = DensityUtils.dip2px(mActivity, 0f)
                mBinding.recyclerView.layoutParams = temp
                mBinding.recyclerView.requestLayout()
                mBinding.rlDeleteArea.visibility = View.GONE
            }
            this.downloadAdapter.isEditing = isEditting
            this.downloadAdapter.notifyDataSetChanged()
        } catch (_: Exception) {
        }
    }


    @OptIn(UnstableApi::class)
    override fun createObserver() {
        super.createObserver()
        App.eventViewModelInstance.mDownloadGroupResult.observe(viewLifecycleOwner, {
            // The group screen deleted episodes: the groups are built anew from the next list.
            if (it == true) {
                downList.clear()
                shownIds = null
            }
        })
        // lifecycleScope runs on the main dispatcher, so grouping and adapter updates happen on
        // the main thread.
        mViewModel.downloads.observe(viewLifecycleOwner) { list ->
            // 更新下载列表
            lifecycleScope.launch {
                handleDownloadList(list)
            }
        }
    }


    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentDownloadBinding.inflate(inflater, container, false)
        return mBinding.root

    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
        // The adapter is lateinit and created here. setView, setListener and the observer all use
        // it and need this to have run first.
        downloadAdapter = ExoDownedListAdapter(downList)
        cacheList = CacheUtil.downloadList2
        // Starts out of edit mode: the delete area is hidden and the bottom margin is 0.
        setEditting(false)
    }

    override fun lazyLoadData() {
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


    @OptIn(UnstableApi::class)
    override fun setListener() {
        super.setListener()
        // Outside edit mode a click opens or plays the group; in edit mode it toggles the
        // selection of that position.
        downloadAdapter.setOnItemClickListener { adapter, view, position ->
            Log.d("downLoadList", downList[position].list.toString())
            if (downList.isNotEmpty()) {
                if (!downloadAdapter.isEditing) {
                    // A multi-episode group opens the group screen keyed by the movie id parsed
                    // from its first download, or "0" when parsing fails.
                    if (downList[position].list.size > 1) {
                        try {
                            val id = (downList[position].list[0] as Download).request.id
                            val tag: MediaItemTag? = id.toMediaTagItem()
                            val movieId: String = tag?.movId ?: "0"
                            ExoDownListGroupActivity.startActivity(mActivity, movieId)
                        } catch (_: java.lang.Exception) {
                        }
                    } else {
                        // The kept task carries the video id and group key the player keys its
                        // skip values and resume position on.
                        cacheList = CacheUtil.downloadList2
                        val allVideo: String =
                            ExceptionHandle.gson.toJson(downList[position].list.map {
                                // Each download is matched to its kept task, and the list is
                                // serialized with gson for the player, which starts at index 0.
                                it.toVideoTask(cacheList)
                            })
                        VideoPlayerLocalActivity4.startActivity(
                            mActivity,
                            0,
                            allVideo
                        )
                    }
                } else {
                    // A missing key is added as true and a true key is removed. A key stored as
                    // false is set back to true.
                    if (downloadAdapter.mSelectedArray.indexOfKey(position) < 0) {
                        downloadAdapter.mSelectedArray.put(position, true)
                    } else {
                        val `val` =
                            downloadAdapter.mSelectedArray[position] as Boolean
                        if (`val`) {
                            downloadAdapter.mSelectedArray.remove(position)
                        } else {
                            downloadAdapter.mSelectedArray.put(position, true)
                        }
                    }
                    downloadAdapter.notifyDataSetChanged()
                    if (downloadAdapter.mSelectedArray.size() == 0) {
                        mBinding.btDelete.text = "删除 "
                    } else mBinding.btDelete.text =
                        "删除 " + downloadAdapter.mSelectedArray.size()
                }
            }
        }

        mBinding.btDelete.setOnClickListener { view ->
            if (downloadAdapter.mSelectedArray.size() == 0) {
                return@setOnClickListener
            }
            // Confirmation dialog: btnA only closes it, while btnB closes it and starts the
            // deletion on the IO dispatcher.
            val dialog = AlertDialog.Builder(mActivity, R.style.dialog).create()
            val view = View.inflate(mActivity, R.layout.dialog_confirm, null)
            val btnA = view.findViewById<TextView>(R.id.btnA)
            val btnB = view.findViewById<TextView>(R.id.btnB)
            btnA.setOnClickListener(View.OnClickListener {
                dialog.dismiss()
            })
            btnB.setOnClickListener(View.OnClickListener {
                dialog.dismiss()
                lifecycleScope.launch(Dispatchers.IO) {
                    deleteSelectedDownloads()
                }
            })
            dialog.show()
            dialog.window?.setContentView(view)
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }

        mBinding.tvSelectAll.setOnClickListener {
            // Selects every group position, so the count shown equals downList.size.
            for (i in downList.indices) {
                downloadAdapter.mSelectedArray.put(i, true)
            }
            mBinding.btDelete.text = "删除 " + downloadAdapter.mSelectedArray.size()
            downloadAdapter.notifyDataSetChanged()
        }
        // The advert image is loaded and shown only when adverts initialised and an image URL
        // exists. Otherwise adsImg keeps the visibility set in its layout.
        if (AppConfigModel.isAdvertInitSuccess()
            && AppConfigModel.advertData.downloaded_up != null
            && AppConfigModel.advertData.downloaded_up.data != null
            && AppConfigModel.advertData.downloaded_up.data.image.isNotEmpty()
        ) {
            GlideUtil.loadAdvertOval(
                mActivity,
                mBinding.adsImg,
                AppConfigModel.advertData.downloaded_up.data.image, 8
            )
            mBinding.adsImg.visibility = View.VISIBLE
        }
        mBinding.adsImg.setOnClickListener { view ->
            if (AppConfigModel.isAdvertInitSuccess()) {
                val url =
                    AppConfigModel.advertData.downloaded_up.data.url
                Router.openBrowser(mActivity, url)
            }
        }
    }

    override fun setView() {
        super.setView()
        // The WrapContentLinearLayoutManager is set together with the adapter created in initData.
        mBinding.recyclerView.layoutManager = WrapContentLinearLayoutManager(mActivity)
        mBinding.recyclerView.adapter = downloadAdapter
    }

    companion object {
        fun newInstance() = ExoDownloadedFragment()
    }




}
