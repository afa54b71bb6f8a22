/*
 * Marks the first three stars in the rating dialog as rated and records 3 as the selected rating.
 */
package app.rating

import android.view.View
import com.buwheal.seeds.R
import dev.seldeto.labarb.view.rating.RatingDialog

class ThreeStarListener(ratingDialog: RatingDialog): View.OnClickListener {
    private val dialog: RatingDialog

    init {
        dialog = ratingDialog
    }

    override fun onClick(view: View) {
        dialog.resetStars()
        dialog.imageViewStarFirst.setImageResource(R.drawable.star_rated)
        dialog.imageViewStarSecond.setImageResource(R.drawable.star_rated)
        dialog.imageViewStarThird.setImageResource(R.drawable.star_rated)
        // 3 is the highest value that StoreLinkListener does not send to the store.
        RatingState.selectedRating = 3
    }
}
