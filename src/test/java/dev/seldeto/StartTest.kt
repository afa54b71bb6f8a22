/*
 * Checks what start brings up: the app's own Application class, light mode forced, a hidden action
 * bar and the modes list as the first screen.
 */
package dev.seldeto

import androidx.appcompat.app.AppCompatDelegate
import dev.seldeto.labarb.view.modes.ModesFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startShowsTheModesScreen() {
        val activity = AppHost.start()
        assertTrue(activity.application is MyApplication)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertFalse(activity.supportActionBar!!.isShowing)
        assertTrue(AppHost.screen(activity) is ModesFragment)
    }
}
