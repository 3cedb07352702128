package com.privetia.app.playerextras

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.privetia.app.App
import com.privetia.app.AppHost
import com.privetia.app.AppHost.tap
import com.privetia.app.AppHost.tapRow
import com.privetia.app.AppHost.text
import com.privetia.app.AppHost.until
import com.privetia.app.R
import com.privetia.app.playerextras.PlayerRun.Companion.latestDialog
import com.privetia.app.playerextras.PlayerRun.Companion.playing
import com.privetia.app.playerextras.PlayerRun.Companion.settle
import com.privetia.app.playerextras.PlayerRun.Companion.textOf
import com.privetia.app.playerextras.PlayerRun.Companion.unlockDialog
import com.privetia.app.ui.integralgoods.IntegralTaskActivity
import com.privetia.app.ui.player.IntegralPlayUrlDialog
import com.privetia.app.ui.player.ResourceListDialog
import com.privetia.app.ui.player.VideoPlayerActivity2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast

/**
 * Unlocking preview episodes of a points line (长街 on 积分高清: the first episode free, 10 points
 * an episode): the dialog, the preview-ended tip and panel, getting points, auto-unlock.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class UnlockWithPointsTest {
    private var run: PlayerRun? = null

    @After
    fun tearDown() { run?.stop() }

    /**
     * Once the free line has stopped (its episodes play in a blink here), the line card "积分" →
     * the points lines → 积分高清: the episode at the same place, past the free first one, is a
     * preview. Returns its number.
     */
    private fun toPointsLine(p: VideoPlayerActivity2): Int {
        settle(p)
        tap(p.findViewById(R.id.llPointLine))
        tap(text(latestDialog().window!!.decorView, "积分高清"), 500)
        until(what = "preview") { playing(p)?.contains("preview.wav") == true }
        return playing(p)!!.substringAfterLast('-').toInt()
    }

    /** Taps episode [n] in the info tab's strip. */
    private fun episode(p: VideoPlayerActivity2, n: Int) = tapRow(p.findViewById<RecyclerView>(R.id.recyclerViewMovieSeveral), n - 1)

    /** the unlocks the demo user made in this run, by their records on the server */
    private fun unlockTitles(r: PlayerRun) = synchronized(r.store) { r.store.points.flows.filter { it.userId == r.demo.id && it.at >= r.store.startedAt && it.title.startsWith("解锁") }.map { it.title } }

    private fun unlocks(r: PlayerRun) = unlockTitles(r).size

    /** Points short: the dialog says so and offers 获取积分 (the task page); the preview ends in the finish-preview panel. */
    @Test
    fun shortPointsGetThePreviewAndTheTaskPage() {
        val r = PlayerRun(points = 5).also { run = it }
        val p = r.openTitle("长街")
        toPointsLine(p)

        val d = unlockDialog(p).requireView()
        assertTrue(textOf(d, R.id.tv_video_title), textOf(d, R.id.tv_video_title).contains("积分不足，需要 10 积分"))
        assertEquals("当前积分：5", textOf(d, R.id.tv_integral))
        assertEquals("获取积分", textOf(d, R.id.tv_post_integral))

        // the preview plays to its end: the finish-preview panel offers the same
        until(what = "preview end") { p.findViewById<View>(R.id.rlPlayerFinishPreview).visibility == View.VISIBLE }
        val panel = p.findViewById<View>(R.id.rlPlayerFinishPreview)
        assertEquals("获取积分", textOf(panel, R.id.tv_post_integral))
        assertEquals("当前积分：5", textOf(panel, R.id.tv_integral))

        // 获取积分 in the dialog opens the task page; nothing was unlocked or taken
        d.findViewById<View>(R.id.tv_post_integral).performClick()
        AppHost.run(500)
        val task = shadowOf(p).nextStartedActivityForResult
        assertEquals(IntegralTaskActivity::class.java.name, task.intent.component!!.className)
        assertEquals(5, r.demo.integral)
        assertEquals(0, unlocks(r))
    }

    /**
     * Enough points: the preview's tip bar opens the dialog, 使用积分 takes 10 on the server and
     * the full episode plays. The first use turns auto-unlock on: the next episode chosen unlocks
     * without the dialog; once the points are short the server refuses and takes nothing.
     */
    @Test
    fun enoughPointsUnlockThenAutoUnlockUntilShort() {
        val r = PlayerRun(points = 120).also { run = it }
        val p = r.openTitle("长街")
        val n = toPointsLine(p)

        tap(p.findViewById(R.id.llProgressTips))
        val d = unlockDialog(p).requireView()
        assertEquals("使用积分", textOf(d, R.id.tv_post_integral))
        assertEquals("当前积分：120", textOf(d, R.id.tv_integral))
        d.findViewById<View>(R.id.tv_post_integral).performClick()
        until(what = "full episode") { playing(p)?.contains("episode.wav?v=2001-jfhd-") == true }
        assertEquals("解锁《长街》第${n}集", unlockTitles(r)[0])
        assertTrue(App.isAutoUnlock("2001"))

        // the next locked episode chosen unlocks by itself (as may the ones played on after it)
        settle(p)
        val before = unlocks(r)
        episode(p, n + before)
        until(what = "auto-unlock") { unlocks(r) > before }
        assertEquals("解锁《长街》第${n + before}集", unlockTitles(r)[before])
        assertFalse(p.supportFragmentManager.fragments.any { it is IntegralPlayUrlDialog && it.dialog?.isShowing == true })
        settle(p)
        assertEquals(120 - 10 * unlocks(r), r.demo.integral)

        // the points were spent elsewhere: the next is refused, nothing is taken
        val done = synchronized(r.store) { r.demo.integral = 5; unlocks(r) }
        episode(p, n + done)
        until(what = "refusal") { ShadowToast.showedToast("积分不足：解锁需要 10 积分，当前 5 积分") }
        assertEquals(5, r.demo.integral)
        assertEquals(done, unlocks(r))
    }

    /**
     * The app's process ended in the background while the unlock dialog and the line list opened
     * over it (切换资源) showed: the player restored from its saved state opens without them.
     */
    @Test
    fun playerRestoredWithTheUnlockDialogsShowingOpensWithoutThem() {
        val r = PlayerRun(points = 5).also { run = it }
        val p = r.openTitle("长街")
        toPointsLine(p)
        tap(unlockDialog(p).requireView().findViewById(R.id.tv_change_res))
        assertTrue(p.supportFragmentManager.fragments.any { it is ResourceListDialog && it.dialog?.isShowing == true })

        // the system saves the player's state and ends it, then makes it anew from that state
        val c = controllerOf(p)
        val state = Bundle().also { c.pause().saveInstanceState(it).stop().destroy() }
        // the restore itself, its replies held (as in PlayerRun.openPlayer)
        synchronized(r.store) {
            val q = Robolectric.buildActivity(VideoPlayerActivity2::class.java, p.intent).setup(state).get()
            AppHost.run(200)
            assertEquals(Lifecycle.State.RESUMED, q.lifecycle.currentState)
            assertFalse(q.supportFragmentManager.fragments.any { it is DialogFragment && it.dialog?.isShowing == true })
        }
    }

    /**
     * The user switches dark mode (a change the player does not take itself) on the points line:
     * the player made anew shows the title in its info tab and plays again.
     */
    @Test
    fun playerRecreatedShowsTheTitleAndPlays() {
        val r = PlayerRun(points = 5).also { run = it }
        val p = r.openTitle("长街")
        toPointsLine(p)
        val c = controllerOf(p)
        val q = synchronized(r.store) { c.recreate().get().also { AppHost.run(200) } } as VideoPlayerActivity2
        until(what = "title") { AppHost.find(q.findViewById(R.id.viewPager1), "长街") != null }
        until(what = "playing anew") { playing(q)?.contains("v=2001-") == true }
    }

    /** The controller Robolectric drives [p] with, which AppHost.open does not keep. */
    private fun controllerOf(p: VideoPlayerActivity2) =
        ShadowActivity::class.java.getDeclaredField("controller").apply { isAccessible = true }.get(shadowOf(p)) as ActivityController<*>
}
