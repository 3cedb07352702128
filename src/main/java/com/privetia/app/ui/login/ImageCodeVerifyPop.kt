package com.privetia.app.ui.login

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.lxj.xpopup.core.CenterPopupView
import com.privetia.app.R
import com.privetia.app.model.UserCaptchaBean
import com.privetia.app.viewmodel.LoginViewModel

/**
 * The image captcha every protected step passes: shows the picture the server made
 * (response.base64) and hands the typed code to onImageCodeConfirmed. Tapping the picture closes
 * this popup and calls onImageCodeClicked, whose new captcha the screen shows in a fresh popup;
 * the close icon calls onImageCodeCancel. mViewModel is the screen's captcha source; the popup
 * reaches it only through these callbacks.
 */
class ImageCodeVerifyPop(
    context: Context,
    mViewModel: LoginViewModel?,
    private val response: UserCaptchaBean,
    private val onImageCodeConfirmed: (UserCaptchaBean, String) -> Unit,
    private val onImageCodeClicked: () -> Unit,
    private val onImageCodeCancel: () -> Unit,
) : CenterPopupView(context) {

    private var isError = false

    override fun getImplLayoutId(): Int = R.layout.pop_image_code_verify

    override fun onCreate() {
        super.onCreate()
        val ivCaptcha = findViewById<ImageView>(R.id.ivCaptcha)
        decodeCaptcha(response.base64)?.let { ivCaptcha.setImageBitmap(it) }
        ivCaptcha.setOnClickListener {
            dismiss()
            onImageCodeClicked()
        }
        findViewById<View>(R.id.ivCaptchaClose).setOnClickListener { onImageCodeCancel() }
        findViewById<View>(R.id.tvCaptchaConfirm).setOnClickListener {
            onImageCodeConfirmed(response, findViewById<EditText>(R.id.etCaptcha).text.toString().trim())
        }
        showError()
    }

    /** true: the last code was wrong, so the hint shows and the field is cleared for a new try. */
    fun setErrorStatus(isError: Boolean) {
        this.isError = isError
        showError()
    }

    private fun showError() {
        val tvError = findViewById<View>(R.id.tvCaptchaError) ?: return
        tvError.visibility = if (isError) View.VISIBLE else View.GONE
        if (isError) findViewById<EditText>(R.id.etCaptcha).setText("")
    }

    /** The image comes as plain base64 or as a data URL ("data:image/png;base64,..."). */
    private fun decodeCaptcha(base64: String): Bitmap? = try {
        val bytes = Base64.decode(base64.substringAfter("base64,"), Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } catch (e: IllegalArgumentException) {
        null
    }
}
