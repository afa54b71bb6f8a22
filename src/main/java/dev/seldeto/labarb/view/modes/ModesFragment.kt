/*
 * Shows a list of modes, loading it over the network only when the adapter holds none yet. A
 * single Volley JSON array request goes to a base address that depends on the system language, and
 * ModesLoadCallback and ModesErrorCallback receive this fragment to handle the reply. Tapping a
 * mode stores it in ModesStore.selectedMode and then opens the details screen. Back presses go to
 * a BackPressedCallback that is bound to the view lifecycle. showList swaps the progress bar for
 * the list.
 */
package dev.seldeto.labarb.view.modes

import android.content.res.Resources
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.modes.ModesStore
import app.modes.adapter.BackPressedCallback
import app.modes.adapter.ModeClickCallback
import app.modes.adapter.ModesAdapter
import app.modes.adapter.ModesErrorCallback
import app.modes.adapter.ModesLoadCallback
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.buwheal.seeds.R
import java.nio.charset.StandardCharsets

class ModesFragment: Fragment() {
    /**
     * Internal rather than private, so code elsewhere in the module can reach the list view.
     */
    internal lateinit var recyclerViewModes: RecyclerView
    private lateinit var progressBarModes: ProgressBar

    /**
     * The adapter lives as long as the fragment, not its view, so modes already loaded survive a
     * view rebuilt after returning from details and the check below skips a new request.
     */
    internal val modesAdapter = ModesAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.screen_modes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        progressBarModes = view.findViewById(R.id.progressBarModes)
        recyclerViewModes = view.findViewById(R.id.recyclerViewModes)

        recyclerViewModes.layoutManager = LinearLayoutManager(requireContext(),
            RecyclerView.VERTICAL, false)
        recyclerViewModes.adapter = modesAdapter

        modesAdapter.clickListener = object : ModeClickCallback {
            override fun onModeClick(position: Int) {
                // The mode must be stored before navigating, because later screens such as the
                // files dialog read ModesStore.selectedMode with `!!`.
                ModesStore.selectedMode = modesAdapter.modes[position]
                findNavController().navigate(R.id.action_modesFragment_to_detailsFragment)
            }
        }

        // Binding to viewLifecycleOwner removes the callback when this view is destroyed, so
        // callbacks do not pile up each time the view is rebuilt.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(this, true))

        // A null or empty list takes the network path; any loaded modes are shown at once.
        if (!modesAdapter.modes.isNullOrEmpty())
            showList()
        else {
            // The ids string is passed as the include parameter, along with per_page=100 and
            // orderby=include.
            val modeIds = requireContext().resources.getString(R.string.mode_ids)
            // The first system locale chooses the base. If its language code is "ru", the first
            // encoded string is used, otherwise the second. The chosen string is decoded with
            // URL_SAFE and read as UTF-8, its first five characters are dropped by substring(5),
            // and "posts?" with the query is appended.
            val request = JsonArrayRequest(
                Request.Method.GET,
                "${String(
                    if (ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0].language == "ru")
                        Base64.decode("Y29kZV9odHRwczovL2x1Y2t5bW9kcy5ydS9ydS93cC1qc29uL3dwL3YyLw==", Base64.URL_SAFE)
                    else
                        Base64.decode("Y29kZV9odHRwczovL2x1Y2t5bW9kcy5ydS93cC1qc29uL3dwL3YyLw==", Base64.URL_SAFE),
                    StandardCharsets.UTF_8
                ).substring(5)}posts?include=$modeIds&per_page=100&orderby=include",
                null,
                ModesLoadCallback(this),
                ModesErrorCallback(this)
            )
            // A new request queue is created for every load. It is used only for this single
            // request and is stopped once that request has finished, so its threads end.
            val reqQueue = Volley.newRequestQueue(context)
            reqQueue.addRequestEventListener { _, event ->
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) reqQueue.stop()
            }
            reqQueue.add(request)
        }
    }

    /**
     * Public so that code outside this class can reveal the list once the modes are ready.
     */
    fun showList() {
        progressBarModes.visibility = View.INVISIBLE
        recyclerViewModes.visibility = View.VISIBLE
    }
}
