/*
 * Checks the modes list: loading the posts from the local site, the loading error when the site
 * can't be reached, opening a mode by its picture or its download label, reuse of the loaded modes
 * on return, and back closing the app. A failed load is forced by the system property
 * site.address, which the https handler of the site reads on each connection.
 */
package dev.seldeto

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.modes.ModesStore
import com.buwheal.seeds.R
import dev.seldeto.labarb.view.MainActivity
import dev.seldeto.labarb.view.details.DetailsFragment
import dev.seldeto.labarb.view.modes.ModesFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModesTest {
    /**
     * Runs after every test, failing ones too, since a leftover property would send every later
     * https request of the run to the dead address.
     */
    @After
    fun reachTheSiteAgain() {
        System.clearProperty("site.address")
    }

    @Test
    fun loadShowsThePostsOfModeIdsInTheirOrder() {
        val activity = AppHost.start()
        val fragment = loadedModes(activity)

        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.progressBarModes).visibility)
        assertEquals(View.VISIBLE, fragment.recyclerViewModes.visibility)
        // The order is that of the ids in the posts request, because the site server answers in
        // the order of include.
        assertEquals(listOf("Castle Walls", "Farm Life", "Ocean World"), ModesStore.modes.map { it.name })
        assertEquals(ModesStore.modes, fragment.modesAdapter.modes)
        val castle = ModesStore.modes[0]
        assertEquals("http://127.0.0.1:8765/files/castle.png", castle.imageUrl)
        assertTrue(castle.description.contains("castle-tower.png"))
        assertEquals(listOf("castle-day.mcpack", "castle-night.mcpack"), castle.files.map { it.title })
        assertEquals("http://127.0.0.1:8765/files/castle-night.mcpack", castle.files[1].url)
        assertEquals("Castle Walls", AppHost.row(fragment, 0).findViewById<TextView>(R.id.textViewModesName).text.toString())
        // The placeholder is 64 pixels wide, the site's picture 96
        val picture = AppHost.row(fragment, 0).findViewById<ImageView>(R.id.imageViewModesPicture)
        // Waits until the site's picture has replaced the placeholder, the two told apart by their
        // intrinsic widths.
        AppHost.idleUntil { picture.drawable.intrinsicWidth == 96 }
    }

    @Test
    fun failedLoadShowsTheLoadingError() {
        // Set before start so that the very first load already fails.
        System.setProperty("site.address", "http://127.0.0.1:1")
        val activity = AppHost.start()
        // The snackbar's message view only exists once the error is shown.
        AppHost.idleUntil { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals(activity.getString(R.string.loading_error),
            activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        // The error leaves the app on the modes list.
        assertTrue(AppHost.screen(activity) is ModesFragment)
    }

    @Test
    fun tapOnPictureOrDownloadOpensThatMode() {
        val activity = AppHost.start()
        val fragment = loadedModes(activity)
        AppHost.row(fragment, 0).findViewById<View>(R.id.imageViewModesPicture).performClick()
        AppHost.idleUntil { AppHost.screen(activity) is DetailsFragment }
        assertEquals("Castle Walls", activity.findViewById<TextView>(R.id.textViewModeDetailsName).text.toString())

        // Back from details must return to the same fragment object, and its view must be rebuilt
        // before rows can be looked up.
        activity.onBackPressedDispatcher.onBackPressed()
        AppHost.idleUntil { AppHost.screen(activity) === fragment && fragment.view != null }
        AppHost.row(fragment, 1).findViewById<View>(R.id.textViewDownload).performClick()
        AppHost.idleUntil { AppHost.screen(activity) is DetailsFragment }
        // ModesStore.selectedMode follows the row that was tapped, here the second.
        assertEquals("Farm Life", ModesStore.selectedMode!!.name)
        assertEquals("Farm Life", activity.findViewById<TextView>(R.id.textViewModeDetailsName).text.toString())
    }

    @Test
    fun comingBackReusesTheModesWithoutANewRequest() {
        val activity = AppHost.start()
        val fragment = loadedModes(activity)
        // A copy, so the later comparison is against the modes as they were before leaving.
        val modes = fragment.modesAdapter.modes.toList()
        AppHost.row(fragment, 2).findViewById<View>(R.id.imageViewModesPicture).performClick()
        AppHost.idleUntil { AppHost.screen(activity) is DetailsFragment }

        // A new request could not reach the site now, and would show the loading error
        System.setProperty("site.address", "http://127.0.0.1:1")
        activity.findViewById<View>(R.id.imageViewClose).performClick()
        AppHost.idleUntil { fragment.view != null }
        // assertSame shows the fragment was kept, not built anew.
        assertSame(fragment, AppHost.screen(activity))
        assertEquals(View.VISIBLE, fragment.recyclerViewModes.visibility)
        assertEquals(modes, fragment.modesAdapter.modes)
        // Runs the looper for one and a half seconds so that a new load would have time to fail
        // and show its snackbar; none may appear.
        val end = System.currentTimeMillis() + 1500
        AppHost.idleUntil { System.currentTimeMillis() > end }
        assertNull(activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text))
    }

    @Test
    fun backOnTheModesScreenClosesTheApp() {
        val activity = AppHost.start()
        // Back on the first screen must finish the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /**
     * Returns the modes fragment once the adapter holds modes and the list has laid out at least
     * one row.
     */
    private fun loadedModes(activity: MainActivity): ModesFragment {
        val fragment = AppHost.screen(activity) as ModesFragment
        AppHost.idleUntil { fragment.modesAdapter.itemCount > 0 && fragment.recyclerViewModes.childCount > 0 }
        return fragment
    }
}
