/*
 * Drives the details screen, the files dialog and the download through AppHost, each test starting
 * the app afresh and opening the first mode of the list. The tests read the mode's name,
 * description and slider pictures and step the slider with its arrows. They mark and unmark files
 * in the dialog and check that choose starts a download only when a file is marked and none is
 * running. Downloaded bytes are compared with the file the local site serves from stubs/site/data,
 * so the tests need the project root as working directory.
 */
package dev.seldeto

import android.Manifest
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.modes.ModesStore
import com.buwheal.seeds.R
import dev.seldeto.labarb.view.MainActivity
import dev.seldeto.labarb.view.modes.ModesFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    /**
     * The prefix of the picture and file addresses the site server gives for the castle mode; its
     * port is SiteServer.PORT.
     */
    private val site = "http://127.0.0.1:8765/files/"

    @Test
    fun detailsShowTheModeAndTheArrowsMoveTheSliderBetweenItsEnds() {
        val (activity, details) = AppHost.details(0)
        assertEquals("Castle Walls", activity.findViewById<TextView>(R.id.textViewModeDetailsName).text.toString())
        assertEquals("A stone castle with a great hall.",
            activity.findViewById<TextView>(R.id.textViewDescription).text.toString().trim())
        assertEquals(listOf(site + "castle-hall.png", site + "castle-tower.png"), details.sliderAdapter.getItems())

        val slider = details.recyclerViewSlider
        // Clicks one arrow, runs the main looper until the slider has laid itself out again, then
        // returns the index of the first visible slide.
        fun press(arrow: Int): Int {
            activity.findViewById<View>(arrow).performClick()
            AppHost.idleUntil { !slider.isLayoutRequested }
            return (slider.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        }
        // Previous on the first slide stays at 0, and next on the last stays at 1, so the arrows
        // stop at both ends of the two-picture slider and never wrap.
        assertEquals(0, press(R.id.imageViewSliderPrevious))
        assertEquals(1, press(R.id.imageViewSliderNext))
        assertEquals(1, press(R.id.imageViewSliderNext))
        assertEquals(0, press(R.id.imageViewSliderPrevious))

        // Close must lead back to the modes list, or idleUntil fails with its timeout.
        activity.findViewById<View>(R.id.imageViewClose).performClick()
        AppHost.idleUntil { AppHost.screen(activity) is ModesFragment }
    }

    @Test
    fun filesDialogMarksOneFileAndATapOnItUnmarksIt() {
        val (activity, _) = AppHost.details(0)
        val files = AppHost.openFiles(activity)
        // Opening the dialog must have asked for write access to external storage; Robolectric
        // keeps only the last request.
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions
            .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        val first = files.getChildAt(0) as TextView
        val second = files.getChildAt(1) as TextView
        assertEquals(listOf("castle-day.mcpack", "castle-night.mcpack"), listOf(first.text.toString(), second.text.toString()))

        val chosen = ContextCompat.getColor(activity, R.color.file_choose_color)
        val unchosen = ContextCompat.getColor(activity, R.color.file_unchoose_color)
        first.performClick()
        assertEquals(chosen, first.currentTextColor)
        // Marking the second file unmarks the first, so at most one file is chosen, and
        // ModesStore.selectedFile follows the mark.
        second.performClick()
        assertEquals(listOf(unchosen, chosen), listOf(first.currentTextColor, second.currentTextColor))
        assertEquals("castle-night.mcpack", ModesStore.selectedFile!!.title)
        // A second tap on the marked file clears the choice back to null.
        second.performClick()
        assertEquals(unchosen, second.currentTextColor)
        assertNull(ModesStore.selectedFile)
    }

    @Test
    fun chooseStartsNoDownloadWithoutAFileOrWhileOneRuns() {
        val (activity, _) = AppHost.details(0)
        AppHost.openFiles(activity)
        // Choose with no file marked must start nothing, so isModeLoading stays false.
        AppHost.choose(activity)
        assertFalse(ModesStore.isModeLoading)

        // Acts as if a download were already running; choosing the night file must then leave the
        // button reading download and write no file.
        ModesStore.isModeLoading = true
        AppHost.openFiles(activity).getChildAt(1).performClick()
        AppHost.choose(activity)
        val label = activity.findViewById<TextView>(R.id.textViewDetailsDownload)
        assertEquals(activity.getString(R.string.download), label.text.toString())
        assertEquals(View.VISIBLE, label.visibility)
        assertFalse(File(downloads(activity), "castle-night.mcpack").exists())
    }

    @Test
    fun theChosenFileDownloadsAndTheButtonTurnsToInstall() {
        val (activity, _) = AppHost.details(0)
        // Picks row 0, the castle-day file, and waits until the button reads install.
        AppHost.download(activity)

        val label = activity.findViewById<TextView>(R.id.textViewDetailsDownload)
        assertEquals(ContextCompat.getColor(activity, R.color.blue), label.currentTextColor)
        // A finished download leaves both the bar and the status text at 100.
        assertEquals(100, activity.findViewById<android.widget.ProgressBar>(R.id.progressBarDetails).progress)
        assertEquals("100%", activity.findViewById<TextView>(R.id.textViewStatus).text.toString())
        val file = File(downloads(activity), "castle-day.mcpack")
        assertEquals(file.path, ModesStore.filePath)
        // The expected bytes are read from a path relative to the working directory.
        assertArrayEquals(File("stubs/site/data/files/castle-day.mcpack").readBytes(), file.readBytes())
    }

    /**
     * The app's own downloads folder on external storage, where the chosen file is expected to
     * land.
     */
    private fun downloads(activity: MainActivity) = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
}
