/*
 * Download listener for the details screen: on completion it restores the download state and
 * relabels the control with the install text in blue, while errors produce no change.
 */
package app.details

import androidx.core.content.ContextCompat
import com.buwheal.seeds.R
import dev.seldeto.labarb.view.details.DetailsFragment
import com.downloader.Error
import com.downloader.OnDownloadListener

class InstallListener(private val fragment: DetailsFragment) : OnDownloadListener {
    override fun onDownloadComplete() {
        fragment.showDownloadState()
        fragment.textViewDownload.text =
            fragment.getString(R.string.install)
        fragment.textViewDownload.setTextColor(
            ContextCompat.getColor(
                fragment.requireContext(), R.color.blue
            )
        )
    }

    override fun onError(error: Error) {
    }
}
