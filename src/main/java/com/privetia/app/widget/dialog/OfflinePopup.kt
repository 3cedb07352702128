/*
 * Popup shown at a fixed position that inflates the offline layout and reports drag to the left as
 * its drag orientation.
 */
package com.privetia.app.widget.dialog

import android.content.Context
import com.lxj.xpopup.core.PositionPopupView
import com.lxj.xpopup.enums.DragOrientation
import com.privetia.app.R

class OfflinePopup(context: Context) : PositionPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_offline_popup
    }

    override fun getDragOrientation(): DragOrientation {
        return DragOrientation.DragToLeft
    }


}
