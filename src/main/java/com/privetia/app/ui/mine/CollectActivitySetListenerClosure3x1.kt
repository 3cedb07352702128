package com.privetia.app.ui.mine

import android.view.View

import com.sylatro.library.util.LogUtil
import com.privetia.app.R
import com.privetia.app.viewmodel.AppConfigModel

internal class CollectActivitySetListenerClosure3x1(
    private val activity: CollectActivity,
) : (() -> Unit) {

    override fun invoke() {
        val indexList: MutableList<Int> = ArrayList()
        //批量删除选中
        val sb = StringBuilder()
        val selectedArray = activity.collectAdapter.mSelectedArray
        val size = selectedArray.size()
        for (i in 0 until size) {
            val index = selectedArray.keyAt(i)
            if (selectedArray.valueAt(i)) {
                sb.append("${activity.collectItems[index].id},")
                indexList.add(index)
            }
        }
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.lastIndex)
            LogUtil.i(" 删除收藏 :$sb")
            activity.mViewModel.deleteFavData("$sb", DeleteAction.NORMAL)
        }
        indexList.sort()
        //更新收藏个数
        AppConfigModel.collectNum.postValue(activity.totalCount - activity.collectAdapter.mSelectedArray.size())
        for (i in indexList.size - 1 downTo 0) {
            for (j in activity.collectItems.size - 1 downTo 0) {
                if (indexList[i] == j) {
                    activity.collectItems.removeAt(j)
                    activity.collectAdapter.mSelectedArray.remove(j)
                }
            }
        }
        activity.mBinding.btDelete.text =
            if (activity.collectAdapter.mSelectedArray
                    .size() == 0
            ) "删除 " else "删除 ${activity.collectAdapter.mSelectedArray.size()}"
        indexList.clear()
        activity.collectAdapter.notifyDataSetChanged()
        //如果为空
        if (activity.collectItems.isEmpty()) {
            activity.mBinding.emptyCl.visibility = View.VISIBLE
            activity.mBinding.recyclerView.visibility = View.GONE
            activity.mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
            activity.mBinding.noDataText.text = "这里什么都没有..."
            activity.mRootView.hideRightTxt()
            activity.mBinding.rlDeleteArea.visibility = View.GONE
        }
    }
}
