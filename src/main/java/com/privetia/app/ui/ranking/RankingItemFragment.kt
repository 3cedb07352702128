/*
 * Shows one ranking list in a RecyclerView, taken from a JSON list passed in the arguments or,
 * when that list is empty, fetched through RankViewModel in pages of 10. Results arrive through
 * the rankingListData observer, which keeps only those whose type matches rankingType, writes them
 * into items and refreshes the adapter. A failed load swaps the list for an error panel, and its
 * text decides whether tapping the panel retries. An advert header goes above the list when the
 * advert config has a non-empty ranking URL.
 */
package com.privetia.app.ui.ranking

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.image.GlideUtil
import com.sylatro.library.util.showToast
import com.privetia.app.R
import com.privetia.app.adapter.RankingItemAdapter
import com.privetia.app.databinding.FragmentRankingItemBinding
import com.privetia.app.model.ResultItemBean
import com.privetia.app.router.Router
import com.privetia.app.ui.player.VideoPlayerActivity2
import com.privetia.app.videolist.DensityUtils
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.RankViewModel

class RankingItemFragment : BaseFragment<RankViewModel, FragmentRankingItemBinding>() {

    private var rankingType: Int = 0
    /**
     * Only ever set to 1 in this class, so every observed result is treated as a first page that
     * replaces items.
     */
    private var page = 1
    lateinit var recyclerView: RecyclerView
     private lateinit var mAdapter: RankingItemAdapter
     private var items: MutableList<ResultItemBean> = mutableListOf()
    companion object {
        // An empty data string makes initData fetch the list from the network instead of parsing
        // it.
        fun newInstance(id: Int ,data: String): RankingItemFragment {
            return RankingItemFragment().apply {
                arguments = Bundle().apply {
                    putInt("id", id)
                    putString("data", data)
                }
            }
        }
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
       mBinding = FragmentRankingItemBinding.inflate(inflater, container, false)
        return mBinding.root
    }
    
    override fun initData() {
        super.initData()

        // The !! throws when the fragment has no arguments, so instances must come from
        // newInstance.
        rankingType = arguments?.getInt("id")!!
        val data = arguments?.getString("data")!!
        if(TextUtils.isEmpty(data).not()){
            val type = object : TypeToken<List<ResultItemBean>>() {}.type
            items = Gson().fromJson(data, type)
        }
        // The loading view is shown inside post, so the change is queued behind the view's pending
        // work rather than applied at once.
        if(items.isEmpty()){
            mBinding.loadingView.post {
                mBinding.loadingView.visibility = View.VISIBLE
            }
            loadData()
            mBinding.emptyCl.visibility = View.GONE
        }
    }

    private fun loadData(){
        // The lambda is the failure path: it stops both refresh indicators and shows the error
        // panel. Successful data comes only through the observer.
        mViewModel.getRankingDetailList(rankingType, page, 10){e->
            mBinding.refreshLayout.finishRefresh()
            mBinding.refreshLayout.finishLoadMore()
            mBinding.loadingView.visibility = View.GONE
            mBinding.emptyCl.visibility = View.VISIBLE
            mBinding.noDataImg.setImageResource(R.drawable.icon_load_error)
            // This text must contain 加载失败, because the emptyCl click handler looks for it before
            // retrying.
            mBinding.noDataText.text = "加载失败，点击重试"
            mBinding.recycleView.visibility = View.GONE
        }
    }

