/*
 * An abstract screen that shows a vertical list of media rows with a rotating hero item at
 * position 0, where subclasses supply only the rows through loadRows. The view model loads the
 * rows and publishes a UiState, and this fragment observes it. On success the fragment submits the
 * rows and the first hero to the adapter, warms the poster cache and starts a coroutine loop that
 * cycles the hero. Each hero shown fetches its detail once into a cache and then its ratings.
 * Async results are applied only if their item is still the current hero. On TV, focus moves into
 * the hero and the rows by retrying every 16 ms, for up to 30 attempts.
 */
package com.bririro.tv.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.bririro.tv.R
import com.bririro.tv.data.model.MediaDetail
import com.bririro.tv.data.model.MediaItem
import com.bririro.tv.data.repository.MediaRepository
import com.bririro.tv.ui.MainActivity
import com.bririro.tv.ui.detail.DetailActivity
import com.bririro.tv.ui.player.PlayerActivity
import com.bririro.tv.util.DeviceType
import com.bririro.tv.util.FavoritesManager
import com.bririro.tv.util.ImageUrls
import com.bririro.tv.util.OmdbRatings
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

abstract class RowsFragment : Fragment() {
    protected val viewModel: RowsViewModel by viewModels()
    private lateinit var list: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var emptyText: TextView

    private lateinit var rowAdapter: MediaRowAdapter

    /**
     * Details keyed by item id, kept for the fragment's lifetime and never cleared, so heroes seen
     * before (also after a reload) render with detail at once.
     */
    private val detailCache = mutableMapOf<Int, MediaDetail>()
    private var rotateJob: Job? = null
    /**
     * Id of the hero last shown, with -1 before any; async callbacks compare against it to drop
     * results for a hero that has since rotated away.
     */
    private var currentHeroId = -1
    /**
     * Set by the adapter's hero focus callback; while true the rotation loop keeps ticking but
     * stops counting time.
     */
    private var heroPaused = false

    /**
     * Runs inside viewModel.load, both on first view creation and on each forced reload from
     * onResume.
     */
    protected abstract suspend fun loadRows(): List<MediaRow>

    /** Pick the items the hero cycles through. Default: the hero row, else the first non-empty row, preferring items with backdrop artwork. */
    protected open fun pickHeroes(rows: List<MediaRow>): List<MediaItem> =
        (rows.firstOrNull { it.isHero && it.items.isNotEmpty() } ?: rows.firstOrNull { it.items.isNotEmpty() })?.items
            ?.let { items ->
                items.filter { !it.backdropPath.isNullOrBlank() }
                    .ifEmpty { items }
                    .take(6)
            }
            ?: emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_rows, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        list = view.findViewById(R.id.rowsList)
        progress = view.findViewById(R.id.rowsProgress)
        emptyText = view.findViewById(R.id.rowsEmpty)

