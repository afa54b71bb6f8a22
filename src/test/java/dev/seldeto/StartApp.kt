package dev.seldeto

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.modes.adapter.ModesAdapter
import com.buwheal.seeds.R
import com.google.android.material.R as MaterialR
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command of the README (mvn -B test -Dtest=StartApp): starts the app under Robolectric, as
 * Android would, against the site stand-in, and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val activity = AppHost.start()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewModes)
        // Stops at whichever comes first, rows or the loading error, so the command reports either
        // outcome.
        AppHost.idleUntil { list.childCount > 0 || activity.findViewById<TextView>(MaterialR.id.snackbar_text) != null }
        val error = activity.findViewById<TextView>(MaterialR.id.snackbar_text)
        println("The modes screen shows:")
        // On an error the adapter may be empty, so only the error line prints.
        if (error != null) println("  ${error.text}")
        (list.adapter as ModesAdapter).modes.forEach { println("  ${it.name}") }
    }
}
