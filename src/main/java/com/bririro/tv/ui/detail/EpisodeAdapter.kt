/*
 * Shows episodes as focusable rows with a still image, a numbered title and an overview, and
 * passes the clicked Episode to the constructor callback. ListAdapter diffs each submitted list
 * with DIFF: it matches rows by id and redraws a row when the two Episodes are not equal under ==.
 * Each bind enqueues a Coil request that loads the still into the row's ImageView. The row copies
 * its focus into its selected state.
 */
package com.bririro.tv.ui.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.bririro.tv.R
import com.bririro.tv.data.model.Episode
import com.bririro.tv.util.ImageUrls

class EpisodeAdapter(private val onClick: (Episode) -> Unit) :
    ListAdapter<Episode, EpisodeAdapter.VH>(DIFF) {

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Episode>() {
            override fun areItemsTheSame(a: Episode, b: Episode) = a.id == b.id
            override fun areContentsTheSame(a: Episode, b: Episode) = a == b
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_episode, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        // Episode 3 with a null name reads "3. Episode 3".
        holder.title.text = "${item.episodeNumber}. ${item.name ?: "Episode ${item.episodeNumber}"}"
        holder.overview.text = item.overview.orEmpty()
        val still = holder.still
        val loader = Coil.imageLoader(still.context)
        val builder = ImageRequest.Builder(still.context)
            .data(ImageUrls.still(item.stillPath))
            .target(still)
        builder.crossfade(true)
        // The same placeholder covers both the wait and a failed load, including a null or bad
        // stillPath, so the image never stays blank.
        builder.placeholder(R.drawable.card_placeholder)
        builder.error(R.drawable.card_placeholder)
        loader.enqueue(builder.build())
    }

    /**
     * VH is an inner class so the click handler can call the adapter's getItem.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val still: ImageView = view.findViewById(R.id.episodeStill)
        val title: TextView = view.findViewById(R.id.episodeTitle)
        val overview: TextView = view.findViewById(R.id.episodeOverview)
        init {
            view.isFocusable = true
            view.setOnFocusChangeListener { v, hasFocus -> v.isSelected = hasFocus }
            view.setOnClickListener {
                // The position is read at click time, not captured at bind, so a click after the
                // list changes still maps to the row's current item; NO_POSITION, for a row that
                // has been removed or not yet laid out, is ignored.
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) onClick(getItem(pos))
            }
        }
    }
}
