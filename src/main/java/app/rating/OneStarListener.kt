/*
 * Marks only the first star in the rating dialog as rated and records 1 as the selected rating.
 */
package app.rating

import android.view.View
import com.buwheal.seeds.R
import dev.seldeto.labarb.view.rating.RatingDialog

class OneStarListener(ratingDialog: RatingDialog): View.OnClickListener {
    private val dialog: RatingDialog

    init {
        dialog = ratingDialog
    }

    override fun onClick(view: View) {
        dialog.resetStars()
        dialog.imageViewStarFirst.setImageResource(R.drawable.star_rated)
        // A value of 1 is not above 3, so StoreLinkListener only navigates back.
        RatingState.selectedRating = 1
    }
}
