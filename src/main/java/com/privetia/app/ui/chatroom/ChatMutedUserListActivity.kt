/*
 * Lists a room's muted members and lets an admin lift a mute over the WebSocket. initData() asks
 * for the list once, and the GET_MUTED_LIST reply fills the adapter. Any mute or unmute event asks
 * for the list again, so the rows change only when a server reply arrives, never on the tap
 * itself. Every request uses groupId from the intent.
 */
package com.privetia.app.ui.chatroom

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.privetia.app.R
import com.privetia.app.databinding.ActivityChatMutedUserListBinding
import com.privetia.app.im.bean.MsgResponseType
import com.privetia.app.model.RoomListBean
import com.privetia.app.model.UserMutedObjBean
import com.privetia.app.network.WebSocketManager
import com.privetia.app.utils.DateUtils
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.util.image.GlideUtil

/** Admin: the room's muted members, each with a button that lifts the mute. */
class ChatMutedUserListActivity : BaseVMActivity<BaseViewModel, ActivityChatMutedUserListBinding>() {
    private val adapter = MutedUserAdapter()
    /**
     * Read from the intent on each access; a missing extra gives an empty id, and that empty id is
     * still sent.
     */
    private val groupId get() = intent.getStringExtra("groupId").orEmpty()

    companion object {
        /** [json]: the room (JoinChatGroupMsg) as ChatSettingsActivity has it */
        fun startActivity(context: Context, json: String, groupId: String) {
            context.startActivity(
                Intent(context, ChatMutedUserListActivity::class.java)
                    .putExtra("chatRoomInfo", json)
                    .putExtra("groupId", groupId)
            )
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityChatMutedUserListBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        mRootView.showTitle("禁言名单")
        mRootView.showBackImg { finish() }
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = adapter
        // This is the first request; later ones come only from the mute events observed in
        // createObserver().
        WebSocketManager.GetMutedListGroup(groupId)
    }

    override fun createObserver() {
        super.createObserver()
        LiveEventBus.get(MsgResponseType.GET_MUTED_LIST.respType, RoomListBean::class.java).observe(this) {
            // A reply whose data is not a UserMutedObjBean, or whose list is null, is shown as an
            // empty list with the empty hint visible.
            val list = (it.data as? UserMutedObjBean)?.list.orEmpty()
            adapter.setList(list)
            mBinding.tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
        // a mute lifted (here or by another admin) or added: read the list again
        LiveEventBus.get(MsgResponseType.GROUP_EVENT_USER_UNMUTED.respType, RoomListBean::class.java).observe(this) {
            WebSocketManager.GetMutedListGroup(groupId)
        }
        LiveEventBus.get(MsgResponseType.GROUP_EVENT_USER_MUTED.respType, RoomListBean::class.java).observe(this) {
            WebSocketManager.GetMutedListGroup(groupId)
        }
    }

    private inner class MutedUserAdapter :
        BaseQuickAdapter<UserMutedObjBean.MutedUser, BaseViewHolder>(R.layout.item_chat_muted_user) {
        override fun convert(holder: BaseViewHolder, item: UserMutedObjBean.MutedUser) {
            GlideUtil.loadOval(context, holder.getView<ImageView>(R.id.iv_avatar), item.avatar, 360)
            holder.setText(R.id.tv_nickname, item.nickname)
            holder.setText(
                R.id.tv_end_time,
                DateUtils.parseDateformatForReplyMsg(System.currentTimeMillis() + item.end_time * 1000) + " 解封"
            )
            holder.getView<View>(R.id.tv_unmute).setOnClickListener {
                // The unmute is sent as a zero mute_time. The row stays until a
                // GROUP_EVENT_USER_UNMUTED event brings a fresh list.
                WebSocketManager.userMuted(
                    mutableMapOf("user_id" to item.user_id, "group_id" to groupId, "mute_time" to 0, "type" to "unmute")
                )
            }
        }
    }
}
