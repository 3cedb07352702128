/*
 * Shows the week's update schedule. setView builds seven RadioButtons tagged 1 to 7 (Monday to
 * Sunday) and checks today's button. lazyLoadData asks the view model for the schedule, and the
 * observer keeps the reply in schedule. showDay then copies the entry whose week equals
 * selectedWeek into dramas, the list the adapter reads. Checking another button reads its tag into
 * selectedWeek, restyles the row and runs showDay again. Tapping an item whose localADTag is not 1
 * opens the player with the item's id.
 */
package com.privetia.app.ui.chasingDrama

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.sylatro.library.base.fragment.BaseFragment
import com.privetia.app.R
import com.privetia.app.adapter.DramaScheduleAdapter
import com.privetia.app.common.GridSpaceItemDecoration
import com.privetia.app.databinding.FragmentDateWeekBinding
import com.privetia.app.model.RecommendListBean
import com.privetia.app.model.ScheduleBean
import com.privetia.app.router.Router
import java.util.Calendar
import net.lucode.hackware.magicindicator.buildins.UIUtil

/** The week's update schedule: a weekday picker (today first selected) over that day's dramas. */
class DateWeekFragment : BaseFragment<ChaseDramaViewModel, FragmentDateWeekBinding>() {

    companion object {
        private val WEEK_NAMES = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")

        fun newInstance(): DateWeekFragment = DateWeekFragment()
    }

    /**
     * The adapter holds this same list object, so showDay fills it in place and must not replace
     * it.
     */
    private val dramas = mutableListOf<RecommendListBean>()
    private val adapter by lazy { DramaScheduleAdapter(dramas) }
    /**
     * Stays empty until the reply arrives; a failed request (null) also leaves it empty.
     */
    private var schedule: List<ScheduleBean> = emptyList()

    /** 1 = Monday ... 7 = Sunday */
    private var selectedWeek = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1

    override fun getRootLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentDateWeekBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun setView() {
        mBinding.rvSchedule.layoutManager = GridLayoutManager(mActivity, 3)
        mBinding.rvSchedule.addItemDecoration(GridSpaceItemDecoration(3, UIUtil.dip2px(mActivity, 8.0), UIUtil.dip2px(mActivity, 8.0)))
        mBinding.rvSchedule.isNestedScrollingEnabled = false
        mBinding.rvSchedule.adapter = adapter
        for (i in WEEK_NAMES.indices) {
            val button = RadioButton(mActivity)
            button.id = View.generateViewId()
            // The tag carries the weekday number that ScheduleBean.week is matched against;
            // generated ids carry no order, so the listener reads the tag instead.
            button.tag = i + 1
            button.text = WEEK_NAMES[i]
            button.gravity = Gravity.CENTER
            button.setButtonDrawable(android.R.color.transparent)
            button.setTextColor(resources.getColorStateList(R.color.white))
            // Width 0 with weight 1 gives each of the seven buttons an equal share of the row.
            mBinding.weekGroup.addView(button, RadioGroup.LayoutParams(0, UIUtil.dip2px(mActivity, 32.0), 1f))
            // selectedWeek turns Calendar's Sunday=1..Saturday=7 into Monday=1..Sunday=7. For
            // Sunday, (1+5)%7+1 gives 7; for Monday, (2+5)%7+1 gives 1.
            if (i + 1 == selectedWeek) button.isChecked = true
        }
        updateWeekStyle()
    }

    override fun setListener() {
        mBinding.weekGroup.setOnCheckedChangeListener { group, checkedId ->
            selectedWeek = group.findViewById<View>(checkedId)?.tag as? Int ?: return@setOnCheckedChangeListener
            updateWeekStyle()
            showDay()
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = dramas[position]
            if (item.localADTag != 1) {
                Router.gotoMoviePage(mActivity, mutableMapOf("id" to item.id))
            }
        }
    }

    override fun createObserver() {
        super.createObserver()
        // Observing with viewLifecycleOwner stops the updates when the view is destroyed.
        mViewModel.scheduleData.observe(viewLifecycleOwner) {
            schedule = it ?: emptyList()
            showDay()
        }
    }

    override fun lazyLoadData() {
        mViewModel.requestSchedule()
    }

    private fun updateWeekStyle() {
        // Makes the checked button bold and fully opaque, and draws the rest at 60% alpha.
        for (i in 0 until mBinding.weekGroup.childCount) {
            val button = mBinding.weekGroup.getChildAt(i) as RadioButton
            button.typeface = if (button.isChecked) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            button.alpha = if (button.isChecked) 1f else 0.6f
        }
    }

    private fun showDay() {
        dramas.clear()
        // Only the first entry for the day is used. With no entry, the list stays empty and the
        // empty text shows.
        schedule.firstOrNull { it.week == selectedWeek }?.let { dramas.addAll(it.list) }
        // Refreshes the whole list, because its contents were replaced.
        adapter.notifyDataSetChanged()
        mBinding.tvEmpty.visibility = if (dramas.isEmpty()) View.VISIBLE else View.GONE
    }
}
