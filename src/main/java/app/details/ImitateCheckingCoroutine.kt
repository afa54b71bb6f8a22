/*
 * Runs one step of a simulated check: after the delay it raises the details progress on the main
 * thread, then either starts the next step or finishes by counting the check and relabelling the
 * download control.
 */
package app.details

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import com.buwheal.seeds.R
import dev.seldeto.labarb.view.details.DetailsFragment
import app.rating.RatingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun imitateChecking(
    fragment: DetailsFragment, delay: Long, progressDelta: Int) {
    kotlinx.coroutines.delay(delay)
    withContext(Dispatchers.Main) {
        fragment.setProgressValue(
            fragment.progressBarLoading.progress + progressDelta)
        // The branch reads the bar after the update, so progress 90 with delta 10 finishes, while
        // 85 gives 95 and starts another step.
        if (fragment.progressBarLoading.progress < 100) {
            fragment.startCheckingJob()
        } else {
            RatingState.checkCount = RatingState.checkCount + 1
            // Every second completed check opens the rating dialog: counts 1 and 3 skip it, 2 and
            // 4 show it.
            if (RatingState.checkCount % 2 == 0) {
                NavHostFragment.findNavController(fragment).navigate(R.id.action_detailsFragment_to_ratingDialog)
            }
            fragment.textViewDownload.text =
                fragment.getString(R.string.play)
            fragment.textViewDownload.setTextColor(
                ContextCompat.getColor(
                    fragment.requireContext(), R.color.green)
            )
            fragment.showDownloadState()
        }
    }
}
