/*
 * Gson model for a JSON object whose rendered field carries the title text.
 */
package dev.seldeto.labarb.network.model

import com.google.gson.annotations.SerializedName

class TitleServerModel(@SerializedName("rendered") val title: String) {
}
