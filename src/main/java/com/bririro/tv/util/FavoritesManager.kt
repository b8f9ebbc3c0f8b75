package com.bririro.tv.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bririro.tv.data.backend.FavoriteItem
import com.bririro.tv.data.model.MediaItem
import com.bririro.tv.data.repository.MediaRepository

/**
 * Favorites are stored as JSON under "items_<profileId>". The key uses whichever profile is active
 * at the time of each call; a server merge keeps the one that was active when it began.
 */
object FavoritesManager {

    private const val PREFS = "favorites"
    private val gson = Gson()

    private fun prefs(ctx: Context) = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private fun key(ctx: Context) = "items_" + ProfileManager.activeId(ctx)

    private fun readMap(ctx: Context, key: String = key(ctx)): LinkedHashMap<Int, MediaItem> {
        val raw = prefs(ctx).getString(key, null) ?: return LinkedHashMap()
        // Unreadable JSON gives an empty map. The next write then replaces the stored data.
        return runCatching {
            // Gson writes the Int keys as JSON strings and parses them back to Int. LinkedHashMap
            // keeps the order items were added in.
            gson.fromJson<LinkedHashMap<Int, MediaItem>>(raw, object : TypeToken<LinkedHashMap<Int, MediaItem>>() {}.type)
                ?: LinkedHashMap()
        }.getOrDefault(LinkedHashMap())
    }

    private fun writeMap(ctx: Context, map: Map<Int, MediaItem>, key: String = key(ctx)) {
        prefs(ctx).edit().putString(key, gson.toJson(map)).apply()
    }

    fun clearProfile(ctx: Context, profileId: String) {
        prefs(ctx).edit().remove("items_$profileId").apply()
    }

    fun isFavorite(ctx: Context, id: Int): Boolean = readMap(ctx).containsKey(id)

    /** Toggles favorite. Returns the new state (true = added). */
    fun toggle(ctx: Context, item: MediaItem): Boolean {
        val map = readMap(ctx)
        val added = if (map.containsKey(item.id)) {
            map.remove(item.id); false
        } else {
            map[item.id] = item; true
        }
        writeMap(ctx, map)
        if (added) SyncManager.pushFavoriteAdded(ctx, item) else SyncManager.pushFavoriteRemoved(ctx, item)
        return added
    }

    /**
     * Reversed so the most recently added item comes first.
     */
    fun getAll(ctx: Context): List<MediaItem> = readMap(ctx).values.toList().reversed()

    /**
     * Merges favorites from the server into the local map, filling in the details
     * from MediaRepository, and writes the map back if anything was added.
     * Items already in the local map are skipped.
     */
    suspend fun mergeIdsFromServer(ctx: Context, favs: List<FavoriteItem>) {
        // This method only adds. Local favorites that are absent from favs are kept.
        if (favs.isEmpty()) return
        // The profile is fixed at the start, so a switch while details load cannot mix them.
        val key = key(ctx)
        val map = readMap(ctx, key)
        val known = map.keys.toSet()
        var changed = false
        for (fav in favs) {
            val id = fav.mediaId.toInt()
            if (map.containsKey(id)) continue
            // If the detail fetch fails, the item is skipped and not stored, so the next merge
            // tries it again.
            val detail = MediaRepository.detail(fav.mediaType, id).getOrNull() ?: continue
            map[id] = MediaItem(
                id = id,
                title = if (fav.mediaType == "movie") detail.title else null,
                name = if (fav.mediaType == "tv") detail.name else null,
                mediaType = fav.mediaType,
                posterPath = detail.posterPath,
                backdropPath = detail.backdropPath,
                overview = detail.overview,
                voteAverage = detail.voteAverage,
                releaseDate = detail.releaseDate,
                firstAirDate = detail.firstAirDate,
            )
            changed = true
        }
        // Only the new items are written over a fresh read, so a toggle made while the details
        // loaded is kept.
        if (changed) writeMap(ctx, readMap(ctx, key).apply { for ((id, item) in map - known) putIfAbsent(id, item) }, key)
    }
}
