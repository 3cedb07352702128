/*
 * Shows the details panel under the video player: title, hot rating and description line, the
 * episode strip, a recommendation grid with a refresh button, related-topic cards, two advert
 * images and a free/point line switcher. The hosting activity must implement VideoInfoInterface.
 * It drives the panel by calling setData, setPlayItemList, setPlaySourceText and setSelectSeveral,
 * and every click comes back to it as a string key through onClick. Recommendation and topic lists
 * come from PlayerViewModel LiveData. The observers refill adapter-owned lists in place.
 * videoDetail, recommendLoading and hasMoreRecommend are shared between setData, the refresh
 * button and the recommendation observer.
 */
package com.privetia.app.ui.player

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.showToast
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.adapter.MovieFeaturesAdapter
import com.privetia.app.adapter.SelectSeveralAdapter
import com.privetia.app.adapter.VideoDetailRecAdapter
import com.privetia.app.common.GridSpaceItemDecoration
import com.privetia.app.databinding.FragmentVideoinfoBinding
import com.privetia.app.ext.visible
import com.privetia.app.model.PlayResourceItemBean
import com.privetia.app.model.PlayResourceListBean
import com.privetia.app.model.RecommendListBean
import com.privetia.app.model.VideoDetailBean
import com.privetia.app.router.Router
import com.privetia.app.ui.featrues.FeaturesDetailActivity
import com.privetia.app.ui.featrues.FeaturesListActivity
import com.privetia.app.videolist.DensityUtils
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.PlayerViewModel
import com.privetia.app.widget.WrapContentLinearLayoutManager
import net.lucode.hackware.magicindicator.buildins.UIUtil
import android.view.animation.Animation
import android.view.animation.LinearInterpolator

/**
 * The layout is inflated in getRootLayout. initData builds the adapters that setView then uses, so
 * initData must have run before setView or the lateinit adapters throw.
 */
class VideoInfoFragment : BaseFragment<PlayerViewModel, FragmentVideoinfoBinding>() {

    /**
     * Set in onAttach from the hosting context, so every click handler depends on the host
     * implementing VideoInfoInterface.
     */
    lateinit var mListener: VideoInfoInterface
    private lateinit var selectSeveralAdapter: SelectSeveralAdapter
    private lateinit var recommendAdapter: VideoDetailRecAdapter
    /**
     * The same list instance is handed to VideoDetailRecAdapter, so it is only cleared and
     * refilled, never reassigned; a new list would leave the adapter showing stale items.
     */
    var recommendItemList: MutableList<RecommendListBean> = ArrayList()
    /**
     * Shared with SelectSeveralAdapter the same way as recommendItemList; setPlayItemList mutates
     * it in place before notifying.
     */
    var playItemList1: MutableList<PlayResourceItemBean> = ArrayList()
    /**
     * Read only once in initData as the initial highlighted episode; later selection changes go
     * through setSelectSeveral.
     */
    var playPosition: Int = 0
    
    // 推荐相关状态
    private var videoDetail: VideoDetailBean? = null
    /**
     * True while a recommendation request is in flight; set by setData and the refresh click,
     * cleared by the recommendation observer, and used to ignore repeated refresh taps.
     */
    private var recommendLoading: Boolean = false
    /**
     * Copied from the response's more flag, and forced true when setData uses an embedded list, so
     * that the first refresh still issues a request.
     */
    private var hasMoreRecommend: Boolean = false

    // 线路源列表
    private var playFroms: MutableList<PlayResourceListBean> = ArrayList()
    /**
     * Records the last position passed to setPlaySourceText, including -1.
     */
    private var selFrom = 0

    /**
     * Callback contract to the host. param is a fixed key such as "downloadImg" or
     * "recommendAdapter", position is the list index or 0 for buttons, and pointType defaults to
     * 2, while the line buttons pass 1 (normal) and 0 (point).
     */
    interface VideoInfoInterface {
        fun onClick(param: String, position: Int , pointType: Int =2)
        fun onMovieRecommendListResponse(recommendList: List<RecommendListBean>)
    }

