/*
 * Shows the files of the mode held in ModesStore as a vertical list and lets the user mark at most
 * one of them as chosen. The chosen file is kept in ModesStore.selectedFile and
 * ModesStore.isFileSelected, and its row is painted with the choose colour while the other visible
 * rows get the unchoose colour. ModesStore.selectedMode must be set before this dialog is shown.
 * Tapping the choose text writes the flag into the previous back stack entry and closes the
 * dialog.
 */
package dev.seldeto.labarb.view.files

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.modes.ModesStore
import app.files.FileAdapter
import app.files.FileClickListener
import com.buwheal.seeds.R

class FilesDialog: DialogFragment(R.layout.screen_files) {
    private lateinit var textViewChoose: TextView
    private lateinit var recyclerViewFiles: RecyclerView
    /**
     * The adapter belongs to the dialog instance, so it is created before any view exists and is
     * wired to the list in onViewCreated.
     */
    private val filesAdapter = FileAdapter()

    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        textViewChoose = view.findViewById(R.id.textViewChoose)
        recyclerViewFiles = view.findViewById(R.id.recyclerViewFiles)

        recyclerViewFiles.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerViewFiles.adapter = filesAdapter

        // The `!!` throws if no mode was selected before the dialog opened.
        filesAdapter.files.addAll(ModesStore.selectedMode!!.files)

        filesAdapter.listener = object : FileClickListener {
            override fun onFileClick(position: Int, itemView: View) {
                val file = filesAdapter.files[position]

                // Files are matched by title, so tapping the row that is already chosen clears the
                // choice; two files with the same title count as the same file.
                if (ModesStore.selectedFile?.title == file.title) {
                    (itemView as TextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.file_unchoose_color))
                    ModesStore.selectedFile = null
                    ModesStore.isFileSelected = false
                } else {
                    val layoutManager = recyclerViewFiles.layoutManager
                    if (layoutManager != null) {
                        // childCount counts only the rows currently attached, so every visible row
                        // is painted unchosen before the tapped row is marked.
                        for (i in 0 until layoutManager.childCount) {
                            (layoutManager.getChildAt(i) as TextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.file_unchoose_color))
                        }
                    }
                    (itemView as TextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.file_choose_color))
                    ModesStore.selectedFile = file
                    ModesStore.isFileSelected = true
                }
            }
        }

        // The result handed back is true only while a file is selected.
        textViewChoose.setOnClickListener {
            val navController = findNavController()

            // Hand the choice back to the previous non-graph destination
            navController.previousBackStackEntry?.savedStateHandle?.set("shouldDownload", ModesStore.isFileSelected)

            // The result is written before navigating up, so it is already stored when the
            // previous screen resumes.
            navController.navigateUp()
        }
    }


}
