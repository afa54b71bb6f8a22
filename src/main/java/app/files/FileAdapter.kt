/*
 * Shows Attachment titles in a RecyclerView and reports a tap on a title to a FileClickListener.
 * Code in the same module fills files directly, and this class sends no change notification when
 * it does. Each view holder copies the listener when it is created, so the listener must be set
 * before the holders are built.
 */
package app.files

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Attachment
import com.buwheal.seeds.R

class FileAdapter: RecyclerView.Adapter<FileAdapter.FileViewHolder>() {
    internal val files = ArrayList<Attachment>()

    var listener: FileClickListener? = null

    fun getFiles(): List<Attachment> {
        return files
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        return FileViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent,false),
            listener
        )
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        if(holder.fileNameView!=null)
            holder.fileNameView.text = files[position].title
    }

    override fun getItemCount(): Int {
        return files.size
    }

    class FileViewHolder(itemView: View, listener: FileClickListener?) : RecyclerView.ViewHolder(itemView) {
        /**
         * This is nullable because findViewById returns null when the layout lacks the id; binding
         * and click setup both skip the view in that case.
         */
        val fileNameView: TextView? = itemView.findViewById(R.id.textViewFileName)

        init{
            if(fileNameView!=null) {
                fileNameView.setOnClickListener {
                    // The position is read at click time, so it follows moves and can be -1
                    // (NO_POSITION) once the holder is detached from the adapter.
                    listener?.onFileClick(adapterPosition, itemView)
                }
            }
        }
    }
}
