/*
 * Displays media items as a grid of posters with titles and calls onClick with the tapped item.
 * submit replaces the whole list and triggers a full rebind, and each bind starts a Coil load of
 * the poster into its ImageView.
 */
package com.bririro.tv.ui.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest

import com.bririro.tv.R
import com.bririro.tv.data.model.MediaItem
import com.bririro.tv.util.ImageUrls

class SearchGridAdapter(
    private val onClick: (MediaItem) -> Unit,
) : RecyclerView.Adapter<SearchGridAdapter.VH>() {

    private val items = mutableListOf<MediaItem>()
    /**
     * Read only in onCreateViewHolder, so changing it later does not resize holders already
     * created; for example, a width of 200 gives a poster height of 300, while 0 keeps the
     * layout's own height.
     */
    var cellWidth: Int = 0

    fun submit(list: List<MediaItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_poster_grid, parent, false)
        // Poster height is 1.5x the cell width
        if (cellWidth > 0) {
            v.findViewById<ImageView>(R.id.gridPoster)
                .layoutParams.height = (cellWidth * 1.5f).toInt()
        }
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        val poster = holder.poster
        // If poster returns null, the small-size URL for the same path is used instead.
        val url = ImageUrls.poster(item.posterPath) ?: ImageUrls.posterSmall(item.posterPath)
        Coil.imageLoader(poster.context)
            .enqueue(ImageRequest.Builder(poster.context).data(url).target(poster).build())
        holder.title.text = item.displayTitle()
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount() = items.size

    inner class VH(v: View) : RecyclerView.ViewHolder(v) {
        val poster: ImageView = v.findViewById(R.id.gridPoster)
        val title: TextView  = v.findViewById(R.id.gridTitle)
    }
}
