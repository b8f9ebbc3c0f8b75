/*
 * Lays out a vertical home list whose position 0 is an optional hero panel and whose remaining
 * positions are titled rows, each holding a horizontal card list. submit replaces the hero and
 * rows and redraws everything; updateHero and updateHeroRatings then change hero state and rebind
 * the hero holder in place through the stored heroVH reference, without an adapter notification.
 * The hero holder turns clicks and D-pad up/down presses into the constructor callbacks, and
 * releaseState decides whether a movie's play button reads "coming soon", plays with a warning, or
 * plays normally. Row holders pick one of two shared view pools by orientation and size their list
 * to the computed card height.
 */
package com.bririro.tv.ui.common

import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.bririro.tv.R
import com.bririro.tv.data.model.MediaDetail
import com.bririro.tv.data.model.MediaItem
import com.bririro.tv.util.DeviceType
import com.bririro.tv.util.ImageUrls
import com.bririro.tv.util.LogoShadowTransformation
import com.bririro.tv.util.OmdbRatings
import com.bririro.tv.util.RatingBadge
import java.text.SimpleDateFormat
import java.util.Locale

/** Yields a ReleaseState from an ISO date string (yyyy-MM-dd): Upcoming | Just Released
 *  (< 5 days old) | Available. Blank or unparsable dates count as Available. */
internal fun releaseState(releaseDate: String?): ReleaseState {
    // Null or blank input returns AVAILABLE without parsing.
    if (releaseDate.isNullOrBlank()) return ReleaseState.AVAILABLE
    return try {
        // SimpleDateFormat parses in the device's default time zone, so rd is local midnight of
        // that day; a fresh formatter is built per call. Parse failures land in the catch below
        // and also give AVAILABLE.
        val parsed = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(releaseDate)
            ?: return ReleaseState.AVAILABLE
        val rd = parsed.time
        val now = System.currentTimeMillis()
        when {
            now < rd -> ReleaseState.UPCOMING
            // 5L * 86_400_000L is 432,000,000 ms, five days, kept in Long arithmetic. Example: now
            // - rd = 259,200,000 (three days) is under the limit, so JUST_RELEASED; at exactly
            // five days or more the result is AVAILABLE.
            now < rd + 5L * 86_400_000L -> ReleaseState.JUST_RELEASED
            else -> ReleaseState.AVAILABLE
        }
    } catch (_: Exception) { ReleaseState.AVAILABLE }
}

/**
 * Callbacks default to no-ops; the Boolean-returning key callbacks report whether the key press
 * was consumed, and onHeroAdd returns the title's new favorite state.
 */
