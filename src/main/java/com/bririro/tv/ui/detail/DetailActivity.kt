/*
 * Shows one movie or TV show, chosen by the id and type extras that start puts in the intent, and
 * reshapes the layout for phone screens. onCreate looks up the views and sets up the adapters,
 * click handlers and a focus-driven scroll, then asks DetailViewModel to load. The view model's
 * detail, episodes and similar LiveData feed back into bind and the list adapters. bind stores the
 * MediaDetail in the detail field, which the favorite, watch-party and episode handlers read later
 * when clicked. On phones bind hands off to buildMobileDetailHero, which moves views between
 * parents. Season chips drive selectedSeason and episode loads, and the trailer dialog plays
 * trailerKeys in order.
 */
package com.bririro.tv.ui.detail

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.bririro.tv.R
import com.bririro.tv.data.model.CastMember
import com.bririro.tv.data.model.MediaDetail
import com.bririro.tv.data.model.MediaItem
import com.bririro.tv.party.PartyLobbyActivity
import com.bririro.tv.ui.common.FadeBottomImageView
import com.bririro.tv.ui.common.MediaCardAdapter
import com.bririro.tv.ui.common.UiState
import com.bririro.tv.ui.player.PlayerActivity
import com.bririro.tv.util.BlurTransformation
import com.bririro.tv.util.DeviceType
import com.bririro.tv.util.FavoritesManager
import com.bririro.tv.util.ImageUrls
import com.bririro.tv.util.RatingBadge
import com.bririro.tv.util.SettingsPrefs
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Holds all state for one detail page. The internal fields can be reached from other code in the
 * module, and bind passes this activity itself into OverviewTextSetter.
 */
class DetailActivity : AppCompatActivity() {

    private lateinit var viewModel: DetailViewModel

    private lateinit var bgBlur: ImageView
    private lateinit var backdrop: ImageView
    private lateinit var trailerBtn: Button
    private lateinit var logo: ImageView
    private lateinit var titleView: TextView
    internal lateinit var ratingBadge: TextView        // certification (PG-13, R…)
    internal lateinit var imdbBadge: TextView          // "IMDb"
    internal lateinit var imdbScore: TextView
    internal lateinit var rtText: TextView             // Rotten Tomatoes
    private lateinit var meta: TextView                // "year · runtime · genres"
    internal lateinit var overview: TextView
    private lateinit var infoLine: TextView
    private lateinit var playBtn: Button
    private lateinit var streamWarning: TextView
    private lateinit var favBtn: Button
    private lateinit var watchPartyBtn: Button

    private lateinit var seasonRow: LinearLayout
    private lateinit var seasonScroll: View
    private lateinit var episodesList: RecyclerView
    private lateinit var episodeAdapter: EpisodeAdapter

    private lateinit var castHeader: TextView
    private lateinit var castList: RecyclerView
    private lateinit var castAdapter: CastAdapter

    private lateinit var similarHeader: TextView
    private lateinit var similarList: RecyclerView
    private lateinit var similarAdapter: MediaCardAdapter

    /**
     * Stays 0 when the intent carries no id extra. It is the key for favorites, playback and
     * watch-party launches.
     */
    private var mediaId = 0
    private var mediaType = "movie"
    /**
     * Starts at 1, is reset to the first listed season by buildSeasonButtons and changes on chip
     * clicks. Episode clicks, the play button and the watch-party button read it at click time.
     */
    private var selectedSeason = 1
    /**
     * Null until the first successful load. Until then toggleFavorite does nothing and the
     * watch-party handler falls back to the title view's text.
     */
    private var detail: MediaDetail? = null
    /**
     * Filled by bind. showTrailerPopup returns at once while this is empty.
     */
    internal var trailerKeys: List<String> = emptyList()

