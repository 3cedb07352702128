/*
 * Handles editor actions from the search box. A send action or the Enter key starts
 * SearchActivity's search with the typed text and shows the result layout, while empty text shows
 * a toast instead.
 */
package com.privetia.app.ui.home

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.sylatro.library.util.showToast
import com.privetia.app.databinding.ActivitySearchBinding

class SearchActivitySetListenerClosure1x3(binding: ActivitySearchBinding,activity: SearchActivity): TextView.OnEditorActionListener{
    private val binding = binding
    private val activity = activity
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEND
            || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER){
            // With a key event, only key-up searches, so one Enter press searches once. A null
            // event from an IME action searches immediately.
            if (event == null || KeyEvent.ACTION_UP == event.action){
                if (!TextUtils.isEmpty(binding.searchEt.text.toString())) {
                    activity.startSearch(binding.searchEt.text.toString())
                    binding.searchResultLy.visibility = View.VISIBLE
                }else{
                    showToast("请输入搜索内容")
                }
            }
            // Send and Enter are consumed even on key-down. Other actions return false so default
            // handling continues.
            return true
        } else {
            return false
        }
    }
}
