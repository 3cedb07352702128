/*
 * Shows the chat room list screen: a titled page with a back button whose only content is a
 * RoomListFragment in room_list_container; start() passes no extras.
 */
package com.privetia.app.ui.chatroom

import android.content.Context
import android.content.Intent
import android.view.View
import com.privetia.app.R
import com.privetia.app.databinding.ActivityRoomListBinding
import com.privetia.app.viewmodel.ChatRoomModel
import com.sylatro.library.base.activity.BaseVMActivity

/** The chat rooms (the Mine tab's chat row): hosts RoomListFragment. */
class RoomListActivity : BaseVMActivity<ChatRoomModel, ActivityRoomListBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RoomListActivity::class.java))
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityRoomListBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        mRootView.showTitle("聊天室")
        mRootView.showBackImg { finish() }
        // After recreation the restored fragment is kept, rather than a second fresh one being
        // added.
        if (supportFragmentManager.findFragmentById(R.id.room_list_container) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.room_list_container, RoomListFragment()).commit()
        }
    }
}
