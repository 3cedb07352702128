/*
 * Builds a movie detail screen with a top image, a half-screen bottom sheet, a foldable
 * description, a list of test rows and a popup of playback lines. getRootLayout inflates the
 * binding, sets up the sheet and the buttons, then runs fillTestData, initAdapter and
 * setupRecyclerView in that order: the adapter is built over the filled strings list, and
 * setupRecyclerView reads the lateinit mTest1Adapter, which throws if it has not been assigned.
 * Each tap on the switch-line button builds a new PopupWindow into popWindow. The activity window
 * is dimmed while the popup is shown and restored when it is dismissed.
 */
package com.privetia.app.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.privetia.app.R
import com.privetia.app.common.CommonAdapter
import com.privetia.app.common.CommonUtils
import com.privetia.app.common.CommonViewHolder
import com.privetia.app.databinding.ActivityMovieBinding
import com.privetia.app.widget.ExpandTextView

import java.util.Arrays

class MovieActivity : BaseVMActivity<BaseViewModel, ActivityMovieBinding>() {
    private lateinit var topImage: ImageView
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private lateinit var popWindow: PopupWindow

    //电影线路
    var list4: List<String> = Arrays.asList("555绿光","多多线路","爱奇艺")

    lateinit var mTest1Adapter: CommonAdapter<String>
    //模拟电影数据
    var strings: MutableList<String> = ArrayList()

    override fun initData() {
        super.initData()

        mRootView.hideTitleBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init()
    }

    override fun getRootLayout(): View {
        mBinding = ActivityMovieBinding.inflate(layoutInflater)
        topImage = mBinding.imageTopView

        // BottomSheetBehavior.from throws IllegalArgumentException unless scrollParentView's
        // layout params carry a BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(mBinding.scrollParentView)

        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED    //折叠状态实现半屏，展开则全屏
        //根据segmentDesc的位置调整peekHeight
        mBinding.segmentDesc.viewTreeObserver.addOnGlobalLayoutListener {
            val seg = IntArray(2)
            mBinding.segmentDesc.getLocationOnScreen(seg)
            bottomSheetBehavior.setPeekHeight(
                CommonUtils.getWindowHeight(this) - mBinding.segmentDesc.y.toInt() - mBinding.segmentDesc.height - CommonUtils.dip2px(this, 20f)
            )
        }

        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            //更多状态选择可以查看BottomSheetBehavior STATE_打头的变量
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }
        })

        //点击选集切换线路
        mBinding.btnSwitchline.setOnClickListener { showSwitchLinePopup() }

        mBinding.btnPlaymovie.setOnClickListener { }

        fillTestData()
        initAdapter()
        setupRecyclerView()

        return  mBinding.root
    }

    override fun setView() {
        var expandTextView = ExpandTextView(this).setMaxLine(2).setMargin(R.dimen.ds10).setColorStr("#e6FFFFFF").setFoldStr("收起").setExpandStr("展开")
        expandTextView.show(mBinding.movieDesc,"日前，河南郑州市金水区税务局运用大数据实现信息系统自动提取数据，加大文娱领域从业人员税收征管力度，追征一名网红的662.44万元税款收入国库。笔者看来，网红补税释放了两个信号。一是新技术会更多应用在税收征管中，实现应缴尽缴。二是某些领域行业还存在税收征管盲区，需要加大征管力度。加大对明星、网红的税收征管力度，是国家加大对高收入群体税收监管力度的一个缩影，这一举措有助于税负公平，有利于调节收入分配，促进社会公平。社会公众关注高收入群体缴税情况，也是追求责任义务对等公平的体现。")
    }

    private fun initAdapter(){
        mTest1Adapter = object : CommonAdapter<String>(
            strings,
            R.layout.layout_item
        ) {
            // The row text is read from strings by position rather than from item, so it relies on
            // the adapter's positions lining up with the strings list.
            override fun bindData(holder: CommonViewHolder, position: Int, item: String) {
                holder.setText(R.id.tv_item, strings[position])
            }
        }
    }

    private fun setupRecyclerView(){
        mBinding.rvHomeItemView.adapter = mTest1Adapter
        //优化项，RecyclerView子项高度是固定的，在RecyclerView调用requestLayout请求布局时，就不会再去重新计算整个内容布局，优化效率
        mBinding.rvHomeItemView.setHasFixedSize(true)
        // With nested scrolling off, the list does not dispatch nested scroll events to its
        // parent, and the enclosing sheet content handles the scrolling.
        mBinding.rvHomeItemView.isNestedScrollingEnabled = false
    }

    //填充测试数据
    private fun fillTestData(){
        // 0..20 is inclusive, which gives 21 rows, Test0 through Test20. Each call appends to the
        // list, so a second call would add duplicates.
        for (index in 0..20){
            strings.add("This is Test$index")
        }
    }

    /**
     * linename is looked up in layout_switchline_popup_item, the layout that SimpleAdapter
     * inflates for each row.
     */
    private inner class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById(R.id.linename) as TextView
    }

    private inner class SimpleAdapter(datas: List<String>) : RecyclerView.Adapter<SimpleViewHolder>() {
        private val items: List<String> = datas

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
            holder.textView.text = items[position]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_switchline_popup_item, parent, false)
            return SimpleViewHolder(view)
        }
    }
    //RecyclerView dynamic switchline popup
    private fun showSwitchLinePopup() {
        // Inflating with a null root leaves the popup layout's root params unresolved, so its size
        // comes from the PopupWindow constructor.
        val popupView: View = LayoutInflater.from(this).inflate(R.layout.layout_switchline_popup, null)
        // Passing true makes the popup focusable, so it takes input focus and outside touches or
        // Back dismiss it, which triggers the dismiss listener.
        popWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)     // 设置PopupWindow的宽度和高度

        val adapter = SimpleAdapter(list4)
        val recyclerView = popupView.findViewById<RecyclerView>(R.id.switchlinerecycleview)
        recyclerView.setAdapter(adapter)
        val closePopup = popupView.findViewById<ImageView>(R.id.closePopup)
        closePopup.setOnClickListener { popWindow.dismiss() }

        //弹窗显示时调暗窗口
        val params: WindowManager.LayoutParams = this@MovieActivity.window.attributes
        // Setting window alpha to 0.5 together with FLAG_DIM_BEHIND only takes effect once the
        // changed attributes are passed back through setAttributes.
        params.alpha = 0.5f
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setAttributes(params)
        //弹窗关闭时恢复窗口透明度
        popWindow.setOnDismissListener {
            val restoreParams = window.attributes
            restoreParams?.alpha = 1.0f
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setAttributes(restoreParams)
        }

        // 设置PopupWindow的动画效果
        popWindow.setAnimationStyle(R.style.ipopwindow_anim_style)

        // 设置PopupWindow显示在指定位置
        popWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0)
    }

}
