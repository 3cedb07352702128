package com.privetia.app.account

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.privetia.app.AppHost
import com.privetia.app.R
import com.privetia.app.account.AccountRun.Companion.answerCaptcha
import com.privetia.app.account.AccountRun.Companion.captchaPop
import com.privetia.app.account.AccountRun.Companion.keyOf
import com.privetia.app.AppHost.tap
import com.privetia.app.AppHost.type
import com.privetia.app.AppHost.until
import com.privetia.app.account.AccountRun.Companion.v
import com.privetia.app.account.AccountRun.Companion.wrong
import com.privetia.app.ui.newlogin.AccountNameActivity
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.sylatro.library.util.MMKVUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import stubserver.issuedCode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LoginSignupTest {
    private var run: AccountRun? = null

    @After
    fun tearDown() { run?.stop() }

    /** Guest Mine tab -> login sheet: a wrong captcha and a wrong password are refused; the right ones log in and fill the header. */
    @Test
    fun passwordLoginThroughTheCaptcha() {
        val r = AccountRun().also { run = it }
        val sheet = r.loginSheet()
        tap(sheet.v(R.id.clLoginSignupButton))
        type(sheet.v(R.id.etPhoneEmailForLoginInput), "demo")
        type(sheet.v(R.id.etPasswordForLoginInput), "wrong99")
        tap(sheet.v(R.id.btnLoginSignup))

        // a wrong captcha: the popup comes back in its error state
        val pop = captchaPop()
        val right = r.store.accounts.captchaCode(keyOf(pop))!!
        answerCaptcha(r.store, wrong(right))
        until(what = "captcha error") { pop.isShow && pop.findViewById<View>(R.id.tvCaptchaError).visibility == View.VISIBLE }
        // a new picture, the right code, but the wrong password
        tap(pop.findViewById(R.id.ivCaptcha), 1500)
        answerCaptcha(r.store)
        AppHost.run(1500)
        assertFalse(MMKVUtil.isLogin())
        assertTrue(sheet.isAdded)
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast())

        r.submit(sheet, "demo", "demo123")
        until(what = "login") { MMKVUtil.isLogin() && !sheet.isAdded }
        AppHost.run(1500)
        val mine = r.mineTab()
        assertEquals("演示用户", mine.v<TextView>(R.id.nickNameTv).text.toString())
        assertEquals(View.VISIBLE, mine.v<View>(R.id.uidTv).visibility)
        assertEquals(View.GONE, mine.v<View>(R.id.loginArrow).visibility)
        assertEquals("120", mine.v<TextView>(R.id.scoreDetails).text.toString())
    }

    /** Sign-up by phone with an inviter's code: a wrong code is refused, the issued one makes the account, then its name is chosen. */
    @Test
    fun phoneSignupThenAccountName() {
        val r = AccountRun().also { run = it }
        val phone = "13900000009"
        val sheet = signUp(r, R.id.clSignupWithPhone, phone, "DEMO01")
        AppHost.run(500)
        val code = r.store.issuedCode(phone)!!

        type(sheet.v(R.id.etCode), wrong(code))
        until(what = "wrong code refused") { sheet.v<View>(R.id.tvIncorrectOtpCode).visibility == View.VISIBLE }
        assertFalse(MMKVUtil.isLogin())

        val boxes = listOf(R.id.et1, R.id.et2, R.id.et3, R.id.et4, R.id.et5, R.id.et6).map { sheet.v<TextView>(it) }
        type(sheet.v(R.id.etCode), code)
        assertEquals(code.map { "$it" }, boxes.map { it.text.toString() }) // each box its own digit
        val next = AppHost.nextStarted(r.main)
        assertEquals(AccountNameActivity::class.java.name, next.component!!.className)
        val user = r.store.users.single { it.phone == phone }
        assertEquals(1, user.inviter_id)
        assertTrue(MMKVUtil.isLogin())

        val names = AppHost.open<AccountNameActivity>(next)
        type(names.v(R.id.etAccountName), "newbie_9")
        tap(names.v(R.id.btnConfirm), 1500)
        until(what = "name set") { user.username == "newbie_9" }
        until(what = "name screen closed") { names.isFinishing }
    }

    /** Sign-up with an address already taken: the server's refusal shows on the sheet, and no code is sent. */
    @Test
    fun signupWithATakenAddressIsRefused() {
        val r = AccountRun().also { run = it }
        signUp(r, R.id.clSignupWithEmail, "demo@example.com", "") { ShadowToast.getTextOfLatestToast() == "该邮箱已被使用" }
        assertEquals(null, r.store.issuedCode("demo@example.com"))
    }

    /** Sign-up by email with an invite code: the resend button counts down, then sends a new code, which makes the account. */
    @Test
    fun emailSignupWithInviteAndResend() {
        val r = AccountRun().also { run = it }
        val email = "fan9@example.org"
        val sheet = signUp(r, R.id.clSignupWithEmail, email, "LIN002")
        val first = r.store.issuedCode(email)!!

        // the button counts down and cannot be tapped; after a minute it sends again
        val button = sheet.v<TextView>(R.id.btnLoginSignup)
        until(what = "countdown") { button.text.startsWith("重新发送（") }
        assertFalse(button.isClickable)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals(sheet.getString(R.string.resubmit), button.text.toString())
        assertTrue(button.isClickable)
        tap(button)
        answerCaptcha(r.store)
        until(what = "second code") { r.store.issuedCode(email) != first }
        AppHost.run(500)

        type(sheet.v(R.id.etCode), r.store.issuedCode(email)!!)
        assertEquals(AccountNameActivity::class.java.name, AppHost.nextStarted(r.main).component!!.className)
        val user = r.store.users.single { it.email == email }
        assertEquals(21, user.inviter_id)
        assertTrue(MMKVUtil.isLogin())
    }

    /** Login sheet -> sign up the way [way] (phone or email) with [account] and the inviter's [invite] -> captcha; the sheet once the code is sent. */
    private fun signUp(r: AccountRun, way: Int, account: String, invite: String, answered: () -> Boolean = { r.store.issuedCode(account) != null }): LoginSignupBottomSheetFragment {
        val sheet = r.loginSheet()
        tap(sheet.v(R.id.clSignupButton))
        tap(sheet.v(way))
        type(sheet.v(R.id.etPhoneEmailForSignupInput), account)
        type(sheet.v(R.id.etPasswordForSignupInput), "abc12345")
        type(sheet.v(R.id.etInvitationCode), invite)
        tap(sheet.v(R.id.btnLoginSignup))
        answerCaptcha(r.store)
        until(what = "the server's answer", cond = answered)
        return sheet
    }
}
