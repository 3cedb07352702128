/*
 * Bubble popup attached to a chat message that offers reply, copy and revoke. Reply calls
 * replyCall with true and the message, and revoke calls it with false. Copy passes the message
 * text to copy with a success message. Every tap dismisses the popup. The revoke row shows only
 * for the current user's own message sent within the last three minutes, or for an admin.
 */
package com.privetia.app.widget.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sylatro.library.util.MMKVUtil
import com.lxj.xpopup.core.BubbleAttachPopupView
import com.privetia.app.R
import com.privetia.app.model.ServerPushNewMessage
import com.privetia.app.utils.copy

class CustomBubbleAttachPopup(
    context: Context?,
    private val viewMessage: ServerPushNewMessage?,
    private val isAdmin: Boolean,
    var replyCall: (Boolean, ServerPushNewMessage)->Unit
) :
    BubbleAttachPopupView(context!!) {

    override fun getImplLayoutId() = R.layout.custom_bubble_attach_popup
    /**
     * super.onCreate() runs first. Then the arrow height is zeroed and the reply, copy and revoke items
     * are wired.
     */
    override fun onCreate() {
        super.onCreate()
        setArrowHeight(0)

        val replymsg = findViewById<TextView>(R.id.replymsg)
        val copymsg = findViewById<TextView>(R.id.copymsg)
        val replyDelmsg = findViewById<TextView>(R.id.revokemsg)
        val copymsgpart = findViewById<ViewGroup>(R.id.copymsgpart)
        val revokemsgpart = findViewById<ViewGroup>(R.id.revokemsgpart)

        viewMessage?.run {
            // 180 × 1000 = 180000 ms, three minutes, measured against currentTimeMillis. When
            // viewMessage is null this is skipped and the row keeps its layout visibility.
            revokemsgpart.visibility = if ((user.id == MMKVUtil.getUserId() && ((System.currentTimeMillis() - send_time) <180*1000)) || isAdmin) View.VISIBLE else View.GONE
        }

        replymsg.setOnClickListener { v ->
            viewMessage?.run {
                replyCall(true, this)
            }
            // Dismisses even when viewMessage is null and no callback ran.
            dismiss()
        }
        copymsg.setOnClickListener { v ->
            viewMessage?.run {
                // A null text is copied as an empty string.
                copy(this.content.text ?: "", "复制成功")
            }
            dismiss()
        }
        replyDelmsg.setOnClickListener { v ->
            viewMessage?.run {
                // This repeats the ownership-or-admin check but not the three-minute window.
                if (user.id == MMKVUtil.getUserId() || isAdmin) {
                    replyCall(false, this)
                }
            }
            dismiss()
        }
    }


}
