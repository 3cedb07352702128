package com.privetia.app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.MembersItemBean

/** The cast row of the player: a name and its role (type 2 director, 3 writer, 1 actor). */
class MemberslAdapter(mData: MutableList<MembersItemBean>) :
    BaseQuickAdapter<MembersItemBean, BaseViewHolder>(R.layout.item_members, mData) {

    override fun convert(holder: BaseViewHolder, item: MembersItemBean) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(
            R.id.tv_role, when (item.type) {
                2 -> "导演"
                3 -> "编剧"
                else -> "演员"
            }
        )
    }
}
