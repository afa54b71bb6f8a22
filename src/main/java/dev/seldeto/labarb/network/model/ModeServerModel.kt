/*
 * Gson model of one mode as the server sends it: id, nested title and content objects, featured
 * image URL, and meta_box with its downloadable files.
 */
package dev.seldeto.labarb.network.model

import com.google.gson.annotations.SerializedName

class ModeServerModel(@SerializedName("id") val id: Int, @SerializedName("title") val titleServerModel: TitleServerModel,
                      @SerializedName("content") val contentServerModel: ContentServerModel, @SerializedName("jetpack_featured_media_url") val imageUrl: String, @SerializedName("meta_box") val metaBox: MetaBox) {
}
