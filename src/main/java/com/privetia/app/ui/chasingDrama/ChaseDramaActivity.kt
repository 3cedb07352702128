/*
 * Builds the drama-tracking hub screen: a grid of topics, the user's collection, a "may like"
 * grid, a schedule fragment and three advert slots. `onCreate` runs three steps in order.
 * `initView` wires the entry buttons, attaches the adapters and mounts the fragment. `observeData`
 * registers LiveData observers that fill the adapters and hide empty sections. `loadData` asks the
 * view model for data. Login state, read through `MMKVUtil.isLogin()` in both `initView` and
 * `loadData`, decides whether the collection and "may like" sections are set up and requested at
 * all.
 */
package com.privetia.app.ui.chasingDrama

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.adapter.CollectAdapter
import com.privetia.app.adapter.VideoDetailRecAdapter
import com.privetia.app.adapter.ZhuiJuMovieFeaturesAdapter
import com.privetia.app.common.GridSpaceItemDecoration
import com.privetia.app.databinding.LayoutActivityChaseDramaBinding
import com.privetia.app.model.ColllectItemBean
import com.privetia.app.model.RecommendListBean
import com.privetia.app.router.Router
import com.privetia.app.ui.exodownload.ExoDownListActivity
import com.privetia.app.ui.featrues.FeaturesDetailActivity
import com.privetia.app.ui.featrues.FeaturesListActivity
import com.privetia.app.ui.mine.CollectActivity
import com.privetia.app.ui.mine.HistoryActivity
import com.privetia.app.ui.player.VideoPlayerActivity2
import com.privetia.app.videolist.DensityUtils
import com.privetia.app.viewmodel.AppConfigModel
import net.lucode.hackware.magicindicator.buildins.UIUtil

/**
 * 追剧助手页：展示专题、收藏、猜你喜欢等内容，并提供历史、下载、排期等入口。
 */
class ChaseDramaActivity : BaseVMActivity<ChaseDramaViewModel, LayoutActivityChaseDramaBinding>() {

    /**
     * Created on first use; a tap on a topic goes to `onMovieFeatureItemClick`, which opens that
     * topic's detail page.
     */
    private val movieFeaturesAdapter by lazy {
        ZhuiJuMovieFeaturesAdapter().apply {
            setOnItemClickListener { adapter, _, position ->
                onMovieFeatureItemClick(adapter, position)
            }
        }
    }
    /**
     * Starts with an empty list and is only filled by the `collectData` observer; a tap goes to
     * `onCollectItemClick`.
     */
    private val collectAdapter by lazy {
        CollectAdapter(mutableListOf()).apply {
            setOnItemClickListener { adapter, _, position ->
                onCollectItemClick(adapter, position)
            }
        }
    }
    private val mayLikeAdapter by lazy {
        VideoDetailRecAdapter(mutableListOf()).apply {
            setOnItemClickListener { adapter, _, position ->
                onMayLikeItemClick(adapter, position)
            }
        }
    }
    /**
     * Built once per activity instance and placed into `dramaContainer` by `initView`.
     */
    private val dramaFragment by lazy {
        DateWeekFragment.newInstance()
    }

    override fun getRootLayout(): View {
        // `mBinding` must be assigned here, because `initView`, `initAdverts` and the observers
        // all reach views through it.
        mBinding = LayoutActivityChaseDramaBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views and adapters are set up first, and observers are registered before `loadData`
        // fires the requests that feed them.
        initView()
        observeData()
        loadData()
    }

    /**
     * 初始化顶部入口、收藏/猜你喜欢列表、排期页面以及广告位。
     */
    private fun initView() {
        mRootView.showTitle("追剧助手")
        mRootView.showRightImg(R.mipmap.icon_chase_history) {
            HistoryActivity.startActivity(this)
        }
        mRootView.showRightImg2(R.mipmap.icon_chase_download) {
            ExoDownListActivity.startActivity(this)
        }
        mBinding.ivMovieFeaturesMore.setOnClickListener {
            FeaturesListActivity.start(this)
        }

        mBinding.imgCollectMore.setOnClickListener {
            CollectActivity.startActivity(this)
        }

        mBinding.imgChaseDramaMore.setOnClickListener {
            ScheduleActivity.start(this)
        }

        // When logged out, the two grids get no layout manager or adapter, and `loadData` skips
        // their requests.
        if (MMKVUtil.isLogin()) {
            mBinding.rlvCollect.layoutManager = GridLayoutManager(this, 3)
            mBinding.rlvCollect.adapter = collectAdapter
            // Three columns with 8dp spacing both ways; the `rlvMayLike` grid below uses the same
            // settings.
            mBinding.rlvCollect.addItemDecoration(
                GridSpaceItemDecoration(
                    3,
                    UIUtil.dip2px(
                        this,
                        8.0
                    ), UIUtil.dip2px(this, 8.0)
                )
            )

            mBinding.rlvMayLike.layoutManager = GridLayoutManager(this, 3)
            mBinding.rlvMayLike.adapter = mayLikeAdapter
            mBinding.rlvMayLike.addItemDecoration(
                GridSpaceItemDecoration(
                    3,
                    UIUtil.dip2px(
                        this,
                        8.0
                    ), UIUtil.dip2px(this, 8.0)
                )
            )
        } else {
            // These two ad slots are hidden here too, and `initAdverts` never sets any view back
            // to `VISIBLE`, so they stay hidden for logged-out users.
            mBinding.layoutCollect.visibility = View.GONE
            mBinding.layoutMayLike.visibility = View.GONE
            mBinding.ivAdBelowCollect.visibility = View.GONE
            mBinding.ivAdBelowDrama.visibility = View.GONE
        }

        // `replace` swaps whatever is in `dramaContainer` for the schedule fragment.
        supportFragmentManager.beginTransaction().replace(R.id.dramaContainer, dramaFragment)
            .commit()

        initAdverts()

    }

