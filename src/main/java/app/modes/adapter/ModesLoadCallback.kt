/*
 * Handles a successful modes response. It parses the JSON array into server models with Gson,
 * converts them to Mode objects with their file attachments, stores them in ModesStore and pushes
 * them into the fragment's list.
 */
package app.modes.adapter

import app.catalog.Attachment
import app.catalog.Mode
import app.modes.ModesStore
import com.google.gson.Gson
import dev.seldeto.labarb.network.model.ModeServerModel
import dev.seldeto.labarb.view.modes.ModesFragment
import com.android.volley.Response
import org.json.JSONArray
import java.lang.reflect.Type

class ModesLoadCallback(private val fragment: ModesFragment) : Response.Listener<JSONArray> {
    override fun onResponse(response: JSONArray) {
        val listType: Type = ModeListToken().type
        // Gson reads from the array's text form, and the token supplies the element type that
        // generic erasure would otherwise lose.
        val list: List<ModeServerModel> =
            Gson().fromJson(response.toString(), listType)
        ModesStore.modes =
            list
                .map { modeServerModel ->
                Mode(
                    modeServerModel.id,
                    modeServerModel.titleServerModel.title,
                    modeServerModel.contentServerModel.description,
                    modeServerModel.imageUrl,
                    modeServerModel.metaBox
                        .files
                        .map { model ->
                        Attachment(
                            model.name,
                            model.url,
                            model.path
                        )
                    })
                }
        fragment.showList()
        // addAll appends, so rows already in the adapter remain ahead of the new ones.
        fragment.modesAdapter.modes.addAll(ModesStore.modes)
        fragment.modesAdapter.notifyDataSetChanged()
    }
}
