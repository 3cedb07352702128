package com.privetia.app.account

import android.view.View
import com.privetia.app.AppHost
import com.privetia.app.AppHost.tap
import com.privetia.app.AppHost.type
import com.privetia.app.AppHost.until
import com.privetia.app.R
import com.privetia.app.account.AccountRun.Companion.answerCaptcha
import com.privetia.app.account.AccountRun.Companion.v
import com.privetia.app.account.AccountRun.Companion.wrong
import com.privetia.app.ui.mine.MineUserInfoActivity
import com.privetia.app.ui.mine.ModifyPwdActivity
import com.privetia.app.ui.newlogin.ForgotPasswordActivity
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.sylatro.library.util.MMKVUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import stubserver.issuedCode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PasswordTest {
    private var run: AccountRun? = null

    @After
    fun tearDown() { run?.stop() }

    /** Logs in on [sheet]'s password form; true when it took. */
    private fun logInOn(r: AccountRun, sheet: LoginSignupBottomSheetFragment, account: String, password: String): Boolean {
        r.submit(sheet, account, password)
        // A fixed wait rather than until: a refused password then returns false instead of timing
        // out with an error.
        AppHost.run(2000)
        return MMKVUtil.isLogin()
    }

    /** Mine tab -> login sheet -> forgot password: account, captcha, code to the bound phone (a wrong one refused), new password; then it logs in, the old one no more. */
    @Test
    fun forgotPasswordSetsANewOne() {
        val r = AccountRun().also { run = it }
        val sheet = r.loginSheet()
        tap(sheet.v(R.id.clLoginSignupButton))
        tap(sheet.v(R.id.tvForgotPassword))
        // next checks that the started intent names ForgotPasswordActivity, then opens it over the
        // main screen, which stops.
        val forgot = r.next<ForgotPasswordActivity>()

        val phone = "13800000002"
        type(forgot.v(R.id.etPhoneEmail), phone)
        tap(forgot.v(R.id.btnNext))
        answerCaptcha(r.store)
        // Waits for both the Store's code and the shown verification section, so the fields typed
        // below exist on screen.
        until(what = "code sent") { r.store.issuedCode(phone) != null && forgot.v<View>(R.id.clVerification).isShown }
        val code = r.store.issuedCode(phone)!!
        type(forgot.v(R.id.etPassword), "fresh789")
        type(forgot.v(R.id.etReEnterPassword), "fresh789")

        // wrong shifts each digit by one, with 9 wrapping to 0, e.g. "4829" becomes "5930", so the
        // code is refused and the seed password must stay unchanged.
        type(forgot.v(R.id.etCode), wrong(code))
        answerCaptcha(r.store)
        until(what = "wrong code refused") { forgot.v<View>(R.id.tvIncorrectOtpCode).isShown }
        assertEquals("lin12345", r.store.users.single { it.phone == phone }.password)

        type(forgot.v(R.id.etCode), code)
        answerCaptcha(r.store)
        // Waits for the reset screen to finish itself, then brings the main screen back before the
        // Store is checked.
        r.closed()
        assertEquals("fresh789", r.store.users.single { it.phone == phone }.password)

        // The same sheet logs in twice: the old password must be refused first, or the second
        // login could not show the new one took.
        assertFalse(logInOn(r, sheet, "lin", "lin12345"))
        assertTrue(logInOn(r, sheet, "lin", "fresh789"))
        until(what = "sheet closed") { !sheet.isAdded }
    }

    /** Mine tab -> user info -> change password: the user is logged out onto the login sheet, where the new password logs in. */
    @Test
    fun changePasswordThenLogInWithIt() {
        // The login happens during AccountRun's start, on the Mine tab's login sheet.
        val r = AccountRun(loggedInAs = "demo").also { run = it }
        tap(r.mineTab().v(R.id.headImg))
        val info = r.next<MineUserInfoActivity>()
        tap(info.v(R.id.llModifyPwd))
        val modify = r.next<ModifyPwdActivity>()
        type(modify.v(R.id.etPassword), "newpass88")
        type(modify.v(R.id.etReEnterPassword), "newpass88")
        tap(modify.v(R.id.btnSave), 2000)
        assertEquals("newpass88", r.store.users.single { it.username == "demo" }.password)
        assertFalse(MMKVUtil.isLogin())

        // After logout the login sheet shows over the change-password screen under the same tag
        // loginSheet looks up on the Mine tab.
        val sheet = modify.supportFragmentManager.findFragmentByTag("mineFrgment2") as LoginSignupBottomSheetFragment
        tap(sheet.v(R.id.clLoginSignupButton))
        assertTrue(logInOn(r, sheet, "demo", "newpass88"))
        // The login finishes the change-password screen; popping it leaves the user info screen on
        // top.
        r.closed()
        assertTrue(r.top is MineUserInfoActivity)
    }
}
