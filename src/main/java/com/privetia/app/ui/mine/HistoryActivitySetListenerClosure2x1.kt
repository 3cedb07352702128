package com.privetia.app.ui.mine

import android.view.View

import com.privetia.app.R

internal class HistoryActivitySetListenerClosure2x1(
    private val activity: HistoryActivity,
) : (() -> Unit) {
    override fun invoke() {
        val indexList: MutableList<Int> = ArrayList()
        //批量删除选中
        val sb = StringBuilder()
        val selectedArray = activity.historyAdapter.mSelectedArray
        val size = selectedArray.size()
        for (i in 0 until size) {
            val index = selectedArray.keyAt(i)
            if (selectedArray.valueAt(i)) {
                sb.append("${activity.historyList[index].id},")
                indexList.add(index)
            }
        }
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.lastIndex)
            activity.mViewModel.deletePlayHistory("$sb", DeleteAction.NORMAL, true)
        }
        indexList.sort()
        for (i in indexList.size - 1 downTo 0) {
            for (j in activity.historyList.size - 1 downTo 0) {
                if (indexList[i] == j) {
                    activity.historyList.removeAt(j)
                    activity.historyAdapter.mSelectedArray.remove(j)
                }
            }
        }
        activity.mBinding.btDelete.text = if (activity.historyAdapter.mSelectedArray.size() == 0) "删除 "
        else "删除 ${activity.historyAdapter.mSelectedArray.size()}"
        indexList.clear()
        activity.historyAdapter.notifyDataSetChanged()
        //如果为空
        if (activity.historyList.isEmpty()) {
            activity.mBinding.emptyCl.visibility = View.VISIBLE
            activity.mBinding.recyclerView.visibility = View.GONE
            activity.mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
            activity.mBinding.noDataText.text = "这里什么都没有..."
            activity.mRootView.hideRightTxt()
            activity.mBinding.rlDeleteArea.visibility = View.INVISIBLE
        }
    }
}
