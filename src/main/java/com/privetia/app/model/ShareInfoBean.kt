/*
 * Share content and link, with a QR code given by mode and data.
 */
package com.privetia.app.model

data class ShareInfoBean(
    val content: String = "",
    val link: String = "",
    val qrcode: Qrcode = Qrcode()
) {
    data class Qrcode(
        val mode: Int = 0,
        val data: String = ""
    )
}
