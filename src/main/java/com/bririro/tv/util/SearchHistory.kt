/*
 * Keeps a short, most-recent-first list of search queries in shared preferences under a key that
 * includes ProfileManager.activeId, so each active id has its own list. Every call reads the
 * newline-joined string, edits it as a list and writes it back with apply.
 */
package com.bririro.tv.util

import android.content.Context
import android.content.SharedPreferences

/** Recent search queries, stored per active profile. */
object SearchHistory {
    private const val PREFS = "search_history"
    private const val MAX = 10

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun key(ctx: Context): String = "history_${ProfileManager.activeId(ctx)}"

    fun recent(ctx: Context): List<String> {
        val raw = prefs(ctx).getString(key(ctx), "") ?: ""
        return if (raw.isBlank()) emptyList() else raw.split("\n").filter { it.isNotBlank() }
    }

    fun add(ctx: Context, query: String) {
        val q = query.trim()
        if (q.length < 2) return
        val list = recent(ctx).toMutableList()
        // Case-insensitive removal keeps one copy, so re-adding "Cats" after "cats" moves it to
        // the front, spelled "Cats".
        list.removeAll { it.equals(q, ignoreCase = true) }
        list.add(0, q)
        // Trims the oldest entries from the end, keeping at most MAX.
        while (list.size > MAX) list.removeAt(list.size - 1)
        prefs(ctx).edit().putString(key(ctx), list.joinToString("\n")).apply()
    }

    fun remove(ctx: Context, query: String) {
        val list = recent(ctx).toMutableList()
        list.removeAll { it.equals(query, ignoreCase = true) }
        prefs(ctx).edit().putString(key(ctx), list.joinToString("\n")).apply()
    }

    fun clear(ctx: Context) {
        prefs(ctx).edit().remove(key(ctx)).apply()
    }
}
