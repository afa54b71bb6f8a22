/*
 * Converts each downloader progress report to a whole percentage for the details bar, so 512 of
 * 2048 bytes gives 25.
 */
package app.details

import dev.seldeto.labarb.view.details.DetailsFragment
import com.downloader.OnProgressListener
import com.downloader.Progress

class ProgressListener(private val fragment: DetailsFragment) : OnProgressListener {
    override fun onProgress(progress: Progress) {
        fragment.setProgressValue(
            (progress.currentBytes.toFloat() / progress.totalBytes * 100)
                .toInt())
    }
}
