/*
 * Callback for a tap on a file row, receiving the adapter position and the row's root view.
 */
package app.files

import android.view.View

interface FileClickListener {
    fun onFileClick(position: Int, itemView: View)
}
