/*
 * Shows invite statistics and a paged list of invite records, with pull-to-refresh and load-more.
 * initData creates the adapter and requests the counts and the first page. Two LiveData observers
 * then fill the score fields and the list. The list observer reads the shared page counter to
 * decide whether a result replaces or extends inviteList. So loadMore and refreshData must set
 * page before they request, and the observer must see the page that produced the result. Swipe
 * refresh is enabled only while the list sits at its top.
 */
package com.privetia.app.ui.share

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.bumptech.glide.Glide
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.databinding.ActInvetedDetailBinding
import com.privetia.app.model.InviteData
import com.privetia.app.router.Router
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.utils.config.HELP_URL
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.UserViewModel

class InvitedDetailActivity : BaseVMActivity<UserViewModel, ActInvetedDetailBinding>() {
    /**
     * The adapter gets this list by reference; observers change it and then notify the adapter.
     */
    private val inviteList = mutableListOf<InviteData>()
    private lateinit var adapter: InvitedAdapter
    /**
     * Page of the latest list request; the observer uses it to choose between replacing and
     * appending.
     */
    private var page: Int = 1
    /**
     * Compared with each page's size: a full page means more may follow.
     */
    private var pageSize: Int = 10

    /**
     * Resetting page to 1 makes the next list result clear inviteList instead of appending to it.
     */
    private fun refreshData(){
        page = 1
        mViewModel.requestInviteDetailsFlowCount()
        mViewModel.requestInviteList(1, 10)
    }
    override fun createObserver() {
        super.createObserver()
        mViewModel.userInviteCount.observe(this, {

            // The count response is what stops the swipe spinner, because refreshData requests
            // both counts and list.
            mBinding.swipeRefreshLayout.isRefreshing = false
            if (it != null) {
                mBinding.tvMyScore.text = it.total.toString()
                mBinding.todayScore.text = it.today.toString()
                mBinding.yestdayScore.text = it.yesterday.toString()
                mBinding.weekScore.text = it.thisweek.toString()
            }
        })
        mViewModel.userInviteResult.observe(this, {
            // Both finish calls run on every list result, including a null one.
            mBinding.refreshLayout.finishRefresh()
            mBinding.refreshLayout.finishLoadMore()
            if (it != null) {
                mBinding.loadingView.visibility = View.GONE
                if (it.list.isNotEmpty()) {
                    mBinding.recycleView.visibility = View.VISIBLE
                    mBinding.emptyCl.visibility = View.GONE
                    // Page 1 replaces the existing items; later pages append.
                    if(page == 1){
                        inviteList.clear()
                    }
                    inviteList.addAll(it.list)
                    adapter.notifyDataSetChanged()
                    // For example, a page of 10 items marks loading complete, so scrolling can
                    // request the next page; a page of 7 ends load-more.
                    if(it.list.size == pageSize){
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                } else if(page == 1 && it.list.size == 0){
                    // Reached only for an empty list; on page 1 the empty view takes the list's
                    // place.
                    mBinding.recycleView.visibility = View.GONE
                    mBinding.emptyCl.visibility = View.VISIBLE
                    adapter.loadMoreModule.loadMoreEnd()
                } else {
                    // An empty later page keeps the items already shown and stops further loading.
                    adapter.loadMoreModule.loadMoreEnd()
                }
            } else if (page > 1) {
                // A null result for a later page keeps loaded items and lets load-more be retried.
                page--
                adapter.loadMoreModule.loadMoreFail()
            } else {
                // A null result for the first page shows the empty state.
                mBinding.loadingView.visibility = View.GONE
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.recycleView.visibility = View.GONE
            }
        })
    }

    override fun getRootLayout(): View {
        mBinding = ActInvetedDetailBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // The adapter is built here from inviteList, so initLoadMore has to come after it.
        adapter = InvitedAdapter(inviteList)
        initLoadMore()
        // The loading view stays visible until a list result hides it.
        mBinding.loadingView.visibility = View.VISIBLE
        mViewModel.requestInviteDetailsFlowCount()
        mViewModel.requestInviteList(1, 10)
        loadAdvert()
    }
    /**
     * Shows the task_count_under advert image from AppConfigModel, and opens that advert's url in
     * a browser on tap.
     */
    private fun loadAdvert() {
        GlideUtil.loadAdvertOval(
            this,
            mBinding.ivAd,
            AppConfigModel.advertData.task_count_under.data.image,
            4
        )
        mBinding.ivAd.setOnClickListener {
            Router.openBrowser(
                this,
                AppConfigModel.advertData.task_count_under.data.url
            )
        }
    }
    /**
     * The load-more listener calls this. Page is raised before the request, so the result is
     * appended, and a null result lowers it again.
     */
    fun loadMore() {
        page++
        mViewModel.requestInviteList(page, 10)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRootView.hideTitleBar()
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .init()
        Glide.with(this).asGif().load(R.drawable.lighting).into(mBinding.gift)
    }

    override fun setListener() {
        super.setListener()
        mBinding.rlBack.setOnClickListener {
            this@InvitedDetailActivity.finish()
        }
        mBinding.recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //第一项可见时才启动刷新
                val firstViewTop =
                    if (recyclerView.childCount == 0) 0 else recyclerView.getChildAt(0).top
                mBinding.swipeRefreshLayout.isEnabled = firstViewTop == 0
            }
        })
        mBinding.swipeRefreshLayout.setOnRefreshListener { refreshData() }

        mBinding.rightText.setOnClickListener{
            // The help center opens directly when HELP_URL is empty or the user is logged in;
            // otherwise the login/sign-up bottom sheet is shown.
            if(TextUtils.isEmpty(HELP_URL) || MMKVUtil.isLogin()){
                Router.openToHelpCenter(this,"integral", "帮助中心",true)
            } else {
                val dialogFragment =  LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
                // The dismiss listener takes no action.
                dialogFragment.setOnDismissListener{
                    dialog ->
                }
                dialogFragment.show(supportFragmentManager, "mineFrgment2")
            }
        }
    }
    private  fun initLoadMore() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }
        // Load-more triggers automatically near the end of the list, but not when the first page
        // does not fill the screen.
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    override fun setView() {
        super.setView()
        mBinding.recycleView.layoutManager = LinearLayoutManager(this)
        mBinding.recycleView.adapter = adapter
        // refreshLayout's own pull refresh is off; swipeRefreshLayout handles pulling, and
        // refreshLayout is only finished in the list observer.
        mBinding.refreshLayout.setEnableRefresh(false)
    }

    companion object {
        /**
         * With a null context the safe call makes this do nothing.
         */
        fun startActivity(context: Context?) {
            val starter = Intent(context, InvitedDetailActivity::class.java)
            context?.startActivity(starter)
        }
    }
}
