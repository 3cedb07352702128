/*
 * Splits the episode list into pages of PAGE_SIZE and serves the caller's prebuilt page views to a
 * ViewPager. The init block gives each page a five-column grid of episode indices, plus select-all
 * and download handlers. All pages share playPosition, downloadMode and selectList. Every method
 * that changes them ends in refreshPages, which rebinds every grid and updates each page's
 * download bar and button. A tap either reports an episode to the listener or, in download mode,
 * toggles it in selectList.
 */
package com.privetia.app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.PlayResourceItemBean
import kotlin.math.min

/**
 * The episode pages of the players: [views] holds one inflated adapter_videoplay_teleplay per 50
 * episodes of [playItemList]. A tap plays the episode (TeleplayClickListener.onClick); in download
 * mode taps pick episodes instead, and the page's download button hands the picked indices to
 * TeleplayClickListener.onDownload.
 */
class VideoTeleplayViewpagerAdpter(
    private val context: Context,
    private val views: MutableList<View>,
    private val playItemList: MutableList<PlayResourceItemBean>,
    private var playPosition: Int,
    private val listener: TeleplayClickListener
) : PagerAdapter() {

    interface TeleplayClickListener {
        /**
         * The index passed here is a global index into playItemList, not a position within a page.
         */
        fun onClick(position: Int)
        fun onClickAllDownload()
        fun onDownload(selectList: ArrayList<Int>?)
    }

    /** the list of each page, in page order */
    val recyclerViews: MutableList<RecyclerView> = mutableListOf()

    /**
     * While this is true, taps pick episodes and every page shows its download bar.
     */
    private var downloadMode = false

    /** episode indices picked for download, in the order picked */
    private val selectList = ArrayList<Int>()

    init {
        views.forEachIndexed { page, view ->
            val from = page * PAGE_SIZE
            // For example, 120 episodes over three views give page 0 the range 0..49, page 1
            // 50..99 and page 2 100..119. min keeps the last page inside the list, and a view
            // beyond the episodes gets an empty range.
            val to = min(from + PAGE_SIZE, playItemList.size)
            val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = GridLayoutManager(context, 5)
            // Each page's adapter holds its own list of global indices, so a tap on the page maps
            // straight back to the episode.
            recyclerView.adapter = EpisodeAdapter((from until to).toMutableList())
            recyclerViews.add(recyclerView)
            // Select-all acts only on this page's range.
            view.findViewById<View>(R.id.tvSelectAll).setOnClickListener { selectPage(from, to) }
            view.findViewById<View>(R.id.tvDownload).setOnClickListener {
                // Nothing happens with no picks. Otherwise the live selectList is passed, so later
                // picks or clears change what the host holds.
                if (selectList.isNotEmpty()) listener.onDownload(selectList)
            }
        }
        // Runs once, after every grid exists, to set each page's starting bar visibility and
        // button state.
        refreshPages()
    }

    /** Download mode: taps pick episodes and the download bar shows; leaving it drops the picks. */
    fun setDownloadMode(mode: Boolean) {
        downloadMode = mode
        // Leaving download mode drops the picks, so they are not still checked when the mode is
        // entered again.
        if (!mode) selectList.clear()
        refreshPages()
    }

    fun updatePlayPosition(position: Int) {
        // The new episode gets the highlight colour and the play icon on whichever page holds it.
        playPosition = position
        refreshPages()
    }

    fun clearSelectData() {
        selectList.clear()
        refreshPages()
    }

    /** Shows page [index]'s download button with the number of episodes picked. */
    fun refreshDownloadButton(index: Int) {
        // An index outside the pages is ignored.
        if (index !in views.indices) return
        val button = views[index].findViewById<TextView>(R.id.tvDownload)
        // The count covers picks from all pages, so every page shows the same number. Three picks
        // show 下载(3) and enable the button; none shows 下载 and disables it.
        button.text = if (selectList.isEmpty()) "下载" else "下载(${selectList.size})"
        button.isEnabled = selectList.isNotEmpty()
    }

    private fun selectPage(from: Int, to: Int) {
        // Builds the global indices of this page for the all-or-none check below.
        val page = (from until to).toList()
        // A page fully picked is unpicked; otherwise all of it is picked.
        if (selectList.containsAll(page)) selectList.removeAll(page.toSet())
        else page.forEach { if (it !in selectList) selectList.add(it) }
        // Adding only indices not already picked keeps selectList free of duplicates.
        refreshPages()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshPages() {
        // Every page is rebound, because one pick or one play-position change can alter rows on
        // any page.
        recyclerViews.forEach { it.adapter?.notifyDataSetChanged() }
        views.forEachIndexed { index, view ->
            view.findViewById<View>(R.id.llDownload).visibility = if (downloadMode) View.VISIBLE else View.GONE
            refreshDownloadButton(index)
        }
    }

    override fun getCount(): Int = views.size

    /**
     * The page objects are the views themselves, so an identity check is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        // Views live for the adapter's whole life, and adding one only when it has no parent keeps
        // an attached view from being added twice.
        if (view.parent == null) container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // This only detaches the view; it and its grid stay in views for the next instantiateItem.
        container.removeView(`object` as View)
    }

    /** The episodes of one page; items are indices into playItemList. */
    private inner class EpisodeAdapter(indices: MutableList<Int>) :
        BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_videoplay_movie, indices) {

        init {
            setOnItemClickListener { _, _, position ->
                val index = getItem(position)
                if (downloadMode) {
                    // A second tap on a picked episode unpicks it.
                    if (index in selectList) selectList.remove(index) else selectList.add(index)
                    refreshPages()
                } else {
                    listener.onClick(index)
                }
            }
        }

        override fun convert(holder: BaseViewHolder, item: Int) {
            // An index past the end of playItemList binds nothing.
            val episode = playItemList.getOrNull(item) ?: return
            holder.getView<TextView>(R.id.tv_num).apply {
                text = episode.episode_name
                // The playing episode's number is orange and the others are white, in both modes.
                setTextColor(if (item == playPosition) 0xFFF54100.toInt() else 0xFFFFFFFF.toInt())
            }
            holder.getView<ImageView>(R.id.ivCurrentPlay).visibility =
                if (item == playPosition && !downloadMode) View.VISIBLE else View.GONE
            holder.getView<ImageView>(R.id.ivDownload).visibility =
                if (episode.isDownlaoded || episode.isDownloading) View.VISIBLE else View.GONE
            holder.getView<ImageView>(R.id.ivChecked).visibility =
                if (downloadMode && item in selectList) View.VISIBLE else View.GONE
        }
    }

    private companion object {
        /**
         * This is the number of episodes per page and also the step between page ranges.
         */
        const val PAGE_SIZE = 50
    }
}
