/*
 * Leaves the rating dialog by following the navigation action back to the details screen, without
 * changing RatingState or opening any store page.
 */
package app.rating

import android.view.View
import androidx.navigation.fragment.findNavController
import com.buwheal.seeds.R
import dev.seldeto.labarb.view.rating.RatingDialog

class BackToDetailsListener(ratingDialog: RatingDialog): View.OnClickListener {
    private val dialog: RatingDialog

    init {
        dialog = ratingDialog
    }

    override fun onClick(view: View) {
        dialog.findNavController().navigate(R.id.action_ratingDialog_to_detailsFragment)
    }
}
