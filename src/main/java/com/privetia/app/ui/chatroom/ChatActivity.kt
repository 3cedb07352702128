/*
 * Opens one chat room. start() puts the room id and name into the intent, and initData() passes
 * both to a ChatFragment placed in chat_container. The activity keeps no chat state of its own;
 * everything after that hand-off lives in the fragment.
 */
package com.privetia.app.ui.chatroom

import android.content.Context
import android.content.Intent
import android.view.View
import com.privetia.app.R
import com.privetia.app.databinding.ActivityChatBinding
import com.privetia.app.viewmodel.ChatRoomModel
import com.sylatro.library.base.activity.BaseVMActivity

/** A chat room: hosts ChatFragment (which has its own title bar) for one room. */
class ChatActivity : BaseVMActivity<ChatRoomModel, ActivityChatBinding>() {

    companion object {
        fun start(context: Context, groupId: String, groupName: String) {
            context.startActivity(
                Intent(context, ChatActivity::class.java)
                    .putExtra("groupId", groupId)
                    .putExtra("groupName", groupName)
            )
        }
    }

    override fun isDarkMode(): Boolean = true

    override fun getRootLayout(): View {
        mBinding = ActivityChatBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        mRootView.hideTitleBar()
        // Only a fresh start creates the fragment; after recreation the restored one is kept. A
        // missing extra reaches the fragment as an empty string, not null.
        if (supportFragmentManager.findFragmentById(R.id.chat_container) == null) {
            val fragment = ChatFragment.newInstance(
                intent.getStringExtra("groupId").orEmpty(),
                intent.getStringExtra("groupName").orEmpty()
            )
            supportFragmentManager.beginTransaction().replace(R.id.chat_container, fragment).commit()
        }
    }
}
