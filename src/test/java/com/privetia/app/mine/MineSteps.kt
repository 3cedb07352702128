package com.privetia.app.mine

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privetia.app.AppHost
import com.privetia.app.AppHost.tap
import com.privetia.app.AppHost.until
import com.privetia.app.account.AccountRun
import com.privetia.app.account.AccountRun.Companion.v

/** Taps the Mine tab's row [id] and opens the screen it starts. */
fun <T : Activity> AccountRun.openFromMine(id: Int): T {
    tap(mineTab().v(id))
    return AppHost.open(AppHost.nextStarted(main))
}

/** Lays [rv] out tall enough for all its rows (as a screen would after scrolling) and returns its rows. */
fun rows(rv: RecyclerView): List<View> {
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
    rv.layout(0, 0, 1080, rv.measuredHeight)
    return (0 until rv.childCount).map { rv.getChildAt(it) }
}

/** The texts of view [id] in the rows of [rv] that have it. */
fun texts(rv: RecyclerView, id: Int): List<String> = rows(rv).mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }
