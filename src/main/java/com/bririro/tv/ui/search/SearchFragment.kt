/*
 * Runs a search screen that shows either a list of recent searches or a poster grid of results,
 * taking text from an on-screen keyboard on TV or an EditText on a phone. Every input (keystrokes,
 * a tapped recent search, a filter pick and the clear chip) ends in submitQuery. submitQuery
 * cancels the pending job, waits out a debounce, then queries MediaRepository. The query and
 * filter fields are shared by submitQuery, matchesFilters and the filter chips. The filters go to
 * discoverFiltered when the query is blank and are applied locally through matchesFilters
 * otherwise.
 */
package com.bririro.tv.ui.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bririro.tv.R
import com.bririro.tv.data.model.MediaItem
import com.bririro.tv.data.repository.MediaRepository
import com.bririro.tv.ui.common.SearchKeyboard
import com.bririro.tv.ui.detail.DetailActivity
import com.bririro.tv.util.DeviceType
import com.bririro.tv.util.Genres
import com.bririro.tv.util.SearchHistory
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Search: recent searches while the query is blank, else a poster grid of matches, narrowed by
 * the type, year and genre filters (with no query, the filters alone discover titles).
 */
class SearchFragment : Fragment() {

    private lateinit var list: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var status: TextView
    private lateinit var fieldText: TextView
    private lateinit var grid: SearchGridAdapter
    /**
     * Holds the trimmed text, while the field label shows the text as typed.
     */
    private var query = ""
    private var type: String? = null
    /**
     * Null means any year; a null side of the pair leaves that end open, e.g. 2020 to null for the
     * 2020s.
     */
    private var years: Pair<Int?, Int?>? = null
    private var genre: Genres.Genre? = null
    /**
     * The pending debounced search, cancelled by each new submit so that only the latest input's
     * results are shown.
     */
    private var searchJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        list = view.findViewById(R.id.searchList)
        progress = view.findViewById(R.id.searchProgress)
        status = view.findViewById(R.id.searchStatus)
        fieldText = view.findViewById(R.id.searchFieldText)
        val mobile = DeviceType.isMobile(requireContext())
        val columns = if (mobile) 3 else 6
        grid = SearchGridAdapter { item -> open(item) }
        // Each cell takes one column more than the grid has, e.g. a 1920 px wide TV with 6 columns
        // gives 1920 / 7 = 274 px per cell.
        grid.cellWidth = resources.displayMetrics.widthPixels / (columns + 1)
        list.layoutManager = GridLayoutManager(requireContext(), columns)

        val keyboard = view.findViewById<SearchKeyboard>(R.id.searchKeyboard)
        val input = view.findViewById<EditText>(R.id.searchInput)
        keyboard.isVisible = !mobile
        fieldText.isVisible = !mobile
        input.isVisible = mobile
        keyboard.onText = { submitQuery(it) }
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { submitQuery(s?.toString().orEmpty()) }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The filter chips get a row of their own under the field.
        val filters = LinearLayout(requireContext())
        (view as ViewGroup).addView(filters, view.indexOfChild(view.findViewById(R.id.searchFieldBar)) + 1)
        addFilters(filters)
        showRecent()
        // Posted so the keys are laid out before focus is requested.
        if (!mobile) keyboard.post { keyboard.focusFirstKey() }
    }

    /** Runs a search for [text] (typed on the keyboard, the field or the nav bar, or spoken). */
    fun submitQuery(text: String) {
        query = text.trim()
        // The query is stored before this check, so a later submitQuery(query) from a filter still
        // uses it.
        if (!isAdded) return
        fieldText.text = text.ifEmpty { getString(R.string.search_prompt) }
        searchJob?.cancel()
        // With no text and no filter, no request is made and the recent list comes back.
        if (query.isEmpty() && type == null && years == null && genre == null) return showRecent()
        searchJob = viewLifecycleOwner.lifecycleScope.launch {
            // A submit arriving within 350 ms cancels this job while it waits here, so only the
            // last keystroke searches.
            delay(DEBOUNCE_MS)
            progress.isVisible = true
            status.isVisible = false
            val results = if (query.isEmpty()) {
                // A blank query with only a year or genre filter discovers movies, because the
                // type falls back to "movie", and the genre id is chosen for that type.
                MediaRepository.discoverFiltered(type ?: "movie", genreId(type ?: "movie"), years?.first, years?.second)
            } else {
                MediaRepository.search(query).map { found -> found.filter { matchesFilters(it) } }
            }.getOrElse { emptyList() }
            progress.isVisible = false
            // Set again each time, because showRecent replaces the adapter with its own list.
            list.adapter = grid
            grid.submit(results)
            status.isVisible = true
            status.text = getString(if (results.isEmpty()) R.string.no_results else R.string.search_results)
        }
    }

    /**
     * A genre has separate ids for TV and movies: "tv" takes tvId, and any other type takes
     * movieId.
     */
    private fun genreId(type: String): Int? = genre?.let { if (type == "tv") it.tvId else it.movieId }

    private fun matchesFilters(item: MediaItem): Boolean {
        val t = item.resolvedType()
        val year = item.year()?.toIntOrNull()
        // An item with a missing or unparsable year fails any year filter. Open ends become 0 and
        // 9999, so "Older" (null to 1989) admits 1985. The genre must appear among the item's
        // genreIds under the id for the item's own type.
        return (type == null || t == type) &&
            (years == null || (year != null && year >= (years?.first ?: 0) && year <= (years?.second ?: 9999))) &&
            (genre == null || genreId(t)?.let { it in item.genreIds } == true)
    }

    private fun open(item: MediaItem) {
        // The query is recorded when a result is opened, not while typing.
        SearchHistory.add(requireContext(), query)
        DetailActivity.start(requireContext(), item.id, item.resolvedType())
    }

    /** Recent searches of this profile: a tap searches again, a long press forgets it. */
    private fun showRecent() {
        progress.isVisible = false
        // Read afresh on each call, so after a long-press removal, calling showRecent again
        // rebuilds the list without that entry.
        val recent = SearchHistory.recent(requireContext())
        status.isVisible = true
        status.text = getString(if (recent.isEmpty()) R.string.search_prompt else R.string.recent_searches)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = recent.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            ) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).apply {
                    text = recent[position]
                    setTextColor(context.getColor(R.color.text_primary))
                    isFocusable = true
                    // The keyboard, or on a phone the field, hands its new text to submitQuery.
                    setOnClickListener {
                        // Sets the text instead of calling submitQuery, so the field's own
                        // listener runs the search; the cursor is moved after the text.
                        if (DeviceType.isMobile(context)) view?.findViewById<EditText>(R.id.searchInput)?.apply { setText(recent[position]); setSelection(length()) }
                        else view?.findViewById<SearchKeyboard>(R.id.searchKeyboard)?.setText(recent[position])
                    }
                    // Returns true so that the long press is consumed and no click follows.
                    setOnLongClickListener { SearchHistory.remove(context, recent[position]); showRecent(); true }
                }
            }
        }
    }

    private fun addFilters(bar: LinearLayout) {
        val ctx = requireContext()
        val any = getString(R.string.any)
        fun chip(label: String, onClick: (Button) -> Unit) = Button(ctx).apply {
            text = label
            isAllCaps = false
            setOnClickListener { onClick(this) }
            // Width 0 with weight 1 splits the row equally among the chips.
            bar.addView(this, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        fun pick(title: Int, options: List<String>, onPick: (Int) -> Unit) =
            AlertDialog.Builder(ctx, R.style.VelixDialog).setTitle(title)
                .setItems(options.toTypedArray()) { d, which -> onPick(which); d.dismiss(); submitQuery(query) }
                .show()
        // A null value in the first entry stands for "any".
        val types = listOf(null to any, "movie" to "Movies", "tv" to "TV Shows")
        val yearRanges = listOf<Pair<Pair<Int?, Int?>?, String>>(null to any, (2020 to null) to "2020s",
            (2010 to 2019) to "2010s", (2000 to 2009) to "2000s", (1990 to 1999) to "1990s", (null to 1989) to "Older")
        val typeChip = chip(getString(R.string.filter_type)) { b ->
            pick(R.string.filter_type, types.map { it.second }) { type = types[it].first; b.text = types[it].second }
        }
        val yearChip = chip(getString(R.string.filter_year)) { b ->
            pick(R.string.filter_year, yearRanges.map { it.second }) { years = yearRanges[it].first; b.text = yearRanges[it].second }
        }
        val genreChip = chip(getString(R.string.filter_genre)) { b ->
            pick(R.string.filter_genre, listOf(any) + Genres.ALL.map { it.name }) {
                // The options start with "any", so the index is shifted by one; picking it gives
                // getOrNull(-1), which is null and clears the genre.
                genre = Genres.ALL.getOrNull(it - 1); b.text = genre?.name ?: any
            }
        }
        chip(getString(R.string.filter_clear)) {
            // Clears all three filters and their labels, then reruns the query; with blank text
            // this returns to the recent list.
            type = null; years = null; genre = null
            typeChip.text = getString(R.string.filter_type)
            yearChip.text = getString(R.string.filter_year)
            genreChip.text = getString(R.string.filter_genre)
            submitQuery(query)
        }
    }

    private companion object {
        const val DEBOUNCE_MS = 350L
    }
}
