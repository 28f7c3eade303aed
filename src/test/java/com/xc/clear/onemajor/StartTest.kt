/*
 * Follows a first launch through the privacy dialog to MainActivity, then covers the refusal and
 * early-exit cases, where no MainActivity may start. The UMConfigure log count is the sign that
 * analytics were set up. The stored agreement decides whether a later splash shows the dialog at
 * all.
 */
package com.xc.clear.onemajor

import android.view.View
import com.feature.main.MainActivity
import com.ralrobex.home.HomeFragment
import com.xc.clear.onemajor.ui.splash.SplashActivity
import common.privacy.util.PrivacyPrefs
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Counts log lines under tag UMConfigure: 0 before agreement, 1 after.
     */
    private fun umeng() = ShadowLog.getLogsForTag("UMConfigure").size

    // launcher → agree (stored, analytics) → splash → 5 s → MainActivity with HomeFragment; next start skips the dialog
    @Test fun start() {
        val s = launch<SplashActivity>("index" to 2)
        assertEquals(0, umeng())
        dialog()!!.tap(R.id.tv_agree)
        assertTrue(PrivacyPrefs.isAgreed())
        assertEquals(1, umeng())
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.iv_ani).visibility)
        // At 3.5 s nothing has started, while at 5.5 s MainActivity has, so the splash timer ends
        // between the two.
        idle(3500); assertNull(s.next())
        idle(2000)
        val i = s.next()!!
        assertEquals(MainActivity::class.java.name, i.component!!.className)
        // The index extra given to the splash reaches MainActivity unchanged.
        assertEquals(2, i.getIntExtra("index", 0))
        assertTrue(s.isFinishing)
        val m = Robolectric.buildActivity(MainActivity::class.java, i).setup().get()
        assertTrue(m.supportFragmentManager.findFragmentByTag("home") is HomeFragment)
        launch<SplashActivity>()
        assertNull(dialog())
    }

    // disagree closes the splash; a destroyed splash never opens MainActivity
    @Test fun noMain() {
        val s = launch<SplashActivity>()
        dialog()!!.tap(R.id.tv_disagree)
        assertTrue(s.isFinishing)
        assertFalse(PrivacyPrefs.isAgreed())
        idle(6000)
        assertNull(s.next())
        assertEquals(0, umeng())
        PrivacyPrefs.setAgreed(true)
        // The agreement is stored first, so no dialog stands in the way; the splash is destroyed
        // right after setup, before its timer runs out.
        val c = Robolectric.buildActivity(SplashActivity::class.java).setup().destroy()
        idle(6000)
        assertNull(c.get().next())
    }
}
