/*
 * Feeds a RecyclerView slider with images loaded through Picasso, one item_slider view for each
 * string. Items are only ever appended through addItems, and getItems returns the backing list
 * typed as a read-only List.
 */
package app.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.buwheal.seeds.R
import com.squareup.picasso.Picasso

class SliderAdapter: RecyclerView.Adapter<SliderAdapter.ViewHolder>() {
    private val items = ArrayList<String>()

    fun getItems(): List<String> {
        return items
    }

    fun addItems(newItems: List<String>) {
        items.addAll(newItems)
        // The appended range is not reported on its own, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_slider, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An empty string skips loading entirely. For other strings the placeholder shows until
        // Picasso finishes.
        if (items[position].isNotEmpty())
            Picasso.get().load(items[position]).placeholder(R.drawable.mode_placeholder).into(holder.imageView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageViewSliderItem)
    }
}
