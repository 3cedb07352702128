/*
 * Lets a fragment ask its host to show or hide a progress dialog.
 */
package com.privetia.app.ui.exodownload

interface DialogListener {
    fun hideDialog()
    fun showDialog()
}
