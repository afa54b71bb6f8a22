/*
 * Gson wrapper that reads the download_files array as a list of file models.
 */
package dev.seldeto.labarb.network.model

import com.google.gson.annotations.SerializedName

class MetaBox(@SerializedName("download_files") val files: List<FileServerModel>) {
}
