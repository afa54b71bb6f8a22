/*
 * Gson model for a JSON object whose rendered field carries the description text.
 */
package dev.seldeto.labarb.network.model

import com.google.gson.annotations.SerializedName

class ContentServerModel(@SerializedName("rendered") val description: String) {
}
