/*
 * One test seeds a 300 KB file in the cache directory, opens Settings from the Mine tab and clears
 * the cache. It then toggles youth mode, picture-in-picture and no-history. Each switch's state is
 * read from the drawable resource it shows, through the private switch extension. The value each
 * toggle changes is checked as well: the header the stub store received, CacheUtil.PIP or
 * MMKVUtil's no-history flag.
 */
package com.privetia.app.mine

import android.widget.ImageView
import android.widget.TextView
import com.privetia.app.AppHost
import com.privetia.app.AppHost.tap
import com.privetia.app.AppHost.until
import com.privetia.app.R
import com.privetia.app.account.AccountRun
import com.privetia.app.account.AccountRun.Companion.v
import com.privetia.app.ui.mine.SettingActivity
import com.privetia.app.utils.CacheUtil
import com.sylatro.library.util.MMKVUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Settings from the Mine tab: clear cache, youth (pure) mode, picture-in-picture, no history, the version. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsTest {
    private var run: AccountRun? = null

    @After
    fun tearDown() { run?.stop() }

    /**
     * Robolectric's shadow drawable records the resource id it was created from, so the switch
     * state is compared by resource id rather than by image.
     */
    private fun SettingActivity.switch(id: Int) = shadowOf(v<ImageView>(id).drawable).createdFromResId

    @Test
    fun clearCacheYouthModePipNoHistoryAndVersion() {
        val r = AccountRun("demo").also { run = it }
        // 300 × 1024 = 307200 bytes, enough that the size label cannot read "0 KB" before
        // clearing.
        val cached = File(r.main.cacheDir, "mine-cache.bin").apply { writeBytes(ByteArray(300 * 1024)) }
        val s = r.openFromMine<SettingActivity>(R.id.imgSet)
        val size = s.v<TextView>(R.id.tvCacheSize)
        assertNotEquals("0 KB", size.text.toString())
        // The 200 ms wait lets the loading dialog appear, so its text can be read before the
        // clearing finishes.
        tap(s.v(R.id.cl_clear), 200)
        assertEquals("清除中...", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.loading_txt).text.toString())
        // 1500 ms lets the clearing complete, the label update and the dialog close.
        AppHost.run(1500)
        assertEquals("0 KB", size.text.toString())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(cached.exists())
        assertEquals("V 3.0.96", s.v<TextView>(R.id.tvCurrentVersion).text.toString())

        // youth mode is on from the start; switching it reloads Home, which asks with the new header
        assertEquals(R.drawable.icon_switch_on_new, s.switch(R.id.switchonoff))
        tap(s.v(R.id.select_click_area))
        assertEquals(R.drawable.icon_switch_off, s.switch(R.id.switchonoff))
        // Turning youth mode off makes Home reload, and the stub store records the client setting
        // header it sent, here pure-mode 0.
        until(what = "home reloaded out of youth mode") { r.store.clientSetting == "{\"pure-mode\":0}" }
        tap(s.v(R.id.select_click_area))
        until(what = "home reloaded in youth mode") { r.store.clientSetting == "{\"pure-mode\":1}" }

        // Picture-in-picture starts off; one tap on its area sets CacheUtil.PIP and flips the
        // drawable.
        assertEquals(R.drawable.icon_switch_off, s.switch(R.id.pipswitch))
        tap(s.v(R.id.select_pip_area))
        assertTrue(CacheUtil.PIP)
        assertEquals(R.drawable.icon_switch_on_new, s.switch(R.id.pipswitch))

        // no history: on, then off again
        tap(s.v(R.id.select_history_area))
        // The no-history flag is persisted through MMKVUtil, so each tap is checked against the
        // stored value as well as the drawable.
        assertTrue(MMKVUtil.getNoHistory())
        assertEquals(R.drawable.icon_switch_on_new, s.switch(R.id.switchHistoryoff))
        tap(s.v(R.id.select_history_area))
        assertFalse(MMKVUtil.getNoHistory())
        assertEquals(R.drawable.icon_switch_off, s.switch(R.id.switchHistoryoff))
    }
}
