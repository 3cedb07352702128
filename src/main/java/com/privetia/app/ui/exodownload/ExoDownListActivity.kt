/*
 * Shows offline videos on two pager pages: finished downloads at index 0 and downloads in progress
 * at index 1, switched by a tab strip bound to the ViewPager. Each fragment reports its list size
 * through a callback. The activity combines that size with the current page and a per-page editing
 * flag to hide the top-right button or label it edit or done. Pressing the button pushes the
 * editing flag into the current page's fragment. Both fragments share one non-cancelable progress
 * dialog through DialogListener, and the view model's flow starts on each resume and stops on
 * destroy.
 */
package com.privetia.app.ui.exodownload

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.LogUtil
import com.privetia.app.adapter.FragmentAdapter
import com.privetia.app.databinding.ActivityDownListBinding
import com.privetia.app.downoadvideo.OfflineVideoViewModel
import com.privetia.app.widget.dialog.CustomProgressDialog
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 描述：正在下载和已下载的activity
 */
class ExoDownListActivity :
    BaseVMActivity<OfflineVideoViewModel, ActivityDownListBinding>(), DialogListener {
    /**
     * Index of the page on screen. Only onPageSelected changes it, and the size callbacks and the
     * button read it to choose which fragment and flag to act on.
     */
    private var currentPage = 0
    /**
     * Last size from the downloaded fragment's callback; zero hides the button on page 0.
     */
    private var downloadedListSize = 0
    /**
     * Last size from the downloading fragment; it starts at 0, so a first report of 0 hits the
     * early return and the tab keeps its plain label.
     */
    private var downloadingListSize = 0
    /**
     * Created in initData; showDialog or hideDialog before that throws, since the property is
     * lateinit.
     */
    private lateinit var customDialog: CustomProgressDialog
    private val fragments: MutableList<Fragment> = mutableListOf()
    val downloadedFragment = ExoDownloadedFragment.newInstance()
    val downloadingFragment = ExoDownloadingFragment.newInstance()
    /**
     * Kept as a field so the downloading callback can fetch the title view at index 1 and write
     * the count into it.
     */
    lateinit var commonNavigator: CommonNavigator
    private var fragmentAdapter: FragmentAdapter? = null
    /**
     * Editing flags per page survive page switches, so returning to a page restores done or edit
     * on the button.
     */
    private var downedEditting = false
    private var downingEditting = false

    companion object {
        /**
         * A null context makes this a no-op, because startActivity is reached through a safe call.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, ExoDownListActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityDownListBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
        // Insertion order fixes the page indices: downloaded at 0 and downloading at 1, matching
        // the titles chosen by index below.
        fragments.add(downloadedFragment)
        fragments.add(downloadingFragment)
        fragmentAdapter = FragmentAdapter(supportFragmentManager, fragments)
        commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Fixed at two to match the two fragments given to the adapter.
                return 2
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                    roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                    startInterpolator = AccelerateInterpolator()
                    yOffset = UIUtil.dip2px(context, 10.0).toFloat()
                    setColors(Color.parseColor("#F54100"))
                }
                return indicator
            }

            @SuppressLint("SetTextI18n")
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                // Both states use bold and both colors below are equal, so only the indicator line
                // marks the selected tab.
                val titleView = object : SimplePagerTitleView(context) {
                    override fun onDeselected(index: Int, totalCount: Int) {
                        super.onDeselected(index, totalCount)
                        setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        super.onSelected(index, totalCount)
                        setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                    }
                }
                val padding = UIUtil.dip2px(context, 10.0)
                // Index 0 reads downloaded and any other index reads downloading; the downloading
                // title is later rewritten with its count.
                titleView.text = if (index == 0) "已下载" else "下载中"
                titleView.setPadding(padding, 0, padding, 0)
                titleView.textSize = 14f
                titleView.normalColor = Color.parseColor("#e6ffffff")
                titleView.selectedColor = Color.parseColor("#e6ffffff")
                titleView.setOnClickListener {
                    // Changing the pager item fires onPageSelected, which updates currentPage and
                    // the button.
                    mBinding.viewPager.currentItem = index
                }

                return titleView
            }
        }
        mBinding.magicIndicator.navigator = commonNavigator
        // Links indicator and pager so that swipes move the line and the tab highlight.
        ViewPagerHelper.bind(mBinding.magicIndicator, mBinding.viewPager)
        // Keeps both pages alive, so both fragments keep sending size callbacks while the other
        // page is shown.
        mBinding.viewPager.offscreenPageLimit = 2
        mBinding.viewPager.adapter = fragmentAdapter
        mBinding.viewPager.currentItem = 0
        customDialog = CustomProgressDialog(this)
        // Back press cannot close it; it is dismissed only when a fragment calls hideDialog.
        customDialog.setCancelable(false)
        customDialog.updateText("")
        // The activity is the DialogListener for both fragments.
        downloadedFragment.setListener(this)
        downloadingFragment.setListener(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the startFlow call in onResume.
        mViewModel.stopFlow()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, and passes this activity to the view model.
        mViewModel.startFlow(this)
        LogUtil.d("wtf onResume")
    }

    override fun setListener() {
        super.setListener()
        downloadedFragment.setOnListChangeListener(
            object : ExoDownloadedFragment.OnListChangeListener {
                // Only the button is updated, and only while page 0 shows; this page's tab never
                // shows a count. Example: the size drops to 0 while editing on page 0, so the
                // button hides, reads edit, and both the flag and the fragment leave editing.
                override fun onDownloadedSizeChange(size: Int) {
                    downloadedListSize = size
                    if (currentPage == 0) {
                        if (downloadedListSize == 0) {
                            mBinding.rightText.text = "编辑"
                            mBinding.rightText.visibility = View.GONE
                            downedEditting = false
                            downloadedFragment.setEditting(false)
                        } else {
                            mBinding.rightText.text = if (downedEditting) "完成" else "编辑"
                            mBinding.rightText.visibility = View.VISIBLE
                        }
                    }

                }

            })
        downloadingFragment.setDownloadingListener(object : ExoDownloadingFragment.OnListChangeListener {
            override fun onDownloadingSizeChange(size: Int) {
                // Repeat reports are skipped, so the title is not rewritten for an unchanged
                // count.
                if(size == downloadingListSize){
                    return
                }
                downloadingListSize = size
                // The cast holds because getTitleView always returns a SimplePagerTitleView
                // subclass.
                val simplePagerTitleView = commonNavigator.getPagerTitleView(1) as SimplePagerTitleView
                 if (downloadingListSize != 0) {
                     // Example: a size of 3 shows the downloading label followed by 3.
                     simplePagerTitleView.text = "下载中 $downloadingListSize"
                 } else {
                     simplePagerTitleView.text = "下载中"
                     // Editing ends on an empty list even while page 0 shows, so the flag is
                     // already reset when the user returns to page 1.
                     downingEditting = false
                     downloadingFragment.setEditting(false)
                 }
                if (currentPage == 1) {
                    if (downloadingListSize == 0) {
                        mBinding.rightText.text = "编辑"
                        mBinding.rightText.visibility = View.GONE
                        downingEditting = false
                        downloadingFragment.setEditting(false)
                    } else {
                        mBinding.rightText.text = if (downingEditting) "完成" else "编辑"
                        mBinding.rightText.visibility = View.VISIBLE
                    }
                }
            }
        })
        mBinding.rlBack.setOnClickListener {
            finish()
        }
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // An empty list hides the button and returns early, skipping the VISIBLE line at
                // the end; otherwise the page's flag picks done or edit.
                if (position == 0) {
                    currentPage = 0
                    // 结合编辑状态设置右上角文字和状态
                    if (downloadedListSize == 0) {
                        mBinding.rightText.text = "编辑"
                        mBinding.rightText.visibility = View.GONE
                        return
                    } else {
                        if (downedEditting) {
                            mBinding.rightText.text = "完成"
                        } else {
                            mBinding.rightText.text = "编辑"
                        }
                    }
                } else {
                    currentPage = 1
                    if (downloadingListSize == 0) {
                        mBinding.rightText.text = "编辑"
                        mBinding.rightText.visibility = View.GONE
                        return
                    } else {
                        if (downingEditting) {
                            mBinding.rightText.text = "完成"
                        } else {
                            mBinding.rightText.text = "编辑"
                        }
                    }
                }
                // Reached only when the selected page's list is non-empty.
                mBinding.rightText.visibility = View.VISIBLE
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        mBinding.rightText.setOnClickListener {
            // The label itself holds the toggle state. Edit starts editing on the current page,
            // and any other label ends it, with both the flag and the fragment updated together.
            if (mBinding.rightText.text == "编辑") {
                // 去编辑
                mBinding.rightText.text = "完成"
                if(currentPage == 0){
                    downedEditting = true
                    downloadedFragment.setEditting(true)
                } else{
                    downingEditting = true
                    downloadingFragment.setEditting(true)
                }
            } else {
                // 结束编辑
                if(currentPage == 0){
                    downedEditting = false
                    downloadedFragment.setEditting(false)
                } else {
                    downingEditting = false
                    downloadingFragment.setEditting(false)
                }
                mBinding.rightText.text = "编辑"
            }
        }
    }


    override fun hideDialog() {
        // Called by a fragment through DialogListener while the shared dialog is open.
        customDialog.dismiss()
    }

    override fun showDialog() {
        customDialog.show()
    }
}
