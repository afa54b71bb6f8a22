package dev.seldeto

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.modes.ModesStore
import app.rating.RatingState
import com.buwheal.seeds.R
import com.squareup.picasso.PicassoProvider
import dev.seldeto.labarb.view.MainActivity
import dev.seldeto.labarb.view.details.DetailsFragment
import dev.seldeto.labarb.view.files.FilesDialog
import dev.seldeto.labarb.view.modes.ModesFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import site.SiteServer
import java.net.BindException
import java.time.Duration

/**
 * Starts the app as Android would from its merged manifest, against the site stand-in, and runs the
 * main looper until what a test waits for has happened.
 */
object AppHost {
    /**
     * A BindException means the port is already taken; the server already listening there is then
     * used as the site.
     */
    init {
        try {
            SiteServer.start()
        } catch (alreadyRunning: BindException) {
        }
    }

    /**
     * Resets the shared stores so that a selection, a running download or a check count from an
     * earlier test does not carry into this one.
     */
    fun start(): MainActivity {
        ModesStore.selectedMode = null
        ModesStore.selectedFile = null
        ModesStore.isFileSelected = false
        ModesStore.isModeLoading = false
        RatingState.checkCount = 0
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    fun idleUntil(done: () -> Boolean) {
        // Gives up after 30 seconds of wall time. Each pass moves the main looper's clock on by
        // 100 ms and sleeps 10 ms, so that background threads (HTTP, downloads) can post their
        // results.
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Starts the app and opens the mode in that row of the list by its download label. */
    fun details(position: Int): Pair<MainActivity, DetailsFragment> {
        val activity = start()
        row(screen(activity) as ModesFragment, position).findViewById<View>(R.id.textViewDownload).performClick()
        idleUntil { screen(activity) is DetailsFragment }
        return activity to screen(activity) as DetailsFragment
    }

    /** Chooses the mode's file in that row of the files dialog and waits until it is downloaded. */
    fun download(activity: MainActivity, row: Int = 0) {
        // Marks the file first, because choose only starts a download for a marked file.
        openFiles(activity).getChildAt(row).performClick()
        choose(activity)
        val button = activity.findViewById<TextView>(R.id.textViewDetailsDownload)
        idleUntil { button.text == activity.getString(R.string.install) }
    }

    /** Opens the files dialog with the details button and waits until it lists the mode's two files. */
    fun openFiles(activity: MainActivity): RecyclerView {
        activity.findViewById<View>(R.id.textViewDetailsDownload).performClick()
        // The dialog becomes the last fragment before its view exists, so the wait covers both.
        idleUntil { screen(activity) is FilesDialog && screen(activity).view != null }
        val files = screen(activity).requireView().findViewById<RecyclerView>(R.id.recyclerViewFiles)
        // The rows appear only after the files load, so a check right after opening would see
        // none.
        idleUntil { files.childCount == 2 }
        return files
    }

    fun choose(activity: MainActivity) {
        screen(activity).requireView().findViewById<View>(R.id.textViewChoose).performClick()
        idleUntil { screen(activity) !is FilesDialog }
    }

    /** Scrolls the modes list to that row and returns its view. */
    fun row(fragment: ModesFragment, position: Int): View {
        fragment.recyclerViewModes.scrollToPosition(position)
        // The holder exists only after a layout pass following the scroll.
        idleUntil { fragment.recyclerViewModes.findViewHolderForAdapterPosition(position) != null }
        return fragment.recyclerViewModes.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Clicks the details button and waits until its label reads the next step. */
    fun advance(activity: MainActivity, next: Int) {
        val button = activity.findViewById<TextView>(R.id.textViewDetailsDownload)
        button.performClick()
        // The wait includes visibility because the label stays hidden while a step runs.
        idleUntil { button.text == activity.getString(next) && button.visibility == View.VISIBLE }
    }

    fun screen(activity: MainActivity): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // The last child of the nav host is the top of its stack; a shown dialog counts as the
        // screen.
        return host.childFragmentManager.fragments.last()
    }
}
