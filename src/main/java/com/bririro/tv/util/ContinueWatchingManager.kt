/*
 * Keeps one list of continue-watching entries per profile in shared preferences. getEntries parses
 * the active profile's JSON, save and mergeFromServer change that list, and write sorts it and
 * stores it back. Each call reads the active profile id anew, so switching profiles switches the
 * list; clearProfile removes any profile's list by id.
 */
package com.bririro.tv.util

import android.content.Context
import com.bririro.tv.data.backend.ContinueItem
import com.bririro.tv.data.model.MediaItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Continue-watching entries, stored as JSON under "items_<profileId>" like FavoritesManager, one
 * entry per title, newest first.
 */
object ContinueWatchingManager {

    /**
     * Times are in milliseconds; updatedAt defaults to when the entry is built and decides both
     * the stored order and which side wins a merge.
     */
    data class Entry(
        val item: MediaItem,
        val positionMs: Long,
        val durationMs: Long,
        val season: Int = 1,
        val episode: Int = 1,
        val updatedAt: Long = System.currentTimeMillis(),
    )

    private const val PREFS = "continue_watching"
    private val gson = Gson()

    private fun prefs(ctx: Context) = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private fun key(ctx: Context) = "items_" + ProfileManager.activeId(ctx)

    /** Stored newest first, as write keeps them. */
    fun getEntries(ctx: Context): List<Entry> {
        // A missing key yields an empty list, and unparsable JSON does too through runCatching.
        val raw = prefs(ctx).getString(key(ctx), null) ?: return emptyList()
        return runCatching {
            // orEmpty covers Gson returning null instead of a list.
            gson.fromJson<List<Entry>>(raw, object : TypeToken<List<Entry>>() {}.type).orEmpty()
        }.getOrDefault(emptyList())
    }

    private fun write(ctx: Context, entries: List<Entry>) {
        // Sorting here keeps storage newest first, whatever order callers pass.
        prefs(ctx).edit().putString(key(ctx), gson.toJson(entries.sortedByDescending { it.updatedAt })).apply()
    }

    /** Records where playback of [item] stopped, replacing its earlier entry. */
    fun save(ctx: Context, item: MediaItem, positionMs: Long, durationMs: Long, season: Int, episode: Int) {
        // Removing any entry with the same id keeps a single entry per title.
        val rest = getEntries(ctx).filterNot { it.item.id == item.id }
        write(ctx, listOf(Entry(item, positionMs, durationMs, season, episode)) + rest)
    }

    /** Adds the server's entries that are missing here or newer than the local ones. */
    fun mergeFromServer(ctx: Context, items: List<ContinueItem>) {
        val local = getEntries(ctx).associateBy { it.item.id }.toMutableMap()
        for (s in items) {
            // toInt throws on non-numeric text; nothing catches it here, so the merge ends without
            // writing.
            val id = s.mediaId.toInt()
            val mine = local[id]
            // A tie keeps the local entry: a local updatedAt of 500 against a server 500 is
            // skipped, while a server 501 replaces it.
            if (mine != null && mine.updatedAt >= s.updatedAt) continue
            // Local media details are reused when present; otherwise the item is built from server
            // fields, with the title in title for movies and in name for tv.
            val item = mine?.item ?: MediaItem(
                id = id,
                title = if (s.mediaType == "movie") s.title else null,
                name = if (s.mediaType == "tv") s.title else null,
                mediaType = s.mediaType,
                posterPath = s.posterPath,
                backdropPath = s.backdropPath,
            )
            // Seconds become milliseconds, so 754 s gives 754000 ms; season and episode come only
            // from the local entry, otherwise 1.
            local[id] = Entry(item, s.positionSec * 1000L, s.durationSec * 1000L,
                mine?.season ?: 1, mine?.episode ?: 1, s.updatedAt)
        }
        write(ctx, local.values.toList())
    }

    fun clearProfile(ctx: Context, profileId: String) {
        prefs(ctx).edit().remove("items_$profileId").apply()
    }
}
