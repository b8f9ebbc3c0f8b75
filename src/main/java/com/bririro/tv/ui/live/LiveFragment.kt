/*
 * Shows live and upcoming sport matches as labelled sections and opens a watch choice for a tapped
 * match. onViewCreated binds the views, sets up the list and calls load, which fetches live
 * matches, today's matches and sports, works out the upcoming set and groups everything into
 * SportSection rows for the adapter. Taps reach onMatchClick through the adapter callback. It
 * fetches streams, builds a deduplicated list of embed URLs, and offers a dialog that starts
 * either the player or a party lobby with those URLs.
 */
package com.bririro.tv.ui.live

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bririro.tv.R
import com.bririro.tv.data.model.SportMatch
import com.bririro.tv.data.model.SportStream
import com.bririro.tv.data.repository.SportsRepository
import com.bririro.tv.party.PartyLobbyActivity
import com.bririro.tv.ui.common.NavFadeHost
import com.bririro.tv.ui.common.TopAlignLayoutManager
import com.bririro.tv.ui.player.PlayerActivity
import com.bririro.tv.util.DeviceType
import kotlinx.coroutines.launch

/** Live & Upcoming hub: all currently-live matches first, then upcoming kick-offs, grouped by sport. */
class LiveFragment : Fragment() {

    private lateinit var list: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var noLiveBanner: TextView

