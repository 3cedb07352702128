package com.privetia.app.account

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.privetia.app.AppHost
import com.privetia.app.AppHost.tap
import com.privetia.app.AppHost.text
import com.privetia.app.AppHost.type
import com.privetia.app.AppHost.until
import com.privetia.app.R
import com.privetia.app.ui.MainActivity2
import com.privetia.app.ui.login.ImageCodeVerifyPop
import com.privetia.app.ui.mine.MineFragment2
import com.privetia.app.model.UserCaptchaBean
import com.sylatro.library.util.MMKVUtil
import org.robolectric.shadows.ShadowDialog
import stubserver.Store
import stubserver.StubServer
import java.io.File

/** The app from its start against the server stand-in, keeping the server's Store for its test accessors. */
class AccountRun(loggedInAs: String? = null, val store: Store = Store.load(File("stubs/server/seed.json"))) {
    private val server: StubServer
    val main: MainActivity2

    init {
        server = AppHost.startServer(store)
        try {
            main = AppHost.launch()
            AppHost.run(1500)
            // a user who logs in on the Mine tab's login sheet
            loggedInAs?.let { name -> logIn(name, store.users.first { it.username == name }.password) }
        } catch (e: Throwable) {
            server.stop()
            throw e
        }
    }

    fun stop() = server.stop()

    fun logIn(account: String, password: String) {
        val mine = mineTab()
        tap(mine.requireView().findViewById(R.id.loginArrow))
        val sheet = mine.childFragmentManager.findFragmentByTag("mineFrgment2") as com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
        tap(sheet.requireView().findViewById(R.id.clLoginSignupButton))
        type(sheet.requireView().findViewById(R.id.etPhoneEmailForLoginInput), account)
        type(sheet.requireView().findViewById(R.id.etPasswordForLoginInput), password)
        tap(sheet.requireView().findViewById(R.id.btnLoginSignup))
        answerCaptcha(store)
        until(what = "login") { MMKVUtil.isLogin() && !sheet.isAdded }
        AppHost.run(1500)
    }

    /** Taps the bottom tab "我的" and returns the Mine tab. */
    fun mineTab(): MineFragment2 {
        tap(text(main, "我的"), 2000)
        return main.supportFragmentManager.fragments.filterIsInstance<MineFragment2>().single()
    }

    companion object {
        /** The image captcha popup now shown. */
        fun captchaPop(): ImageCodeVerifyPop {
            var pop: ImageCodeVerifyPop? = null
            until(10000, "captcha popup") {
                pop = ShadowDialog.getShownDialogs().filter { it.isShowing }
                    .firstNotNullOfOrNull { d -> find(d.window!!.decorView) }
                pop != null
            }
            return pop!!
        }

        private fun find(v: View): ImageCodeVerifyPop? = when (v) {
            is ImageCodeVerifyPop -> v
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }

        /** The key of the captcha the popup shows (what the picture stands for is the server's). */
        fun keyOf(pop: ImageCodeVerifyPop): String =
            (ImageCodeVerifyPop::class.java.getDeclaredField("response").apply { isAccessible = true }.get(pop) as UserCaptchaBean).key

        /** Types into the captcha popup and confirms: the right code when code is null. */
        fun answerCaptcha(store: Store, code: String? = null) {
            val pop = captchaPop()
            val answer = code ?: synchronized(store) { store.accounts.captchaCode(keyOf(pop))!! }
            type(pop.findViewById(R.id.etCaptcha), answer)
            tap(pop.findViewById(R.id.tvCaptchaConfirm), 1500)
        }

        /** Taps "confirm" (btnB) on the confirm dialog now shown. */
        fun confirmDialog(ms: Long = 1500) {
            val d = ShadowDialog.getLatestDialog()
            tap(d.findViewById(R.id.btnB), ms)
        }

        fun <T : View> Activity.v(id: Int): T = findViewById(id)
        fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)
        fun <T : View> Dialog.v(id: Int): T = findViewById(id)
    }
}
