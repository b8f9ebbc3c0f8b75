package com.bririro.tv.ui.common

import android.content.Context
import android.content.ContextWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.size.Dimension
import coil.size.Size
import com.bririro.tv.R
import com.bririro.tv.data.model.MediaItem
import com.bririro.tv.data.repository.MediaRepository
import com.bririro.tv.util.DeviceType
import com.bririro.tv.util.Genres
import com.bririro.tv.util.ImageUrls
import com.bririro.tv.util.LogoShadowTransformation
import kotlinx.coroutines.launch

// Landscape cards show wide art; poster cards are used otherwise.
class MediaCardAdapter(
    private val onResume: (MediaItem, CardProgress) -> Unit = { _, _ -> },
    private val landscape: Boolean = false,
    // Fired when the user presses D-pad LEFT on the first card (index 0).
    // Return true to consume; false lets the event propagate.
    private val onLeftEdge: () -> Boolean = { false },
    private val onClick: (MediaItem) -> Unit,
) : ListAdapter<MediaItem, MediaCardAdapter.VH>(DIFF) {

    // Continue-watching data keyed by item id. When present for an item, the
    // card renders the progress bar + time-left label, and a click resumes
    // via onResume instead of opening the item.
    var progress: Map<Int, CardProgress> = emptyMap()
        set(value) { field = value; notifyDataSetChanged() }

    // When true, the genre pill skips the "Movie/TV Show" prefix and shows ONLY
    // the genre name (e.g. "Anime").
    var genreOnly: Boolean = false

    data class CardProgress(
        val fraction: Float,       // 0..1, e.g. 0.72 for 72% watched
        val minutesLeft: Int,       // approximate minutes of runtime remaining
        val season: Int = 0,       // 0 for movies
        val episode: Int = 0,      // 0 for movies
        val isSeries: Boolean = false,
    )

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<MediaItem>() {
            // Ids are compared together with the resolved type, so a movie and a show that share
            // an id stay separate items.
            override fun areItemsTheSame(a: MediaItem, b: MediaItem) =
                a.id == b.id && a.resolvedType() == b.resolvedType()
            override fun areContentsTheSame(a: MediaItem, b: MediaItem) = a == b
        }

        // Logo / backdrop paths fetched from the detail endpoint, keyed by type and id.
        private val backdropCache = HashMap<String, String>()
        /**
         * These caches live in the companion, so every adapter instance shares them for the life
         * of the process. They are written from lifecycleScope on the main dispatcher.
         */
        private val logoCache = HashMap<String, String>()

        /**
         * For example, 125 gives "2h 5m", 60 gives "1h", 45 gives "45m", and 0 or less gives
         * "Almost done".
         */
        fun formatTimeLeft(minutes: Int): String = when {
            minutes <= 0 -> "Almost done"
            minutes >= 60 -> {
                val h = minutes / 60
                val m = minutes % 60
                if (m > 0) "${h}h ${m}m" else "${h}h"
            }
            else -> "${minutes}m"
        }
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val artFrame: View       = view.findViewById(R.id.cardArtFrame)
        val poster: ImageView    = view.findViewById(R.id.cardPoster)
        val cardLogo: ImageView  = view.findViewById(R.id.cardLogo)
        val cardTitle: TextView  = view.findViewById(R.id.cardTitle)
        val border: View         = view.findViewById(R.id.cardBorder)
        val metaOverlay: TextView = view.findViewById(R.id.cardMetaOverlay)
        val metaScrim: View      = view.findViewById(R.id.cardMetaScrim)
        val progressBar: ProgressBar = view.findViewById(R.id.cardProgress)
        val progressLabel: TextView  = view.findViewById(R.id.cardProgressLabel)
        val dim: View                = view.findViewById(R.id.cardDim)
        val cwGroup: View            = view.findViewById(R.id.cardCwGroup)
        val cwScrim: View            = view.findViewById(R.id.cardCwScrim)

        init {
            if (DeviceType.isMobile(view.context)) {
                // MOBILE: no D-pad. Cards never take focus and a tap is the only
                // activation. Focus styling is skipped entirely.
                view.isFocusable = false
                view.isFocusableInTouchMode = false
            } else {
                view.isFocusable = true
                view.isFocusableInTouchMode = true

                // Focus: scale + reveal the accent ring.
                view.setOnFocusChangeListener { v, hasFocus ->
                    val s = if (hasFocus) 1.08f else 1f
                    // Cancelling first stops a pending scale from an earlier focus change from
                    // overriding this one.
                    v.animate().cancel()
                    v.animate().scaleX(s).scaleY(s).setDuration(160).start()
                    border.visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
                    // The dim layer is only visible on cards with progress; when
                    // the card is focused the dim is lifted so it reads bright.
                    if (dim.visibility != View.GONE) {
                        dim.animate().alpha(if (hasFocus) 0f else 1f).setDuration(160).start()
                    }
                    v.translationZ = if (hasFocus) 8f else 0f
                }
            }

            // Tap: Continue Watching cards resume in place; everything else opens detail.
            // Uses bindingAdapter and bindingAdapterPosition so a holder recycled into another
            // row (rows share a pool) resolves that row's current item and callbacks.
            view.setOnClickListener {
                val adapter = bindingAdapter as? MediaCardAdapter ?: return@setOnClickListener
                val pos = bindingAdapterPosition
                // The click can arrive after the list shrank or while the holder is detached, so
                // the position is checked before getItem.
                if (pos == RecyclerView.NO_POSITION || pos >= adapter.itemCount) return@setOnClickListener
                val item = adapter.getItem(pos)
                val prog = adapter.progress[item.id]
                if (prog != null) {
                    adapter.onResume(item, prog)
                } else {
                    adapter.onClick(item)
                }
            }

            // D-pad LEFT on first card → hand off to onLeftEdge
            view.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_DPAD_LEFT &&
                    bindingAdapterPosition == 0) {
                    // Only the key-down is handed off, and onLeftEdge's result decides whether the
                    // event is consumed.
                    onLeftEdge()
                } else false
            }
        }
    }

    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        // RecyclerView rebinds recycled views rather than recreating them, so a
        // card that scrolled off while scaled up would come back still carrying
        // that scale. Reset every visual transform here so a freshly-bound card
        // always starts at rest.
        holder.itemView.animate().cancel()
        holder.itemView.scaleX = 1f
        holder.itemView.scaleY = 1f
        holder.border.visibility = View.INVISIBLE
    }

    // Pixel sizes computed once from screen dimensions.
    private var cardWidthPx = 0
    private var cardGapPx   = 0

    private fun computeCardSize(ctx: Context) {
        // Sizes are computed on the first onCreateViewHolder and then kept. If the result is 0 or
        // less, this runs again on the next create.
        if (cardWidthPx > 0) return
        val dm = ctx.resources.displayMetrics
        val density = dm.density
        val screenW = dm.widthPixels
        if (DeviceType.isMobile(ctx)) {
            // Phone: poster rows show ~3 cards across, landscape rows ~1.8 across.
            if (landscape) {
                val gap = 12 * density
                cardGapPx = gap.toInt()
                val total = 32 * density + gap * 1.8f
                // For example, at density 3 and 1080px wide: gap 36, total 96 + 64.8 = 160.8,
                // width (1080 - 160.8) / 1.8 = 510.
                cardWidthPx = ((screenW - total) / 1.8f).toInt()
            } else {
                val gap = 10 * density
                cardGapPx = gap.toInt()
                val total = 32 * density + gap * 2
                // For example, at density 3 and 1080px wide: gap 30, total 96 + 60 = 156, width
                // (1080 - 156) / 3 = 308.
                cardWidthPx = ((screenW - total) / 3f).toInt()
            }
            return
        }
        // TV: ~5.4 landscape or ~6.4 poster cards across.
        cardGapPx = (14 * density).toInt()
        val columns = if (landscape) 5.4f else 6.4f
        val totalPadding = 48 * density  // 24dp start + 24dp end
        val totalGaps    = 14 * density * columns
        // For example, at density 2 and 1920px wide with 5.4 columns: (1920 - 96 - 151.2) / 5.4 =
        // 309px.
        cardWidthPx = ((screenW - totalPadding - totalGaps) / columns).toInt()
    }

    // Landscape is about 3:2 and poster about 5:8. For example, a 309px landscape card is 203px
    // tall.
    private fun cardHeightPx() = if (landscape) (cardWidthPx * 0.66f).toInt() else (cardWidthPx * 1.6f).toInt()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_card, parent, false)
        computeCardSize(parent.context)
        v.findViewById<View>(R.id.cardArtFrame)?.let { af ->
            val lp = af.layoutParams
            lp.width = cardWidthPx; lp.height = cardHeightPx()
            af.layoutParams = lp
        }
        // Bound the title to the card width too, so long titles wrap within
        // the card instead of widening it.
        if (cardWidthPx > 0) {
            v.findViewById<View>(R.id.cardTitle)?.let { tv ->
                tv.layoutParams = tv.layoutParams.apply { width = cardWidthPx }
            }
        }
        (v.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = cardGapPx
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)

        // A recycled holder may still carry the focused scale from before.
        // Touch never fires focus events, so taps would never reset it either.
        // Reset unless we're binding a currently-focused holder (then keep its scale).
        if (!holder.itemView.hasFocus()) {
            holder.itemView.animate().cancel()
            holder.itemView.scaleX = 1f
            holder.itemView.scaleY = 1f
            holder.border.visibility = View.INVISIBLE
        }

        // Landscape cards: no metadata pill.
        if (landscape) {
            holder.metaOverlay.visibility = View.GONE
        } else {
            // Small metadata pill in the bottom-left of the card (poster cards only).
            val topGenreName = item.genreIds.firstNotNullOfOrNull { Genres.nameForId(it) }
            // Any type other than "movie" is labelled "TV Show".
            val kind = if (item.resolvedType() == "movie") "Movie" else "TV Show"
            holder.metaOverlay.text = if (genreOnly) (topGenreName ?: "") else (if (topGenreName != null) "$kind • $topGenreName" else kind)
            holder.metaOverlay.visibility = if (holder.metaOverlay.text.isNotEmpty()) View.VISIBLE else View.GONE
            holder.metaScrim.visibility = holder.metaOverlay.visibility
        }

        // Continue-watching progress + label render when the item has progress > 0.
        // Hidden entirely otherwise — don't leave a stale bar on scroll-recycled VHs.
        val prog = progress[item.id]
        if (prog != null && prog.fraction > 0f) {
            holder.cwGroup.visibility = View.VISIBLE
            holder.cwScrim.visibility = View.VISIBLE
            holder.dim.visibility     = View.VISIBLE
            // Progress bar spans 40% of the card width; the fill scales with
            // prog.fraction inside it.
            if (cardWidthPx > 0) {
                // For example, a 309px card gets a 123px bar.
                val targetW = (cardWidthPx * 0.40f).toInt()
                holder.progressBar.layoutParams = holder.progressBar.layoutParams.apply {
                    width = targetW
                }
            }
            // The focus listener only animates on focus changes, so the dim alpha must be set here
            // to match the current focus when the card is bound.
            holder.dim.alpha = if (holder.itemView.hasFocus()) 0f else 1f
            // The fraction is clamped before scaling, so out-of-range values cannot overflow the
            // bar. For example, 0.72 becomes 72.
            holder.progressBar.progress = (prog.fraction.coerceIn(0f, 1f) * 100).toInt()
            holder.progressLabel.text = buildString {
                // The episode prefix is skipped when both season and episode are 0, even for
                // series.
                if (prog.isSeries && (prog.season > 0 || prog.episode > 0)) {
                    append("S${prog.season} · E${prog.episode}")
                    append("  ·  ")
                }
                append(formatTimeLeft(prog.minutesLeft))
            }
        } else {
            holder.cwGroup.visibility = View.GONE
            holder.cwScrim.visibility = View.GONE
            holder.dim.visibility     = View.GONE
        }

        // Decode at card pixel width rather than full resolution.
        val targetPx = if (cardWidthPx > 0) cardWidthPx else 360
        // Landscape cards load the backdrop first and fall back to the poster;
        // poster cards load the poster first and fall back to the backdrop.
        val initialUrl = if (landscape) {
            ImageUrls.cardBackdrop(item.backdropPath)
                ?: ImageUrls.posterSmall(item.posterPath)
        } else {
            ImageUrls.posterSmall(item.posterPath)
                ?: ImageUrls.cardBackdrop(item.backdropPath)
        }

        holder.poster.scaleType = ImageView.ScaleType.CENTER_CROP  // always fill — no letterbox gaps
        holder.poster.load(initialUrl) {
            // Only the width is fixed, so the decoded image keeps its aspect ratio.
            size(Size(Dimension.Pixels(targetPx), Dimension.Undefined))
            placeholder(R.drawable.card_placeholder)
            error(R.drawable.card_placeholder)
        }

        if (landscape) {
            // Title text + logo over the art.
            holder.cardTitle.visibility = View.VISIBLE
            holder.cardTitle.text = item.displayTitle()
            loadCardArtAndLogo(holder, item, initialUrl)
        } else {
            holder.cardLogo.visibility  = View.GONE
            holder.cardTitle.visibility = View.GONE
        }
    }

    // Fetches the item's detail for its logo and backdrop (cached per type and id) and
    // shows them on the card. The backdrop is only swapped in when the listing
    // item had none.
    private fun loadCardArtAndLogo(holder: VH, item: MediaItem, currentUrl: String?) {
        holder.cardLogo.visibility = View.GONE
        // A movie and a show can share an id, so the type is part of the key.
        val key = item.resolvedType() + ":" + item.id
        val cachedLogo = logoCache[key]
        val cachedBackdrop = backdropCache[key]
        // Skip backdrop work entirely if the listing already handed us one — the
        // poster on cardArtFrame is the right image; we just need the logo.
        val needBackdrop = item.backdropPath.isNullOrBlank()
        // When the listing already carries a backdrop, only the logo needs to be cached to skip
        // the fetch.
        if (cachedLogo != null && (!needBackdrop || cachedBackdrop != null)) {
            showLogo(holder, this, cachedLogo)
            if (needBackdrop && cachedBackdrop != null) showBackdrop(holder, cachedBackdrop)
            return
        }
        // Resolve a LifecycleOwner from the view tree, or else from the view's
        // context chain.
        val owner = holder.itemView.findViewTreeLifecycleOwner()
            ?: holder.itemView.context as? LifecycleOwner
            ?: generateSequence(holder.itemView.context) { (it as? ContextWrapper)?.baseContext }
                .firstOrNull { it is LifecycleOwner } as? LifecycleOwner
            ?: return
        owner.lifecycleScope.launch {
            // A failed or empty fetch caches nothing, so the next bind of this item tries again.
            val detail = runCatching {
                MediaRepository
                    .detail(item.resolvedType(), item.id).getOrNull()
            }.getOrNull() ?: return@launch
            val logo = detail.logoPath() ?: ""
            val backdrop = detail.backdropPath
                ?: detail.images?.backdrops?.firstOrNull()?.filePath
                ?: ""
            logoCache[key] = logo
            backdropCache[key] = backdrop
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION || pos >= itemCount) return@launch
            // The holder may have been rebound to a different item while the detail request ran.
            // Without this check of id and type, a slow response would put one title's logo and
            // backdrop on another title's card.
            if (!DIFF.areItemsTheSame(getItem(pos), item)) return@launch
            // needBackdrop was captured at bind time from the listing item, so a backdrop the
            // listing already supplied is never replaced.
            if (needBackdrop) showBackdrop(holder, backdrop)
            showLogo(holder, this@MediaCardAdapter, logo)
        }
    }

    private fun showLogo(vh: VH, adapter: MediaCardAdapter, s: String) {
        if (s.isBlank()) return
        vh.cardLogo.visibility = View.VISIBLE
        // For example, a 309px card caps the logo at 216px.
        if (adapter.cardWidthPx > 0) vh.cardLogo.maxWidth = (adapter.cardWidthPx * 0.7f).toInt()
        // Logo with a drop shadow so it reads against the art behind it.
        vh.cardLogo.load(ImageUrls.logo(s)) {
            crossfade(true)
            transformations(LogoShadowTransformation())
        }
    }

    private fun showBackdrop(vh: VH, s: String) {
        if (s.isBlank()) return
        vh.poster.scaleType = ImageView.ScaleType.CENTER_CROP
        vh.poster.load(ImageUrls.cardBackdrop(s)) {
            crossfade(true)
            placeholder(R.drawable.card_placeholder)
            error(R.drawable.card_placeholder)
        }
    }
}
