/*
 * Shows the room's current announcement from the intent and, on save, sends the edited text
 * through settingChatGroup before closing, without waiting for a reply.
 */
package com.privetia.app.ui.chatroom

import android.content.Context
import android.content.Intent
import android.view.View
import com.privetia.app.databinding.ActivityChatSetNotificationBinding
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.network.WebSocketManager
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel

/** Admin: edits the room's announcement (the settings push brings it to every member). */
class ChatSetNotificationActivity : BaseVMActivity<BaseViewModel, ActivityChatSetNotificationBinding>() {

    companion object {
        fun start(context: Context, groupId: String, notification: String) {
            context.startActivity(
                Intent(context, ChatSetNotificationActivity::class.java)
                    .putExtra("groupId", groupId)
                    .putExtra("notification", notification)
            )
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityChatSetNotificationBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        mRootView.showTitle("群公告")
        mRootView.showBackImg { finish() }
        // The text is whatever the caller passed; a missing extra leaves the field empty.
        mBinding.etNotification.setText(intent.getStringExtra("notification").orEmpty())
    }

    override fun setListener() {
        mBinding.tvSave.setOnDebouncedClickListener {
            // Sent on every save, whether the text changed or not. The text is trimmed, and an
            // empty field is sent as an empty notification.
            WebSocketManager.settingChatGroup(
                mutableMapOf(
                    "group_id" to intent.getStringExtra("groupId").orEmpty(),
                    "notification" to mBinding.etNotification.text.toString().trim()
                )
            )
            finish()
        }
    }
}
