/*
 * Shows a vertical list of sport sections, each a titled row wrapping its own horizontal
 * MatchCardAdapter. submit replaces the whole list and rebinds every row, and each RowVH feeds its
 * section's matches into its inner adapter. All inner lists share one view pool, so card views
 * made for one row can be reused in another.
 */
package com.bririro.tv.ui.live

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bririro.tv.R
import com.bririro.tv.data.model.SportMatch
import com.bririro.tv.util.DeviceType

/**
 * Renders a vertical list of sport sections, each holding a horizontal
 * [MatchCardAdapter].
 */
class LiveRowsAdapter(
    private val onMatchClick: (SportMatch) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val sections = mutableListOf<SportSection>()
    private val pool = RecyclerView.RecycledViewPool()
    private val TYPE_ROW = 1

    fun submit(data: List<SportSection>) {
        sections.clear()
        // Sections with no matches are dropped so no empty row is shown.
        sections.addAll(data.filter { it.matches.isNotEmpty() })
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = sections.size
    override fun getItemViewType(position: Int): Int = TYPE_ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_row, parent, false)
        return RowVH(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RowVH) holder.bind(sections[position])
    }

    inner class RowVH(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.rowTitle)
        private val list: RecyclerView = view.findViewById(R.id.rowList)
        private val adapter = MatchCardAdapter(onMatchClick)

        init {
            // On phones, start and bottom padding become 16dp and end padding 8dp; at density 2
            // that is 32, 32 and 16 pixels.
            if (DeviceType.isMobile(view.context)) {
                val dp = view.resources.displayMetrics.density
                val pad = (16 * dp).toInt()
                view.setPaddingRelative(pad, view.paddingTop, (8 * dp).toInt(), pad)
                title.textSize = 17f
            }
            list.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            list.adapter = adapter
            list.setRecycledViewPool(pool)
            // With no item animator, the full rebind from submit swaps cards without change
            // animations.
            list.itemAnimator = null
        }

        fun bind(section: SportSection) {
            title.text = section.title
            adapter.submit(section.matches)
        }
    }
}