class MediaRowAdapter(
    private val onItemClick: (MediaItem) -> Unit,
    private val onHeroPlay: (MediaItem) -> Unit = {},
    private val onHeroInfo: (MediaItem) -> Unit = {},
    private val onHeroFocusChanged: (Boolean) -> Unit = {},
    private val onHeroDown: () -> Boolean = { false },
    private val onHeroUp: () -> Boolean = { false },
    private val onRowLeftEdge: () -> Boolean = { false },
    private val onHeroAdd: (MediaItem) -> Boolean = { false },
    private val isFavorite: (MediaItem) -> Boolean = { false },
    private val onResume: (MediaItem, MediaCardAdapter.CardProgress) -> Unit = { _, _ -> },
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // A non-null hero makes position 0 the hero panel and shifts every row down by one.
    private var hero: MediaItem? = null

    // Reset to null by each submit and set only by updateHero.
    private var heroDetail: MediaDetail? = null

    // Kept across submit only while the hero keeps the same id and resolved type.
    private var heroRatings: OmdbRatings.Ratings? = null

    // Holder currently bound at position 0, or null; it lets the update methods rebind the hero
    // directly.
    private var heroVH: HeroVH? = null

    // Null whenever no hero holder is bound.
    fun getHeroView(): View? = heroVH?.itemView

    // Returns false when no hero holder is bound or the play button refuses focus.
    fun focusHero(): Boolean = heroVH?.itemView?.findViewById<View>(R.id.heroPlay)?.requestFocus() == true

    private val rows = mutableListOf<MediaRow>()

    // Shared pool for all portrait rows.
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    // Separate pool for landscape rows, whose cards are sized differently.
    private val landscapePool = RecyclerView.RecycledViewPool()

    // Rows with no items are dropped here, so every bound row has at least one card. heroDetail is
    // reset; heroRatings is kept only while the hero stays the same title.
    fun submit(newRows: List<MediaRow>, hero: MediaItem? = null) {
        // A change in either id or resolved type counts as a new title and drops the ratings;
        // resubmitting the same title keeps them.
        if (hero?.id != this.hero?.id || hero?.resolvedType() != this.hero?.resolvedType()) heroRatings = null
        this.hero = hero
        heroDetail = null
        rows.clear()
        rows.addAll(newRows.filter { it.items.isNotEmpty() })
        // A full refresh; a bound hero is rebound with heroDetail now null, so its title stays
        // hidden until updateHero supplies detail.
        notifyDataSetChanged()
    }

    fun updateHero(item: MediaItem, detail: MediaDetail?) {
        // Same new-title test as in submit.
        val changedTitle = hero?.id != item.id || hero?.resolvedType() != item.resolvedType()
        if (changedTitle) heroRatings = null
        hero = item
        heroDetail = detail
        val vh = heroVH
        // With no hero holder bound, the values are only stored and are shown at the next
        // onBindViewHolder.
        if (vh != null) {
            vh.itemView.alpha = 1f
            vh.bind(item, detail)
        }
    }

    fun updateHeroRatings(itemId: Int, ratings: OmdbRatings.Ratings?) {
        // Ratings for an id other than the current hero's are dropped, so a late result for an
        // earlier hero changes nothing.
        if (hero?.id != itemId) return
        heroRatings = ratings
        // hero cannot be null here, because its id just matched a non-null Int.
        heroVH?.bind(hero!!, heroDetail)
    }

    private fun hasHero(): Boolean = hero != null
    // Maps adapter positions to rows: with a hero, position 3 reads rows[2]; without one, position
    // 3 reads rows[3].
    private fun heroOffset(): Int = if (hasHero()) 1 else 0

    override fun getItemViewType(position: Int): Int =
        when {
            hasHero() && position == 0 -> TYPE_HERO
            // A row with any progress entries uses the landscape card type; getOrNull gives null,
            // and so TYPE_ROW, for positions outside rows.
            rows.getOrNull(position - heroOffset())?.let { it.progress.isNotEmpty() } == true -> TYPE_ROW_LANDSCAPE
            else -> TYPE_ROW
        }

    // One extra position for the hero panel when present.
    override fun getItemCount(): Int = rows.size + heroOffset()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HERO) {
            val view = inflater.inflate(R.layout.item_hero, parent, false)
            // The hero takes 80% of the display height on mobile, 78% elsewhere: 1080 px gives 864
            // or 842 (842.4 truncated).
            val heightPx = parent.resources.displayMetrics.heightPixels
            val isMobile = DeviceType.isMobile(parent.context)
            view.layoutParams = view.layoutParams.apply {
                height = (heightPx * if (isMobile) 0.80f else 0.78f).toInt()
            }
            if (isMobile) {
                // Mobile: side and bottom insets, full-width synopsis and title.
                val density = parent.resources.displayMetrics.density
                // Insets in dp converted to pixels: at density 2 this is 40, 0, 40, 80.
                view.findViewById<LinearLayout?>(R.id.heroContent)?.setPadding(
                    (20 * density).toInt(), 0, (20 * density).toInt(), (40 * density).toInt(),
                )
                view.findViewById<View?>(R.id.heroSynopsisCard)?.let {
                    it.layoutParams = it.layoutParams.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
                }
                view.findViewById<TextView?>(R.id.heroTitle)?.let {
                    it.layoutParams = it.layoutParams.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
                    // Lift any width cap from the layout.
                    it.maxWidth = Int.MAX_VALUE
                }
            }
            HeroVH(view)
        } else {
            val view = inflater.inflate(R.layout.item_row, parent, false)
            // The orientation is fixed when the holder is created; getItemViewType ensures it is
            // only bound to rows of the same kind.
            RowVH(view, landscape = viewType == TYPE_ROW_LANDSCAPE)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeroVH -> {
                // Recorded so later hero updates can rebind this holder directly.
                heroVH = holder
                hero?.let { holder.bind(it, heroDetail) }
            }
            is RowVH -> {
                // The card adapter belongs to the holder and is reconfigured with this row's
                // settings and items on every bind.
                val row = rows[position - heroOffset()]
                holder.title.text = row.title
                holder.adapter.genreOnly = row.genreOnly
                holder.adapter.progress = row.progress
                holder.adapter.submitList(row.items)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Cleared only when it is the same holder, so a newer hero holder stays referenced.
        if (holder is HeroVH && holder == heroVH) heroVH = null
    }

    inner class HeroVH(view: View) : RecyclerView.ViewHolder(view) {
        private val backdrop: ImageView = view.findViewById(R.id.heroBackdrop)
        private val logo: ImageView = view.findViewById(R.id.heroLogo)
        private val titleText: TextView = view.findViewById(R.id.heroTitle)
        private val meta: TextView = view.findViewById(R.id.heroMeta)
        private val imdbBadge: TextView = view.findViewById(R.id.heroImdbBadge)
        private val imdbScore: TextView = view.findViewById(R.id.heroImdbScore)
        private val rtText: TextView = view.findViewById(R.id.heroRtText)
        private val ratingBadge: TextView = view.findViewById(R.id.heroRatingBadge)
        private val overview: TextView = view.findViewById(R.id.heroOverview)
        private val synopsisCard: View = view.findViewById(R.id.heroSynopsisCard)
        private val play: Button = view.findViewById(R.id.heroPlay)
        private val add: ImageView = view.findViewById(R.id.heroAdd)
        private val info: ImageView = view.findViewById(R.id.heroInfo)
        private val streamWarning: View = view.findViewById(R.id.heroStreamWarning)

        init {
            // Shared by the three hero buttons: focus scales to 1.05 and raises elevation to 10
            // over 140 ms, and each change is passed to onHeroFocusChanged.
            val heroFocus = View.OnFocusChangeListener { v, has ->
                v.animate().scaleX(if (has) 1.05f else 1f).scaleY(if (has) 1.05f else 1f)
                    .translationZ(if (has) 10f else 0f).setDuration(140).start()
                onHeroFocusChanged(has)
            }
            play.onFocusChangeListener = heroFocus
            add.onFocusChangeListener = heroFocus
            info.onFocusChangeListener = heroFocus
            // Click handlers read hero at click time, so they act on whatever title updateHero set
            // last.
            play.setOnClickListener { hero?.let(onHeroPlay) }
            view.findViewById<ImageView?>(R.id.heroPosterPlay)?.setOnClickListener { hero?.let(onHeroPlay) }
            // The favorite state that onHeroAdd returns picks the check or plus icon, with the
            // swap animation.
            add.setOnClickListener { hero?.let { setAddIcon(onHeroAdd(it), animate = true) } }
            // The poster heart uses the same result, without animation.
            view.findViewById<ImageView?>(R.id.heroPosterFav)?.setOnClickListener { hero?.let { setPosterFavIcon(onHeroAdd(it)) } }
            info.setOnClickListener { hero?.let(onHeroInfo) }
            view.findViewById<ImageView?>(R.id.heroPosterInfo)?.setOnClickListener { hero?.let(onHeroInfo) }
            // Only ACTION_DOWN of D-pad down or up is passed on; the callback's result decides
            // whether the key is consumed, and other keys return false so default focus search
            // runs.
            val downOk = View.OnKeyListener { _, code, e ->
                when {
                    e.action == KeyEvent.ACTION_DOWN && code == KeyEvent.KEYCODE_DPAD_DOWN -> onHeroDown()
                    e.action == KeyEvent.ACTION_DOWN && code == KeyEvent.KEYCODE_DPAD_UP -> onHeroUp()
                    else -> false
                }
            }
            play.setOnKeyListener(downOk)
            add.setOnKeyListener(downOk)
            info.setOnKeyListener(downOk)
        }

        /**
         * Rebuilds every hero view from item, detail and heroRatings; called from
         * onBindViewHolder, updateHero and updateHeroRatings.
         */
        fun bind(item: MediaItem, detail: MediaDetail?) {
            val isMobile = DeviceType.isMobile(itemView.context)
            // Mobile shows the large poster as the background art; other devices show the backdrop.
            if (isMobile) {
                backdrop.scaleType = ImageView.ScaleType.CENTER_CROP
                // Prefers the detail's textless poster, then the item's poster; when posterLarge
                // returns null, the backdrop URL is used instead.
                val portrait = detail?.textlessPoster() ?: item.posterPath
                val url = ImageUrls.posterLarge(portrait) ?: ImageUrls.backdrop(item.backdropPath)
                val loader = Coil.imageLoader(backdrop.context)
                val req = ImageRequest.Builder(backdrop.context)
                    .data(url)
                    .target(backdrop)
                    .apply { crossfade(500) }
                    .build()
                loader.enqueue(req)
                // Hide the mini-poster card on mobile.
                itemView.findViewById<View?>(R.id.heroPosterCard)?.visibility = View.GONE
            } else {
                // Uses the backdrop path, or the poster path when there is no backdrop, through
                // the backdrop URL builder.
                val url = ImageUrls.backdrop(item.backdropPath ?: item.posterPath)
                val loader = Coil.imageLoader(backdrop.context)
                val req = ImageRequest.Builder(backdrop.context)
                    .data(url)
                    .target(backdrop)
                    .apply { crossfade(500) }
                    .build()
                loader.enqueue(req)
            }
            // Show the logo when the detail has one; until the detail arrives, keep the title's space
            // reserved but hidden.
            val logoPath = detail?.logoPath()
            // Three cases: a logo replaces the title; no detail yet keeps the title invisible;
            // detail without a logo shows the text title.
            if (logoPath != null) {
                logo.visibility = View.VISIBLE
                titleText.visibility = View.GONE
                val loader = Coil.imageLoader(logo.context)
                val req = ImageRequest.Builder(logo.context)
                    .data(ImageUrls.logo(logoPath))
                    .target(logo)
                    .apply { crossfade(true); transformations(LogoShadowTransformation()) }
                    .build()
                loader.enqueue(req)
            } else if (detail == null) {
                logo.visibility = View.GONE
                // INVISIBLE still takes up layout space, so the panel keeps its height when the
                // logo or title arrives.
                titleText.visibility = View.INVISIBLE  // hold space, avoids height change
            } else {
                logo.visibility = View.GONE
                titleText.visibility = View.VISIBLE
                titleText.text = item.displayTitle()
            }
            // IMDb badge and score, then Rotten Tomatoes; hidden while the ratings are missing.
            RatingBadge.applyImdb(imdbBadge, heroRatings?.imdb)
            imdbScore.text = heroRatings?.imdb ?: ""
            imdbScore.visibility = if (!heroRatings?.imdb.isNullOrBlank()) View.VISIBLE else View.GONE
            // Rotten Tomatoes text gets a tomato prefix, for example "🍅 91%".
            rtText.text = heroRatings?.rottenTomatoes?.let { "🍅 $it" } ?: ""
            rtText.visibility = if (!heroRatings?.rottenTomatoes.isNullOrBlank()) View.VISIBLE else View.GONE

            if (isMobile) {
                // Mobile meta line: type · genre · ★ IMDb, in place of the separate rating views.
                val typeLabel = if (item.resolvedType() == "tv") "TV Show" else "Movie"
                val genre = detail?.genreNames(1) ?: ""
                val imdb = heroRatings?.imdb
                // Example: a TV title with genre "Drama" and IMDb "7.8" reads "TV Show   ·   Drama
                // ·   ★ 7.8"; a missing genre or rating drops that part and its separator.
                meta.text = buildString {
                    append(typeLabel)
                    if (genre.isNotEmpty()) append("   ·   ").append(genre)
                    if (!imdb.isNullOrBlank()) append("   ·   ★ ").append(imdb)
                }
                // Overrides the visibilities set just above, so on mobile the rating shows only in
                // the meta line.
                imdbBadge.visibility = View.GONE
                imdbScore.visibility = View.GONE
                rtText.visibility = View.GONE
            } else {
            // Year then genre; the separator is added only when a year came first, so a title with
            // no year shows the genre alone.
            val metaLine = buildString {
                item.year()?.let { append(it) }
                val genre = detail?.genreNames(1) ?: ""
                if (genre.isNotEmpty()) {
                    if (isNotEmpty()) append("   ·   ")
                    append(genre)
                }
            }
            meta.text = metaLine
            }
            val cert = detail?.certification()
            // Same test as isMobile above.
            if (DeviceType.isMobile(itemView.context)) {
                // On mobile the certification goes on the poster badge instead.
                ratingBadge.visibility = View.GONE
                itemView.findViewById<TextView?>(R.id.heroPosterBadge)?.let { RatingBadge.apply(it, cert) }
            } else {
                RatingBadge.apply(ratingBadge, cert)
            }

            // Detail overview first, then the item's overview, then empty.
            val text = detail?.overview ?: item.overview ?: ""
            overview.text = text
            // Mobile keeps the card and hides only a blank overview, capped at two lines; other
            // devices hide the whole card when the text is blank.
            if (isMobile) {
                synopsisCard.visibility = View.VISIBLE
                overview.visibility = if (text.isBlank()) View.GONE else View.VISIBLE
                overview.maxLines = 2
            } else {
                overview.visibility = View.VISIBLE
                synopsisCard.visibility = if (text.isBlank()) View.GONE else View.VISIBLE
            }

            val isMovie = item.resolvedType() == "movie"
            // Only movies are checked against their release date; every other type counts as
            // available.
            val state = if (isMovie) releaseState(item.releaseDate) else ReleaseState.AVAILABLE
            when (state) {
                ReleaseState.UPCOMING -> {
                    play.text = play.context.getString(R.string.coming_soon)
                    play.isEnabled = false
                    play.alpha = 0.5f
                    streamWarning.visibility = View.GONE
                }
                ReleaseState.JUST_RELEASED -> {
                    play.text = play.context.getString(R.string.play)
                    play.isEnabled = true
                    play.alpha = 1f
                    streamWarning.visibility = View.VISIBLE
                }
                ReleaseState.AVAILABLE -> {
                    play.text = play.context.getString(R.string.play)
                    play.isEnabled = true
                    play.alpha = 1f
                    streamWarning.visibility = View.GONE
                }
            }
            // The poster play button is hidden only while the title is upcoming.
            itemView.findViewById<View?>(R.id.heroPosterPlay)?.visibility = if (state == ReleaseState.UPCOMING) View.GONE else View.VISIBLE
            // Mobile forces the play button and button row visible on each bind.
            if (isMobile) {
                play.visibility = View.VISIBLE
                itemView.findViewById<View?>(R.id.heroButtons)?.visibility = View.VISIBLE
            }

            // Sets the icon without animation from the current favorite state.
            setAddIcon(isFavorite(item), animate = false)
            // Runs last so its mobile changes, such as hiding heroAdd and heroInfo, override the
            // visibilities set above.
            centerForMobile()
        }

        // On mobile, centre the hero content at the bottom, cap the logo and restyle the play button.
        private fun centerForMobile() {
            val context = itemView.context
            // Does nothing on non-mobile devices.
            if (!DeviceType.isMobile(context)) return

            itemView.findViewById<LinearLayout?>(R.id.heroContent)?.let { content ->
                content.gravity = Gravity.CENTER_HORIZONTAL
                (content.layoutParams as? FrameLayout.LayoutParams)?.let {
                    it.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    it.topMargin = 0
                    content.layoutParams = it
                }
            }
            // Gravity is changed only on children with LinearLayout params; others are skipped.
            listOf(
                R.id.heroLogo, R.id.heroTitle, R.id.heroSynopsisCard,
                R.id.heroButtons, R.id.heroStreamWarning,
            ).forEach { id ->
                itemView.findViewById<View?>(id)?.let { v ->
                    (v.layoutParams as? LinearLayout.LayoutParams)?.let {
                        it.gravity = Gravity.CENTER_HORIZONTAL
                        v.layoutParams = it
                    }
                }
            }
            // capped, centered logo lockup
            itemView.findViewById<ImageView?>(R.id.heroLogo)?.let {
                // adjustViewBounds with FIT_CENTER keeps the logo's aspect ratio within the 540 by
                // 160 dp caps.
                it.setAdjustViewBounds(true)
                it.scaleType = ImageView.ScaleType.FIT_CENTER
                val d = context.resources.displayMetrics.density
                it.maxWidth = (540 * d).toInt()
                it.maxHeight = (d * 160).toInt()
            }
            itemView.findViewById<TextView?>(R.id.heroTitle)?.gravity = Gravity.CENTER_HORIZONTAL
            itemView.findViewById<TextView?>(R.id.heroOverview)?.gravity = Gravity.CENTER_HORIZONTAL
            itemView.findViewById<TextView?>(R.id.heroMeta)?.gravity = Gravity.CENTER_HORIZONTAL
            (itemView.findViewById<LinearLayout?>(R.id.heroButtons))?.gravity = Gravity.CENTER

            // white play pill, icon buttons hidden.
            itemView.findViewById<Button?>(R.id.heroPlay)?.let {
                it.background = context.getDrawable(R.drawable.hero_play_pill_white)
                it.setTextColor(0xFF111111.toInt())
                // 28 dp horizontal and 12 dp vertical padding, converted to pixels.
                val pad = (context.resources.displayMetrics.density * 28).toInt()
                val padV = (context.resources.displayMetrics.density * 12).toInt()
                it.setPadding(pad, padV, pad, padV)
            }
            // On mobile the add and info icons are hidden; the poster buttons remain.
            itemView.findViewById<View?>(R.id.heroAdd)?.visibility = View.GONE
            itemView.findViewById<View?>(R.id.heroInfo)?.visibility = View.GONE
            (itemView.findViewById<LinearLayout?>(R.id.heroRatingsRow))?.let {
                (it.layoutParams as? LinearLayout.LayoutParams)?.let { lp ->
                    lp.gravity = Gravity.CENTER_HORIZONTAL
                    it.layoutParams = lp
                }
                it.gravity = Gravity.CENTER
            }
        }

        private fun setPosterFavIcon(favorited: Boolean) {
            itemView.findViewById<ImageView?>(R.id.heroPosterFav)?.setImageResource(
                if (favorited) R.drawable.ic_heart_filled else R.drawable.ic_heart_outline,
            )
        }

        /**
         * Animated swaps shrink the icon to zero over 110 ms, change the image at the end, then
         * grow it back over 130 ms; without animation the image changes at once.
         */
        fun setAddIcon(favorited: Boolean, animate: Boolean) {
            val res = if (favorited) R.drawable.ic_check else R.drawable.ic_add
            if (!animate) {
                add.setImageResource(res); return
            }
            add.animate().scaleX(0f).scaleY(0f).setDuration(110).withEndAction {
                add.setImageResource(res)
                add.animate().scaleX(1f).scaleY(1f).setDuration(130).start()
            }.start()
        }
    }

    inner class RowVH(view: View, private val landscape: Boolean = false) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.rowTitle)
        val list: RecyclerView = view.findViewById(R.id.rowList)
        /**
         * Each row holder owns one card adapter, built with the shared onResume, onRowLeftEdge and
         * onItemClick callbacks.
         */
        val adapter = MediaCardAdapter(onResume, landscape, onRowLeftEdge, onItemClick)

        init {
            list.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            list.adapter = adapter
            // Holders of the same orientation share a pool, so cards of one size are reused across
            // rows.
            list.setRecycledViewPool(if (landscape) landscapePool else recycledViewPool)
            // No item animations in the rows.
            list.itemAnimator = null
            (list.layoutManager as LinearLayoutManager).initialPrefetchItemCount = 6
            // Size the list to the card height: mobile fits three cards across, desktop
            // 5.4 landscape or 6.4 portrait cards.
            val density = view.resources.displayMetrics.density
            // Card width leaves room for padding and gaps. Example: desktop portrait at 1920 px
            // and density 2 gives (1920 - 96 - 179.2) / 6.4 = 257 px wide and 411.2 px tall;
            // mobile at 1080 px and density 3 gives (1080 - 96 - 60) / 3 = 308 px wide and 462 px
            // tall.
            val screenW = view.resources.displayMetrics.widthPixels
            val isMobile = DeviceType.isMobile(view.context)
            val aspect: Float
            val cardW: Float
            if (isMobile) {
                aspect = 1.5f
                cardW = (screenW - 16 * density * 2 - 10 * density * 2) / 3f
            } else {
                // Aspect is height over width: 0.66 for landscape cards, 1.6 for portrait.
                aspect = if (landscape) 0.66f else 1.6f
                cardW = if (landscape) (screenW - 48 * density - 14 * density * 5.4f) / 5.4f
                        else (screenW - 48 * density - 14 * density * 6.4f) / 6.4f
            }
            val cardHPx = cardW * aspect
            // extra room below the cards
            val extra = 20 * density
            // Example: 411.2 + 40 becomes a 451 px list on desktop; 462 + 60 becomes 522 px on
            // mobile.
            list.layoutParams = list.layoutParams.apply { height = (cardHPx + extra).toInt() }
            if (isMobile) {
                // 16dp side gutter, 4dp vertical list padding; the row itself gets 2dp top / 8dp bottom.
                list.setClipToPadding(false)
                val gutterPx = (16 * density).toInt()
                val bleed = (4 * density).toInt()
                // At density 3: 48 px side gutters and 12 px vertical list padding; the row view
                // gets 48 px start, 6 px top and 24 px bottom padding.
                list.setPadding(gutterPx, bleed, gutterPx, bleed)
                view.setPadding(gutterPx, (2 * density).toInt(), 0, (8 * density).toInt())
            } else {
                // 8dp vertical insets and 48dp end padding, not clipped.
                list.setClipToPadding(false)
                val rowInset = (8 * density).toInt()
                // At density 2: 16 px top and bottom, 96 px at the end.
                list.setPadding(0, rowInset, (48 * density).toInt(), rowInset)
            }
        }
    }

    // View types returned by getItemViewType and switched on in onCreateViewHolder.
    private companion object {
        const val TYPE_HERO = 0
        const val TYPE_ROW = 1
        const val TYPE_ROW_LANDSCAPE = 2  // rows with progress entries
    }
}
