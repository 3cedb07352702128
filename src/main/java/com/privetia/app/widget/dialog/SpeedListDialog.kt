/*
 * Shows a small dialog at the top right of the window that lists fixed playback speed labels and
 * hands the tapped label to the caller. The labels are added at construction, the lazily built
 * adapter wraps that same list, and onCreate attaches it to the recycler view. A tap reports the
 * label through the listener and then closes the dialog.
 */
package com.privetia.app.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import net.lucode.hackware.magicindicator.buildins.UIUtil

class SpeedListDialog(
    context: Context,
    listener: OnSpeedItemClickListener
) : Dialog(context, R.style.PlayListDialogStyle) {

    var playList: MutableList<String> = mutableListOf( )

    private val selectionAdapter by lazy {
        SelectionAdapter(playList).apply {
            setOnItemClickListener { adapter, _, position ->
                run {
                    // The raw label string, for example "1.25F", is passed on unchanged, suffix
                    // included.
                    val originalEpisode = playList[position]
                    listener.onSpeedItemClick(originalEpisode)
                    notifyDataSetChanged()
                    dismiss()
                }
            }
        }
    }

    init {
        // Entries appear in insertion order, so the list shows fastest first and 0.5F last.
        playList.add("2.0F")
        playList.add("1.5F")
        playList.add("1.25F")
        playList.add("1.0F")
        playList.add("0.5F")
        setContentView(R.layout.dialog_speed_list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val recyclerView: RecyclerView = findViewById(R.id.rvSelectWorks)
        // Wrapping both dimensions with top-right gravity makes the dialog a narrow panel in that
        // corner instead of a centred dialog.
        window!!.attributes = window!!.attributes.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.TOP or Gravity.RIGHT
        }

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = selectionAdapter
    }

    inner class SelectionAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dialog_speed_list, data) {

        override fun convert(helper: BaseViewHolder, item: String) {
            val layoutParams = helper.itemView.layoutParams
            // Every row is forced to 50 dp, converted to pixels for this context.
            layoutParams.width = UIUtil.dip2px(context, 50.0)
            helper.itemView.layoutParams = layoutParams
            val layoutPosition = helper.layoutPosition

            var name = data[layoutPosition]

            helper.setText(R.id.tv, name)
        }
    }

}
