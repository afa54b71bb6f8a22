/*
 * Marks all five stars in the rating dialog as rated and records 5 as the selected rating.
 */
package app.rating

import android.view.View
import com.buwheal.seeds.R
import dev.seldeto.labarb.view.rating.RatingDialog

class FiveStarListener(ratingDialog: RatingDialog): View.OnClickListener {
    private val dialog: RatingDialog

    init {
        dialog = ratingDialog
    }

    override fun onClick(view: View) {
        // resetStars runs before any star is set; StoreLinkListener later compares the stored
        // value with 3.
        dialog.resetStars()
        dialog.imageViewStarFirst.setImageResource(R.drawable.star_rated)
        dialog.imageViewStarSecond.setImageResource(R.drawable.star_rated)
        dialog.imageViewStarThird.setImageResource(R.drawable.star_rated)
        dialog.imageViewStarFourth.setImageResource(R.drawable.star_rated)
        dialog.imageViewStarFifth.setImageResource(R.drawable.star_rated)
        RatingState.selectedRating = 5
    }
}
