/*
 * Loading dialog with a progress bar and an optional caption. Both views are looked up once, right
 * after the layout is set, and are then updated through the two setters.
 */
package com.privetia.app.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.privetia.app.R

class CustomProgressDialog(context: Context) : Dialog(context, R.style.dialog) {
    private val progressBar: ProgressBar
    private val loadingText: TextView

    init {
        setContentView(R.layout.custom_progress_dialog)
        progressBar = findViewById<ProgressBar>(R.id.progress_circular)
        loadingText = findViewById<TextView>(R.id.loading_txt)
    }

    fun updateProgress(progress: Int) {
        progressBar.progress = progress
    }

    fun updateText(str: String) {
        if(str.isEmpty()){
            // An empty string hides the caption instead of leaving a blank line.
            loadingText.visibility = View.GONE
        }else{
            loadingText.visibility = View.VISIBLE
            loadingText.text = str
        }

    }
}
