package com.privetia.app.adapter

import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylatro.library.util.ActivityManagers
import com.sylatro.library.util.MMKVUtil
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.model.DailyTask
import com.privetia.app.ui.MainActivity2
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment

/**
 * The daily points tasks: reward, today's progress and a button. An unfinished task's button asks
 * a guest to log in (the sheet is shown on [fragmentManager]) and takes a user back to the home
 * tab, where watching earns the points.
 */
class IntegralTaskAdapter(data: ArrayList<DailyTask>, private val fragmentManager: FragmentManager) :
    BaseQuickAdapter<DailyTask, BaseViewHolder>(R.layout.item_integral_task, data) {

    override fun convert(holder: BaseViewHolder, item: DailyTask) {
        val done = item.done_times >= item.max_times
        holder.setText(R.id.tvTaskTitle, item.title)
            .setText(R.id.tvTaskDesc, item.description)
            .setText(R.id.tvTaskPoints, "+${item.points}")
            .setText(R.id.tvTaskProgress, "${item.done_times}/${item.max_times}")
        val button = holder.getView<TextView>(R.id.tvTaskGo)
        button.text = if (done) "已完成" else "去完成"
        button.isEnabled = !done
        button.setOnClickListener {
            if (!MMKVUtil.isLogin()) {
                LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("integralTask")
                    .show(fragmentManager, "integralTask")
            } else {
                ActivityManagers.getInstance().removeElseSelf(MainActivity2::class.java)
                App.eventViewModelInstance.changeMainFragmentData.postValue(0)
            }
        }
    }
}
