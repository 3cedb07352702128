/*
 * Bottom-anchored dialog that lets the user pick one of six mute durations, then sends a mute
 * request for one user in one group through WebSocketManager. Each duration label stores its
 * length in seconds in blockTime. Submit refuses while blockTime is still 0. Otherwise it sends
 * the request and, 600 ms later, runs the caller's callback and closes. Listeners keep the two
 * radio groups exclusive, clearing the other group only after a user press.
 */
package com.privetia.app.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.sylatro.library.util.showToast
import com.privetia.app.R
import com.privetia.app.network.WebSocketManager

class ChooseBlockTimeDialog(
    context: Context,
    private val blockUserId: String,
    private val groupId: String,
    private val call: () -> Unit
) : Dialog(context, R.style.common_dialog) {

    /**
     * Chosen mute length in seconds; 0 means nothing has been picked yet, which blocks submission.
     */
    private var blockTime = 0

    init {

        setContentView(R.layout.dialog_lockup_selecttime_layout)
        val window = this.window
        if (window != null) {
            val lp = window.attributes
            if (lp != null) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT // 可根据需要为弹窗指定高度
                // Full width, wrap-content height and bottom gravity make the dialog sit as a
                // sheet along the bottom edge.
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.gravity = Gravity.BOTTOM
                window.attributes = lp
            }
        }

        findViewById<ImageView>(R.id.closedialog).setOnClickListener { view ->
            dismiss()
        }
        val radioGroup1 = findViewById<RadioGroup>(R.id.time_group1)
        val radioGroup2 = findViewById<RadioGroup>(R.id.time_group2)
        // Arguments are passed swapped: the helper looks the id up in group 1 and clears group 2,
        // so a press in the first group clears the second.
        radioGroup1.setOnCheckedChangeListener { _, checkedId ->
            uncheckSecondGroup(radioGroup2, radioGroup1, checkedId)
        }
        // Here the order is direct: a press in group 2 clears group 1.
        radioGroup2.setOnCheckedChangeListener { _, checkedId ->
            uncheckFirstGroup(radioGroup1, radioGroup2, checkedId)
        }

        setCancelable(true)

        findViewById<TextView>(R.id.block1hour).setOnClickListener { view ->
            selectOneHour(view)
        }
        findViewById<TextView>(R.id.block2hour).setOnClickListener { view ->
            selectTwoHours(view)
        }
        findViewById<TextView>(R.id.block8hour).setOnClickListener { view ->
            selectEightHours(view)
        }
        findViewById<TextView>(R.id.block1day).setOnClickListener { view ->
            selectOneDay(view)
        }
        findViewById<TextView>(R.id.block3day).setOnClickListener { view ->
            selectThreeDays(view)
        }
        findViewById<TextView>(R.id.block7day).setOnClickListener { view ->
            selectSevenDays(view)
        }
        findViewById<TextView>(R.id.submit_block).setOnClickListener { view ->
            submitBlock(view)
        }

    }

    /**
     * Same body as uncheckFirstGroup; which group is cleared is decided only by the order the
     * caller passes the groups in.
     */
    private fun uncheckSecondGroup(
        radioGroup1: RadioGroup,
        radioGroup2: RadioGroup,
        checkedId: Int
    ) {
        val checkedRadioButton = radioGroup2.findViewById<RadioButton>(checkedId)
        // isPressed limits this to user taps. clearCheck on the other group fires that group's
        // listener too, and without this check the cleared group could clear back the group just
        // tapped.
        if (checkedRadioButton != null && checkedRadioButton.isPressed && checkedRadioButton.isChecked) {
            radioGroup1.clearCheck()
        }
    }

    private fun submitBlock(view: View) {
        if (blockTime == 0) {
            showToast("请选择要禁言的时长")
        } else {
            WebSocketManager.userMuted(
                mutableMapOf<String, Any>(
                    "user_id" to blockUserId,
                    "mute_time" to blockTime,
                    "group_id" to groupId,
                    "type" to "mute"
                )
            )

            // The callback and dismiss are timed at 600 ms after sending and are not tied to any
            // reply; call() runs before the dialog closes.
            Handler(Looper.getMainLooper()).postDelayed({
                call()
                dismiss()
            }, 600)
        }

    }

    private fun uncheckFirstGroup(
        radioGroup1: RadioGroup,
        radioGroup2: RadioGroup,
        checkedId: Int
    ) {
        val checkedRadioButton = radioGroup2.findViewById<RadioButton>(checkedId)
        if (checkedRadioButton != null && checkedRadioButton.isPressed && checkedRadioButton.isChecked) {
            radioGroup1.clearCheck()
        }
    }

    private fun selectOneHour(view: View) {
        view.isSelected = true
        // 3600 seconds per hour. Each tap overwrites blockTime, so the last tapped label decides
        // what is sent.
        blockTime = 3600
    }

    private fun selectTwoHours(view: View) {
        view.isSelected = true
        blockTime = 2 * 3600
    }

    private fun selectEightHours(view: View) {
        view.isSelected = true
        blockTime = 8 * 3600
    }

    private fun selectOneDay(view: View) {
        view.isSelected = true
        blockTime = 24 * 3600
    }

    private fun selectThreeDays(view: View) {
        view.isSelected = true
        blockTime = 3 * 24 * 3600
    }

    private fun selectSevenDays(view: View) {
        view.isSelected = true
        // 7 × 24 × 3600 = 604800 seconds.
        blockTime = 7 * 24 * 3600
    }

}
