package com.bririro.tv.util

import android.content.Context
import android.net.Uri
import android.util.Log

/**
 * Blocklist-based ad/tracker filter.
 *
 * - Bundled hosts loaded from `assets/adblock_hosts.txt`
 * - Cheap URL-pattern markers for ad-server / tracking / popunder requests
 *
 * A request is rejected if its host matches a blocked host (or ANY of its parent
 * domains in the [HashSet]) OR contains any of [pathMarkers]
 */
object AdBlocker {
    private const val TAG = "BririRo"

    /** Hosts loaded from the bundled blocklist (lowercase). `null` until [init]. */
    @Volatile private var blockedHosts: HashSet<String>? = null

    private val pathMarkers = listOf(
        "/ads.", "/ads/", "/advert", "/popunder", "/cdn-cgi/rum", "/beacon",
        "/gtag/", "/track?", "/collect?", "/telemetry",
        "disable-devtool",
        // video ad-break descriptors
        "/vast", "vmap", "preroll", "midroll", "/vpaid",
    )

    /** Idempotent: builds the host set from assets the first time it is called. */
    fun init(context: Context) {
        // Double-checked locking: the volatile read skips the lock once loaded, and the second
        // check stops two threads building the set twice.
        if (blockedHosts != null) return
        synchronized(this) {
            if (blockedHosts != null) return
            val hosts = HashSet<String>(256)
            try {
                context.assets.open("adblock_hosts.txt").bufferedReader().use { reader ->
                    reader.forEachLine { raw ->
                        val line = raw.trim()
                        if (line.isEmpty() || line.startsWith("#")) return@forEachLine
                        hosts.add(line.lowercase())
                    }
                }
                Log.d(TAG, "AdBlocker loaded ${hosts.size} hosts")
            } catch (e: Exception) {
                Log.e(TAG, "AdBlocker failed to load blocklist: ${e.message}")
            }
            // Set even when loading fails, so a missing asset leaves an empty set and init never
            // retries.
            blockedHosts = hosts
        }
    }

    fun isBlocked(url: String): Boolean {
        val set = blockedHosts
        val lower = url.lowercase()

        // Before init, or with an empty set, host checks are skipped but path markers still apply.
        if (set != null && set.isNotEmpty()) {
            var host = try { Uri.parse(url).host?.lowercase() } catch (_: Exception) { null }
            // Checks the host, then each parent: "a.ads.example.com", "ads.example.com",
            // "example.com"; a bare "com" has no dot and is never checked.
            while (host != null && host.contains('.')) {
                if (set.contains(host)) return true
                val idx = host.indexOf('.')
                host = if (idx >= 0 && idx < host.length - 1) host.substring(idx + 1) else null
            }
        }

        // Markers match anywhere in the lowercased URL, query string included.
        for (marker in pathMarkers) {
            if (lower.contains(marker)) return true
        }
        return false
    }
}
