/*
 * Builds a plain Dialog from the dialog_home_advert layout each time showAdvertDialog runs and
 * loads the advert image into it with GlideUtil. Tapping the image opens the advert's URL through
 * Router, and tapping the close icon dismisses the dialog.
 */
package com.privetia.app.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window
import android.widget.ImageView
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.model.AdvertBean
import com.privetia.app.router.Router

/** The home popup advert: its image (a tap opens its link) and a close button. */
class HomeAdvertDialog(private val activity: Activity, private val advert: AdvertBean) {

    fun showAdvertDialog() {
        // A finishing activity gets no dialog.
        if (activity.isFinishing) return
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_home_advert, null)
        dialog.setContentView(view)
        // A transparent window background lets only the layout's own shape show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Outside taps do not close it; the back key still can, and so can the close icon.
        dialog.setCanceledOnTouchOutside(false)
        val image = view.findViewById<ImageView>(R.id.iv_advert)
        GlideUtil.loadAdvertOval(activity, image, advert.data.image, 8)
        image.setOnClickListener {
            Router.openBrowser(activity, advert.data.url)
            // Dismissed after opening the link, so the popup is gone when the user returns.
            dialog.dismiss()
        }
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
