/*
 * Volley error listener for the modes request: any failure shows a short snackbar on the modes
 * list with the loading error text, ignoring the error's details.
 */
package app.modes.adapter

import com.buwheal.seeds.R
import com.google.android.material.snackbar.Snackbar
import dev.seldeto.labarb.view.modes.ModesFragment
import com.android.volley.Response
import com.android.volley.VolleyError

class ModesErrorCallback(private val fragment: ModesFragment) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        Snackbar.make(
            fragment.recyclerViewModes,
            fragment.getString(R.string.loading_error),
            Snackbar.LENGTH_SHORT)
            .show()
    }
}