    private fun initAdverts() {
        // If adverts failed to initialise, all three slots are hidden and nothing is loaded.
        if (!AppConfigModel.isAdvertInitSuccess()) {
            mBinding.ivAdBelowSubject.visibility = View.GONE
            mBinding.ivAdBelowDrama.visibility = View.GONE
            mBinding.ivAdBelowCollect.visibility = View.GONE
            return
        }
        // Each slot takes its image and its click target from its own `advertData` entry.
        // `ivAdBelowSubject` uses `zhuiju_weektable_under`, `ivAdBelowDrama` uses
        // `zhuiju_collect_top` and `ivAdBelowCollect` uses `collect_up`.
        GlideUtil.loadAdvertOval(
            this,
            mBinding.ivAdBelowSubject,
            AppConfigModel.advertData.zhuiju_weektable_under.data.image,
            4
        )
        mBinding.ivAdBelowSubject.setOnClickListener {
            Router.openBrowser(
                this@ChaseDramaActivity,
                AppConfigModel.advertData.zhuiju_weektable_under.data.url
            )
        }

        GlideUtil.loadAdvertOval(
            this,
            mBinding.ivAdBelowDrama,
            AppConfigModel.advertData.zhuiju_collect_top.data.image,
            4
        )
        mBinding.ivAdBelowDrama.setOnClickListener {
            Router.openBrowser(
                this@ChaseDramaActivity,
                AppConfigModel.advertData.zhuiju_collect_top.data.url
            )
        }

        GlideUtil.loadAdvertOval(
            this,
            mBinding.ivAdBelowCollect,
            AppConfigModel.advertData.collect_up.data.image,
            4
        )
        mBinding.ivAdBelowCollect.setOnClickListener {
            Router.openBrowser(
                this@ChaseDramaActivity,
                AppConfigModel.advertData.collect_up.data.url
            )
        }
        // Only this slot is hidden when its image is empty; the other two slots have no such
        // check.
        if (AppConfigModel.advertData.collect_up.data.image.isEmpty()) {
            mBinding.ivAdBelowCollect.visibility = View.GONE
        }
    }

    /**
     * 触发追剧首页所需的多接口数据加载，根据登录态决定是否拉取用户相关内容。
     */
    private fun loadData() {
        // Topics are requested whatever the login state; the user-specific lists are requested
        // only when logged in.
        mViewModel.requestSubjectData()
        if (MMKVUtil.isLogin()) {
            mViewModel.requestCollectData()
            mViewModel.requestMayLike()
        }
    }

    private fun observeData() {
        mViewModel.movieFeaturesListData.observe(this) { data ->
            if (data.isNullOrEmpty()) {
                mBinding.layoutSubject.visibility = View.GONE
                return@observe
            }

            // The column count is 2 for up to two items, otherwise half the count rounded up. For
            // example, 5 items give 3 columns, laid out as two rows of up to three. 6 items also
            // give 3 columns.
            var col = 2
            if (data.size > 2) {
                col = if (data.size % 2 == 0) {
                    data.size / 2
                } else {
                    (data.size + 1) / 2
                }
            }
            val params = mBinding.recyclerFeatures.layoutParams
            // The grid's width is fixed at 230dp per column, so 3 columns make it 690dp wide.
            params.width = DensityUtils.dip2px(this, col * 230.0f)
            mBinding.recyclerFeatures.layoutParams = params
            // The layout manager and adapter are replaced on every emission, so the column count
            // follows the latest list size.
            mBinding.recyclerFeatures.layoutManager = GridLayoutManager(this, col)
            mBinding.recyclerFeatures.adapter = movieFeaturesAdapter
            movieFeaturesAdapter.setList(data)
        }

        // An empty or null list hides the section and its ad slot. Nothing here shows them again
        // if a later emission has items.
        mViewModel.collectData.observe(this) { data ->
            if (data?.list.isNullOrEmpty()) {
                mBinding.layoutCollect.visibility = View.GONE
                mBinding.ivAdBelowCollect.visibility = View.GONE
            }
            // The adapter is still updated when the list is empty, which clears old items. At most
            // nine items are shown.
            collectAdapter.setList((data?.list ?: mutableListOf<ColllectItemBean>()).take(9))
        }

        mViewModel.mayLikeList.observe(this) { data ->
            if (data.isNullOrEmpty()) {
                // Only the section is hidden; the list is still passed on to the adapter below.
                mBinding.layoutMayLike.visibility = View.GONE
            }
            mayLikeAdapter.setList(data)
        }
    }

    /**
     * 跳转到专题详情页。
     */
    private fun onMovieFeatureItemClick(
        adapter: BaseQuickAdapter<*, *>,
        position: Int
    ) {
        // Reads from `movieFeaturesAdapter` directly, which is the same adapter that fired the
        // click.
        val data = movieFeaturesAdapter.getItem(position)
        FeaturesDetailActivity.start(this, data.id)
    }

    /**
     * 点击收藏条目后直接播放对应剧集。
     */
    private fun onCollectItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        // The collection adapter holds `ColllectItemBean` items, and its player entry uses
        // `movie_id`.
        val data = adapter.getItem(position) as ColllectItemBean
        VideoPlayerActivity2.startActivity(this@ChaseDramaActivity, data.movie_id)
    }

    /**
     * “猜你喜欢”列表点击同样进入播放页。
     */
    private fun onMayLikeItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        val data = adapter.getItem(position) as RecommendListBean
        // "May like" items are `RecommendListBean`, and the player is opened with their `id`
        // rather than a `movie_id`.
        VideoPlayerActivity2.startActivity(this@ChaseDramaActivity, data.id)
    }
}
