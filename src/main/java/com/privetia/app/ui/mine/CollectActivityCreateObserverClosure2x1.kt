package com.privetia.app.ui.mine

import android.view.View

internal class CollectActivityCreateObserverClosure2x1(
    private val activity: CollectActivity,
) : (Any) -> Unit {

    override fun invoke(it: Any) {
        if (activity.collectItems.isNotEmpty()) {
            activity.mBinding.recyclerView.visibility = View.VISIBLE
            activity.mBinding.emptyCl.visibility = View.GONE
        } else {
            activity.mBinding.emptyCl.visibility = View.VISIBLE
            activity.mBinding.recyclerView.visibility = View.GONE
            activity.mRootView.hideRightTxt()
            activity.mBinding.rlDeleteArea.visibility = View.GONE
        }
        activity.collectAdapter.notifyDataSetChanged()
    }
}
