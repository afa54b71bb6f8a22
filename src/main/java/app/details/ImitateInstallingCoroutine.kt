/*
 * Runs one step of a simulated install: after the delay it raises the details progress on the main
 * thread, then starts another step below 100 or, at 100 or more, relabels the download control
 * with the check text in blue.
 */
package app.details

import androidx.core.content.ContextCompat
import com.buwheal.seeds.R
import dev.seldeto.labarb.view.details.DetailsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun imitateInstalling(
    fragment: DetailsFragment, delay: Long, progressDelta: Int) {
    kotlinx.coroutines.delay(delay)
    withContext(Dispatchers.Main) {
        fragment.setProgressValue(
            fragment.progressBarLoading.progress + progressDelta)
        if (fragment.progressBarLoading.progress < 100) {
            fragment.startInstallingJob()
        } else {
            fragment.textViewDownload.text =
                fragment.getString(R.string.check)
            fragment.textViewDownload.setTextColor(
                ContextCompat.getColor(
                    fragment.requireContext(), R.color.blue)
            )
            fragment.showDownloadState()
        }
    }
}
