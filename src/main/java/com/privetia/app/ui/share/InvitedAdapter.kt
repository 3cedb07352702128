/*
 * Binds each invited-user row to its avatar, display name, time and points earned; LoadMoreModule
 * gives the owning screen a load-more footer.
 */
package com.privetia.app.ui.share

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.model.InviteData

/** Rows of invited users (the invite pages and the invite points detail), paged by load-more. */
class InvitedAdapter(data: MutableList<InviteData>) :
    BaseQuickAdapter<InviteData, BaseViewHolder>(R.layout.item_invited_user, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: InviteData) {
        val avatar = holder.getView<ImageView>(R.id.ivAvatar)
        // A null or blank avatar shows the bundled default picture and starts no image load.
        if (item.avatar.isNullOrBlank()) {
            avatar.setImageResource(R.drawable.profilepicture_new)
        } else {
            GlideUtil.loadAvatarOval(context, avatar, item.avatar, 360)
        }
        // The nickname is used unless it is null or blank, in which case the username is shown;
        // points get a plus sign, e.g. integral 50 shows "+50".
        holder.setText(R.id.tvName, item.nickname?.takeIf { it.isNotBlank() } ?: item.username)
            .setText(R.id.tvTime, item.created_at)
            .setText(R.id.tvPoints, "+${item.integral}")
    }
}
