/*
 * Shows a paged three-column grid of movies for one type, filtered by sort, class, area and year.
 * The filter options come from the app config entry whose id matches typeIndex. Each option list
 * becomes two parallel rows of radio buttons: one in the collapsible toolbar and one in a floating
 * panel shown when that toolbar is fully collapsed. A click on either button checks its twin,
 * updates the summary text, resets to page 1 and requests again. Replies arrive through
 * movieListData, where results for other types are dropped, pages replace or append adapter data,
 * and a short page ends load-more.
 */
package com.privetia.app.ui.home

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Property
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.ext.appContext
import com.sylatro.library.network.AppException
import com.sylatro.library.util.Constants
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.common.GridSpaceItemDecoration
import com.privetia.app.databinding.FragmentMoiveListBinding
import com.privetia.app.model.MovieBean
import com.privetia.app.model.MovieMap
import com.privetia.app.router.Router
import com.privetia.app.utils.UIUtil
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.HomeViewModel
import kotlin.math.abs

/**
 * Argument keys. initData reads the same strings as literals, so a changed value here must also be
 * changed there.
 */
const val PARAM_CLASS = "class"
const val PARAM_AREA = "area"
const val PARAM_SORT = "sort"
const val PARAM_PAGE = "page"
const val PARAM_YEAR = "year"
const val PARAM_PAGESIZE = "pagesize"
const val PARAM_INDEX = "index"

class MoiveListFragment : BaseFragment<HomeViewModel, FragmentMoiveListBinding>() {
    /**
     * sort, year, area and classname are set only from arguments. requestMovieQuery reads all
     * four, so each must be supplied before the first request.
     */
    lateinit var sort: String
    lateinit var year: String
    lateinit var area: String
    lateinit var classname: String
    var SCREENWIDTH = 0
    /**
     * Computed in getRootLayout from the stored screen width. On a 1080 px screen at density 3,
     * (1080 − 144) / 3 gives 312.
     */
    var itemWidth = 0

    var itemHeight = 0
    /**
     * Parsed from the "index" argument. It selects the config filter entry and is compared with
     * each reply's type.
     */
    var typeIndex = 1
    /**
     * Set true when collapseFloatingLayout starts and false when animateFloatingHeight starts.
     */
    private var expanded = false // 跟踪布局的展开状态
    lateinit var mPopWindow: PopupWindow
    private var scrolling = false
    var sortlist: MutableList<String> = ArrayList<String>()
    lateinit var emptyView: ViewGroup

    lateinit var expendedLayout: LinearLayout
    lateinit var expandView: TextView
    lateinit var floating_text: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var floatingLayout: FrameLayout
    var classlist2: MutableList<String> = mutableListOf()
    var arealist3: MutableList<String> = mutableListOf()
    var yearlist4: MutableList<String> = mutableListOf()

    var page = 1
    /**
     * 21 items fill seven rows of the three-column grid. A reply shorter than this ends load-more.
     */
    var pageSize = 21
    private val showAnimation = AlphaAnimation(0.0f, 1.0f)
    private val hideAnimation = AlphaAnimation(1.0f, 0.0f)
    private lateinit var loadMoreAdapter: LoadMoreAdapter
    /**
     * Button ids are this base plus the option index, so the same ids repeat across the four
     * groups and in both the toolbar and the floating copy.
     */
    private val baseButtonId = 990000000
    /**
     * Summary shown in expandView and floating_text. It starts with placeholder text and is
     * rebuilt by updateFilterText.
     */
    private val expandText = StringBuffer("类型 • 地区 • 年份")
    /**
     * The widest label across all four lists, so every filter button gets one common width. It
     * only ever grows.
     */
    private var maxButtonWidth = 0

    var isAdvertAdded = false
    var sortRuleMap: MutableMap<String, String> = mutableMapOf<String, String>()
    /**
     * True after a filter change and false after load-more. The observer uses it to clear the grid
     * before showing new results.
     */
    var shouldReset = false
    /**
     * Used by collapseFloatingLayout's ObjectAnimator. Reassigning the params makes the view lay
     * out at each animated height.
     */
    private val heightProperty = object : Property<View, Int>(Int::class.java, "height") {
        override fun get(view: View): Int = view.layoutParams.height

        override fun set(view: View, value: Int) {
            val layoutParams = view.layoutParams
            layoutParams.height = value
            view.layoutParams = layoutParams
        }
    }

