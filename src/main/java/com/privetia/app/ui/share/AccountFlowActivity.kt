/*
 * Shows the user's points total and a paged list of points records, with pull-to-refresh and
 * load-more. initData builds the adapter and calls refresh, which resets page to 1 and requests
 * both the count and the first page. Load-more raises page and requests the next one. The two view
 * model replies are observed separately: the count only sets the total, while the list observer
 * hides both spinners and, based on page, either replaces or appends the records.
 */
package com.privetia.app.ui.share

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylatro.library.base.activity.BaseVMActivity
import com.privetia.app.adapter.AccountFlowAdapter
import com.privetia.app.databinding.ActivityAccountFlowBinding
import com.privetia.app.model.FlowData
import com.privetia.app.viewmodel.UserViewModel

/** Points flow: the points total and the user's points records, paged, with pull-to-refresh. */
class AccountFlowActivity : BaseVMActivity<UserViewModel, ActivityAccountFlowBinding>() {
    private val records = mutableListOf<FlowData>()
    private lateinit var adapter: AccountFlowAdapter
    /**
     * The page last requested; the list observer reads it to choose between replacing and
     * appending, and steps it back when a later page fails.
     */
    private var page = 1
    /**
     * Also the full-page test: a reply with exactly 20 rows means more may follow, fewer ends
     * load-more.
     */
    private val pageSize = 20

    companion object {
        fun startActivity(context: Context?) {
            context?.startActivity(Intent(context, AccountFlowActivity::class.java))
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityAccountFlowBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.showTitle("积分明细")
        adapter = AccountFlowAdapter(records)
        // page is raised before the request, so requests go 2, 3 and on; a failed reply undoes the
        // step.
        adapter.loadMoreModule.setOnLoadMoreListener {
            page++
            mViewModel.requestFlowList(page, pageSize)
        }
        // Load-more is not triggered when the first page does not fill the list.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        // Stays visible until the first list reply arrives, whether it succeeds or fails.
        mBinding.loadingView.visibility = View.VISIBLE
        refresh()
    }

    private fun refresh() {
        page = 1
        // Count and list are separate requests, so the total can update before or after the rows.
        mViewModel.requestFlowCount()
        mViewModel.requestFlowList(page, pageSize)
    }

    override fun setView() {
        super.setView()
        mBinding.rvFlow.layoutManager = LinearLayoutManager(this)
        mBinding.rvFlow.adapter = adapter
    }

    override fun setListener() {
        super.setListener()
        mBinding.swipeRefreshLayout.setOnRefreshListener { refresh() }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.userFlowCount.observe(this) {
            it?.let { count -> mBinding.tvTotal.text = "${count.total}" }
        }
        mViewModel.userFlowList.observe(this) {
            mBinding.swipeRefreshLayout.isRefreshing = false
            mBinding.loadingView.visibility = View.GONE
            if (it == null) {
                // A failed page keeps the rows shown; a failed first load shows the empty view.
                mBinding.tvEmpty.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
                adapter.loadMoreModule.loadMoreFail()
                // For example, if page 3 fails, page goes back to 2 so the next load-more asks for
                // page 3 again; a failed page 1 stays at 1.
                if (page > 1) page--
                return@observe
            }
            // Page 1 (first load or refresh) replaces the rows; later pages are appended.
            if (page == 1) records.clear()
            records.addAll(it.list)
            adapter.notifyDataSetChanged()
            mBinding.tvEmpty.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
            // For example, 20 rows calls complete and 7 rows calls end; when the last page holds
            // exactly 20, one more request is made, and its shorter reply ends the list.
            if (it.list.size == pageSize) {
                adapter.loadMoreModule.loadMoreComplete()
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
        }
    }
}
