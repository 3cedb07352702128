/*
 * Binds each points-flow record to one row of item_account_flow, showing its title, creation time
 * and a signed change whose colour depends only on the symbol. LoadMoreModule lets the host page
 * in more records.
 */
package com.privetia.app.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.FlowData

/** Points records: gains in green, spending in red (the colours of the task page's deltas). */
class AccountFlowAdapter(data: MutableList<FlowData>) :
    BaseQuickAdapter<FlowData, BaseViewHolder>(R.layout.item_account_flow, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: FlowData) {
        holder.setText(R.id.tvTitle, item.title)
            .setText(R.id.tvTime, item.created_at)
        val change = holder.getView<TextView>(R.id.tvChange)
        change.text = "${item.symbol}${item.difference}"
        // Only a symbol of exactly "-" takes the red spending colour; any other symbol, empty
        // included, is shown in the green gain colour.
        change.setTextColor(Color.parseColor(if (item.symbol == "-") "#EF5252" else "#00BF6F"))
    }
}
