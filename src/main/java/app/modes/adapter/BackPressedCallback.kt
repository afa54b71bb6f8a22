package app.modes.adapter

import androidx.activity.OnBackPressedCallback
import dev.seldeto.labarb.view.modes.ModesFragment

/**
 * The modes list is the first screen, so back there closes the app.
 */
class BackPressedCallback(private val fragment: ModesFragment, enabled: Boolean) : OnBackPressedCallback(enabled) {
    /**
     * Finishes the whole activity instead of popping the back stack, so the app closes.
     */
    override fun handleOnBackPressed() {
        fragment.requireActivity().finish()
    }
}
