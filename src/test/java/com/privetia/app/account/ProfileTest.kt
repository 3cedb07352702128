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
import com.privetia.app.ui.SplashActivity2
import com.privetia.app.ui.mine.MineUserInfoActivity
import com.privetia.app.ui.mine.ModifyBindChannelActivity
import com.privetia.app.ui.mine.ModifyBindChannelConfirmActivity
import com.privetia.app.utils.CacheUtil
import com.sylatro.library.util.MMKVUtil
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import stubserver.issuedCode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ProfileTest {
    private var run: AccountRun? = null

    @After
    fun tearDown() { run?.stop() }

    /** User info -> bind email -> captcha -> code screen: a wrong code is refused, the sent one binds the email; both screens close. */
    @Test
    fun bindAnEmailWithTheSentCode() {
        val r = AccountRun(loggedInAs = "lin").also { run = it }
        tap(r.mineTab().v(R.id.headImg))
        tap(r.next<MineUserInfoActivity>().v(R.id.llBindEmail))
        val modify = r.next<ModifyBindChannelActivity>()
        val email = "lin@example.org"
        type(modify.v(R.id.etPhoneEmail), email)
        tap(modify.v(R.id.btnNext))
        answerCaptcha(r.store)
        val confirm = r.next<ModifyBindChannelConfirmActivity>()
        // The code is read from the Store only once the confirm screen is open, which follows the
        // captcha.
        val code = r.store.issuedCode(email)!!
        val lin = r.store.users.single { it.username == "lin" }

        type(confirm.v(R.id.etCode), wrong(code))
        until(what = "wrong code refused") { confirm.v<View>(R.id.tvIncorrectOtpCode).isShown }
        // A refused code must leave the Store's email unset.
        assertNull(lin.email)

        type(confirm.v(R.id.etCode), code)
        // The first close pops the confirm screen, the second the bind screen, leaving user info
        // on top.
        r.closed()
        assertEquals(email, lin.email)
        r.closed()
        assertTrue(r.top is MineUserInfoActivity)
    }

    /**
     * A logged-in start: the splash refreshes the token pair and the user's info (points earned
     * meanwhile), three starts in a row.
     */
    @Test
    fun loggedInStartRefreshesTokenAndUser() {
        val r = AccountRun(loggedInAs = "demo").also { run = it }
        val demo = r.store.users.single { it.username == "demo" }
        // Each pass sets the points under the Store's lock, then a new splash must start its next
        // screen within 60 s. For 481, the cached user bean must read 481 afterwards.
        for (points in 481..483) {
            val token = MMKVUtil.getToken()
            synchronized(r.store) { demo.integral = points }
            AppHost.nextStarted(Robolectric.buildActivity(SplashActivity2::class.java).setup().get(), 60000)
            AppHost.run(1000)
            // The token read before the pass must change, and the Store must map the new one to
            // demo.
            assertNotEquals(token, MMKVUtil.getToken())
            assertEquals(demo.id, r.store.userByToken(MMKVUtil.getToken())?.id)
            assertEquals(points, CacheUtil.getUserBean()!!.integral)
        }
        assertTrue(MMKVUtil.isLogin())
    }
}
