/*
 * Shows the source list in a side popup and reports the chosen entry. onCreate sets up a vertical
 * list whose adapter is given every entry and the current selectPosition. On a pick, the adapter's
 * callback value goes to listener.onClick and then the popup dismisses itself.
 */
package com.privetia.app.ui.player

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.PositionPopupView
import com.lxj.xpopup.enums.DragOrientation
import com.privetia.app.R
import com.tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer
import com.tencent.liteav.demo.superplayer.ui.player.ReSourceAdapter

class FullPlayResourceListPop(
    context: Context,
    private val mSourceLists: ArrayList<String>,
    var selectPosition: Int,
    var listener: FullScreenPlayer.ResourceClickListener
) : PositionPopupView(context) {

    override fun getDragOrientation(): DragOrientation {
        return DragOrientation.DragToRight
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_full_resources
    }

    override fun onCreate() {
        super.onCreate()
        var layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView_resources)
        recyclerView.layoutManager = layoutManager
        // The adapter gets the whole list, its size and the current selection, so the selected row
        // can be marked.
        recyclerView.adapter = ReSourceAdapter(
            context, mSourceLists, mSourceLists.size, selectPosition
        ) {
            // The listener is notified before dismiss(), so the popup is still shown while the
            // listener runs.
            listener.onClick(it)
            dismiss()
        }

    }
}
