package com.privetia.app.playerextras

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privetia.app.App
import com.privetia.app.AppHost
import com.privetia.app.AppHost.tap
import com.privetia.app.AppHost.type
import com.privetia.app.AppHost.until
import com.privetia.app.R
import com.privetia.app.account.AccountRun
import com.privetia.app.ui.home.SearchActivity
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.player.IntegralPlayUrlDialog
import com.privetia.app.ui.player.VideoPlayerActivity2
import com.privetia.app.viewmodel.AppConfigModel
import com.sylatro.library.util.MMKVUtil
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.SuperPlayerModel
import com.tencent.liteav.demo.superplayer.SuperPlayerView
import net.lucode.hackware.magicindicator.MagicIndicator
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import stubserver.Store
import java.io.File

/**
 * The app from its start with [user] ("demo", or none) logged in through the Mine tab, demo
 * having [points] on the server; then Home → a title → the player. Demo has watched nothing.
 */
class PlayerRun(points: Int? = null, user: String? = "demo") {
    val store: Store = Store.load(File("stubs/server/seed.json"))
    val demo = store.users.first { it.username == "demo" }
    val account: AccountRun

    init {
        // both live for the whole process in the app
        App.clearAutoUnlock()
        AppConfigModel.videoParseData.clear()
        points?.let { demo.integral = it }
        store.seed.playback.removeAll { it.user_id == demo.id }
        account = AccountRun(user, store)
    }

    fun stop() = account.stop()

    /** Taps the bottom tab Home. */
    fun homeTab() {
        val bar = account.main.findViewById<MagicIndicator>(R.id.magic_indicator1)
        tap(AppHost.all(bar, View::class.java).filter { it.hasOnClickListeners() }[0], 2000)
    }

    /** Home → the title's tile → the player it starts. */
    fun openTitle(name: String): VideoPlayerActivity2 {
        val main = account.main
        homeTab()
        // the first of its tiles that opens something (a carousel page out of view does not)
        for (tile in AppHost.all(main.window.decorView, TextView::class.java).filter { it.text.toString() == name && it.isShown }) {
            tap(tile)
            shadowOf(main).nextStartedActivity?.let { return openPlayer(it) }
        }
        error("no tile of $name opens the player")
    }

    /**
     * Opens the player [intent] names. On a device its first layout (which makes its tab pages)
     * comes before any reply reaches it; the host's lifecycle steps let a quick reply in first, so
     * the server holds its replies until the player is laid out.
     */
    fun openPlayer(intent: Intent): VideoPlayerActivity2 =
        synchronized(store) { AppHost.open<VideoPlayerActivity2>(intent).also { AppHost.run(200) } }.also { AppHost.run(300) }

    /** Logs demo in on a login sheet the app shows (password, then the captcha). */
    fun logInOn(sheet: LoginSignupBottomSheetFragment) {
        tap(sheet.requireView().findViewById(R.id.clLoginSignupButton))
        type(sheet.requireView().findViewById(R.id.etPhoneEmailForLoginInput), demo.username)
        type(sheet.requireView().findViewById(R.id.etPasswordForLoginInput), demo.password)
        tap(sheet.requireView().findViewById(R.id.btnLoginSignup))
        AccountRun.answerCaptcha(store)
        until(what = "login") { MMKVUtil.isLogin() && !sheet.isAdded }
        AppHost.run(1000)
    }

    /** Home → the search box → [name] → its result's play button: the search screen, the start it asked a result of, the player. */
    fun searchAndPlay(name: String): Triple<SearchActivity, ShadowActivity.IntentForResult, VideoPlayerActivity2> {
        val main = account.main
        homeTab()
        main.findViewById<View>(R.id.searchEt).performClick()
        val s = AppHost.open<SearchActivity>(AppHost.nextStarted(main)).also { AppHost.run(1500) }
        s.findViewById<EditText>(R.id.searchEt).apply { setText(name) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppHost.run(2000)
        AppHost.row(AppHost.text(s.findViewById<RecyclerView>(R.id.searchRecyclerView), name)).findViewById<View>(R.id.llPlay).performClick()
        var started: ShadowActivity.IntentForResult? = null
        until(what = "player started") { shadowOf(s).nextStartedActivityForResult?.also { started = it } != null }
        return Triple(s, started!!, openPlayer(started!!.intent))
    }

    companion object {
        /** The media the player plays now. */
        fun playing(p: VideoPlayerActivity2): String? {
            val f = SuperPlayerView::class.java.getDeclaredField("model").apply { isAccessible = true }
            return (f.get(p.findViewById(R.id.detail_player)) as SuperPlayerModel?)?.url
        }

        /** Waits until the player has stopped on an episode (its episodes, a second or two, end at once here). */
        fun settle(p: VideoPlayerActivity2) {
            val v = p.findViewById<SuperPlayerView>(R.id.detail_player)
            var last = ""
            var since = System.nanoTime()
            until(30000, "player settled") {
                val now = "${v.playerState} ${playing(p)}"
                if (now != last) { last = now; since = System.nanoTime() }
                v.playerState == SuperPlayerDef.PlayerState.END && System.nanoTime() - since > 1_500_000_000
            }
        }

        /** The points-unlock dialog once it shows. */
        fun unlockDialog(p: VideoPlayerActivity2, ms: Long = 15000): IntegralPlayUrlDialog {
            var d: IntegralPlayUrlDialog? = null
            until(ms, "unlock dialog") {
                d = p.supportFragmentManager.fragments.filterIsInstance<IntegralPlayUrlDialog>().firstOrNull { it.dialog?.isShowing == true }
                d != null
            }
            return d!!
        }

        /** The latest shown dialog (popups show in one). */
        fun latestDialog(): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing }

        /** Text of a TextView under [root]. */
        fun textOf(root: View, id: Int): String = root.findViewById<TextView>(id).text.toString()
    }
}