    //电影 专题 合集列表
    private val movieFeaturesAdapter: MovieFeaturesAdapter by lazy {
        // Built lazily on first use in initData; tapping a topic card opens its detail screen by
        // the item's id.
        MovieFeaturesAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val item = getItem(position)
                FeaturesDetailActivity.start(requireContext(), item.id)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): VideoInfoFragment {
            return VideoInfoFragment()
        }
    }

    /**
     * One shared rotation instance, created on the first refresh tap and reused for every later
     * spin.
     */
    private val refreshAnim: RotateAnimation by lazy(VideoInfoFragmentRefreshAnimClosure2)

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        mBinding = FragmentVideoinfoBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * Builds the episode strip as a horizontal list, the recommendation grid with three columns,
     * and the topic list, then sets up the two advert slots and the marquee notice.
     */
    override fun initData() {
        selectSeveralAdapter = SelectSeveralAdapter(playItemList1).apply {
            mBinding.recyclerViewMovieSeveral.setLayoutManager(
                WrapContentLinearLayoutManager(
                    mActivity,
                    RecyclerView.HORIZONTAL,
                    false
                )
            )
            // select is the index the adapter highlights; it starts from playPosition.
            select = playPosition
            mBinding.recyclerViewMovieSeveral.adapter = this
        }
        mBinding.recyclerRecommend.setLayoutManager(GridLayoutManager(mActivity, 3))
        recommendAdapter = VideoDetailRecAdapter(recommendItemList)
        mBinding.recyclerRecommend.adapter = recommendAdapter
        mBinding.recyclerFeatures.adapter=movieFeaturesAdapter
        // An advert image is loaded and shown only when advert init succeeded and the slot, its
        // data and its image URL are all present; otherwise the view keeps its layout visibility.
        if (AppConfigModel.isAdvertInitSuccess() && AppConfigModel.advertData.player_episode_up != null
            && AppConfigModel.advertData.player_episode_up.data != null &&
            AppConfigModel.advertData.player_episode_up.data.image.isNotEmpty()
        ) {
            GlideUtil.loadAdvertOval(
                mActivity, mBinding.adsImg,
                AppConfigModel.advertData.player_episode_up.data.image, 4
            )
            mBinding.adsImg.visibility = View.VISIBLE
        }
        // Clicks check only that advert init succeeded before opening the slot's URL in a browser.
        mBinding.adsImg.setOnClickListener {
            if (AppConfigModel.isAdvertInitSuccess()) {
                Router.openBrowser(
                    mActivity,
                    AppConfigModel.advertData.player_episode_up.data.url
                )
            }
        }
        if (AppConfigModel.isAdvertInitSuccess() && AppConfigModel.advertData.player_recommend_up != null
            && AppConfigModel.advertData.player_recommend_up.data != null &&
            AppConfigModel.advertData.player_recommend_up.data.image.isNotEmpty()
        ) {
            GlideUtil.loadAdvertOval(
                mActivity, mBinding.adsImgRec,
                AppConfigModel.advertData.player_recommend_up.data.image, 4
            )
            mBinding.adsImgRec.visibility = View.VISIBLE
        }
        mBinding.adsImgRec.setOnClickListener {
            if (AppConfigModel.isAdvertInitSuccess()) {
                Router.openBrowser(
                    mActivity,
                    AppConfigModel.advertData.player_recommend_up.data.url
                )
            }
        }

        // A TextView marquee scrolls only while the view is selected, so this starts the scrolling
        // of the notice text set below.
        mBinding.tvMarqu.setSelected(true)
        // The warning sentence is repeated twice so the scrolling text is long enough to loop.
        val content = ("切勿相信视频中任何广告，谨防上当受骗！"  + "切勿相信视频中任何广告，谨防上当受骗！" )
        mBinding.tvMarqu.setText(content)
    }

    override fun createObserver() {
        super.createObserver()
        // Each response replaces the whole grid rather than appending to it, which is what makes
        // the refresh button swap the page of recommendations.
        mViewModel.movieRecommendListData.observe(this) {
            //处理推荐数据
            hasMoreRecommend = it.more
            recommendLoading = false
            recommendItemList.clear()
            recommendItemList.addAll(it.list)
            recommendAdapter.notifyDataSetChanged()
            // The host receives the adapter's own list instance, not a copy.
            mListener.onMovieRecommendListResponse(recommendItemList)
            // Stops the endless refresh spin 300 ms after the data lands, so even a fast response
            // shows a short rotation.
            mBinding.ivRecommendRefresh.postDelayed({
                clearRecommendAnimation()
            }, 300)
        }

        mViewModel.movieFeaturesListData.observe(this) {
            // A null payload is treated as an empty list; the header and list are then hidden
            // together because the item count is 0.
            movieFeaturesAdapter.setNewInstance(it ?: ArrayList())
            val visibility = if (movieFeaturesAdapter.itemCount > 0) View.VISIBLE else View.GONE
            mBinding.ctlFeatures.visibility=visibility
            mBinding.recyclerFeatures.visibility=visibility
        }
    }

    private fun clearRecommendAnimation() {
        mBinding.ivRecommendRefresh.clearAnimation()
    }

    override fun lazyLoadData() {
    }

    /**
     * Wires every button to the host's onClick with its string key. Only the recommendation
     * refresh and the "more topics" arrow are handled inside the fragment.
     */
    override fun setView() {
        super.setView()
        mBinding.downloadImg.setOnClickListener {
            mListener.onClick("downloadImg", 0)
        }
        mBinding.tvSeveralMore.setOnClickListener {
            mListener.onClick("tvSeveralMore", 0)
        }
        mBinding.collectionImg.setOnClickListener {
            mListener.onClick("collectionImg", 0)
        }
        mBinding.sourceImg.setOnClickListener {
            mListener.onClick("sourceImg", 0)
        }
        mBinding.llNormalLine.setOnClickListener {
            mListener.onClick("normalLine", 0,1)
        }
        mBinding.llPointLine.setOnClickListener {
            mListener.onClick("pointLine", 0,0)
        }
        mBinding.feedbackImg.setOnClickListener {
            mListener.onClick("feedbackImg", 0)
        }
        mBinding.ivShare.setOnClickListener {
            mListener.onClick("ivShare", 0)
        }

        mBinding.llInfo.setOnClickListener {
            mListener.onClick("llInfo", 0)
        }
        selectSeveralAdapter.setOnItemClickListener { adapter, view, position ->
            mListener.onClick("selectSeveralAdapter", position)
        }
        recommendAdapter.setOnItemClickListener { adapter, view, position ->
            mListener.onClick("recommendAdapter", position)
        }
        
        // 推荐换一换按钮点击事件
        mBinding.tvRecommendRefresh.setOnClickListener {
            onRecommendRefreshIconClick()
        }
        
        mBinding.ivRecommendRefresh.setOnClickListener {
            onRecommendRefreshIconClick()
        } 
        
        mBinding.ivMovieFeaturesMore.setOnClickListener {
            FeaturesListActivity.start(requireContext())
        }
        // Spacing of 8 dp between cells, with a column count of 3 matching the GridLayoutManager
        // span set in initData.
        mBinding.recyclerRecommend.addItemDecoration(GridSpaceItemDecoration(3, UIUtil.dip2px(mActivity, 8.0), UIUtil.dip2px(
            mActivity, 8.0)))
    }

    /**
     * 推荐换一换按钮点击
     */
    private fun onRecommendRefreshIconClick() {
        // 防止数据还未加载时点击
        videoDetail ?: return
        
        // 避免重复加载
        if (recommendLoading) {
            return
        }
        
        // 检查是否还有更多
        if (!hasMoreRecommend) {
            showToast("没有更多了")
            return
        }
        
        // Set before the request, so taps that arrive while the request is pending return at the
        // recommendLoading check above.
        recommendLoading = true
        // 重新请求推荐数据
        mViewModel.requestMovieRecommend(videoDetail!!.id, videoDetail!!.type_id)
        
        //执行转换动画，点击后开始转动
        mBinding.ivRecommendRefresh.startAnimation(refreshAnim)
    }

    /**
     * Marks the line at position as current and adjusts which switcher parts are visible. -1 shows
     * the "no resource" text, and any other out-of-range position changes nothing.
     */
    @SuppressLint("SetTextI18n")
    fun setPlaySourceText(position: Int, pointType: Int = 2 ) {
        selFrom = position
        // -1: the movie has no line.
        if (position == -1) {
            mBinding.tvSourceName.text = "暂无资源"
            mBinding.tvSourceCount.text = ""
            switchSourceStyle(SourceStyle.NORMAL, position)
            return
        }
        // Guards the playFroms[position] lookup below.
        if (position < 0 || position >= playFroms.size) {
            return
        }

        // Type 1 entries go to type0List and every other type to type1List. These drive
        // hasIntegralLine and hasFreeLine, which hide the point or normal button and the divider
        // between them when their group is empty.
        val type0List= ArrayList<PlayResourceListBean>()
        val type1List = ArrayList<PlayResourceListBean>()
        playFroms.forEach { p ->
            if (p.type == 1){
                type0List.add(p)
            }else{
                type1List.add(p)
            }
        }
        val hasIntegralLine=type0List.isNotEmpty()
        val hasFreeLine=type1List.isNotEmpty()

        // num counts type 0 lines and num2 counts type 1 lines. A group with at most one line
        // hides its switch icon. For example, types [0,0,1] give num=2 and num2=1, so only
        // ivVipSwitch becomes invisible.
        val num = playFroms.count { it.type == 0 }
        val num2 = playFroms.count { it.type == 1 }
        // These branches only hide views and never make them visible again, so a later call with
        // more lines does not restore them.
        if (num <= 1) {
            mBinding.normalLineSwitchLy.visibility = View.INVISIBLE
        }
        if (num2 <= 1) {
            mBinding.ivVipSwitch.visibility = View.INVISIBLE
        }
        if (!hasIntegralLine) {
            mBinding.llPointLine.visibility = View.GONE
            mBinding.llView.visibility = View.GONE
        }

        if (!hasFreeLine){
            mBinding.llNormalLine.visibility = View.GONE
            mBinding.llView.visibility = View.GONE
        }

        // Type 1 selects the VIP (point) styling; type 0 and any unknown type fall back to NORMAL.
        val style = when (playFroms[position].type) {
            0 -> SourceStyle.NORMAL
            1 -> SourceStyle.VIP
            else -> {
                SourceStyle.NORMAL
            }
        }

        // 更新线路源选择状态
        switchSourceStyle(style, position)
    }

    /**
     * The strip, its row and its separator are shown when the list is non-empty, but an empty list
     * does not hide them again.
     */
    fun setPlayItemList(list: List<PlayResourceItemBean>) {
        playItemList1.clear()
        playItemList1.addAll(list)
        if (playItemList1.isNotEmpty()) {
            mBinding.llSeveral.visibility = View.VISIBLE
            mBinding.recyclerViewMovieSeveral.visibility = View.VISIBLE
            mBinding.viewSeveralSep.visibility = View.VISIBLE
        }
        selectSeveralAdapter.notifyDataSetChanged()

    }

    /**
     * Fills the panel from a freshly loaded video. Everything runs inside one try, so an exception
     * skips all later steps after printing the stack trace.
     */
    fun setData(videoDetailsBean: VideoDetailBean) {
        try {
            videoDetail = videoDetailsBean
            Log.d("LOGCAT", "createViewModel>> setData")
            // When the detail carries no recommendations, they are requested and arrive through
            // the observer; otherwise the embedded list is shown directly.
            if (videoDetailsBean.recommendList.isNullOrEmpty()) {
                recommendLoading = true
                try {
                    mViewModel.requestMovieRecommend(
                        videoDetailsBean.id,
                        videoDetailsBean.type_id
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                recommendItemList.clear()
                recommendItemList.addAll(videoDetailsBean.recommendList!!)
                hasMoreRecommend = true
                recommendAdapter.notifyDataSetChanged()
            }
            // Topic cards are requested only when the video has related topics; otherwise their
            // header and list are hidden at once.
            if(videoDetailsBean.has_related_topics){
                mViewModel.requestMovieFeatures(videoDetailsBean.id)
            }else{
                mBinding.ctlFeatures.visibility=View.GONE
                mBinding.recyclerFeatures.visibility=View.GONE
            } 
            // Keeps a local copy of the line list, which setPlaySourceText, switchSourceStyle and
            // updateLayoutByConnection index by position.
            playFroms.clear()
            playFroms.addAll(videoDetailsBean.play_from)
            if (videoDetailsBean.play_from.isEmpty()) {
                mBinding.llSwitch.visibility = View.GONE
            } else {
                mBinding.llSwitch.visibility = View.VISIBLE
            }
            mBinding.tvName.text = videoDetailsBean.name
            // A positive score adds that many flame icons and hides the text; a score of 0 or
            // below shows a single icon next to the hot text.
            if (videoDetailsBean.popularity_score > 0) {
                mBinding.tvHot.visibility = View.GONE
                for (i in 0 until videoDetailsBean.popularity_score) {
                    addHotIcon()
                }
            } else {
                addHotIcon()
                mBinding.tvHot.text = videoDetailsBean.hot
                mBinding.tvHot.visibility = View.VISIBLE
            }

            // Joins year, area, type name and tags with " / ", skipping blank parts. For example,
            // 2020, "US", "Drama" and tags A and B give "2020 / US / Drama / A / B".
            val stringBuilder = StringBuilder(videoDetailsBean.year.toString())
            if (!videoDetailsBean.area.isNullOrBlank()) {
                stringBuilder.append(" / " + videoDetailsBean.area)
            }
            if (!videoDetailsBean.type_name.isNullOrBlank()) {
                stringBuilder.append(" / " + videoDetailsBean.type_name)
            }
            if (videoDetailsBean.tags != null && videoDetailsBean.tags.size > 0) {
                stringBuilder.append(" / ")
                var index = 0
                for (tag in videoDetailsBean.tags) {
                    // The last tag gets no trailing separator, so the text never ends with " / ".
                    stringBuilder.append(if (index == videoDetailsBean.tags.size - 1) tag.name else tag.name + " / ")
                    index++
                }
            }
            mBinding.tvDes.text = stringBuilder

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshSelectSeveralAdapter() {
        selectSeveralAdapter.notifyDataSetChanged()
    }

    /**
     * Offline hides the switcher and the episode strip. Online shows the switcher and shows the
     * strip only when playFroms, the line list, is non-empty.
     */
    fun updateLayoutByConnection(isConnected: Boolean) {
        if (isConnected) {
            mBinding.llSwitch.visibility = View.VISIBLE
            if (playFroms.isNotEmpty()) {
                mBinding.recyclerViewMovieSeveral.visibility = View.VISIBLE
            } else {
                mBinding.recyclerViewMovieSeveral.visibility = View.GONE
            }

        } else {
            mBinding.llSwitch.visibility = View.GONE
            mBinding.recyclerViewMovieSeveral.visibility = View.GONE

        }
    }

    /**
     * Swaps the bookmark icon and its label between the saved and unsaved states.
     */
    fun setFavStatus(isCollection: Boolean) {
        if (mBinding == null) return
        if (isCollection) {
            mBinding.collectionImg1.setImageResource(R.drawable.ic_player_save_select)
            mBinding.tvCollect.text = "已收藏"
        } else {
            mBinding.collectionImg1.setImageResource(R.drawable.ic_player_save_normal)
            mBinding.tvCollect.text = "收藏影片"
        }
    }

    /**
     * Each icon is 12 dp square and inserted at index 0, so it goes before the children already in
     * llTag.
     */
    private fun addHotIcon() {
        var mIcon = ImageView(context)
        mIcon.setImageResource(R.drawable.icon_hot_fill)
        val layoutParams = LinearLayout.LayoutParams(
            DensityUtils.dip2px(context, 12f), DensityUtils.dip2px(
                context, 12f
            )
        )
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        mIcon.layoutParams = layoutParams
        mBinding.llTag.addView(mIcon, 0)
    }

    /**
     * Restyles the two switcher halves so the chosen half gets the highlight background and dark
     * text and the other gets the unselected background and light text, then fills in line names
     * and video counts.
     */
    private fun switchSourceStyle(style: SourceStyle, position: Int) {
        // Here type 0 lines count as free and every other type as point, and these lists supply
        // the first line of the unselected group.
        fun updateSourceLines(isIntegralSelected: Boolean, position: Int) {
            val localPointPlayFroms = ArrayList<PlayResourceListBean>()
            val localFreePlayFroms = ArrayList<PlayResourceListBean>()

            playFroms.forEach { p ->
                if (p.type ==0){
                    localFreePlayFroms.add(p)
                }else{
                    localPointPlayFroms.add(p)
                }
            }

            if (isIntegralSelected) { // 积分线路选中：显示当前积分线路，免费线路未设置时显示第一条免费线路
                // 设置选中状态
                mBinding.llPoint.setBackgroundResource(R.drawable.bg_video_switch_tips)
                mBinding.llNormal.setBackgroundResource(R.drawable.bg_unselect)
                mBinding.ivVip.setImageResource(R.drawable.subtract)
                if (playFroms.isNotEmpty()) { // 这里设置 积分线路的，显示当前选中线路
                    // position indexes playFroms directly, so it must be valid whenever the list
                    // is non-empty.
                    mBinding.tvLineCount.text = playFroms[position].name
                    mBinding.tvLineCount2.text = "${playFroms[position].total}个视频"
                }
                if (mBinding.tvSourceName2.text=="免费观看"){ // 免费线路仍为默认文字时，显示第一条免费线路
                    if (localFreePlayFroms.isNotEmpty()){
                        mBinding.tvSourceName2.text = localFreePlayFroms[0].name
                        mBinding.tvSourceCount2.text = "${localFreePlayFroms[0].total}个视频"
                    }
                }

                // 设置文字颜色
                mBinding.tvLineCount.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_522b0f))
                mBinding.tvLineCount2.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_99522b0f))
                // 免费线路名字 2，统一颜色
                mBinding.tvSwitchSource2.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_ffd583))
                mBinding.ivSwitchSource2.setBackgroundResource(R.drawable.refresh2)
                // Looked up through the fragment's root view, which is only non-null while the
                // view exists.
                view!!.findViewById<ImageView>(R.id.iv_vip_switch).setBackgroundResource(R.drawable.refresh)
                mBinding.tvSourceName2.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_ffd583))
                mBinding.tvSourceCount2.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_99ffd583))
            } else {
                // 免费线路选中：显示当前免费线路，积分线路未设置时显示第一条积分线路
                // 设置选中状态
                mBinding.llPoint.setBackgroundResource(R.drawable.bg_unselect)
                mBinding.ivVip.setImageResource(R.drawable.subtract2)


                mBinding.llNormal.setBackgroundResource( R.drawable.bg_video_switch_tips)
                if (playFroms.isNotEmpty()){ // 这里设置 免费线路的，显示当前选中线路
                    mBinding.tvSourceName2.text = playFroms[position].name
                    mBinding.tvSourceCount2.text = "${playFroms[position].total}个视频"
                }

                if (mBinding.tvLineCount.text=="积分线路"){ // 积分线路仍为默认文字时，显示第一条积分线路
                    if (localPointPlayFroms.isNotEmpty()){
                        mBinding.tvLineCount.text = localPointPlayFroms[0].name
                        mBinding.tvLineCount2.text = "${localPointPlayFroms[0].total}个视频"
                    }
                }

                // 设置文字颜色
                mBinding.tvLineCount.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_ffd583))
                mBinding.tvLineCount2.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_99ffd583))
                mBinding.tvSwitchSource2.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_522b0f))
                mBinding.ivSwitchSource2.setBackgroundResource(R.drawable.refresh)
                view!!.findViewById<ImageView>(R.id.iv_vip_switch).setBackgroundResource(R.drawable.refresh2)
                mBinding.tvSourceName2.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_522b0f))
                mBinding.tvSourceCount2.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_99522b0f))
            }
        }
        // NORMAL leads to the free half being selected and VIP to the point half.
        when (style) {
            SourceStyle.NORMAL -> {
                LogUtil.d("Normal")
                updateSourceLines(false, position)
            }

            SourceStyle.VIP -> {
                updateSourceLines(true, position)
                LogUtil.d("VIP")
            }

            else -> {}
        }
    }

    /**
     * Smooth scroller that moves the target item to the middle of the list instead of the nearest
     * edge.
     */
    class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Returns the shift that centers the item. For example, an item at 300..400 has center
            // 350, a box of 0..1000 has center 500, and the result is 150.
            val centerOfView = (viewStart + viewEnd) / 2
            val centerOfBox = (boxStart + boxEnd) / 2
            return centerOfBox - centerOfView
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Time per pixel falls as density rises; at 480 dpi this gives 0.25 ms per pixel.
            return 120f / displayMetrics.densityDpi
        }
    }

    /**
     * Jumps the episode strip to position without animation and redraws the recommendation grid.
     */
    fun setAdapterDataChanged(position: Int) {
        mBinding.recyclerViewMovieSeveral.scrollToPosition(position)
        recommendAdapter.notifyDataSetChanged()
    }

    /**
     * The free banner follows isFree. The point label is shown only when hasPointLine is true, and
     * its text switches between the no-point and need-point strings.
     */
    fun setIntegralFree(isFree: Boolean, hasPointLine:Boolean =false) {
        mBinding.llResIntegralFree.visible(isFree)
        if(hasPointLine){
            mBinding.tvIntegral.visibility=View.VISIBLE
        }else{
            mBinding.tvIntegral.visibility=View.GONE
        }
        mBinding.tvIntegral.text =getString(if (isFree) R.string.no_need_point  else R.string.need_point)
    }

    /**
     * 电影选集列表中，滚动到屏幕中点位置
     */
    private fun scrollToCenter( recyclerView: RecyclerView, position: Int) {
        val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return // 确保只适用于 LinearLayoutManager
        val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
        // Middle index of the visible range. For example, visible items 2..7 give 2 + 5/2 = 4, and
        // for position 4 no scroll starts.
        val middleVisibleItemPosition = firstVisibleItemPosition + (lastVisibleItemPosition - firstVisibleItemPosition) / 2

        // 如果 position 不是正中间项，执行平滑滚动
        if (position != middleVisibleItemPosition) {
            // Only a LinearLayoutManager reaches this point, so the centering scroller runs on the
            // horizontal episode strip.
            val smoothScroller = CenterSmoothScroller(recyclerView.context)
            smoothScroller.targetPosition = position
            linearLayoutManager.startSmoothScroll(smoothScroller)
        }
    }

    /**
     * Updates the highlighted episode and redraws the strip.
     */
    fun setSelectSeveral(position: Int) {
        selectSeveralAdapter.select = position
        val recyclerView = mBinding.recyclerViewMovieSeveral
        recyclerView.layoutManager
        // Centering only starts at five or more episodes; shorter lists keep their current scroll
        // position.
        if (playItemList1.size >= 5) {
            val recyclerView = mBinding.recyclerViewMovieSeveral
            scrollToCenter(recyclerView, position)
        }
        selectSeveralAdapter.notifyDataSetChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement VideoInfoInterface.
        mListener = context as VideoInfoInterface

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/**
 * Supplies refreshAnim: a full turn around the view's own center every 500 ms at constant speed.
 */
internal object VideoInfoFragmentRefreshAnimClosure2 : () -> RotateAnimation {
    override fun invoke(): RotateAnimation {
        return RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            fillAfter = false
            duration = 500
            interpolator = LinearInterpolator()
            // -1 repeats forever, so the spin continues until clearRecommendAnimation clears it
            // from the icon.
            repeatCount = -1
        }
    }
}
