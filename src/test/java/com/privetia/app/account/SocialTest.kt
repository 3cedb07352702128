package com.privetia.app.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.privetia.app.AppHost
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
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import stubserver.Call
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

    /**
     * Links another app opens when no sign-in or bind was started here: a bound login link with a
     * seed user's tokens logs no one in; a bind link with an id the provider page handed out
     * (to that other account) binds nothing to the logged-in user.
     */
    @Test
    fun callbackLinksNoOneAskedForAreIgnored() {
        LoginActivity.socialLoginStarted = false
        AccountConnectActivity.socialBindStarted = false
        val r = AccountRun().also { run = it }
        val tokens = synchronized(r.store) { r.store.issueTokens(r.store.users.single { it.username == "demo" }.id) }
        assertTrue(fromOutside(r, "privetia://social/login?type=qq&code=200&callback_status=true&social_id=qq_1" +
            "&bound_status=bound&login_token=" + Uri.encode(Gson().toJson(tokens))) is LoginActivity)
        AppHost.run(1500)
        assertFalse(MMKVUtil.isLogin())
        assertNotEquals(tokens["access_token"], MMKVUtil.getToken())
        r.back()

        r.logIn("lin", "lin12345")
        val link = synchronized(r.store) {
            val url = r.store.accounts.socialUrl(Call(mapOf("type" to "wx", "action" to "bind"), tokens["access_token"], "http://x/", r.store))
            r.store.accounts.socialCallback(Uri.parse(url["url"]).getQueryParameter("state")!!)
        }
        val connect = fromOutside(r, link) as AccountConnectActivity
        AppHost.run(2000)
        assertEquals(emptySet<String>(), socialIds(r.store.users.single { it.username == "lin" }))
        assertEquals("未绑定", connect.v<TextView>(R.id.tvWechatStatus).text.toString())
    }

    /** [link] opened by another app: the screen that declares it. */
    private fun fromOutside(r: AccountRun, link: String): Activity {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = r.main.packageManager.resolveActivity(view, 0)!!.activityInfo
        return r.over(view.setClassName(target.packageName, target.name))
    }
}