    /**
     * Built with the fragment rather than the view, so the same adapter instance is reattached if
     * the view is recreated.
     */
    private val adapter = LiveRowsAdapter { onMatchClick(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        list = view.findViewById(R.id.liveList)
        progress = view.findViewById(R.id.liveProgress)
        empty = view.findViewById(R.id.liveEmpty)
        noLiveBanner = view.findViewById(R.id.noLiveBanner)

        // The top offset is 24dp in pixels, truncated: at density 2.0 it is 48 px.
        list.layoutManager = TopAlignLayoutManager(requireContext()).also { it.topOffset = (24 * resources.displayMetrics.density).toInt() }
        list.adapter = adapter
        // Without an item animator, replacing rows through submit draws them directly with no
        // change animations.
        list.itemAnimator = null
        list.setItemViewCacheSize(8)
        if (DeviceType.isMobile(requireContext())) {
            val d = resources.displayMetrics.density
            // On mobile, 96dp of bottom padding plus clipToPadding false lets the last row scroll
            // clear of the bottom while items still draw inside the padding.
            list.clipToPadding = false
            list.setPadding(list.paddingLeft, list.paddingTop, list.paddingRight, (96 * d).toInt())
        }
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                val lm = rv.layoutManager as? TopAlignLayoutManager ?: return
                // The list counts as at top only while item 0 is fully visible. A partly scrolled
                // first row already fades the navigation.
                val atTop = lm.findFirstCompletelyVisibleItemPosition() == 0
                (activity as? NavFadeHost)?.setNavFaded(!atTop)
            }
        })
        // load only launches a coroutine, so the navigation reset below runs straight away, before
        // any data arrives.
        load()
        (activity as? NavFadeHost)?.setNavFaded(false)
    }

    private fun load() {
        progress.visibility = View.VISIBLE
        empty.visibility = View.GONE
        lifecycleScope.launch {
            // The three calls are awaited one after another. Any failure becomes an empty list, so
            // a failed fetch looks the same as having no matches.
            val live = SportsRepository.liveMatches().getOrElse { emptyList() }
            val today = SportsRepository.todayMatches().getOrElse { emptyList() }
            val sports = SportsRepository.sports().getOrElse { emptyList() }
            progress.visibility = View.GONE

            // A null date counts as 0, so a match with no date is never upcoming.
            val now = System.currentTimeMillis()
            val liveIds = live.map { it.id }.toSet()
            // Upcoming only: matches starting after now that are not already live.
            val upcoming = today
                .filter { (it.date ?: 0L) > now && it.id !in liveIds }
                .sortedBy { it.date ?: Long.MAX_VALUE }

            if (live.isEmpty() && upcoming.isEmpty()) {
                empty.visibility = View.VISIBLE
                return@launch
            }

            val catOrder = sports.map { it.id }
            val catName = sports.associate { it.id to it.name }
            // The banner shows only when nothing is live but something is upcoming.
            noLiveBanner.visibility = if (live.isEmpty() && upcoming.isNotEmpty()) View.VISIBLE else View.GONE

            val out = mutableListOf<SportSection>()
            // Popular live matches appear twice: here and again in their own category section.
            val popular = live.filter { it.popular }
            if (popular.isNotEmpty()) out.add(SportSection("Popular Live", popular))

            // One section per category: live matches first, then upcoming ones.
            val liveBy = live.groupBy { it.category ?: "other" }
            val upcomingBy = upcoming.groupBy { it.category ?: "other" }
            // Keys follow the order of the sports list first, then unknown categories from live
            // and then from upcoming. distinct keeps the first occurrence, so catOrder [a, b] plus
            // live in "c" gives a, b, c.
            for (key in (catOrder + liveBy.keys + upcomingBy.keys).distinct()) {
                val l = liveBy[key].orEmpty()
                val u = upcomingBy[key].orEmpty()
                if (l.isEmpty() && u.isEmpty()) continue
                // An unknown key is shown capitalised, so "other" becomes "Other".
                val name = catName[key] ?: key.replaceFirstChar { it.uppercase() }
                val label = when {
                    l.isEmpty() -> "$name · Upcoming"
                    u.isEmpty() -> "$name · Live"
                    else -> "$name · Live & Upcoming"
                }
                // Live matches come before upcoming ones, and upcoming ones are already sorted by
                // start time.
                out.add(SportSection(label, l + u))
            }
            adapter.submit(out)
        }
    }

    private fun onMatchClick(match: SportMatch) {
        // A match with no sources is rejected before any network call.
        if (match.sources.isEmpty()) {
            Toast.makeText(requireContext(), R.string.no_stream_live, Toast.LENGTH_SHORT).show(); return
        }
        Toast.makeText(requireContext(), R.string.loading_stream, Toast.LENGTH_SHORT).show()
        lifecycleScope.launch {
            val streams = SportsRepository.streamsForMatch(match).getOrElse { emptyList() }
            // HD streams first, then English ones.
            val ordered = streams.sortedWith(
                compareByDescending<SportStream> { it.hd }
                    .thenByDescending { it.language.orEmpty().equals("english", ignoreCase = true) }
            )
            // sortedWith is stable, so streams end up HD first and English first within each HD
            // group, with repository order kept for ties. A URL is also built from a fixed
            // template for each source with that source value. distinct keeps the first copy of
            // any repeated URL.
            val embeds = (ordered.map { it.embedUrl } +
                match.sources.filter { it.source == "sportsurge" }
                    .map { "https://gooz.aapmains.net/new-stream-embed/${it.id}" })
                .distinct()
            if (embeds.isEmpty()) {
                Toast.makeText(requireContext(), R.string.no_stream_live, Toast.LENGTH_SHORT).show(); return@launch
            }
            // The logo falls back from poster to home badge to away badge, and can be null.
            val logo = SportsRepository.imageUrl(match.poster)
                ?: SportsRepository.imageUrl(match.teams?.home?.badge)
                ?: SportsRepository.imageUrl(match.teams?.away?.badge)

            val view = layoutInflater.inflate(R.layout.dialog_watch_choice, null)
            view.findViewById<TextView>(R.id.choiceTitle).text = match.title
            val dialog = AlertDialog.Builder(requireContext()).setView(view).create()
            // A transparent window background lets the inflated layout supply its own background.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            view.findViewById<Button>(R.id.choiceWatchNow).setOnClickListener {
                dialog.dismiss(); PlayerActivity.startEmbed(requireContext(), match.title, embeds, logo)
            }
            view.findViewById<Button>(R.id.choiceWatchParty).setOnClickListener {
                dialog.dismiss()
                // The lobby gets the same ordered embed list and logo as the player.
                PartyLobbyActivity.start(requireContext(), 0, "live", match.title, posterPath = logo, embedUrls = embeds)
            }
            dialog.show()
        }
    }
}
