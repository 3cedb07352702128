/*
 * Shows one topic's detail screen for the topic id it is started with: a rounded cover, name,
 * date, view count, description, an optional ad banner and a three-column grid of the topic's
 * movies. getRootLayout sizes the grid cells from the stored screen width. initData requests the
 * detail from the PlayerViewModel, and createObserver fills the whole page when featuresDetailData
 * emits. The inner MAdapter binds each movie cell using the itemWidth and itemHeight computed
 * earlier. The scroll listener reveals the compact title once the header has scrolled away.
 */
package com.privetia.app.ui.featrues

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.appContext
import com.sylatro.library.util.Constants
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.luck.picture.lib.utils.DensityUtil
import com.privetia.app.R
import com.privetia.app.common.GridSpaceItemDecoration
import com.privetia.app.databinding.ActivityFeaturesDetailBinding
import com.privetia.app.model.RecommendListBean
import com.privetia.app.router.Router
import com.privetia.app.utils.DateUtils
import com.privetia.app.utils.RoundedCornersTransform
import com.privetia.app.utils.getColor
import com.privetia.app.videolist.DensityUtils
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.PlayerViewModel

import java.util.LinkedHashMap

import net.lucode.hackware.magicindicator.buildins.UIUtil

/**
 * 描述：专辑详情
 */
class FeaturesDetailActivity : BaseVMActivity<PlayerViewModel, ActivityFeaturesDetailBinding>() {

    companion object {
        /**
         * Passes the id under the "topicId" extra, which is the key the topicId property reads
         * back.
         */
        fun start(context: Context, topicId: String) {
            val starter = Intent(context, FeaturesDetailActivity::class.java)
                .putExtra("topicId", topicId)
            context.startActivity(starter)
        }
    }

    /**
     * Falls back to an empty string when the extra is missing, so the request in initData always
     * receives a non-null id.
     */
    private val topicId: String by lazy {
        intent.getStringExtra("topicId") ?: ""
    }
    /**
     * Stays 0 when no width is stored, and then itemWidth and itemHeight stay 0 too.
     */
    var SCREENWIDTH = 0
    var itemWidth = 0
    var itemHeight = 0

    override fun getRootLayout(): View {
        mBinding = ActivityFeaturesDetailBinding.inflate(layoutInflater)
        // The stored width can be null, so the cell sizes are only computed when a value exists.
        val integer = MMKVUtil.getInt(Constants.KEY_SCREENWIDTH)
        if (integer != null) {
            SCREENWIDTH = integer
            // Takes 48dp of padding and gaps off the screen width and splits the rest over three
            // columns. For example, a width of 1080 with 48dp converting to 144 gives (1080 - 144)
            // / 3 = 312.
            itemWidth = (SCREENWIDTH - com.privetia.app.utils.UIUtil.dpToPx(appContext, 48)) / 3
            // Keeps a 103:144 width-to-height ratio using integer division, so 312 gives 312 * 144
            // / 103 = 436.
            itemHeight = itemWidth * 144 / 103
        }
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // Shows the loading view and hides the empty state while the request is pending; the
        // observer in createObserver hides the loading view again.
        mViewModel.requestFeaturesDetail(topicId)
        mBinding.loadingView.visibility = View.VISIBLE
        mBinding.emptyCl.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .fullScreen(true)
            .init()
    }

