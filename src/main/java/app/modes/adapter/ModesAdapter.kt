/*
 * RecyclerView adapter that shows each Mode as a row with its name and picture. Taps on a row's
 * picture or download control go to one shared callback by position. Rows come from the mutable
 * modes list, which callers fill and then notify.
 */
package app.modes.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Mode
import com.buwheal.seeds.R
import com.squareup.picasso.Picasso

class ModesAdapter : RecyclerView.Adapter<ModesAdapter.ModeViewHolder>() {

    /**
     * Read only when a holder is created, so set it before the list first lays out, because
     * existing holders keep the callback they were given.
     */
    var clickListener: ModeClickCallback? = null
    var modes: MutableList<Mode> = mutableListOf()

    class ModeViewHolder(itemView: View, clickListener: ModeClickCallback?) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView? = itemView.findViewById(R.id.textViewModesName)
        val pictureView: ImageView? = itemView.findViewById(R.id.imageViewModesPicture)
        val downloadView: TextView? = itemView.findViewById(R.id.textViewDownload)

        init {
            downloadView?.setOnClickListener {
                // The position is read at tap time, so it follows moves, and it is NO_POSITION
                // while the row is being removed.
                clickListener?.onModeClick(absoluteAdapterPosition)
            }
            pictureView?.setOnClickListener {
                clickListener?.onModeClick(absoluteAdapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModeViewHolder {
        val view: View =
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_mode, parent, false)
        return ModeViewHolder(view, clickListener)
    }

    override fun getItemCount(): Int {
        return modes.size
    }

    override fun onBindViewHolder(holder: ModeViewHolder, position: Int) {
        val mode = modes[position]
        holder.titleView?.text = mode.name
        val pictureUrl = mode.imageUrl
        // Null or empty URLs skip loading, leaving whatever image the recycled holder last showed.
        if (!pictureUrl.isNullOrEmpty()) {
            Picasso
                .get()
                .load(pictureUrl)
                .placeholder(R.drawable.mode_placeholder)
                .into(holder.pictureView)
        }
    }
}
