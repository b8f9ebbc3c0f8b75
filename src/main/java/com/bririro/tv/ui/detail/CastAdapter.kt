/*
 * Binds CastMember items to cast cards: each VH wires focus and click handling once in init, and
 * onBindViewHolder fills the texts and enqueues a fresh headshot request on every bind.
 * ListAdapter diffs submitted lists through DIFF. Click handlers look up the item from the
 * holder's current position, not from a value captured at bind time.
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
import com.bririro.tv.data.model.CastMember
import com.bririro.tv.util.ImageUrls

/**
 * Cast row. Each card is a headshot with a focus ring and the actor's name +
 * character underneath. The adapter loads its own headshots via Coil.
 */
class CastAdapter(private val onClick: (CastMember) -> Unit = {}) :
    ListAdapter<CastMember, CastAdapter.VH>(DIFF) {

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val photo: ImageView = view.findViewById(R.id.castPhoto)
        val ring: View = view.findViewById(R.id.castRing)
        val name: TextView = view.findViewById(R.id.castName)
        val character: TextView = view.findViewById(R.id.castCharacter)

        init {
            view.isFocusable = true
            // Focus grows the card by 8% over 150 ms and shows the ring. Losing focus scales it
            // back to 1.0 and hides the ring with INVISIBLE, which keeps its layout space.
            view.setOnFocusChangeListener { v, hasFocus ->
                val scale = if (hasFocus) 1.08f else 1.0f
                v.animate().scaleX(scale).scaleY(scale).setDuration(150).start()
                ring.visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
            }
            view.setOnClickListener {
                // The position is read at click time, so moved items still map correctly.
                // NO_POSITION, as during a removal, drops the click.
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) onClick(getItem(pos))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_cast, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        holder.name.text = item.name
        // A null character is set as empty text, so a recycled card never keeps the previous
        // actor's role.
        holder.character.text = item.character.orEmpty()
        val photo = holder.photo
        val url = ImageUrls.profile(item.profilePath)
        val loader = Coil.imageLoader(photo.context)
        // Placeholder and error use the same drawable, so a missing or failed headshot looks the
        // same as one still loading.
        val request = ImageRequest.Builder(photo.context)
            .data(url)
            .target(photo)
            .crossfade(true)
            .placeholder(R.drawable.cast_placeholder)
            .error(R.drawable.cast_placeholder)
            .build()
        loader.enqueue(request)
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<CastMember>() {
            // Items are matched by id, and contents are compared with ==, so a change in any other
            // field rebinds the same card.
            override fun areItemsTheSame(a: CastMember, b: CastMember) = a.id == b.id
            override fun areContentsTheSame(a: CastMember, b: CastMember) = a == b
        }
    }
}