    override fun setListener() {
        super.setListener()
        mBinding.run {
            rlBack.setOnClickListener { finish() }
            ivAd.setOnClickListener {
                // The banner only opens the advert URL when the advert config has loaded;
                // otherwise a tap does nothing.
                if (AppConfigModel.isAdvertInitSuccess()) {
                    Router.openBrowser(this@FeaturesDetailActivity, AppConfigModel.advertData.topic_movies_top.data.url)
                }
            }
            mNestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v,
                                                          scrollX,
                                                          scrollY,
                                                          oldScrollX,
                                                          oldScrollY->
                title.visibility = if (scrollY >= DensityUtils.dip2px(this@FeaturesDetailActivity, 285f)){
                    View.VISIBLE
                }else View.GONE
            })
        }
    }

    override fun setView() {
        super.setView()
        mRootView.hideTitleBar()
    }

    @SuppressLint("SetTextI18n")
    override fun createObserver() {
        super.createObserver()
        // A null result means there is no detail to show, so the empty state replaces the scroll
        // content. Any other result fills every view and the movie grid.
        mViewModel.featuresDetailData.observe(this) { detailBean ->
            mBinding.loadingView.visibility = View.GONE
            if (detailBean == null) {
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.mNestedScrollView.visibility = View.GONE
            } else {
                mBinding.run {
                    emptyCl.visibility = View.GONE
                    mNestedScrollView.visibility = View.VISIBLE
                    Glide.with(this@FeaturesDetailActivity)
                        .load(detailBean.cover)
                        .apply(
                            RequestOptions()
                                .placeholder(R.drawable.ic_default_big)//图片加载出来前，显示的图片
                                .error(R.drawable.ic_default_big) //图片加载失败后，显示的图片
                                .priority(Priority.HIGH)
                                .signature(ObjectKey(detailBean.cover))
                                .transforms(
                                    CenterCrop(),
                                    RoundedCornersTransform(this@FeaturesDetailActivity, DensityUtil.dip2px(this@FeaturesDetailActivity, 4f))
                                )
                        )
                        .into(ivCover)


                    title.text = detailBean.name
                    tvTitle.text = detailBean.name
                    // create_time is multiplied by 1000 before formatting, so it is treated as
                    // seconds and passed on as milliseconds.
                    tvTime.text = DateUtils.parseDateformatForTimeLine(detailBean.create_time * 1_000)
                    tvViewCount.text = "浏览 ${detailBean.view}"
                    tvContent.text = detailBean.description


                    // An empty ad image (or no advert config) hides the ad slot.
                    val advert = if (AppConfigModel.isAdvertInitSuccess()) AppConfigModel.advertData.topic_movies_top.data else null
                    // The banner is loaded only when the advert config exists and its image is
                    // non-empty; otherwise it is hidden.
                    if (advert != null && advert.image.isNotEmpty()) {
                        GlideUtil.loadAdvertOval(
                            this@FeaturesDetailActivity, ivAd,
                            advert.image,
                            4
                        )
                    } else {
                        ivAd.visibility = View.GONE
                    }
                    tvMovieCount.text = "影片 ${detailBean.movies.size}"
                    // The decoration takes 3 columns and an 8dp spacing as its last argument.
                    mRecyclerView.addItemDecoration(
                        GridSpaceItemDecoration(
                            3,
                            0,
                            UIUtil.dip2px(this@FeaturesDetailActivity, 8.0)
                        )
                    )
                    // The adapter gets the movie list as it is; the cell sizes come from the
                    // fields set in getRootLayout.
                    val mAdapter = MAdapter(detailBean.movies)
                    mAdapter.animationEnable = false
                    mAdapter.isAnimationFirstOnly = false
                    mRecyclerView.adapter = mAdapter
                    mRecyclerView.hasFixedSize()
                    // Nested scrolling is turned off so the grid scrolls along with the outer
                    // NestedScrollView instead of scrolling on its own.
                    mRecyclerView.isNestedScrollingEnabled=false
                }

            }
        }
    }

    //影片列表myadapter
    @SuppressLint("ResourceAsColor")
    private inner class MAdapter(private val datas: List<RecommendListBean>) :
        BaseQuickAdapter<RecommendListBean, BaseViewHolder>(
            R.layout.item_features_movie,
            datas.toMutableList()
        ) {
        /**
         * Binds one movie cell: image size and source, a click that opens the movie, name, type, a
         * shortened dynamic text, an optional label and the themed name colour.
         */
        @SuppressLint("ResourceAsColor")
        override fun convert(holder: BaseViewHolder, item: RecommendListBean) {
            val image = holder.getView<ImageView>(R.id.image)
            image.layoutParams =
                ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
            // A missing cover loads the default drawable with the same rounding, so the cell never
            // shows an unloaded image.
            if (TextUtils.isEmpty(item.cover)) {
                GlideUtil.loadOval(
                    appContext,
                    holder.getView<ImageView>(R.id.image),
                    R.drawable.ic_default_big,
                    4
                )
            } else {
                GlideUtil.loadOval(
                    appContext,
                    holder.getView<ImageView>(R.id.image),
                    item.cover,
                    4
                )
            }
            holder.getView<ImageView>(R.id.image).setOnClickListener {
                // The movie page receives its arguments as a map holding only the movie's "id".
                val map: MutableMap<String, String> = LinkedHashMap()
                map["id"] = item.id
                Router.gotoMoviePage(context, map)
            }
            //画面左右间距
            image.layoutParams = ViewGroup.MarginLayoutParams(itemWidth, itemHeight)
            holder.setText(R.id.moviename, item.name)
            holder.setText(R.id.moviearea, item.type_name)
            if (TextUtils.isEmpty(item.type_name)) {
                holder.getView<TextView>(R.id.moviearea).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.moviearea).visibility = View.VISIBLE
                // Shortens the text to five characters plus "...", so "abcdefgh" becomes
                // "abcde...". This writes back into the item, and running it again on "abcde..."
                // gives the same string.
                if (item.dynamic.length > 5) {
                    item.dynamic = item.dynamic.substring(0, 5) + "..."
                }
            }
            // Sets dynamic even when type_name is empty; in that case the text is shown
            // unshortened.
            holder.setText(R.id.desc1, item.dynamic)
            if (TextUtils.isEmpty(item.label)) {
                holder.getView<TextView>(R.id.label).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.label).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.label).setText(item.label)
            }
            holder.setTextColor(R.id.moviename, getColor("KEY_Recomd2Frag_Moviename_color"))
        }

        /**
         * Counts from the list passed to the constructor, not from the copy handed to the base
         * adapter.
         */
        override fun getItemCount(): Int {
            return datas.size
        }


    }

}
