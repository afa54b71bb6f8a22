/*
 * Marks the first two stars in the rating dialog as rated and records 2 as the selected rating.
 */
package app.rating

import android.view.View
import com.buwheal.seeds.R
import dev.seldeto.labarb.view.rating.RatingDialog

class TwoStarListener(ratingDialog: RatingDialog): View.OnClickListener {
    private val dialog: RatingDialog

    init {
        dialog = ratingDialog
    }

    override fun onClick(view: View) {
        dialog.resetStars()
        dialog.imageViewStarFirst.setImageResource(R.drawable.star_rated)
        dialog.imageViewStarSecond.setImageResource(R.drawable.star_rated)
        // A value of 2 fails StoreLinkListener's above-3 check, so that tap only returns to
        // details.
        RatingState.selectedRating = 2
    }
}
