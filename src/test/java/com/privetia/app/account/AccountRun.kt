package com.privetia.app.account

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.privetia.app.AppHost
import com.privetia.app.AppHost.tap
import com.privetia.app.AppHost.text
import com.privetia.app.AppHost.type
import com.privetia.app.AppHost.until
import com.privetia.app.R
import com.privetia.app.ui.MainActivity2
import com.privetia.app.ui.login.ImageCodeVerifyPop
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.mine.MineFragment2
import com.privetia.app.model.UserCaptchaBean
import com.sylatro.library.util.MMKVUtil
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubserver.Store
import stubserver.StubServer
import java.io.File
import java.net.URL

/** The app from its start against the server stand-in, keeping the server's Store for its test accessors. */
class AccountRun(loggedInAs: String? = null, val store: Store = Store.load(File("stubs/server/seed.json"))) {
    private val server: StubServer
    val main: MainActivity2

    /** The screens the user has open, the top one last (each one below is stopped, as on a device). */
    private val stack = mutableListOf<ActivityController<out Activity>>()

    init {
        server = AppHost.startServer(store)
        try {
            main = over(AppHost.launched())
            AppHost.run(1500)
            // a user who logs in on the Mine tab's login sheet
            loggedInAs?.let { name -> logIn(name, store.users.first { it.username == name }.password) }
        } catch (e: Throwable) {
            server.stop()
            throw e
        }
    }

    fun stop() = server.stop()

    /** The screen on top. */
    val top: Activity get() = stack.last().get()

    /** Opens [intent] over the top screen, which stops. */
    fun <T : Activity> over(intent: Intent): T {
        stack.lastOrNull()?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        val c = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
        stack += c
        return c.get()
    }

    /** Opens the screen the app starts next (of class [T]) over the top one. */
    inline fun <reified T : Activity> next(): T {
        val intent = AppHost.nextStarted(top)
        check(intent.component?.className == T::class.java.name) { "started $intent, not ${T::class.java.simpleName}" }
        return over(intent)
    }

    /** Waits until the top screen closes itself, then the one below it comes back. */
    fun closed(ms: Long = 15000) {
        val a = top
        until(ms, "${a.javaClass.simpleName} closed") { a.isFinishing }
        stack.removeAt(stack.size - 1).pause().stop().destroy()
        stack.last().restart().resume()
        AppHost.run(1000)
    }

    /** The system back key on the top screen, which closes it. */
    fun back() {
        top.onBackPressed()
        closed()
    }

    /**
     * The browser the app sends to a sign-in page: it loads the page the app started (the server's
     * provider page) and follows its redirect to the app's deep link, opened by the screen that
     * declares it.
     */
    fun browse(): Activity {
        val page = AppHost.nextStarted(top)
        check(page.action == Intent.ACTION_VIEW) { "started $page" }
        val html = URL(page.data.toString()).readText()
        val link = Regex("url=([^\"]+)\"").find(html)!!.groupValues[1].replace("&amp;", "&")
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = main.packageManager.resolveActivity(view, 0) ?: error("nothing declares $link")
        return over(view.setClassName(target.activityInfo.packageName, target.activityInfo.name))
    }

    fun logIn(account: String, password: String) {
        logInOn(loginSheet(), account, password)
        AppHost.run(1500)
    }

    /** The guest Mine tab's header tapped: the login sheet it opens. */
    fun loginSheet(mine: MineFragment2 = mineTab()): LoginSignupBottomSheetFragment {
        assertEquals("点击登录", mine.v<TextView>(R.id.nickNameTv).text.toString())
        tap(mine.v(R.id.loginArrow))
        return mine.childFragmentManager.findFragmentByTag("mineFrgment2") as LoginSignupBottomSheetFragment
    }

    /** Logs in with a password on a login sheet a screen opened. */
    fun logInOn(sheet: LoginSignupBottomSheetFragment, account: String, password: String) {
        tap(sheet.v(R.id.clLoginSignupButton))
        submit(sheet, account, password)
        until(what = "login") { MMKVUtil.isLogin() && !sheet.isAdded }
    }

    /** Types [account] and [password] on the sheet's password form, sends them and answers the captcha. */
    fun submit(sheet: LoginSignupBottomSheetFragment, account: String, password: String) {
        type(sheet.v(R.id.etPhoneEmailForLoginInput), account)
        type(sheet.v(R.id.etPasswordForLoginInput), password)
        tap(sheet.v(R.id.btnLoginSignup))
        answerCaptcha(store)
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

        /** A code of [code]'s length that is not it. */
        fun wrong(code: String) = code.map { '0' + (it - '0' + 1) % 10 }.joinToString("")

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
