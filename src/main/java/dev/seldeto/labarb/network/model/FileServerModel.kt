/*
 * Gson model of one downloadable file entry, mapping the JSON keys ID, name, url and path.
 */
package dev.seldeto.labarb.network.model

import com.google.gson.annotations.SerializedName

class FileServerModel(@SerializedName("ID") val id: Int, @SerializedName("name") val name: String, @SerializedName("url") val url: String, @SerializedName("path") val path: String) {
}
