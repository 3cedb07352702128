package com.privetia.app.account

import android.widget.TextView
import com.google.gson.JsonObject
import com.privetia.app.AppHost.tap
import com.privetia.app.AppHost.type
import com.privetia.app.AppHost.until
import com.privetia.app.R
import com.privetia.app.account.AccountRun.Companion.answerCaptcha
import com.privetia.app.account.AccountRun.Companion.v
import com.privetia.app.ui.login.LoginActivity
import com.privetia.app.ui.mine.AccountConnectActivity
import com.privetia.app.ui.mine.MineFragment2
import com.privetia.app.ui.mine.MineUserInfoActivity
import com.privetia.app.ui.mine.SettingActivity
import com.privetia.app.ui.newlogin.SocialBindActivity
import com.privetia.app.ui.newlogin.SocialSignupActivity
import com.sylatro.library.util.MMKVUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import stubserver.User

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SocialTest {
    private var run: AccountRun? = null

    @After
    fun tearDown() { run?.stop() }

    private fun socialIds(u: User): Set<String> = (u.social_accounts as JsonObject).keySet()

    private fun nickname(mine: MineFragment2) = mine.v<TextView>(R.id.nickNameTv).text.toString()

    /** Login sheet -> WeChat -> provider page -> privetia://social/login with a new social id -> bind screen -> sign-up: a new account holding the id, logged in. */
    @Test
    fun newSocialIdSignsUp() {
        val r = AccountRun().also { run = it }
        tap(r.loginSheet().v(R.id.ivWechat))
        assertTrue(r.browse() is LoginActivity)
        val bind = r.next<SocialBindActivity>()
        tap(bind.v(R.id.tv_signup))
        val signup = r.next<SocialSignupActivity>()
        type(signup.v(R.id.etPhoneEmail), "wxfan_7")
        type(signup.v(R.id.etPassword), "abc12345")
        type(signup.v(R.id.etReenterPassword), "abc12345")
        tap(signup.v(R.id.btnNext))
        answerCaptcha(r.store)
        r.closed() // sign-up
        r.closed() // bind screen
        r.closed() // the deep link's screen
        val user = r.store.users.single { it.username == "wxfan_7" }
        assertEquals(setOf("wx"), socialIds(user))
        assertTrue(MMKVUtil.isLogin())
        assertEquals(user.nickname, nickname(r.mineTab()))
    }

    /**
     * QQ -> bind screen: an existing account's password binds the id and logs in; log out in
     * Settings gives the guest Mine tab; QQ again logs straight in to that account.
     */
    @Test
    fun socialIdBindsThenLogsStraightIn() {
        val r = AccountRun().also { run = it }
        tap(r.loginSheet().v(R.id.ivQq))
        r.browse()
        val bind = r.next<SocialBindActivity>()
        type(bind.v(R.id.et_phone_email), "13800000001")
        type(bind.v(R.id.et_password), "demo123")
        tap(bind.v(R.id.btn_submit))
        answerCaptcha(r.store)
        r.closed() // bind screen
        r.closed() // the deep link's screen
        assertEquals(setOf("qq"), socialIds(r.store.users.single { it.username == "demo" }))
        assertEquals("演示用户", nickname(r.mineTab()))

        tap(r.mineTab().v(R.id.imgSet))
        val settings = r.next<SettingActivity>()
        tap(settings.v(R.id.logout_ly))
        r.back()
        val mine = r.mineTab()
        assertFalse(MMKVUtil.isLogin())
        assertEquals("点击登录", nickname(mine))
        assertTrue(mine.v<android.view.View>(R.id.loginArrow).isShown)

        tap(r.loginSheet(mine).v(R.id.ivQq))
        assertTrue(r.browse() is LoginActivity)
        r.closed()
        assertTrue(MMKVUtil.isLogin())
        until(what = "header") { nickname(r.mineTab()) == "演示用户" }
    }

    /** User info -> linked accounts -> WeChat -> provider page -> privetia://social/bind: the id is bound and shown so. */
    @Test
    fun accountConnectBindsWechat() {
        val r = AccountRun(loggedInAs = "lin").also { run = it }
        tap(r.mineTab().v(R.id.headImg))
        tap(r.next<MineUserInfoActivity>().v(R.id.llAccountConnect))
        val connect = r.next<AccountConnectActivity>()
        assertEquals("未绑定", connect.v<TextView>(R.id.tvWechatStatus).text.toString())
        tap(connect.v(R.id.clWechat))
        val back = r.browse() as AccountConnectActivity
        until(what = "bound") { back.v<TextView>(R.id.tvWechatStatus).text.toString() == "已绑定" }
        assertEquals(setOf("wx"), socialIds(r.store.users.single { it.username == "lin" }))
    }
}
