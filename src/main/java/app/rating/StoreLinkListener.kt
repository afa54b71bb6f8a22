/*
 * Handles the store link in the rating dialog. When the selected rating is above 3, it opens this
 * app's store listing, first through a market URI and then through the web page if no app can
 * handle that URI. It returns to the details screen in every case.
 */
package app.rating

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.navigation.fragment.findNavController
import com.buwheal.seeds.R
import dev.seldeto.labarb.view.rating.RatingDialog

class StoreLinkListener(ratingDialog: RatingDialog): View.OnClickListener {
    private val dialog: RatingDialog

    init {
        dialog = ratingDialog
    }

    override fun onClick(view: View) {
        // Ratings 4 and 5 pass this test. A rating from 0 to 3 skips straight to navigation; for
        // example, a rating of 3 fails the > 3 check.
        if(RatingState.selectedRating > 3) {
            val activity: Activity = dialog.requireActivity()
            val applicationContext: Context = activity.applicationContext
            // The listing is looked up by this app's own package name, so no id is hard-coded.
            val packageName: String = applicationContext.packageName
            // A market URI needs an installed app that handles it; when none resolves it,
            // startActivity throws ActivityNotFoundException, which triggers the browser fallback.
            try {
                dialog.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                )
            } catch (exception: ActivityNotFoundException) {
                // No store app installed, open the store page in a browser
                dialog.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "https://play.google.com/store/apps/details?id=$packageName"
                        )
                    )
                )
            }
        }
        // Runs after any store intent has been started, so the dialog closes whether or not a
        // listing was opened.
        dialog.findNavController().navigate(R.id.action_ratingDialog_to_detailsFragment)
    }
}