    /**
     * Only movies get a release state; the TV branch of bind never calls releaseState.
     */
    private enum class ReleaseState { UPCOMING, JUST_RELEASED, AVAILABLE }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)

        // The phone adjustments run before the views are bound. Each lookup is nullable, so a
        // layout without one of these ids just skips that step.
        val isMobile = DeviceType.isMobile(this)
        if (isMobile) {
            val d = resources.displayMetrics.density
            // Hero takes 80% of the screen height.
            findViewById<View?>(R.id.detailHero)?.let { hero ->
                hero.layoutParams.height = (resources.displayMetrics.heightPixels * 0.80f).toInt()
                // Assigning the same params object back makes the view request a new layout;
                // changing the height field alone does not.
                hero.layoutParams = hero.layoutParams
            }
            // Content anchors to the bottom of the hero.
            findViewById<LinearLayout?>(R.id.detailHeroContent)?.let { hc ->
                val pad = (20 * d).toInt()
                // At density 3 this gives 60 px at the sides and bottom and 36 px on top, with the
                // content pinned to the bottom of the hero frame.
                hc.setPadding(pad, (12 * d).toInt(), pad, pad)
                (hc.layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.BOTTOM
            }
            // Hide the whole-page blurred background and its scrim.
            findViewById<View?>(R.id.detailBgBlur)?.visibility = View.GONE
            findViewById<View?>(R.id.detailBgScrim)?.visibility = View.GONE
            // On-screen back button.
            findViewById<View?>(R.id.detailBack)?.apply {
                visibility = View.VISIBLE
                setOnClickListener { finish() }
            }
            // Let the overview and title use the full column width.
            for (tid in intArrayOf(R.id.detailOverview, R.id.detailTitle)) {
                findViewById<TextView?>(tid)?.let { tv ->
                    tv.layoutParams = tv.layoutParams.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
                    // Setting Int.MAX_VALUE removes any width cap the layout set, so MATCH_PARENT
                    // is not clipped.
                    tv.maxWidth = Int.MAX_VALUE
                }
            }
            // Start the season/episode/cast content at the same left margin as the hero text
            val cPad = (20 * d).toInt()
            for (cid in intArrayOf(R.id.seasonScroll, R.id.episodesList, R.id.castList, R.id.similarList)) {
                // Only the start padding changes; the other sides keep their current values.
                findViewById<View?>(cid)?.let { it.setPadding(cPad, it.paddingTop, it.paddingRight, it.paddingBottom) }
            }
        }

        // Missing extras fall back to id 0 and type "movie", so the movie branch of bind is the
        // default.
        mediaId = intent.getIntExtra(EXTRA_ID, 0)
        mediaType = intent.getStringExtra(EXTRA_TYPE) ?: "movie"

        bgBlur = findViewById(R.id.detailBgBlur)
        backdrop = findViewById(R.id.detailBackdrop)
        trailerBtn = findViewById(R.id.detailTrailer)
        trailerBtn.setOnClickListener { showTrailerPopup() }
        logo = findViewById(R.id.detailLogo)
        titleView = findViewById(R.id.detailTitle)
        meta = findViewById(R.id.detailMeta)
        ratingBadge = findViewById(R.id.detailRatingBadge)
        imdbBadge = findViewById(R.id.detailImdbBadge)
        imdbScore = findViewById(R.id.detailImdbScore)
        rtText = findViewById(R.id.detailRtText)
        overview = findViewById(R.id.detailOverview)
        infoLine = findViewById(R.id.detailInfo)
        playBtn = findViewById(R.id.detailPlay)
        streamWarning = findViewById(R.id.detailStreamWarning)
        favBtn = findViewById(R.id.detailFavorite)
        watchPartyBtn = findViewById(R.id.detailWatchParty)
        // This reads detail when the button is clicked. Before loading finishes, it sends the
        // title view's current text, a null backdrop and episode 1 of selectedSeason.
        watchPartyBtn.setOnClickListener {
            val title = detail?.displayTitle() ?: titleView.text.toString()
            val backdrop = detail?.backdropPath ?: detail?.posterPath
            PartyLobbyActivity.start(this, mediaId, mediaType, title, selectedSeason, 1, backdrop)
        }

        seasonRow = findViewById(R.id.seasonRow)
        seasonScroll = findViewById(R.id.seasonScroll)
        episodesList = findViewById(R.id.episodesList)
        castHeader = findViewById(R.id.castHeader)
        castList = findViewById(R.id.castList)
        similarHeader = findViewById(R.id.similarHeader)
        similarList = findViewById(R.id.similarList)

        // Hero fills the screen height.
        val heroContainer = findViewById<View>(R.id.detailHero)
        // This runs on every device after the phone branch above, so the hero is a full screen
        // tall until buildMobileDetailHero sets it again on phones.
        heroContainer.layoutParams.height = resources.displayMetrics.heightPixels
        heroContainer.layoutParams = heroContainer.layoutParams

        // Focus scroll: bring the focused section (or its header) near the top; the hero scrolls back to 0.
        val scroll = findViewById<NestedScrollView>(R.id.detailScroll)
        // Assumes the scroll view's only child is the page column; a different layout would fail
        // this cast.
        val column = scroll.getChildAt(0) as ViewGroup
        val anchorPx = (24 * resources.displayMetrics.density).toInt()
        val episodesRow = findViewById<View>(R.id.episodesList)
        val seasonSection = findViewById<View>(R.id.seasonScroll)
        val castRow = findViewById<View>(R.id.castList)
        val castSection = findViewById<View>(R.id.castHeader)
        val similarRow = findViewById<View>(R.id.similarList)
        val similarSection = findViewById<View>(R.id.similarHeader)
        // Walks up from the focused view to its ancestor that is a direct child of the column. It
        // stops if the chain reaches a parent that is not a View, which means focus is outside the
        // column.
        scroll.viewTreeObserver.addOnGlobalFocusChangeListener { _, newFocus ->
            if (newFocus == null) return@addOnGlobalFocusChangeListener
            var child: View = newFocus
            while (child.parent !== column) {
                child = (child.parent as? View) ?: return@addOnGlobalFocusChangeListener
            }
            // A focused list row scrolls to its header instead, so the header stays visible above
            // the row.
            val target = when (child) {
                episodesRow -> seasonSection
                castRow -> castSection
                similarRow -> similarSection
                else -> child
            }
            // Example: at density 2 the anchor is 48 px, so a section whose top is 900 scrolls to
            // 852. Sections near the top clamp to 0, and the hero always returns to 0.
            val y = if (child === heroContainer) 0 else (target.top - anchorPx).coerceAtLeast(0)
            scroll.smoothScrollTo(0, y)
        }

        // Plays the clicked episode of the season selected at click time. The title is "" and the
        // poster is null if detail is not yet set.
        episodeAdapter = EpisodeAdapter { ep ->
            PlayerActivity.start(this, mediaId, "tv", detail?.displayTitle() ?: "",
                selectedSeason, ep.episodeNumber, detail?.posterPath)
        }
        episodesList.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        episodesList.adapter = episodeAdapter

        castAdapter = CastAdapter { member ->
            PersonActivity.start(this, member.id)
        }
        castList.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        castList.adapter = castAdapter

        // Opens another DetailActivity on top of this one for the clicked title, using the item's
        // resolved type.
        similarAdapter = MediaCardAdapter(onClick = { item ->
            start(this, item.id, item.resolvedType())
        })
        similarList.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        similarList.adapter = similarAdapter

        viewModel = ViewModelProvider(this)[DetailViewModel::class.java]

        // Loading is ignored. An error message replaces the title text, and the rest of the page
        // stays unbound.
        viewModel.detail.observe(this) { state ->
            when (state) {
                is UiState.Loading -> Unit
                is UiState.Success -> bind(state.data)
                is UiState.Error -> titleView.text = getString(R.string.error_with_msg, state.message)
            }
        }
        viewModel.episodes.observe(this) { episodeAdapter.submitList(it) }
        // The header and the row are hidden together when the list is empty, so no empty section
        // is left on screen.
        viewModel.similar.observe(this) { list ->
            similarAdapter.submitList(list)
            val hasSimilar = list.isNotEmpty()
            similarHeader.visibility = if (hasSimilar) View.VISIBLE else View.GONE
            similarList.visibility = if (hasSimilar) View.VISIBLE else View.GONE
        }

        // Favorite state is keyed only by mediaId, so the label can be set before any detail has
        // loaded.
        updateFavoriteLabel()
        favBtn.setOnClickListener { toggleFavorite() }
        // Focus lift on the main buttons.
        val buttonFocus = View.OnFocusChangeListener { v, hasFocus ->
            val s = if (hasFocus) 1.06f else 1.0f
            // A focused button grows to 106% and rises by 12 px of translationZ over 150 ms;
            // losing focus returns it to 1.0 and 0.
            v.animate().scaleX(s).scaleY(s).translationZ(if (hasFocus) 12f else 0f)
                .setDuration(150).start()
        }
        playBtn.onFocusChangeListener = buttonFocus
        favBtn.onFocusChangeListener = buttonFocus

        // Loading starts last, after the adapters and observers are in place.
        viewModel.load(mediaId, mediaType)
    }

    /**
     * Runs on each Success value. It overwrites detail, and every section's visibility and
     * listeners are set again from d.
     */
    private fun bind(d: MediaDetail) {
        detail = d
        // Logo replaces the title when available
        val logoPath = d.logoPath()
        // A logo image replaces the text title; otherwise the display title is shown.
        if (logoPath != null) {
            logo.visibility = View.VISIBLE
            titleView.visibility = View.GONE
            logo.load(ImageUrls.logo(logoPath)) { crossfade(true) }
        } else {
            logo.visibility = View.GONE
            titleView.visibility = View.VISIBLE
            titleView.text = d.displayTitle()
        }

        // Long overviews end in a "More" link that opens the About sheet.
        localizeOverview(d, OverviewTextSetter(OVERVIEW_LIMIT, this, d))
        // Phones show only the type label and the genres here. Year and runtime go to the corner
        // labels, which are hidden when the value is null.
        if (DeviceType.isMobile(this)) {
            // Meta row: type (+ genres); year and runtime go to the corner labels.
            findViewById<TextView?>(R.id.detailYearCorner)?.let {
                val y = d.year(); it.text = y ?: ""; it.visibility = if (y != null) View.VISIBLE else View.GONE
            }
            findViewById<TextView?>(R.id.detailDurationCorner)?.let {
                val r = d.runtime?.let { "$it min" }; it.text = r ?: ""; it.visibility = if (r != null) View.VISIBLE else View.GONE
            }
            // Any type other than "tv" is labelled a movie.
            val type = if (mediaType == "tv") "TV Show" else "Movie"
            meta.text = buildList {
                add(type)
                if (d.genres.isNotEmpty()) add(d.genreNames())
            }.joinToString("   ·   ")
        } else {
            // Meta line: year · runtime · seasons · genres
            val metaParts = mutableListOf<String>()
            // Null parts are skipped, so separators never double. Example: runtime 120 and 3
            // seasons give "… · 120 min · 3 seasons …".
            d.year()?.let { metaParts += it }
            d.runtime?.let { metaParts += "$it min" }
            // Adds an "s" unless the count is exactly 1: 1 gives "1 season", 2 gives "2 seasons".
            d.numberOfSeasons?.let { metaParts += "$it season${if (it != 1) "s" else ""}" }
            if (d.genres.isNotEmpty()) metaParts += d.genreNames()
            meta.text = metaParts.joinToString("   ·   ")
        }

        // The certification badge is set right away. Ratings below load in a lifecycleScope
        // coroutine, which is cancelled with the activity, and only when imdbIdOrNull returns an
        // id.
        RatingBadge.apply(ratingBadge, d.certification())

        // Load IMDb ratings asynchronously.
        d.imdbIdOrNull()?.let { imdbId ->
            lifecycleScope.launch { bindRatings(imdbId, DeviceType.isMobile(this@DetailActivity)) }
        }

        // Backdrop: mobile prefers the textless poster, TV uses the backdrop.
        if (DeviceType.isMobile(this)) {
            backdrop.scaleType = ImageView.ScaleType.CENTER_CROP
            // The textless poster comes first, then the regular poster. The backdrop URL is used
            // when posterLarge yields null.
            val art = d.textlessPoster() ?: d.posterPath
            val url = ImageUrls.posterLarge(art) ?: ImageUrls.backdrop(d.backdropPath)
            backdrop.load(url) { crossfade(true) }
        } else {
            // On TV the backdrop falls back to the poster path when a title has no backdrop.
            backdrop.load(ImageUrls.backdrop(d.backdropPath ?: d.posterPath)) { crossfade(true) }
        }
        // Blurred backdrop as the page background (TV only)
        if (!DeviceType.isMobile(this)) {
            // The blurred page background is only loaded off phones; on phones onCreate already
            // hid detailBgBlur.
            bgBlur.load(ImageUrls.backdrop(d.backdropPath ?: d.posterPath)) {
                crossfade(true)
                transformations(BlurTransformation(22, 4))
            }
        }

        // Trailer keys for the popup player
        trailerKeys = d.trailerKeys()
        // The trailer button shows only when at least one key exists.
        trailerBtn.visibility = if (trailerKeys.isNotEmpty()) View.VISIBLE else View.GONE

        // Creators (TV) or directors (movies)
        val directors = if (mediaType == "tv") {
            // For TV, creators are copied with the role "Creator". For movies, crew with job
            // "Director" become CastMember entries, and orEmpty covers missing credits.
            d.createdBy.map { it.copy(character = "Creator") }
        } else {
            d.credits?.crew?.filter { it.job == "Director" }
                ?.map { CastMember(it.id, it.name, "Director", it.profilePath) }.orEmpty()
        }
        infoLine.visibility = View.GONE // director/cast are shown in the cast strip below

        // Cast + crew (directors lead the list)
        val people = (directors + d.cast()).distinctBy { it.id }
        // Directors or creators come first. distinctBy keeps the first entry for each id, so
        // someone who both directs and acts appears once, in their crew role. At most 20 people
        // are shown.
        if (people.isNotEmpty()) {
            castHeader.text = getString(R.string.section_cast_crew)
            castHeader.visibility = View.VISIBLE
            castList.visibility = View.VISIBLE
            castAdapter.submitList(people.take(20))
        } else {
            castHeader.visibility = View.GONE
            castList.visibility = View.GONE
        }

        // Movie vs Series
        if (mediaType == "tv") {
            // A series shows the season chips and the episode row. Play starts episode 1 of
            // whatever season is selected when it is clicked.
            seasonScroll.visibility = View.VISIBLE
            episodesList.visibility = View.VISIBLE
            playBtn.text = getString(R.string.play_first_episode)
            buildSeasonButtons(d)
            playBtn.setOnClickListener {
                PlayerActivity.start(this, mediaId, "tv", d.displayTitle(),
                    selectedSeason, 1, d.posterPath)
            }
        } else {
            seasonScroll.visibility = View.GONE
            episodesList.visibility = View.GONE
            // Release state: upcoming movies get a disabled "Coming soon" and no watch party;
            // just-released ones play but show a stream warning.
            when (releaseState(d.releaseDate)) {
                // An upcoming movie gets a disabled, half-transparent button with its listener
                // removed. The watch-party button is hidden too.
                ReleaseState.UPCOMING -> {
                    playBtn.text = getString(R.string.coming_soon)
                    playBtn.isEnabled = false
                    playBtn.alpha = 0.5f
                    playBtn.setOnClickListener(null)
                    streamWarning.visibility = View.GONE
                    watchPartyBtn.visibility = View.GONE
                }
                // A movie released less than five days ago can be played, but the stream warning
                // is shown.
                ReleaseState.JUST_RELEASED -> {
                    playBtn.text = getString(R.string.play)
                    playBtn.isEnabled = true
                    playBtn.alpha = 1f
                    // The listener is set again on every bind, so it always uses the latest d.
                    playBtn.setOnClickListener {
                        PlayerActivity.start(this, mediaId, "movie", d.displayTitle(), posterPath = d.posterPath)
                    }
                    streamWarning.visibility = View.VISIBLE
                    watchPartyBtn.visibility = View.VISIBLE
                }
                // The AVAILABLE state also covers unknown or unparsable dates, as releaseState
                // returns.
                ReleaseState.AVAILABLE -> {
                    playBtn.text = getString(R.string.play)
                    playBtn.isEnabled = true
                    playBtn.alpha = 1f
                    playBtn.setOnClickListener {
                        PlayerActivity.start(this, mediaId, "movie", d.displayTitle(), posterPath = d.posterPath)
                    }
                    streamWarning.visibility = View.GONE
                    watchPartyBtn.visibility = View.VISIBLE
                }
            }
        }

        // Puts D-pad focus on Play. This also fires the global focus listener from onCreate, which
        // scrolls to the section holding the button.
        playBtn.requestFocus()

        // Mobile rebuilds the hero from the bound data.
        if (DeviceType.isMobile(this)) buildMobileDetailHero(d) else centerHeroForMobile()
    }

    /** Mobile hero: backdrop on top, centered content below it with the logo, meta, play pill,
     *  favorite "+", a 2-line overview and a "year · runtime · cert" info line. */
    private fun buildMobileDetailHero(d: MediaDetail) {
        // Each step finds views by id again, so running it on a repeat bind reuses the views
        // placed on the first run.
        val density = resources.displayMetrics.density
        val screenH = resources.displayMetrics.heightPixels
        val hero = findViewById<FrameLayout>(R.id.detailHero)
        val backdropView = findViewById<ImageView>(R.id.detailBackdrop)
        val heroContent = findViewById<LinearLayout>(R.id.detailHeroContent)

        // Backdrop takes ~32% of the screen height.
        val targetH = (screenH * 0.32f).toInt()
        (backdropView.layoutParams as FrameLayout.LayoutParams).apply {
            // Example: a 2000 px tall screen gives a 640 px backdrop pinned to the top.
            height = targetH; width = ViewGroup.LayoutParams.MATCH_PARENT; gravity = Gravity.TOP
        }
        backdropView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The backdrop image replaces the poster art that bind loaded into the same view on
        // phones.
        backdropView.load(ImageUrls.backdrop(d.backdropPath ?: d.posterPath)) { crossfade(true) }
        (backdropView as? FadeBottomImageView)?.fadeFraction = 0.50f
        // The hero shrinks to the backdrop's height, so the content moved below starts where the
        // image ends.
        hero.layoutParams.height = targetH
        hero.layoutParams = hero.layoutParams

        // Move the content right below the hero, overlapping the backdrop's faded bottom.
        val page = hero.parent as LinearLayout
        // The content is moved only once; later binds find it already in the page. It must leave
        // its old parent first, because a view can have only one parent.
        if (heroContent.parent !== page) {
            (heroContent.parent as? ViewGroup)?.removeView(heroContent)
            page.addView(heroContent, page.indexOfChild(hero) + 1)
        }
        // The negative top margin pulls the content up over the faded bottom of the image; at
        // density 3 that is -132 px.
        heroContent.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply { topMargin = -(44 * density).toInt() }
        heroContent.gravity = Gravity.CENTER_HORIZONTAL
        heroContent.setPadding((20 * density).toInt(), 0, (20 * density).toInt(), (22 * density).toInt())

        // No thumbnail play icon on mobile.
        findViewById<View?>(R.id.detailPlayTop)?.visibility = View.GONE
        // Title and corner labels give way to the logo and the info line.
        findViewById<TextView?>(R.id.detailTitle)?.visibility = View.GONE
        findViewById<View?>(R.id.detailYearCorner)?.visibility = View.GONE
        findViewById<View?>(R.id.detailDurationCorner)?.visibility = View.GONE
        // The logo acts as the title.
        findViewById<ImageView?>(R.id.detailLogo)?.let { logo ->
            logo.adjustViewBounds = true
            logo.scaleType = ImageView.ScaleType.FIT_CENTER
            // Caps the logo at 460×140 dp; FIT_CENTER with adjustViewBounds keeps its aspect ratio
            // inside that box.
            logo.maxWidth = (460 * density).toInt()
            logo.maxHeight = (140 * density).toInt()
            (logo.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
        }

        findViewById<LinearLayout?>(R.id.detailMetaRow)?.gravity = Gravity.CENTER
        meta.gravity = Gravity.CENTER_HORIZONTAL
        // Rating badges hidden on mobile.
        imdbBadge.visibility = View.GONE
        imdbScore.visibility = View.GONE
        rtText.visibility = View.GONE
        ratingBadge.visibility = View.GONE

        // Buttons row centered, right after the meta row.
        val row = findViewById<LinearLayout>(R.id.detailButtonsRow)
        val meta = findViewById<View>(R.id.detailMetaRow)
        // Moves the buttons row to just after the meta row. The row is removed first because
        // addView needs a view with no parent.
        heroContent.removeView(row)
        heroContent.addView(row, heroContent.indexOfChild(meta) + 1)
        row.gravity = Gravity.CENTER
        (row.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL

        // Play: white pill. Watch party and trailer hidden.
        playBtn.visibility = View.VISIBLE
        playBtn.background = getDrawable(R.drawable.hero_play_pill_white)
        // Opaque near-black text for contrast on the white pill background.
        playBtn.setTextColor(0xFF111111.toInt())
        playBtn.setPadding((28 * density).toInt(), (12 * density).toInt(), (28 * density).toInt(), (12 * density).toInt())
        watchPartyBtn.visibility = View.GONE
        findViewById<Button?>(R.id.detailTrailer)?.visibility = View.GONE
        // Favorite is a "+" circle icon in the row (checkmark once favorited).
        favBtn.visibility = View.GONE
        // The tag lookup reuses the icon on later binds, so only one is ever added, right after
        // Play.
        val favIcon = row.findViewWithTag<ImageView>("favPlus") ?: ImageView(this).also { iv ->
            iv.tag = "favPlus"
            val s = (48 * density).toInt()
            iv.layoutParams = LinearLayout.LayoutParams(s, s).apply { marginStart = (14 * density).toInt() }
            iv.background = getDrawable(R.drawable.profile_circle_bg)
            iv.scaleType = ImageView.ScaleType.CENTER
            iv.setPadding((12 * density).toInt(), (12 * density).toInt(), (12 * density).toInt(), (12 * density).toInt())
            iv.isClickable = true; iv.isFocusable = true
            row.addView(iv, row.indexOfChild(playBtn) + 1)
        }
        styleFavPlus()
        // toggleFavorite also updates the hidden favBtn; styleFavPlus then swaps this icon between
        // plus and check.
        favIcon.setOnClickListener { toggleFavorite(); styleFavPlus() }

        // 2-line overview.
        overview.gravity = Gravity.CENTER_HORIZONTAL
        overview.maxLines = 2
        // With ellipsize null, the text is cut after two lines with no ellipsis.
        overview.ellipsize = null
        // Uses a plain setter instead of OverviewTextSetter. Any view tagged "moreLink" in the
        // hero content is then removed.
        localizeOverview(d) { text -> overview.text = text }
        heroContent.findViewWithTag<TextView?>("moreLink")?.let { heroContent.removeView(it) }

        // Info line at the end: "year   ·   runtime   ·   certification".
        val infoLine = heroContent.findViewWithTag<TextView>("infoRow") ?: TextView(this).also { tv ->
            tv.tag = "infoRow"
            // This setup runs only when the info row is created for the first time.
            tv.setTextColor(getColor(R.color.text_secondary))
            tv.textSize = 13f
            tv.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER_HORIZONTAL; topMargin = (14 * density).toInt() }
            tv.gravity = Gravity.CENTER_HORIZONTAL
            heroContent.addView(tv)
        }
        // Removing and adding again puts the row last, even when it was reused from an earlier
        // bind.
        heroContent.removeView(infoLine); heroContent.addView(infoLine)   // always last
        // Example: a year, a runtime of 95 and a blank certification give "year   ·   95 min";
        // blank and null parts are skipped.
        infoLine.text = buildList {
            d.year()?.let { add(it) }
            d.runtime?.let { add("$it min") }
            d.certification()?.takeIf { it.isNotBlank() }?.let { add(it) }
        }.joinToString("   ·   ")

        // Load IMDb ratings into the info line.
        val imdbId = d.imdbIdOrNull()
        if (imdbId != null) {
            // Ratings are added to this info line rather than to the badges, which are hidden on
            // phones.
            lifecycleScope.launch { appendRatings(imdbId, infoLine) }
        }
    }

    /** Favorite "+" pill button → checkmark once added, plus again when removed. */
    private fun styleFavPlus() {
        // Returns quietly when the row or the icon is missing, such as before
        // buildMobileDetailHero has run.
        val row = findViewById<LinearLayout?>(R.id.detailButtonsRow) ?: return
        val iv = row.findViewWithTag<ImageView?>("favPlus") ?: return
        val res = if (FavoritesManager.isFavorite(this, mediaId)) R.drawable.ic_check else R.drawable.ic_add
        // mutate() gives this view its own drawable state, so the white tint does not spread to
        // other uses of the same icon resource.
        iv.setImageDrawable(ContextCompat.getDrawable(this, res)?.mutate()?.apply { setTint(Color.WHITE) })
    }

    /** Overview in the configured description language, falling back to the original text. */
    private fun localizeOverview(d: MediaDetail, apply: (String) -> Unit) {
        // "off" or a blank setting shows the original text. So does a language with no
        // translation. A null overview becomes "".
        val lang = SettingsPrefs.descriptionLang(this)
        val original = d.overview ?: ""
        if (lang == "off" || lang.isBlank()) { apply(original); return }
        // `return apply(original)` applies the original and leaves the function in one step.
        val replace = d.translationOverview(lang) ?: return apply(original)
        apply(replace)
    }

    /** "About" bottom sheet: title + meta + the full overview, dismissed by tap. */
    internal fun showAboutSheet(d: MediaDetail) {
        // Inflated with no parent because the dialog becomes its container.
        val view = layoutInflater.inflate(R.layout.sheet_about, null)
        view.findViewById<TextView>(R.id.sheetTitle).text = d.displayTitle()
        view.findViewById<TextView>(R.id.sheetMeta).text = buildList {
            d.year()?.let { add(it) }
            d.runtime?.let { add("$it min") }
            if (d.genres.isNotEmpty()) add(d.genreNames())
        }.joinToString("   ·   ")
        val sheetOverview = view.findViewById<TextView>(R.id.sheetOverview)
        localizeOverview(d) { text -> sheetOverview.text = text }
        // A translucent theme with no title, so only the sheet and the dim background show.
        val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.setContentView(view)
        dialog.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            // Semi-transparent black fills the window behind the sheet content.
            setBackgroundDrawable(ColorDrawable(0x99000000.toInt()))
            // Slide-up sheet animation
            attributes = attributes.apply { windowAnimations = R.style.SheetAnim }
        }
        // A tap anywhere on the sheet closes it.
        view.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /** Center the hero content horizontally on mobile (logo/meta/overview/buttons). */
    private fun centerHeroForMobile() {
        // Returns at once off phones.
        if (!DeviceType.isMobile(this)) return
        findViewById<LinearLayout?>(R.id.detailHeroContent)?.gravity = Gravity.CENTER_HORIZONTAL
        for (id in intArrayOf(
            R.id.detailLogo, R.id.detailTitle, R.id.detailMetaRow,
            R.id.detailOverview, R.id.detailButtonsRow, R.id.detailStreamWarning
        )) {
            // Ids missing from the layout are skipped. Gravity is set only on views whose params
            // are LinearLayout params.
            val v = findViewById<View?>(id) ?: continue
            (v.layoutParams as? LinearLayout.LayoutParams)?.let {
                it.gravity = Gravity.CENTER_HORIZONTAL
                v.layoutParams = it
            }
        }
        findViewById<ImageView?>(R.id.detailLogo)?.apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            // Caps the logo at 540×160 dp, scaled for screen density.
            maxWidth = (540 * resources.displayMetrics.density).toInt()
            maxHeight = (160 * resources.displayMetrics.density).toInt()
        }
        findViewById<TextView?>(R.id.detailTitle)?.gravity = Gravity.CENTER_HORIZONTAL
        findViewById<TextView?>(R.id.detailOverview)?.gravity = Gravity.CENTER_HORIZONTAL
        findViewById<LinearLayout?>(R.id.detailMetaRow)?.gravity = Gravity.CENTER
        findViewById<LinearLayout?>(R.id.detailButtonsRow)?.gravity = Gravity.CENTER
        // No thumbnail play icon — the pill is the play control.
        findViewById<ImageView?>(R.id.detailPlayTop)?.visibility = View.GONE
        // A single white play pill.
        val d = resources.displayMetrics.density
        playBtn.visibility = View.VISIBLE
        playBtn.background = getDrawable(R.drawable.hero_play_pill_white)
        playBtn.setTextColor(0xFF111111.toInt())     // high contrast on white
        playBtn.setPadding((28 * d).toInt(), (12 * d).toInt(), (28 * d).toInt(), (12 * d).toInt())
        // Watch party, trailer and favorite hidden.
        findViewById<Button?>(R.id.detailWatchParty)?.visibility = View.GONE
        findViewById<Button?>(R.id.detailTrailer)?.visibility = View.GONE
        findViewById<Button?>(R.id.detailFavorite)?.visibility = View.GONE
        findViewById<TextView?>(R.id.detailOverview)?.maxLines = 2
    }

    /** Movie release-state matrix: future → coming soon, within 5 days → just-released warning,
     *  otherwise (incl. unknown/unparsable date) → playable. */
    private fun releaseState(releaseDate: String?): ReleaseState {
        // A null or blank date counts as available, so playback is never blocked for lack of data.
        if (releaseDate.isNullOrBlank()) return ReleaseState.AVAILABLE
        return try {
            // Locale.US keeps the digits parsing the same on every device locale. The date is read
            // in the default time zone, at the start of that day.
            val release = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .parse(releaseDate)?.time ?: return ReleaseState.AVAILABLE
            val now = System.currentTimeMillis()
            // Five days in milliseconds: 432,000,000.
            val fiveDaysMs = 5L * 24 * 60 * 60 * 1000
            // Example: a release date tomorrow gives UPCOMING, two days ago gives JUST_RELEASED
            // and six days ago gives AVAILABLE.
            when {
                now < release -> ReleaseState.UPCOMING
                now < release + fiveDaysMs -> ReleaseState.JUST_RELEASED
                else -> ReleaseState.AVAILABLE
            }
        } catch (_: Exception) { ReleaseState.AVAILABLE }
    }

    /**
     * Rebuilds all chips on every bind, so old chips never pile up.
     */
    private fun buildSeasonButtons(d: MediaDetail) {
        // Skip season 0 unless it is the only one.
        seasonRow.removeAllViews()
        // Example: seasons 0, 1 and 2 give chips 1 and 2. A show with only season 0 keeps that one
        // chip.
        val seasons = d.seasons.filter { it.seasonNumber > 0 }.ifEmpty { d.seasons }
        if (seasons.isEmpty()) return
        // The first chip becomes the selection, so Play and the episode clicks refer to a season
        // that exists.
        selectedSeason = seasons.first().seasonNumber

        for (s in seasons) {
            val btn = Button(this).apply {
                text = getString(R.string.season_n, s.seasonNumber)
                isAllCaps = false
                textSize = 14f
            // The text colors come from a color state list, so they follow the chip's selected and
            // focused states.
            setTextColor(ContextCompat.getColorStateList(context, R.drawable.season_chip_text))
            setBackgroundResource(R.drawable.season_chip_bg)
                // Removing the state list animator drops the default press-elevation animation on
                // the chip.
                stateListAnimator = null
            // No width floor — the chip hugs its label
            val hp = (20 * resources.displayMetrics.density).toInt()
            setPadding(hp, 0, hp, 0)
            minimumWidth = 0
            // Both the View minimum and the TextView minimum are cleared, because Button gets a
            // default minimum width from its style.
            minWidth = 0
                setOnClickListener {
                    selectedSeason = s.seasonNumber
                    // Updates the selection, asks the view model for that season's episodes, then
                    // marks the matching chip.
                    viewModel.loadSeason(mediaId, s.seasonNumber)
                    highlightSeason(s.seasonNumber)
                }
            }
            // Each chip is 44 dp tall with a 10 dp gap after it.
            seasonRow.addView(btn, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (44 * resources.displayMetrics.density).toInt()
            ).apply { marginEnd = (10 * resources.displayMetrics.density).toInt() })
        }

        highlightSeason(selectedSeason)
    }

    private fun highlightSeason(seasonNumber: Int) {
        // Matches chips by their label text, so it relies on each season number giving a distinct
        // season_n string.
        for (i in 0 until seasonRow.childCount) {
            val b = seasonRow.getChildAt(i) as Button
            // The chip whose label matches the season is selected.
            b.isSelected = b.text == getString(R.string.season_n, seasonNumber)
        }
    }

    private fun toggleFavorite() {
        // Does nothing until detail is set. The item carries title for movies and name for TV,
        // with the other left null.
        val d = detail ?: return
        val item = MediaItem(
            id = d.id,
            title = if (mediaType == "movie") d.title else null,
            name = if (mediaType == "tv") d.name else null,
            mediaType = mediaType,
            posterPath = d.posterPath,
            backdropPath = d.backdropPath,
            overview = d.overview,
            voteAverage = d.voteAverage
        )
        FavoritesManager.toggle(this, item)
        // Refreshes the text or heart icon on favBtn right after the change.
        updateFavoriteLabel()
    }

    private fun updateFavoriteLabel() {
        // Phones show only a filled or outline heart with no text; other devices show an add or
        // remove label.
        val isFav = FavoritesManager.isFavorite(this, mediaId)
        if (DeviceType.isMobile(this)) {
            // Mobile: icon-only heart.
            favBtn.text = ""
            val ic = if (isFav) R.drawable.ic_heart_filled else R.drawable.ic_heart_outline
            favBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(ic, 0, 0, 0)
        } else {
            favBtn.text = if (isFav) getString(R.string.remove_favorite)
            else getString(R.string.add_favorite)
        }
    }

    /** Trailer popup: plays the trailers in order, moving on to the next one when a video
     *  fails, and closes after the last one. Shows a spinner until playback starts. */
    private fun showTrailerPopup() {
        // Each call builds a new dialog and player. Everything is freed in the dismiss listener.
        if (trailerKeys.isEmpty()) return
        val dialog = Dialog(this, R.style.VelixPinDialog)
        val view = layoutInflater.inflate(R.layout.dialog_trailer, null)
        dialog.setContentView(view)

        val trailerView = view.findViewById<YouTubePlayerView>(R.id.popupTrailer)
        val loading = view.findViewById<View>(R.id.popupTrailerLoading)
        // Counts the PLAYING states the current trailer reached. While it is 0, errors skip ahead to
        // the next trailer.
        var started = 0
        var currentIndex = -1
        var player: YouTubePlayer? = null

        // Going past the last key closes the dialog instead of loading. Each new trailer starts
        // with started reset to 0.
        fun loadTrailerAt(index: Int) {
            if (index >= trailerKeys.size) {
                dialog.dismiss()
                return
            }
            currentIndex = index
            started = 0
            // Does nothing while player is null; onReady sets player before it calls this with
            // index 0.
            player?.loadVideo(trailerKeys[index], 0f)
        }

        // Ties the player view to the activity's lifecycle until the dialog is dismissed.
        lifecycle.addObserver(trailerView)
        val options = IFramePlayerOptions.Builder()
            .controls(1)
            .rel(0)
            .ivLoadPolicy(3)   // hide video annotations
            .ccLoadPolicy(0)   // no forced captions
            .origin("https://www.youtube-nocookie.com")
            .build()
        // On error, advance to the next trailer.
        trailerView.initialize(object : AbstractYouTubePlayerListener() {
            // Playback starts only once the player reports ready, with the first key.
            override fun onReady(youTubePlayer: YouTubePlayer) {
                player = youTubePlayer
                loadTrailerAt(0)
            }
            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                when (state) {
                    // The spinner hides on the first PLAYING state and stays hidden for later
                    // trailers.
                    PlayerConstants.PlayerState.PLAYING -> {
                        started++
                        loading.visibility = View.GONE
                    }
                    // A trailer that finishes moves on to the next one. After the last,
                    // loadTrailerAt closes the dialog.
                    PlayerConstants.PlayerState.ENDED -> loadTrailerAt(currentIndex + 1)
                    else -> Unit
                }
            }
            override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
                // Once the current trailer has played, its later errors are ignored and nothing
                // advances.
                if (started == 0) loadTrailerAt(currentIndex + 1)
            }
        }, options)

        // Unhooks the lifecycle observer and frees the player. Any exception from release is
        // swallowed.
        dialog.setOnDismissListener {
            lifecycle.removeObserver(trailerView)
            try { trailerView.release() } catch (_: Exception) {}
        }
        dialog.show()
    }

    companion object {
        private const val EXTRA_ID = "extra_id"
        private const val EXTRA_TYPE = "extra_type"
        /**
         * Passed to OverviewTextSetter in bind.
         */
        private const val OVERVIEW_LIMIT = 240

        /**
         * The type string is read back in onCreate: "tv" turns on series mode, and any other value
         * takes the movie paths in bind.
         */
        fun start(context: Context, id: Int, type: String) {
            context.startActivity(
                Intent(context, DetailActivity::class.java).apply {
                    putExtra(EXTRA_ID, id)
                    putExtra(EXTRA_TYPE, type)
                }
            )
        }
    }
}
