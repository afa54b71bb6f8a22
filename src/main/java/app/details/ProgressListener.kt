package app.details

import dev.seldeto.labarb.view.details.DetailsFragment
import h.b.e
import h.b.g_2

class ProgressListener(private val fragment: DetailsFragment) : e {
    override fun a(progress: g_2) {
        // Converts a done/total pair to a percent, e.g. 50 of 200 gives 25; floats avoid integer
        // division truncating to 0.
        fragment.setProgressValue(
            (progress.a_4.toFloat() / progress.b * 100)
                .toInt())
    }
}
