/*
 * Gson type token that lets JSON parse into a ModeServerModel collection.
 */
package app.modes.adapter

import com.google.gson.reflect.TypeToken
import dev.seldeto.labarb.network.model.ModeServerModel

class ModeListToken : TypeToken<Collection<ModeServerModel>>() {}
