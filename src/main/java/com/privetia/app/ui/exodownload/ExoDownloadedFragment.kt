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
import com.privetia.app.downoadvideo.MediaItemTag
import com.privetia.app.downoadvideo.OfflineVideoViewModel
import com.privetia.app.downoadvideo.toMediaTagItem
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
import unnamed.ExoDownedListAdapter

class ExoDownloadedFragment : BaseFragment<OfflineVideoViewModel, FragmentDownloadBinding>() {

    private var downList = CopyOnWriteArrayList<ExoDownloadBean>()
    lateinit var downloadAdapter: ExoDownedListAdapter
    private var cacheList: MutableList<VideoTaskItem2> = mutableListOf()
    private var isEditting = false

    lateinit var mSizeChangeListener: OnListChangeListener
    var dialogListener: DialogListener? = null

    // Message 100 refreshes the empty/list state and reports the new size
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 100) {
                if (downList.isEmpty()) {
                    mBinding.emptyCl.visibility = View.VISIBLE
                    mBinding.recyclerView.visibility = View.GONE
                } else {
                    mBinding.recyclerView.visibility = View.VISIBLE
                    mBinding.emptyCl.visibility = View.GONE
                    mBinding.tvSelectAll.text = "全选 " + downList.size
                }
                // mSizeChangeListener is lateinit, so it must be checked before use when no
                // listener has been set.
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

    @OptIn(UnstableApi::class)
    @Synchronized
    fun addDownloadedItem(item: Download) {
        lifecycleScope.launch(Dispatchers.IO) {
            // The work runs on the IO dispatcher, so the list is locked here; the method-level
            // @Synchronized only covers the launch call, not this block.
            synchronized(downList) {
                LogUtil.d("show show " + toJson(item.request.id))
                val id = item.request.id
                val tag: MediaItemTag? = toMediaTagItem(id)
                // Items are grouped by the movie id parsed from the request id; the last matching
                // group wins. When the tag cannot be parsed, tag?.movId is null and only a group
                // whose movieId is also null would match, so a new group is created with movieId
                // "0".
                val mediaIndex = downList.indexOfLast {
                    it != null && it.movieId == tag?.movId
                }
                if (mediaIndex > -1) {// 有相同的剧集
                    // An item already in the group is skipped, so repeated callbacks for the same
                    // Download do not add its bytes twice.
                    if (!downList[mediaIndex].list.contains(item)) {
                        // A nonzero byte count is added to the group total, but a zero count
                        // replaces the total with 0, wiping what earlier episodes added. For
                        // example, totals 300 then 0 give 0, not 300.
                        if (item.bytesDownloaded != 0L) {
                            downList[mediaIndex].downloadSize =
                                downList[mediaIndex].downloadSize + item.bytesDownloaded
                        } else {
                            downList[mediaIndex].downloadSize = item.bytesDownloaded
                        }
                        downList[mediaIndex].list.add(item)
                    }
                } else { // 没有相同的剧集进来
                    val bean = ExoDownloadBean()
                    bean.movieId = tag?.movId ?: "0"
                    if (item.bytesDownloaded != 0L) {
                        bean.downloadSize = bean.downloadSize + item.bytesDownloaded
                    } else {
                        bean.downloadSize = item.bytesDownloaded
                    }
                    bean.list.add(item)
                    downList.add(bean)
                    LogUtil.d("lllll -> ${bean.list.size}")
                }
            }

            // The handler touches views, so the refresh message is sent from the main thread after
            // the list update is finished.
            withContext(Dispatchers.Main) {
                handler.sendEmptyMessage(100)
            }
        }
    }

    /**
     * Edit mode shows the delete bar and reserves 86dp of bottom margin so the last row stays
     * above it. Leaving edit mode removes the margin and hides the bar. Failures, such as views
     * not yet bound, are ignored.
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
            // The adapter needs the flag so item clicks toggle selection instead of opening
            // playback.
            this.downloadAdapter.setEditing(isEditting)
            this.downloadAdapter.notifyDataSetChanged()
        } catch (_: Exception) {
        }
    }


    @OptIn(UnstableApi::class)
    override fun createObserver() {
        super.createObserver()
        App.eventViewModelInstance.mDownloadGroupResult.observe(viewLifecycleOwner, {
            // A true group result clears the groups, but no refresh message is sent here, so the
            // empty view and count keep their old state until the next item arrives.
            if (it == true) {
                downList.clear()
            }
        })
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
        // The adapter shares the same CopyOnWriteArrayList, so additions show after notify without
        // a copy.
        downloadAdapter = ExoDownedListAdapter(downList)
        cacheList = CacheUtil.getDownloadList2()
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

    @SuppressLint("NotifyDataSetChanged")
    @OptIn(UnstableApi::class)
    override fun onResume() {
        super.onResume()
        (mViewModel as OfflineVideoViewModel).downloads.observe(requireActivity()) { list ->
            // 更新下载列表
            lifecycleScope.launch {
                handleDownloadList(list, this@ExoDownloadedFragment)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createObserver()
    }


    @OptIn(UnstableApi::class)
    override fun setListener() {
        super.setListener()
        // position indexes downList, so the list and the adapter must stay in step. The log call
        // reads downList[position] before the emptiness check below runs.
        downloadAdapter.setOnItemClickListener { adapter, view, position ->
            Log.d("downLoadList", downList[position].list.toString())
            if (downList.isNotEmpty()) {
                if (!downloadAdapter.isEditing) {
                    // A group with more than one episode opens the group screen for its movie id.
                    // A single episode is played directly.
                    if (downList[position].list.size > 1) {
                        try {
                            val id = (downList[position].list[0] as Download).request.id
                            val tag: MediaItemTag? = toMediaTagItem(id)
                            val movieId: String = tag?.movId ?: "0"
                            ExoDownListGroupActivity.startActivity(mActivity, movieId)
                        } catch (_: java.lang.Exception) {
                        }
                    } else {
                        val allVideo: String =
                            ExceptionHandle.gson.toJson(downList[position].list.map {
                                it as Download
                                // The title always comes from the first episode of the group,
                                // while the path comes from each item.
                                val id = (downList[position].list[0] as Download).request.id
                                val tag: MediaItemTag? = toMediaTagItem(id)
                                VideoTaskItem2(
                                    path = it.request.uri.toString(),
                                    title = tag?.title,
                                    fileName = tag?.title
                                )
                            })
                        VideoPlayerLocalActivity4.startActivity(
                            mActivity,
                            0,
                            allVideo
                        )
                    }
                } else {
                    // A position that is absent or false becomes selected, and a selected one is
                    // removed. The delete button then counts the stored keys.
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
            val dialog = AlertDialog.Builder(mActivity, R.style.dialog).create()
            val view = View.inflate(mActivity, R.layout.dialog_confirm, null)
            val btnA = view.findViewById<TextView>(R.id.btnA)
            val btnB = view.findViewById<TextView>(R.id.btnB)
            btnA.setOnClickListener(View.OnClickListener {
                dialog.dismiss()
            })
            btnB.setOnClickListener(View.OnClickListener {
                dialog.dismiss()
                // Deletion runs on the IO dispatcher after the dialog is closed.
                lifecycleScope.launch(Dispatchers.IO) {
                    deleteSelectedDownloads(this@ExoDownloadedFragment)
                }
            })
            dialog.show()
            // The content view is set after show(), because the dialog window is set up by then.
            dialog.window?.setContentView(view)
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard be used inside the dialog
            // window.
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }

        mBinding.tvSelectAll.setOnClickListener {
            // Select-all only adds keys 0 until downList.size, so keys left over from an earlier,
            // longer list stay in mSelectedArray.
            for (i in downList.indices) {
                downloadAdapter.mSelectedArray.put(i, true)
            }
            mBinding.btDelete.text = "删除 " + downloadAdapter.mSelectedArray.size()
            downloadAdapter.notifyDataSetChanged()
        }
        // The ad image is shown only when the config has loaded and an image is present. Otherwise
        // the view keeps its layout visibility.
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
        mBinding.recyclerView.layoutManager = WrapContentLinearLayoutManager(mActivity)
        mBinding.recyclerView.adapter = downloadAdapter
    }

    companion object {
        fun newInstance() = ExoDownloadedFragment()
    }




}