        rowAdapter = MediaRowAdapter(
            onItemClick = { item -> openDetail(item) },
            onHeroPlay = { item -> playHero(item) },
            onHeroInfo = { item -> openDetail(item) },
            onHeroFocusChanged = { paused ->
                heroPaused = paused
                if (paused) (activity as? NavFadeHost)?.setNavFaded(false)
            },
            onHeroDown = { focusFirstRow() },
            onRowLeftEdge = { (activity as? MainActivity)?.openNav(); true },
            onHeroUp = { (activity as? MainActivity)?.openNav(); true },
            onHeroAdd = { m -> FavoritesManager.toggle(requireContext(), m) },
            isFavorite = { m -> FavoritesManager.isFavorite(requireContext(), m.id) },
            onResume = { item, cp ->
                if (cp.isSeries) {
                    // A series resumes at the season and episode stored in the resume data; a
                    // movie passes only the id, title and poster.
                    PlayerActivity.start(requireContext(), item.id, "tv", item.displayTitle(),
                        cp.season, cp.episode, item.posterPath)
                } else {
                    PlayerActivity.start(requireContext(), item.id, "movie", item.displayTitle(),
                        posterPath = item.posterPath)
                }
            },
        )
        val lm = TopAlignLayoutManager(requireContext()).apply {
            // 24dp in pixels, e.g. density 2.0 gives 48 px.
            topOffset = (24 * resources.displayMetrics.density).toInt()
            // Prefetch upcoming rows/items while scrolling so they're bound (and their
            // images queue) before they scroll into view.
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = 4
        }
        list.layoutManager = lm
        list.adapter = rowAdapter
        // With no animator, rebinding from submit or updateHero applies instantly without change
        // animations.
        list.itemAnimator = null
        // Phone: keep rows from hiding behind the floating bottom pill (~96dp).
        if (DeviceType.isMobile(requireContext())) {
            val d = resources.displayMetrics.density
            list.clipToPadding = false
            // Padding of 96dp at the bottom with clipToPadding off lets rows scroll through the
            // padded area while the last row can still stop above it.
            list.setPadding(list.paddingLeft, 0, list.paddingRight, (96 * d).toInt())
        }
        list.setItemViewCacheSize(4)
        // Fade the bottom nav only while the user is actually in the rows below the hero.
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Starts null so the first scroll event always reports a state to the host.
            private var lastAtTop: Boolean? = null
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                val manager = rv.layoutManager as? TopAlignLayoutManager ?: return
                // Position 0 is the hero, so the nav fades as soon as the hero scrolls fully out
                // of view.
                val atTop = manager.findFirstVisibleItemPosition() == 0
                if (atTop != lastAtTop) {
                    lastAtTop = atTop
                    (activity as? NavFadeHost)?.setNavFaded(!atTop)
                }
            }
        })

        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is UiState.Loading -> { progress.visibility = View.VISIBLE; emptyText.visibility = View.GONE }
                is UiState.Success -> {
                    progress.visibility = View.GONE
                    val rows = state.data
                    // Heroes are chosen before submit so the adapter can bind the first one
                    // straight away; the rotation below shows it again with detail.
                    val heroes = pickHeroes(rows)
                    rowAdapter.submit(rows, heroes.firstOrNull())
                    prefetchPosters(rows)
                    // all() on an empty list is true, so zero rows also shows the empty message.
                    val empty = rows.all { it.items.isEmpty() }
                    emptyText.visibility = if (empty) View.VISIBLE else View.GONE
                    if (empty) emptyText.text = getString(R.string.nothing_here)
                    startHeroRotation(heroes)
                    // Tell the activity the content is ready once it has been laid out.
                    if (!empty) {
                        // A one-shot listener that removes itself on the first layout, so
                        // content-ready and hero focus fire once per successful state.
                        list.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int,
                                                        ol: Int, ot: Int, or: Int, ob: Int) {
                                v.removeOnLayoutChangeListener(this)
                                (activity as? MainActivity)?.onContentReady()
                                // On TV, start with focus on the hero.
                                if (!DeviceType.isMobile(requireContext())) focusHeroWhenReady()
                            }
                        })
                    }
                }
                is UiState.Error -> {
                    progress.visibility = View.GONE
                    emptyText.visibility = View.VISIBLE
                    emptyText.text = getString(R.string.error_with_msg, state.message)
                }
            }
        }

        // Not forced here; onResume adds forced reloads only when reloadOnResume is true.
        viewModel.load { loadRows() }
    }

    protected open val reloadOnResume: Boolean = false

    override fun onResume() {
        super.onResume()
        // Subclasses that opt in get a forced reload each time the screen resumes.
        if (reloadOnResume) viewModel.load(force = true) { loadRows() }
    }

    // Give the hero focus, retrying each frame until its holder is laid out.
    private fun focusHeroWhenReady(attempts: Int = 30) {
        // 30 attempts at 16 ms apart gives up after about half a second.
        if (attempts <= 0) return
        if (rowAdapter.focusHero()) return
        list.postDelayed({ focusHeroWhenReady(attempts - 1) }, 16)
    }

    // Press down from the hero → move focus into the content rows, fading the
    // bottom nav right away.
    private fun focusFirstRow(): Boolean {
        // Returns false without moving focus or fading the nav when another layout manager is in
        // use.
        if (list.layoutManager !is TopAlignLayoutManager) return false
        (activity as? NavFadeHost)?.setNavFaded(true)
        focusRowOneWhenReady()
        return true
    }

    // Hand focus to the first poster of the first content row, retrying until it's laid out.
    private fun focusRowOneWhenReady(attempts: Int = 30) {
        // Stops retrying once the fragment is detached, since posted callbacks can still run after
        // that.
        if (attempts <= 0 || !isAdded) return
        // Adapter position 1 is the first content row, directly below the hero.
        val holder = list.findViewHolderForAdapterPosition(1)
        if (holder != null) {
            val nested = holder.itemView.findViewById<RecyclerView>(R.id.rowList)
            // Falls back from the first poster to the nested list, then to the row view itself,
            // when the inner items are not laid out yet.
            val target = nested?.findViewHolderForAdapterPosition(0)?.itemView ?: nested ?: holder.itemView
            if (target.requestFocus()) return
        }
        list.postDelayed({ focusRowOneWhenReady(attempts - 1) }, 16)
    }

    private fun startHeroRotation(heroes: List<MediaItem>) {
        // A new Success state replaces any running loop, so two loops never cycle the hero at
        // once.
        rotateJob?.cancel()
        if (heroes.isEmpty()) return
        rotateJob = viewLifecycleOwner.lifecycleScope.launch {
            var index = 0
            while (isActive) {
                // The modulo wraps around, e.g. with 6 heroes index 6 shows heroes[0] again.
                showHero(heroes[index % heroes.size])
                // A single hero is shown once and the loop ends, as there is nothing to rotate to.
                if (heroes.size == 1) break
                // Counts only unpaused time: ROTATE_MS of 9000 needs 36 unpaused 250 ms ticks, so
                // focusing the hero freezes rotation until focus leaves.
                var slept = 0L
                while (slept < ROTATE_MS && isActive) {
                    delay(250)
                    if (!heroPaused) slept += 250
                }
                index++
            }
        }
    }

    private fun showHero(item: MediaItem) {
        currentHeroId = item.id
        val cached = detailCache[item.id]
        // Binds at once with either the cached detail or null, so the title and artwork change
        // without waiting for the network.
        rowAdapter.updateHero(item, cached)
        if (cached == null) {
            viewLifecycleOwner.lifecycleScope.launch {
                // Only success is handled; on failure nothing is cached and the hero keeps its
                // bare item until it is shown again.
                MediaRepository.detail(item.resolvedType(), item.id).onSuccess { d ->
                    detailCache[item.id] = d
                    // The fetch can finish after rotation has moved on; the result is still cached
                    // but not shown.
                    if (currentHeroId == item.id) {
                        rowAdapter.updateHero(item, d)
                        fetchHeroRatings(item, d)
                    }
                }
            }
        } else {
            fetchHeroRatings(item, cached)
        }
    }

    /** Enrich the hero with external ratings looked up by the detail's IMDb id. */
    private fun fetchHeroRatings(item: MediaItem, detail: MediaDetail) {
        // Without an IMDb id no ratings are looked up.
        val imdb = detail.imdbIdOrNull() ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val ratings = OmdbRatings.fetch(imdb)
            // Same staleness guard as the detail fetch, keyed by item id.
            if (currentHeroId == item.id) rowAdapter.updateHeroRatings(item.id, ratings)
        }
    }

    private fun openDetail(item: MediaItem) {
        DetailActivity.start(requireContext(), item.id, item.resolvedType())
    }

    /** Pre-warm the image cache by enqueuing every row's small poster url. */
    private fun prefetchPosters(rows: List<MediaRow>) {
        // Returns when the fragment is no longer attached and has no context.
        val ctx = context ?: return
        val loader = Coil.imageLoader(ctx)
        rows.asSequence()
            .flatMap { it.items.asSequence() }
            .mapNotNull { ImageUrls.posterSmall(it.posterPath) }
            .distinct()
            .toList()
            .forEach { loader.enqueue(ImageRequest.Builder(ctx).data(it).build()) }
    }

    private fun playHero(item: MediaItem) {
        // Only items resolved as "movie" play directly; any other type opens the detail screen.
        if (item.resolvedType() == "movie") {
            PlayerActivity.start(requireContext(), item.id, "movie", item.displayTitle(),
                posterPath = item.posterPath)
        } else {
            openDetail(item) // series: open the detail screen
        }
    }

    private companion object {
        /**
         * Unpaused display time per hero, in milliseconds.
         */
        const val ROTATE_MS = 9_000L
    }
}
