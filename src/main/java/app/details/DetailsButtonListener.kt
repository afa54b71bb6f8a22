/*
 * Handles taps on the details screen's action button by matching its current label against four
 * string resources: download, install, check and play. Download asks for storage read and write
 * permissions when they are missing and then opens the files dialog. Install and check reset the
 * fragment's progress, switch it to its loading state and start the matching job on it. Play
 * shares the file named by ModesStore.filePath from the app's external Downloads folder through a
 * FileProvider and opens it with a view intent. A label that matches none of these does nothing.
 */
package app.details

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.navigation.fragment.findNavController
import app.modes.ModesStore
import com.buwheal.seeds.R
import dev.seldeto.labarb.view.details.DetailsFragment
import java.io.File

/**
 * The fragment supplies the strings, the navigation controller and the context for every branch.
 */
class DetailsButtonListener(fragment: DetailsFragment): View.OnClickListener {
    private val fragment: DetailsFragment

    init {
        this.fragment = fragment
    }

    override fun onClick(view: View) {
        // The cast needs the listener to be set on a TextView or a subclass of it; any other view
        // throws ClassCastException.
        val downloadButton = view as TextView
        // The button label decides which action runs
        when(downloadButton.text) {
            fragment.getString(R.string.download) -> {
                // The two checks are independent, so one click can raise both requests, each with
                // request code 1.
                if (ContextCompat.checkSelfPermission(
                        fragment.requireActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        fragment.requireActivity(),
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        1
                    )
                }
                if (ContextCompat.checkSelfPermission(
                        fragment.requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        fragment.requireActivity(),
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        1
                    )
                }
                // This navigation runs in the same click and does not wait for the user's answer
                // to the permission requests.
                fragment.findNavController().navigate(R.id.action_detailsFragment_to_filesDialog)
            }

            // The progress goes to 0 before the loading state is shown, so the loading view starts
            // empty.
            fragment.getString(R.string.install) -> {
                fragment.setProgressValue(0)
                fragment.showLoadingState()
                fragment.startInstallingJob()
            }

            fragment.getString(R.string.check) -> {
                fragment.setProgressValue(0)
                fragment.showLoadingState()
                fragment.startCheckingJob()
            }

            fragment.getString(R.string.play) -> {
                // The refreshing flag in ModesStore is cleared before the file is handed to
                // another app.
                ModesStore.isRefreshing = false

                var name = ModesStore.filePath

                // Index -1 means no slash; otherwise only the part after the last slash is the file
                // name inside the Downloads folder.
                val nameStart = name.lastIndexOf("/")
                if (nameStart != -1) {
                    // For example, "a/b/pack.mcpack" has its last slash at index 3, so the
                    // substring from 4 is "pack.mcpack".
                    name = name.substring(nameStart + 1, name.length)
                }

                val intent = Intent(Intent.ACTION_VIEW)
                // The authority string must match a provider declared for this app, and the file's
                // folder must be covered by that provider's paths; otherwise getUriForFile throws
                // IllegalArgumentException.
                val mcpackUri: Uri = FileProvider.getUriForFile(
                    fragment.requireContext(), "com.buwheal.seeds.provider",
                    File(
                        fragment.requireContext().getExternalFilesDir(
                            Environment.DIRECTORY_DOWNLOADS), name
                    )
                )
                intent.type = ".mcpack"
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.putExtra(Intent.EXTRA_STREAM, mcpackUri)
                // This call sets the data and the final MIME type together. The type comes from
                // the URI's extension, and "text/plain" is used when MimeTypeMap knows no type for
                // it.
                intent.setDataAndType(
                    mcpackUri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(mcpackUri.toString())
                    ) ?: "text/plain"
                )
                // Restricting the intent to one package limits the chooser to that app.
                intent.setPackage("com.mojang.minecraftpe")
                fragment.requireContext().startActivity(Intent.createChooser(intent, "Open with"))
            }
        }
    }
}
