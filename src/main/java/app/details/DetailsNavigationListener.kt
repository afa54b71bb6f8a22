/*
 * Click handler that, on any tap, asks the details fragment's navigation controller to move from
 * details to the modes screen.
 */
package app.details

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.buwheal.seeds.R
import dev.seldeto.labarb.view.details.DetailsFragment

class DetailsNavigationListener(private val fragment: DetailsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        NavHostFragment.findNavController(fragment).navigate(R.id.action_detailsFragment_to_modesFragment)
    }
}
