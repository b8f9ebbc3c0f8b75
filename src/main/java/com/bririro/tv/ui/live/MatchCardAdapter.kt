/*
 * Binds sport matches to horizontal cards that show a poster, team badges, a live marker or start
 * time, and a category gradient when no art exists. submit replaces the list and rebinds all
 * cards. onCreateViewHolder resizes cards on phones. VH.bind resets every view on each call
 * because card views are recycled between matches. Images load through Coil into the card's image
 * views, and clicks hand the bound match to the callback.
 */
package com.bririro.tv.ui.live

import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.bririro.tv.R
import com.bririro.tv.data.model.SportMatch
import com.bririro.tv.data.repository.SportsRepository
import com.bririro.tv.util.DeviceType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Horizontal card strip — one poster + title + start time.
 * Shows team badges when the match has them,
 * falls back to a category gradient when neither a poster nor badge URL exists.
 */
class MatchCardAdapter(
    private val onClick: (SportMatch) -> Unit
) : RecyclerView.Adapter<MatchCardAdapter.VH>() {

    private val items = mutableListOf<SportMatch>()

    fun submit(matches: List<SportMatch>) {
        items.clear()
        items.addAll(matches)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_match_card, parent, false)
        if (DeviceType.isMobile(parent.context)) {
            val metrics = parent.context.resources.displayMetrics
            val dp = metrics.density
            // Show ~1.8 cards across a phone screen so the next card peeks.
            val cardW = ((metrics.widthPixels - 16 * dp - 12 * dp) / 1.8f).toInt()
            val cardH = (cardW * 9f / 16f).toInt()
            v.findViewById<View>(R.id.matchArtFrame)?.let { frame ->
                frame.layoutParams = frame.layoutParams.apply {
                    width = cardW; height = cardH
                }
            }
            v.findViewById<TextView>(R.id.matchTitle)?.let {
                // The title is held to the card width so it spans no wider than the art above it.
                it.layoutParams = it.layoutParams.apply { width = cardW }
                it.textSize = 12f
            }
            (v.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = (12 * dp).toInt()
        }
        return VH(v)
    }
    override fun getItemCount(): Int = items.size
    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        private val poster: ImageView = view.findViewById(R.id.matchPoster)
        private val homeBadge: ImageView = view.findViewById(R.id.homeBadge)
        private val awayBadge: ImageView = view.findViewById(R.id.awayBadge)
        private val vsText: TextView = view.findViewById(R.id.vsText)
        private val liveBadge: TextView = view.findViewById(R.id.liveBadge)
        private val timeText: TextView = view.findViewById(R.id.matchTime)
        private val title: TextView = view.findViewById(R.id.matchTitle)
        private val border: View = view.findViewById(R.id.matchBorder)
        private val artFrame: View = view.findViewById(R.id.matchArtFrame)
        private val fallbackLabel: TextView = view.findViewById(R.id.matchFallbackLabel)

        fun bind(m: SportMatch) {
            title.text = m.title
            val posterUrl = SportsRepository.imageUrl(m.poster)
            val homeBadgeUrl = SportsRepository.imageUrl(m.teams?.home?.badge)
            val awayBadgeUrl = SportsRepository.imageUrl(m.teams?.away?.badge)
            // One badge URL is enough: both badge views then show, and the one without a URL is
            // left empty.
            val hasBadges = homeBadgeUrl != null || awayBadgeUrl != null
            val hasArt = posterUrl != null || hasBadges

            if (posterUrl != null) {
                // Each poster load is enqueued asynchronously into the poster view; with no URL
                // the view is cleared so a recycled card drops the previous image.
                Coil.imageLoader(poster.context).enqueue(
                    ImageRequest.Builder(poster.context).data(posterUrl).target(poster).build()
                )
            } else {
                poster.setImageDrawable(null)
            }

            // Badges + VS show only when at least one badge URL exists.
            homeBadge.visibility = if (hasBadges) View.VISIBLE else View.GONE
            awayBadge.visibility = if (hasBadges) View.VISIBLE else View.GONE
            vsText.visibility = if (hasBadges) View.VISIBLE else View.GONE
            homeBadgeUrl?.let { url ->
                Coil.imageLoader(homeBadge.context).enqueue(
                    ImageRequest.Builder(homeBadge.context).data(url).target(homeBadge).build()
                )
            } ?: homeBadge.setImageDrawable(null) // a recycled card must not keep the last match's badge
            awayBadgeUrl?.let { url ->
                Coil.imageLoader(awayBadge.context).enqueue(
                    ImageRequest.Builder(awayBadge.context).data(url).target(awayBadge).build()
                )
            } ?: awayBadge.setImageDrawable(null)

            // Show the gradient + centered title only when there's no real art.
            if (!hasArt) {
                // Unknown or null categories get the default gradient from gradientForSport.
                artFrame.background = gradientForSport(m.category)
                fallbackLabel.visibility = View.VISIBLE
                fallbackLabel.text = m.title
            } else {
                // With art present, the placeholder drawable sits behind the loading images.
                artFrame.setBackgroundResource(R.drawable.card_placeholder)
                fallbackLabel.visibility = View.GONE
            }

            // Hide the start-time label for matches that are already live
            // (or start within the next minute).
            val now = System.currentTimeMillis()
            // A null date counts as live. Example: a match starting 30 seconds from now falls
            // inside the 60_000 ms window, so it shows the live badge instead of a time.
            val isLive = m.date == null || m.date <= now + 60_000
            liveBadge.visibility = if (isLive) View.VISIBLE else View.GONE
            if (isLive) {
                timeText.visibility = View.GONE
            } else {
                timeText.visibility = View.VISIBLE
                // isLive already excludes a null date here, so the 0L default is never used.
                val datestamp = m.date ?: 0L
                // The time is formatted in the device's default locale and time zone on a 12-hour
                // clock with an AM/PM marker, such as 7:05 PM.
                val fmt = SimpleDateFormat("h:mm a", Locale.getDefault())
                timeText.text = fmt.format(Date(datestamp))
            }

            // Listeners are set anew on every bind, replacing those of the previous match this
            // view held.
            itemView.setOnClickListener { onClick(m) }
            itemView.setOnFocusChangeListener { _, hasFocus ->
                val s = if (hasFocus) 1.06f else 1.0f
                // Focus scales the card to 106% over 140 ms and shows the border; losing focus
                // returns it to normal size and hides the border while keeping its layout space.
                itemView.animate().scaleX(s).scaleY(s).setDuration(140).start()
                border.visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    /**
     * Maps a category, lowercased in a fixed locale, to a start and end color for a top-left to
     * bottom-right gradient; several names share a pair, and null or unlisted categories get the
     * last pair.
     */
    private fun gradientForSport(category: String?): GradientDrawable {
        val c = category?.lowercase(Locale.ROOT) ?: ""
        val (start, end) = when (c) {
            "soccer", "football" -> 0xFF1B5E20.toInt() to 0xFF0A2912.toInt()
            "nfl", "american-football" -> 0xFF4A148C.toInt() to 0xFF1A0830.toInt()
            "baseball" -> 0xFFB71C1C.toInt() to 0xFF3A0808.toInt()
            "basketball" -> 0xFFB35413.toInt() to 0xFF3A1A06.toInt()
            "hockey" -> 0xFF0D47A1.toInt() to 0xFF06203F.toInt()
            "ufc", "mma", "boxing", "fight" -> 0xFF7A1414.toInt() to 0xFF1F0606.toInt()
            "tennis" -> 0xFF827717.toInt() to 0xFF2A2606.toInt()
            "f1", "racing", "motor-sports" -> 0xFF37474F.toInt() to 0xFF11181C.toInt()
            "golf" -> 0xFF2E7D32.toInt() to 0xFF0C2410.toInt()
            "rugby" -> 0xFF1A237E.toInt() to 0xFF0A0E2E.toInt()
            "cricket" -> 0xFF00695C.toInt() to 0xFF03261F.toInt()
            else -> 0xFF263238.toInt() to 0xFF0E1417.toInt()
        }
        return GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(start, end)).apply {
            // The corner radius is 8dp from the system display density, e.g. 21px at density
            // 2.625.
            cornerRadius = 8f * Resources.getSystem().displayMetrics.density
        }
    }
}
