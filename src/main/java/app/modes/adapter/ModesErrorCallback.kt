package app.modes.adapter

import com.buwheal.seeds.R
import com.google.android.material.snackbar.Snackbar
import dev.seldeto.labarb.view.modes.ModesFragment
import h.a.b.q
import h.a.b.u

/**
 * Reports a failed load with a short message; the error detail is not shown.
 */
class ModesErrorCallback(private val fragment: ModesFragment) : q.a {
    override fun a(error: u) {
        Snackbar.make(
            fragment.recyclerViewModes,
            fragment.getString(R.string.loading_error),
            Snackbar.LENGTH_SHORT)
            .show()
    }
}
