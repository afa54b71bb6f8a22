/*
 * Follows a mode past its download: install, check and play on the details button, the chooser
 * that opens the downloaded file through the app's FileProvider, and the rating dialog with its
 * five stars, rate and cancel. The helper checked walks the button from download through install
 * and check to play, while rating opens the dialog straight by its navigation action without any
 * download. RatingState.checkCount, which AppHost.start sets back to 0, counts the checks of one
 * app start, and the test expects the dialog at the second.
 */
package dev.seldeto

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.navigation.fragment.findNavController
import app.rating.RatingState
import com.buwheal.seeds.R
import dev.seldeto.labarb.view.MainActivity
import dev.seldeto.labarb.view.details.DetailsFragment
import dev.seldeto.labarb.view.rating.RatingDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlayTest {
    @Test
    fun installClimbsToOneHundredAndTurnsToCheck() {
        val (activity, _) = AppHost.details(0)
        AppHost.download(activity)
        val label = activity.findViewById<TextView>(R.id.textViewDetailsDownload)
        // Tapping install shows the bar at 0% at once, before the looper has run.
        label.performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progressBarDetails).visibility)
        assertEquals("0%", activity.findViewById<TextView>(R.id.textViewStatus).text.toString())
        // Waits until the button is visible again; the asserts below need the install to have
        // ended by then.
        AppHost.idleUntil { label.visibility == View.VISIBLE }

        assertEquals(activity.getString(R.string.check), label.text.toString())
        assertEquals(ContextCompat.getColor(activity, R.color.blue), label.currentTextColor)
        assertEquals("100%", activity.findViewById<TextView>(R.id.textViewStatus).text.toString())
    }

    @Test
    fun checkTurnsToPlayAndEverySecondCheckOpensTheRatingDialog() {
        val activity = checked()
        val label = activity.findViewById<TextView>(R.id.textViewDetailsDownload)
        // After one check the button is green and the count is 1, and the app stays on details
        // without the dialog.
        assertEquals(ContextCompat.getColor(activity, R.color.green), label.currentTextColor)
        assertEquals(1, RatingState.checkCount)
        assertTrue(AppHost.screen(activity) is DetailsFragment)

        // Back to the list and into a mode again; findViewById returns the first download label in
        // the view tree.
        activity.findViewById<View>(R.id.imageViewClose).performClick()
        AppHost.idleUntil { activity.findViewById<View>(R.id.textViewDownload) != null }
        activity.findViewById<View>(R.id.textViewDownload).performClick()
        AppHost.idleUntil { AppHost.screen(activity) is DetailsFragment }
        // Downloads the second file, castle-night, so the second check is of a new download.
        AppHost.download(activity, 1)
        AppHost.advance(activity, R.string.check)
        AppHost.advance(activity, R.string.play)
        // The second check of this app start must open the rating dialog.
        AppHost.idleUntil { AppHost.screen(activity) is RatingDialog }
        assertEquals(2, RatingState.checkCount)
    }

    @Test
    fun playOpensTheDownloadedFileForMinecraft() {
        val activity = checked()
        activity.findViewById<View>(R.id.textViewDetailsDownload).performClick()

        // Robolectric records the started intent instead of starting it; the app wraps its view
        // intent in a chooser.
        val chooser = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The view intent is aimed at the package named here and grants read access to its content
        // uri.
        assertEquals("com.mojang.minecraftpe", view.`package`)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals("com.buwheal.seeds.provider", view.data!!.authority)
        // Creates the FileProvider from the manifest entry for that authority, so that the content
        // resolver below can open the uri.
        Robolectric.buildContentProvider(FileProvider::class.java).create(
            activity.packageManager.resolveContentProvider("com.buwheal.seeds.provider", PackageManager.GET_META_DATA)!!)
        val downloaded = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "castle-day.mcpack")
        // The uri must open to the same bytes as the downloaded file.
        assertArrayEquals(downloaded.readBytes(), activity.contentResolver.openInputStream(view.data!!)!!.use { it.readBytes() })
    }

    @Test
    fun starsFillUpToTheTappedOne() {
        val (activity, details) = rating()
        tap(activity, R.id.imageViewStarThird)
        // Each star up to the tapped one shows the rated drawable; a lower tap empties those above
        // it and sets selectedRating to its count.
        assertEquals(listOf(true, true, true, false, false), stars(activity))
        tap(activity, R.id.imageViewStarFifth)
        assertEquals(listOf(true, true, true, true, true), stars(activity))
        tap(activity, R.id.imageViewStarSecond)
        assertEquals(listOf(true, true, false, false, false), stars(activity))
        assertEquals(2, RatingState.selectedRating)
        backToDetails(activity, details, R.id.textViewCancel)
    }

    @Test
    fun rateOpensTheStoreListingFromFourStarsOnly() {
        val (activity, details) = rating()
        tap(activity, R.id.imageViewStarThird)
        // With three stars rate returns to details and starts nothing.
        backToDetails(activity, details, R.id.textViewRate)
        assertNull(shadowOf(activity.application).nextStartedActivity)

        openRating(activity, details)
        tap(activity, R.id.imageViewStarFourth)
        backToDetails(activity, details, R.id.textViewRate)
        // With four stars rate starts the store listing by its market uri.
        assertEquals(Uri.parse("market://details?id=com.buwheal.seeds"), shadowOf(activity.application).nextStartedActivity.data)
    }

    @Test
    fun rateOpensTheWebListingWithoutAStoreApp() {
        val (activity, details) = rating()
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.buwheal.seeds"))
        // Lets a browser resolve the web listing and makes Robolectric refuse any intent that
        // nothing resolves, so the market uri can't be started and only the web address can.
        shadowOf(activity.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        shadowOf(activity.application).checkActivities(true)
        tap(activity, R.id.imageViewStarFifth)
        backToDetails(activity, details, R.id.textViewRate)
        assertEquals(web.data, shadowOf(activity.application).nextStartedActivity.data)
    }

    @Test
    fun cancelReturnsWithoutRating() {
        val (activity, details) = rating()
        tap(activity, R.id.imageViewStarFifth)
        backToDetails(activity, details, R.id.textViewCancel)
        // Cancel starts nothing, even with all five stars marked.
        assertNull(shadowOf(activity.application).nextStartedActivity)
    }

    /** Downloads, installs and checks the first file of the first mode. */
    private fun checked(): MainActivity {
        val (activity, _) = AppHost.details(0)
        AppHost.download(activity)
        AppHost.advance(activity, R.string.check)
        AppHost.advance(activity, R.string.play)
        return activity
    }

    /**
     * Opens the rating dialog on the first mode's details without any download or check.
     */
    private fun rating(): Pair<MainActivity, DetailsFragment> {
        val (activity, details) = AppHost.details(0)
        openRating(activity, details)
        return activity to details
    }

    private fun openRating(activity: MainActivity, details: DetailsFragment) {
        details.findNavController().navigate(R.id.action_detailsFragment_to_ratingDialog)
        // Waits for the dialog's view too, since the stars and buttons are looked up in it.
        AppHost.idleUntil { AppHost.screen(activity) is RatingDialog && AppHost.screen(activity).view != null }
    }

    /**
     * The dialog is the last fragment of the host while it shows.
     */
    private fun dialogView(activity: MainActivity) = AppHost.screen(activity).requireView()

    private fun tap(activity: MainActivity, star: Int) {
        dialogView(activity).findViewById<View>(star).performClick()
    }

    private fun stars(activity: MainActivity) = listOf(R.id.imageViewStarFirst, R.id.imageViewStarSecond,
        R.id.imageViewStarThird, R.id.imageViewStarFourth, R.id.imageViewStarFifth).map {
        // A star counts as filled when its drawable was made from star_rated.
        shadowOf(dialogView(activity).findViewById<ImageView>(it).drawable).createdFromResId == R.drawable.star_rated
    }

    private fun backToDetails(activity: MainActivity, details: DetailsFragment, control: Int) {
        dialogView(activity).findViewById<View>(control).performClick()
        // The === check requires the same details fragment to come back, not a new one, and the
        // name below shows it kept its mode.
        AppHost.idleUntil { AppHost.screen(activity) === details }
        assertEquals("Castle Walls", activity.findViewById<TextView>(R.id.textViewModeDetailsName).text.toString())
    }
}
