/*
 * Shows a five-star rating dialog. Each star view gets its own listener built with this dialog,
 * and the rate and cancel texts get StoreLinkListener and BackToDetailsListener. The chosen value
 * lives in the shared RatingState.selectedRating, which is set to 0 each time the view is created.
 * resetStars gives code holding the dialog a way to put all five star images back to the unrated
 * drawable.
 */
package dev.seldeto.labarb.view.rating

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.rating.BackToDetailsListener
import app.rating.FiveStarListener
import app.rating.FourStarListener
import app.rating.OneStarListener
import app.rating.RatingState
import app.rating.StoreLinkListener
import app.rating.ThreeStarListener
import app.rating.TwoStarListener
import androidx.fragment.app.DialogFragment
import com.buwheal.seeds.R

class RatingDialog: DialogFragment(R.layout.screen_rating) {
    /**
     * The five star views are internal rather than private, so code elsewhere in the module can
     * change their images.
     */
    internal lateinit var imageViewStarFirst: ImageView
    internal lateinit var imageViewStarSecond: ImageView
    internal lateinit var imageViewStarThird: ImageView
    internal lateinit var imageViewStarFourth: ImageView
    internal lateinit var imageViewStarFifth: ImageView
    private lateinit var textViewRate: TextView
    private lateinit var textViewCancel: TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        imageViewStarFirst = view.findViewById(R.id.imageViewStarFirst)
        imageViewStarSecond = view.findViewById(R.id.imageViewStarSecond)
        imageViewStarThird = view.findViewById(R.id.imageViewStarThird)
        imageViewStarFourth = view.findViewById(R.id.imageViewStarFourth)
        imageViewStarFifth = view.findViewById(R.id.imageViewStarFifth)

        textViewRate = view.findViewById(R.id.textViewRate)
        textViewCancel = view.findViewById(R.id.textViewCancel)

        // RatingState is shared, so it is reset on each view creation to stop a rating from an
        // earlier showing carrying over into this one.
        RatingState.selectedRating = 0

        imageViewStarFirst.setOnClickListener(OneStarListener(this))
        imageViewStarSecond.setOnClickListener(TwoStarListener(this))
        imageViewStarThird.setOnClickListener(ThreeStarListener(this))
        imageViewStarFourth.setOnClickListener(FourStarListener(this))
        imageViewStarFifth.setOnClickListener(FiveStarListener(this))

        textViewRate.setOnClickListener(StoreLinkListener(this))

        textViewCancel.setOnClickListener(BackToDetailsListener(this))
    }

    /**
     * Only the images change here; RatingState.selectedRating is left as it is.
     */
    fun resetStars() {
        imageViewStarFirst.setImageResource(R.drawable.star_unrated)
        imageViewStarSecond.setImageResource(R.drawable.star_unrated)
        imageViewStarThird.setImageResource(R.drawable.star_unrated)
        imageViewStarFourth.setImageResource(R.drawable.star_unrated)
        imageViewStarFifth.setImageResource(R.drawable.star_unrated)
    }
}