    /**
     * If the ad image is visible and its bottom (advert group y plus ad height) passes below the
     * empty view's top, the empty view is pinned bottom-centre. Its bottom margin is set so its
     * top sits 20 dp under the ad. With root 2000, y 300, ad 400, 20 dp = 60 and empty view 300,
     * the margin is 940, which puts the top at 760.
     */
    private fun adjustAdvertMargin() {
        if (isAdvertAdded) {
            // 获取广告元素和空视图元素
            val advertView = mBinding.toolbar2.findViewById<ImageView>(R.id.advert_img)
            if (advertView.visibility == View.VISIBLE) {
                // 获取广告的高度
                val advertHeight = advertView.height
                val filtergroup = mBinding.toolbar2.findViewById<LinearLayout>(R.id.advertgroup)

                // 计算广告的底部位置
                val advertBottom = filtergroup.y + advertHeight

                // 获取空视图的顶部位置
                val emptyViewTop = emptyView.y

                // 检查广告的底部与空视图的顶部位置
                if (advertBottom > emptyViewTop) {
                    // 设置空视图的底部外边距
                    val emptyViewLayoutParams = emptyView.layoutParams as CoordinatorLayout.LayoutParams
                    emptyViewLayoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    // The margin is applied only when a screen height has been stored in MMKV.
                    MMKVUtil.getInt(Constants.KEY_SCREENHEIGHT)?.also { screenHeight ->


                        emptyViewLayoutParams.setMargins(
                            0,
                            0,
                            0,
                            mBinding.root.height -
                                    filtergroup.y.toInt() - advertHeight - UIUtil.dpToPx(
                                appContext, 20
                            ) - emptyView.height
                        )
                    }
                }
            }
        }
    }

    /**
     * 请求影视列表数据
     *
     * @param isLoadMore 是否是加载更多
     */
    private fun requestMovieQuery(isLoadMore:Boolean,error :(AppException)->Unit = {}) {
        // Passes the inverse of isLoadMore as the last flag. The error callback defaults to doing
        // nothing.
        mViewModel.getMovieQueryList(
            typeIndex, sort, classname, area, year, page, pageSize, !isLoadMore,error
        )
    }

    override fun initData() {
        // 从arguments中获取传递的参数
        arguments?.getString("index")?.also {
            typeIndex = it.toInt()
        }
        arguments?.getString("sort")?.also {
            sort = it
        }
        arguments?.getString("class")?.also {
            classname = it
        }
        arguments?.getString("area")?.also {
            area = it
        }
        arguments?.getString("year")?.also {
            year = it
        }
        // Bundle.getInt gives 0 for a missing key, so whenever arguments exist, page and pageSize
        // are overwritten, with 0 if the key was absent.
        arguments?.getInt("page")?.also {
            page = it
        }
        arguments?.getInt("pagesize")?.also {
            pageSize = it
        }
        if (AppConfigModel.isAppConfigInitSuccess()) {
            var filter =
                AppConfigModel.appConfig.movie_screen
                    .filter
            // The first config filter whose id equals typeIndex supplies the class, area and year
            // options. With no match those lists stay empty and no buttons are added for them.
            for (bean in filter) {
                if (bean.id == typeIndex) {
                    classlist2 = bean.classname
                    Log.i("FILTER", "Filters classname:::" + bean.classname.size)
                    arealist3 = bean.area
                    yearlist4 = bean.year
                    break
                }
            }
            var sorts = AppConfigModel.appConfig.movie_screen
                .sort
            // Sort labels keep config order. sortRuleMap maps each shown label to the value sent
            // in requests.
            sorts.forEach {
                sortRuleMap[it.name] = it.value

                sortlist.add(it.name)
            }
        }
    }


    override fun lazyLoadData() {
        // On a failed first load with nothing shown, the error panel appears and a tap on it
        // retries without an error handler. A failure while rows exist shows nothing.
        requestMovieQuery(false) {
            if (loadMoreAdapter.getItemCount() == 0) {
                showLoadError()
                adjustAdvertMargin()
                emptyView.setOnClickListener {
                    requestMovieQuery(false)
                }
            }
        }
    }