    override fun lazyLoadData() {

    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.rankingListData.observe(this) {
            mBinding.loadingView.visibility = View.GONE
            it?.let { data ->
                // 只处理与当前榜单类型一致的结果
                if (data.type!=rankingType) {
                    return@observe
                }
                val datas = data.datas
                if (!datas.isNullOrEmpty()) {
                    mBinding.recycleView.visibility=View.VISIBLE
                    mBinding.emptyCl.visibility = View.GONE
                    // On page 1 the new result replaces the list, so 10 held items followed by a
                    // 6-item result leave 6.
                    if (page == 1) {
                        items.clear()
                    }
                    items.addAll(datas)
                    mBinding.emptyCl.visibility = View.GONE
                    mAdapter.notifyDataSetChanged()
                    mAdapter.loadMoreModule.loadMoreEnd()
                    mAdapter.loadMoreModule.loadMoreComplete()
                    mBinding.refreshLayout.finishLoadMore()
                    mBinding.refreshLayout.finishRefresh()
                } else {
                    // An empty first page shows the no-data panel. Any other empty page only stops
                    // the indicators.
                    if (page == 1 && data.datas.size == 0) {
                        // 没有数据
                        mBinding.emptyCl.visibility = View.VISIBLE
                        mBinding.recycleView.visibility=View.GONE
                        mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                        mBinding.noDataText.text = "这里什么都没有..."
                    }
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                }
            }
        }
    }

    private fun initClick() {
        mBinding.refreshLayout.setOnRefreshListener {
            page = 1
            mViewModel.getRankingDetailList(rankingType, page, 10)
        }

        // Tapping the panel retries only when it shows the failure text. It does nothing when the
        // panel shows the no-data message.
        mBinding.emptyCl.setOnClickListener {
            val text = mBinding.noDataText.text
            if (text.contains("加载失败")) {
                mBinding.emptyCl.visibility = View.GONE
                mBinding.loadingView.visibility = View.VISIBLE
                loadData()
            }
        }

        // The position is used directly as an index into items.
        mAdapter.setOnItemClickListener(){_, _, position ->
            if(NetworkUtil.isNetworkAvailable(requireContext())){
                VideoPlayerActivity2.startActivity(mActivity,items[position].id)
            }else{
                showToast("当前无网络，请检查网络后再试")

            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Suppress("USELESS_CAST")
    override fun setView() {
        super.setView()
        // The adapter is built here, and initClick must run after it because it registers a
        // listener on mAdapter, which would throw if not yet set.
        mAdapter = RankingItemAdapter(items)
        mBinding.recycleView.layoutManager = LinearLayoutManager(mActivity)
        mBinding.recycleView.adapter = mAdapter
        page = 1
        // With refresh and load-more both disabled, the refresh listener in initClick cannot be
        // triggered by a pull gesture.
        mBinding.refreshLayout.setEnableRefresh(false)
        mBinding.refreshLayout.setEnableLoadMore(false)
        initClick()

        // 顶部Ad View
        val data = if (AppConfigModel.isAdvertInitSuccess()) AppConfigModel.advertData.ranking else null
        val url = data?.data?.url
        if(!TextUtils.isEmpty(url)){
            val adView = layoutInflater.inflate(R.layout.item_movie_features_ad, null, false)
            adView.findViewById<ImageView>(R.id.iv_ad).let { v ->
                val image = AppConfigModel.advertData.ranking.data.image
                GlideUtil.loadAdvertOval(context, (v as ImageView),image,16,false)
                v.setOnClickListener{
                    val adData = AppConfigModel.advertData.ranking
                    // The URL is read again at click time, with an empty string as the fallback.
                    val url = adData?.data?.url?:""
                    Router.openBrowser(requireContext(),
                        url
                    )
                }
                // The wrapping LinearLayout gives adView LinearLayout.LayoutParams, which the next
                // cast relies on. The header then gets 12dp side margins and a 120dp height.
                val layout = LinearLayout(requireContext())
                layout.addView(adView)
                val params = adView.layoutParams as LinearLayout.LayoutParams
                params.leftMargin = DensityUtils.dip2px(requireContext(),12f)
                params.rightMargin = DensityUtils.dip2px(requireContext(),12f)
                params.height = DensityUtils.dip2px(requireContext(),120f)
                adView.layoutParams = params
                mAdapter.addHeaderView(layout)
            }


        }
    }
}
