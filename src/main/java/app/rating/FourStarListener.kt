/*
 * Marks the first four stars in the rating dialog as rated and records 4 as the selected rating.
 */
package app.rating

import android.view.View
import com.buwheal.seeds.R
import dev.seldeto.labarb.view.rating.RatingDialog

class FourStarListener(ratingDialog: RatingDialog): View.OnClickListener {
    private val dialog: RatingDialog

    init {
        dialog = ratingDialog
    }

    override fun onClick(view: View) {
        // Like 5, the value 4 is above 3, so a later store link tap opens the listing.
        dialog.resetStars()
        dialog.imageViewStarFirst.setImageResource(R.drawable.star_rated)
        dialog.imageViewStarSecond.setImageResource(R.drawable.star_rated)
        dialog.imageViewStarThird.setImageResource(R.drawable.star_rated)
        dialog.imageViewStarFourth.setImageResource(R.drawable.star_rated)
        RatingState.selectedRating = 4
    }
}
