package app.details

import androidx.core.content.ContextCompat
import com.buwheal.seeds.R
import dev.seldeto.labarb.view.details.DetailsFragment
import h.b.a
import h.b.c_2

class InstallListener(private val fragment: DetailsFragment) : c_2 {
    /**
     * When finished, the button switches to the install stage in blue.
     */
    override fun b() {
        fragment.showDownloadState()
        fragment.textViewDownload.text =
            fragment.getString(R.string.install)
        fragment.textViewDownload.setTextColor(
            ContextCompat.getColor(
                fragment.requireContext(), R.color.blue
            )
        )
    }

    /**
     * Errors are ignored here, leaving the current state unchanged.
     */
    override fun a(error: a) {
    }
}
