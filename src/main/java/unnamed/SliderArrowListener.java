/*
 * Handles taps on a slider arrow by stepping a position stored in a shared IntRef, wrapping at
 * either end of the fragment's slider adapter, and then scrolling the fragment's RecyclerView to
 * that position. Because the position lives in the ref rather than in this object, listeners built
 * with the same ref move from one common position. The fragment's RecyclerView must be assigned
 * before any click, or an uninitialized-property exception is thrown.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import dev.seldeto.labarb.view.details.DetailsFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SliderArrowListener implements View.OnClickListener {
    // 0 moves to the previous slide, 1 to the next one
    public final int direction;
    public final DetailsFragment fragment;
    /**
     * Shared mutable position; other listeners holding the same ref see each change.
     */
    public final Ref.IntRef positionRef;

    public SliderArrowListener(int direction, DetailsFragment fragment, Ref.IntRef positionRef) {
        this.direction = direction;
        this.fragment = fragment;
        this.positionRef = positionRef;
    }

    @Override
    public final void onClick(View view) {
        switch (this.direction) {
            case 0:
                Ref.IntRef position = this.positionRef;
                int currentPosition = position.element;
                // With 5 items, a position of 3 becomes 2, while a position of 0 goes to the else
                // branch and becomes 4.
                if (currentPosition > 0) {
                    position.element = currentPosition - 1;
                } else {
                    // wrap around to the last slide
                    position.element = this.fragment.sliderAdapter.getItemCount() - 1;
                }
                RecyclerView recyclerView = this.fragment.recyclerViewSlider;
                if (recyclerView != null) {
                    // Reads the ref again rather than the local, so the scroll uses the value just
                    // stored.
                    recyclerView.scrollToPosition(this.positionRef.element);
                    return;
                } else {
                    // Reached when the fragment's recyclerViewSlider is still null.
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerViewSlider");
                    throw null;
                }
            case 1:
                Ref.IntRef position2 = this.positionRef;
                int currentPosition2 = position2.element;
                // With 5 items the limit is 4, so positions 0 to 3 advance by one and position 4
                // resets to 0.
                if (currentPosition2 < this.fragment.sliderAdapter.getItemCount() - 1) {
                    position2.element = currentPosition2 + 1;
                } else {
                    // wrap around to the first slide
                    position2.element = 0;
                }
                RecyclerView recyclerView2 = this.fragment.recyclerViewSlider;
                if (recyclerView2 != null) {
                    recyclerView2.scrollToPosition(this.positionRef.element);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerViewSlider");
                    throw null;
                }
            default:
                throw null;
        }
    }
}