    override fun setView() {
        showAnimation.setDuration(500)

        hideAnimation.setDuration(500)

        if (AppConfigModel.isAdvertInitSuccess() && AppConfigModel.advertData.screen_index != null
            && AppConfigModel.advertData.screen_index.data != null
            && AppConfigModel.advertData.screen_index.data.image.length > 0
        ) {
            GlideUtil.loadAdvertOval(
                mActivity, mBinding.adsImg, AppConfigModel.advertData.screen_index.data.image,
                8
            )

            mBinding.adsImg.visibility = View.VISIBLE

        }

        mBinding.adsImg.setOnClickListener {
            if (AppConfigModel.isAdvertInitSuccess()) {
                val url = AppConfigModel.advertData.screen_index.data.url
                Router.openBrowser(mActivity,url)
            }
        }
        // All four lists must be measured before any buttons are built, so every button shares the
        // final maxButtonWidth.
        measureMaxButtonWidth(sortlist)
        measureMaxButtonWidth(classlist2)
        measureMaxButtonWidth(arealist3)
        measureMaxButtonWidth(yearlist4)

        // 为每个按钮动态设置宽高
        // 查找子视图
        val group = mBinding.toolbar2.findViewById<LinearLayout>(R.id.sortradiogroup) as RadioGroup
        val expendedRadioGroup1 = mBinding.floatingLayout.findViewById<RadioGroup>(R.id.sortradiogroup)
        addFilterButtons(sortlist, false, group, expendedRadioGroup1)

        val group1 = mBinding.toolbar2.findViewById<LinearLayout>(R.id.typeradiogroup) as RadioGroup
        val expendedRadioGroup3 =
            mBinding.floatingLayout.findViewById<RadioGroup>(R.id.typeradiogroup)
        addFilterButtons(classlist2, false, group1, expendedRadioGroup3)

        val subgroup2 = mBinding.toolbar2.findViewById<LinearLayout>(R.id.arearadiogroup) as RadioGroup
        val expendedRadioGroup7 = mBinding.floatingLayout.findViewById<RadioGroup>(R.id.arearadiogroup)
        addFilterButtons(arealist3, false, subgroup2, expendedRadioGroup7)

        val group3 = mBinding.toolbar2.findViewById<LinearLayout>(R.id.yearradiogroup) as RadioGroup
        val expendedRadioGroup6 =
            mBinding.floatingLayout.findViewById<RadioGroup>(R.id.yearradiogroup)
        addFilterButtons(yearlist4, false, group3, expendedRadioGroup6)

        // The floating panel appears only at the exact full-collapse offset and hides at any other
        // offset, while the summary tip is hidden when collapsed.
        mBinding.toolbar2.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val offset = abs(verticalOffset)
            if (offset == appBarLayout.totalScrollRange) {
                // 当前为完全折叠状态
                floatingLayout.visibility = View.VISIBLE
                expandView.visibility = View.GONE
            } else {
                floatingLayout.visibility = View.GONE
            }
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The grid uses a GridLayoutManager, which extends LinearLayoutManager, so this
                // cast holds.
                val layoutManager = mBinding.videosListview.layoutManager as LinearLayoutManager
                val firstCompletelyVisibleItemPosition = layoutManager
                    .findFirstCompletelyVisibleItemPosition()
                // With the first item fully visible and the panel opened to 24%, the panel is
                // hidden.
                if (firstCompletelyVisibleItemPosition == 0) {
                    if (expanded) {
                        floatingLayout.visibility = View.GONE
                    }
                }
                // Any drag or fling while opened to 24% animates the panel back to the
                // expendedLayout height.
                scrolling = newState!= RecyclerView.SCROLL_STATE_IDLE
                if (scrolling && expanded) {
                    animateFloatingHeight(floatingLayout, expendedLayout, false)
                }
            }
        })

    }

    override fun createObserver() {
        mViewModel.movieListData.observe(
            this
        ) { movies: MovieMap ->
            recyclerView.visibility = View.VISIBLE
            val list: MutableList<MovieBean> = movies.datas
            // Replies whose type differs from this fragment's typeIndex are ignored without
            // touching the grid.
            if (movies.type != typeIndex) {
                return@observe
            }
            if (list.size == 0) {
                // An empty reply shows the empty hint after a filter change or when nothing is
                // listed yet; an empty load-more page leaves the current list as it is. Either way
                // load-more ends.
                if (shouldReset || loadMoreAdapter.data.isEmpty()) {
                    loadMoreAdapter.setList(mutableListOf<MovieBean>())
                    showEmptyHint()
                }
                loadMoreAdapter.loadMoreModule.loadMoreEnd()
            } else {
                // After a filter change, the grid is cleared and the empty hint shown. Because
                // page is 1 then, setList below refills the grid and hides the hint again.
                if (shouldReset) {
                    loadMoreAdapter.setList(mutableListOf<MovieBean>())
                    showEmptyHint()
                }
                // Page 1 replaces the adapter data and later pages are appended. shouldReset stays
                // true until the next load-more.
                if (page == 1) {
                    loadMoreAdapter.setList(list)
                    emptyView.visibility = View.INVISIBLE
                } else {
                    loadMoreAdapter.addData(list)
                }
                // A short page, for example 15 of 21, ends load-more, while a full page re-arms
                // it.
                if (list.size < pageSize) {
                    loadMoreAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    loadMoreAdapter.loadMoreModule.loadMoreComplete()
                }
            }
            // Re-checks the overlap of the ad and the empty view after every reply, since the
            // empty view may have just been shown.
            adjustAdvertMargin()
        }
    }

    /**
     * Builds one toolbar button and one floating twin per option. Each is maxButtonWidth by 32 dp
     * with weight 1. Every call here passes isTwoLine false, so no offset margins are applied.
     */
    private fun addFilterButtons(
        datas: MutableList<String>,
        isTwoLine: Boolean,
        group: RadioGroup,
        expendedRadioGroup: RadioGroup
    ) {
        val margin = UIUtil.dip2px(context, 32)
        expandView.text = expandText.toString()
        for (i in datas.indices) {
            val radioButton = RadioButton(mActivity)
            val expendedRadioButton = RadioButton(mActivity)
            val params = LinearLayout.LayoutParams(maxButtonWidth, margin)
            if (isTwoLine) {
                params.setMargins(
                    if (i % 2 == 0) 0 else -maxButtonWidth,
                    if (i == 0) 0 else margin,
                    0,
                    0
                )
            }
            params.weight = 1.0f
            for (view in listOf(radioButton, expendedRadioButton)) {
                // The twins share an id, and the first option starts checked in both groups. Bold
                // type is chosen only once here, from that initial state.
                view.id = baseButtonId + i
                view.setButtonDrawable(resources.getDrawable(android.R.color.transparent))
                view.gravity = Gravity.CENTER
                view.setBackgroundResource(R.drawable.radio_bg)
                (view as RadioButton).text = datas[i]
                view.setTextColor(resources.getColorStateList(R.color.white))
                view.setChecked(i == 0)
                view.setTypeface(if (view.isChecked) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL))
                // Both twins get a listener that holds the pair and the toolbar group, so either
                // click reports the toolbar group's id.
                view.setOnClickListener(
                    RadioClickListener(
                        view,
                        radioButton,
                        expendedRadioButton, this,
                        group
                    )
                )
            }
            group.addView(radioButton, params)
            expendedRadioGroup.addView(expendedRadioButton, params)
        }
    }

    // 点击一个按钮时，同时选中另一组中对应的按钮
    private class RadioClickListener(
        private val radioButton: RadioButton,
        private val radioButton1: RadioButton,
        private val radioButton2: RadioButton,
        private val fragment: MoiveListFragment,
        private val radioGroup: RadioGroup
    ) :
        View.OnClickListener {
        /**
         * Passes the clicked button plus the other member of its pair, which onFilterSelected then
         * checks.
         */
        override fun onClick(view: View) {
            fragment.onFilterSelected(
                radioButton,
                if (radioButton == radioButton1) radioButton2 else radioButton1,
                radioGroup
            )
        }
    }

    /**
     * Each label's width is its trimmed text measured at 14 dp plus 16 dp padding, with 50 dp as
     * the minimum. At density 3, a 90 px label gives 138 px, so the 150 px minimum stays.
     */
    private fun measureMaxButtonWidth(datas: MutableList<String>) {

        val padding = UIUtil.dip2px(context, 16f)
        var maxWidth = UIUtil.dip2px(context, 50f)
        val paint: Paint = Paint().apply {
            textSize = UIUtil.dip2px(context, 14f).toFloat()
        }

        for (t in datas) {
            val width = paint.measureText(t.trim()).toInt() + padding
            if (width > maxWidth) {
                maxWidth = width
            }
        }
        if (maxWidth > maxButtonWidth) {
            maxButtonWidth = maxWidth
        }
    }

    /**
     * The floating layout toggles on tap. When opened it animates back to the expendedLayout
     * height, and otherwise it opens to 24% of the screen height.
     */
    override fun setListener() {
        mBinding.fab.setOnClickListener { view: View? -> scrollToTop() }

        // 添加点击事件监听器
        expendedLayout.setOnClickListener { view: View ->
            if (expanded) {
                // 展开后点击，动画高度为自适应
                animateFloatingHeight(floatingLayout, expendedLayout, false)
            } else {
                // 折叠后点击，动画高度为屏幕高度的 24%
                collapseFloatingLayout(floatingLayout)
            }
        }
    }


    /**
     * The view fields are bound here first, so setView, setListener and setupAdapter can use them
     * afterwards.
     */
    override fun getRootLayout(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentMoiveListBinding.inflate(inflater, container, false)
        val statusBarHeight = getStatusBarHeightInPixels(requireContext())
        recyclerView = mBinding.videosListview


        expandView = mBinding.selectiontips
        floating_text = mBinding.floatingText
        floatingLayout = mBinding.floatingLayout
        expendedLayout = mBinding.expendedLayout

        emptyView = mBinding.emptyview.root
        resetFloatingLayoutParams(floatingLayout)
        MMKVUtil.getInt(Constants.KEY_SCREENWIDTH)?.also {
            SCREENWIDTH = it
            itemWidth = (SCREENWIDTH - UIUtil.dpToPx(appContext, 48)) / 3
            // Cover height keeps a 103:144 ratio to width. For example, 312 px wide gives 436 px
            // after integer division.
            itemHeight = itemWidth * 144 / 103
        }


        recyclerView.addItemDecoration(
            GridSpaceItemDecoration(
                3,
                0,
                net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(mActivity, 8.0)
            )
        )
        val gridLayoutManager = GridLayoutManager(context, 3)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.setItemViewCacheSize(20)
        recyclerView.setHasFixedSize(true)
        setupAdapter()
        setupLoadMore()
        return mBinding.root

    }

    /**
     * Reads the platform's status_bar_height dimension by name, and returns 0 when that resource
     * does not exist.
     */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun getStatusBarHeightInPixels(context: Context): Int {
        // 获取状态栏高度的资源 ID
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")

        // 如果资源 ID 存在，则获取状态栏高度
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            // 如果没有找到，返回 0
            0
        }
    }

    /**
     * Acts only when the app bar is offset. It jumps the grid to item 0, hides the tip and sets
     * the behavior's offset back to 0 directly, without animation.
     */
    fun scrollToTop() {
        val toolbarParams =
            mBinding.toolbar2.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = toolbarParams.behavior
        if (behavior is AppBarLayout.Behavior) {
            if (behavior.getTopAndBottomOffset() != 0) {
                recyclerView.scrollToPosition(0)
                hideSelectionTips()
                behavior.setTopAndBottomOffset(0)
            }
        }
    }

    /**
     * Fades the tip in over 500 ms and centres it in the app bar.
     */
    fun showToolbar() {
        expandView.startAnimation(showAnimation)
        expandView.visibility = View.VISIBLE

        val layoutParams = expandView.layoutParams as AppBarLayout.LayoutParams
        layoutParams.gravity = Gravity.CENTER
        expandView.layoutParams = layoutParams
    }

    fun hideToolbar() {
        expandView.startAnimation(hideAnimation)
        expandView.visibility = View.INVISIBLE
    }

    fun hideSelectionTips() {
        mBinding.selectiontips.visibility = View.INVISIBLE
    }

    /**
     * Fades to transparent over 300 ms, then sets GONE. The alpha stays 0, so a later VISIBLE
     * needs the alpha restored to be seen.
     */
    fun hideLayoutWithAnimation(recyclerView: RecyclerView, layoutToHide: View) {
        // 创建透明度动画，使 layoutToHide 从完全不透明到完全透明
        layoutToHide.animate()
            .alpha(0.0f) // 从当前透明度到0.0（完全透明）
            .setDuration(300) // 动画持续时间，单位：毫秒
            .withEndAction {
                layoutToHide.visibility = View.GONE // 动画结束后将layoutToHide的可见性设为 GONE
            }
            .start() // 启动动画
    }


    /**
     * Joins the non-empty class, area and year with " • ". For example, "A", "" and "2020" give "A
     * • 2020". Sort is never part of the text.
     */
    private fun updateFilterText() {
        expandText.setLength(0)
        if (!TextUtils.isEmpty(classname)) {
            expandText.append(classname)
        }
        if (!TextUtils.isEmpty(area)) {
            expandText.append(" • ").append(area)
        }
        if (!TextUtils.isEmpty(year)) {
            expandText.append(" • ").append(year)
        }
        expandView.text = expandText.toString()
        floating_text.text = expandText.toString()
    }

    /**
     * Animates floats from its measured height to view's current height over 300 ms. When
     * finished, it hides the header and shows expendedLayout.
     */
    private fun animateFloatingHeight(
        floats: View,
        view: View,
        hide: Boolean
    ) {
        val animator = ValueAnimator.ofInt(
            floats.measuredHeight, view.height
        )
        animator.duration = 300
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            applyAnimatedHeight(
                floats, valueAnimator
            )
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                val header =
                    floatingLayout.findViewById<View>(R.id.expended_selection_header)
                header.visibility = View.GONE
                expendedLayout.visibility = View.VISIBLE
                if (hide) {
                    // expanded is cleared as soon as the animation starts, so this fade runs only
                    // if collapseFloatingLayout set it true again before the end.
                    if (expanded) {
                        hideLayoutWithAnimation(recyclerView, expendedLayout)
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animator.start()
        // 更新展开状态
        expanded = false
    }

    private fun applyAnimatedHeight(
        animatedLayout: View,
        valueAnimator: ValueAnimator
    ) {
        val layoutParams = animatedLayout.layoutParams
        layoutParams.height = valueAnimator.animatedValue as Int
        animatedLayout.layoutParams = layoutParams
        animatedLayout.requestLayout()
    }

    /**
     * Animates from the current height to 24% of display height, for example 2400 px gives 576 px.
     * The header shows and expendedLayout hides from the first frame.
     */
    private fun collapseFloatingLayout(floats: View) {
        val currentHeightFloats = floats.height
        val targetHeightFloats =
            (floats.context.resources.displayMetrics.heightPixels * 0.24).toInt()
        ObjectAnimator.ofInt(floats, heightProperty, currentHeightFloats, targetHeightFloats)
            .apply {
                duration = 300
                interpolator = AccelerateDecelerateInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        val header =
                            floatingLayout.findViewById<View>(R.id.expended_selection_header)
                        header.visibility = View.VISIBLE
                        expendedLayout.visibility = View.GONE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        val header =
                            floatingLayout.findViewById<View>(R.id.expended_selection_header)
                        header.visibility = View.VISIBLE
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }

                })
            }
            .start()

        expanded = true
        // 更新展开状态
    }

    /**
     * Reassigns the existing params unchanged, which makes the panel request a new layout.
     */
    private fun resetFloatingLayoutParams(floatingLayout: View) {
        val screenHeight = floatingLayout.context.resources.displayMetrics.heightPixels
        val layoutParams = floatingLayout.layoutParams as CoordinatorLayout.LayoutParams
        // 保持其他属性不变
        floatingLayout.layoutParams = layoutParams
    }

    /**
     * The error state also hides the grid, whereas showEmptyHint leaves the grid's visibility as
     * it is.
     */
    private fun showLoadError() {
        val errorhint = emptyView.findViewById<TextView>(R.id.errorhint)
        errorhint.text = "加载失败,点击重试"
        val errorImg = emptyView.findViewById<ImageView>(R.id.errorImg)
        errorImg.setImageResource(R.drawable.icon_load_error)
        emptyView.visibility = View.VISIBLE
        recyclerView.visibility = View.INVISIBLE
    }

    private fun showEmptyHint() {
        val errorhint = emptyView.findViewById<TextView>(R.id.errorhint)
        errorhint.text = "这里什么都没有..."
        val errorImg = emptyView.findViewById<ImageView>(R.id.errorImg)
        errorImg.setImageResource(R.drawable.icon_load_nodata_new)
        emptyView.visibility = View.VISIBLE
    }

    /**
     * The group id picks the filter field. Whether or not the value changed, the twin is checked,
     * page resets to 1 and a fresh query runs. The app bar is then expanded, the panel animates
     * back and the grid jumps to the top.
     */
    private fun onFilterSelected(
        view: RadioButton,
        radioButton: RadioButton,
        group: RadioGroup
    ) {
        val str = view.text.toString()
        when (group.id) {
            R.id.typeradiogroup -> if (str != classname) {
                classname = str
            }

            R.id.sortradiogroup -> if (str != sort) {
                // sort stores the mapped request value, so this check compares the label with that
                // value. A label missing from sortRuleMap yields the string "null".
                sort = sortRuleMap.get(str).toString()
            }

            R.id.arearadiogroup -> if (str != area) {
                area = str
            }

            R.id.yearradiogroup -> if (str != year) {
                year = str
            }
        }
        radioButton.isChecked = true
        updateFilterText()
        page = 1
        shouldReset = true
        requestMovieQuery(true)
        mBinding.toolbar2.setExpanded(true, true)
        animateFloatingHeight(floatingLayout, expendedLayout, true)
        recyclerView.scrollToPosition(0)
    }

    /**
     * Binds movie cards for the grid and provides the load-more footer through LoadMoreModule.
     */
    private inner class LoadMoreAdapter : BaseQuickAdapter<MovieBean, BaseViewHolder>(
        R.layout.item_movie_list
    ), LoadMoreModule {
        private var loadMoreEnabled: Boolean = true

        override fun convert(holder: BaseViewHolder, item: MovieBean) {
            // 加载封面图片
            if (TextUtils.isEmpty( item.cover)){
                GlideUtil.loadOval(
                    appContext,
                    holder.getView<ImageView>(R.id.movie_cover), R.drawable.ic_default_big,
                    8
                )
            }else{
                GlideUtil.loadOval(
                    appContext,
                    holder.getView<ImageView>(R.id.movie_cover), item.cover,
                    8
                )
            }

            // Only the width is fixed to itemWidth, and the height follows the image.
            holder.getView<ImageView>(R.id.movie_cover)
                .setLayoutParams(ViewGroup.MarginLayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT))

            // 加载其他视图信息
            holder.setText(R.id.film_label, item.type_name)
            holder.setText(R.id.moviename, item.name)
            val textView: TextView = holder.getView(R.id.film_label)
            if (TextUtils.isEmpty(item.type_name)) {
                textView.visibility = View.GONE
            } else {
                textView.visibility = View.VISIBLE
                textView.text = item.type_name
                // Only when a type label is shown, dynamic text over 5 characters is cut and
                // stored back. "abcdefgh" becomes "abcde...", and rebinding gives the same string.
                if(item.dynamic.length>5){
                    val dynamic = item.dynamic.substring(0,5)+"..."
                    item.dynamic = dynamic
                }
            }


            holder.setText(R.id.desc1, item.dynamic)

            val freetag: TextView = holder.getView(R.id.freetag)
            if (TextUtils.isEmpty(item.label)) {
                freetag.visibility = View.GONE
            } else {
                freetag.visibility = View.VISIBLE
                freetag.text = item.label
            }

            // 设置点击监听
            holder.getView<ImageView>(R.id.movie_cover)
                .setOnClickListener(
                    View.OnClickListener { v: View? ->
                        Router.gotoMoviePage (context,mutableMapOf<String,String>("id" to item.id))
                    })
            holder.setTextColor(R.id.moviename,com.privetia.app.utils.getColor(
                "KEY_Recomd2Frag_Moviename_color"))

        }
    }

    /**
     * Item animations are off, and the adapter is attached before setupLoadMore configures its
     * module.
     */
    private fun setupAdapter() {
        loadMoreAdapter = LoadMoreAdapter().apply {
            animationEnable = false
        }
        recyclerView.adapter = loadMoreAdapter
    }
    private fun setupLoadMore() {
        loadMoreAdapter.loadMoreModule.apply {
            setOnLoadMoreListener {
                loadMore()
            }
            // Load-more fires automatically near the end, but not when the first page does not
            // fill the screen.
            isAutoLoadMore = true
            isEnableLoadMoreIfNotFullPage = false
        }
    }

    /**
     * Moves to the next page as a non-reset load. On error the page is rolled back and the footer
     * marked failed, so a retry asks for the same page.
     */
    fun loadMore() {
        page++
        shouldReset = false
        requestMovieQuery(true) {
            page--
            loadMoreAdapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Posts a false banner status to the view model on every resume.
        mViewModel.postBannerStatus(false)
    }

}
