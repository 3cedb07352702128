/*
 * Sets a room's member limit. The typed number is checked and, if valid, sent through
 * settingChatGroup as maximum_people; the screen then closes without waiting for a reply.
 */
package com.privetia.app.ui.chatroom

import android.content.Context
import android.content.Intent
import android.view.View
import com.privetia.app.databinding.ActivityChatSetMaxMemberBinding
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.network.WebSocketManager
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.util.showToast

/** Admin: sets how many members the room may have. */
class ChatSetMaxMemberActivity : BaseVMActivity<BaseViewModel, ActivityChatSetMaxMemberBinding>() {

    companion object {
        fun start(context: Context, groupId: String, max: String) {
            context.startActivity(
                Intent(context, ChatSetMaxMemberActivity::class.java)
                    .putExtra("groupId", groupId)
                    .putExtra("max", max)
            )
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityChatSetMaxMemberBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        mRootView.showTitle("群人数上限")
        mRootView.showBackImg { finish() }
        // The current limit arrives as a string extra and is shown as it is.
        mBinding.etMaxMember.setText(intent.getStringExtra("max").orEmpty())
    }

    override fun setListener() {
        mBinding.tvSave.setOnDebouncedClickListener {
            // toIntOrNull gives null for blank, non-numeric or out-of-Int text. Together with the
            // zero-or-negative check, only 1 and up pass: for example, " 50 " sends 50, while "0"
            // or "-3" show the toast.
            val max = mBinding.etMaxMember.text.toString().trim().toIntOrNull()
            if (max == null || max <= 0) {
                showToast("请输入大于0的人数")
                return@setOnDebouncedClickListener
            }
            WebSocketManager.settingChatGroup(
                mutableMapOf("group_id" to intent.getStringExtra("groupId").orEmpty(), "maximum_people" to max)
            )
            finish()
        }
    }
}
