package com.bririro.tv.util

import android.content.Context
import android.util.Log
import com.bririro.tv.data.backend.BackendClient
import com.bririro.tv.data.backend.ContinueBody
import com.bririro.tv.data.backend.ContinueItem
import com.bririro.tv.data.backend.FavoriteBody
import com.bririro.tv.data.backend.ProfileSettings
import com.bririro.tv.data.model.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps the active profile, favorites and continue-watching in sync with the backend.
 *
 * - Network pushes happen in the background on the IO dispatcher.
 * - All public write methods are no-ops when NOT logged in (so offline mode
 *   keeps working).
 */
object SyncManager {

    /**
     * Object-wide scope that is never cancelled, so pushes outlive the screen that started them.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    private fun bearer(ctx: Context) = AuthManager.bearer(ctx)

    /**
     * If the backend rejects our token with 401 (or 403), clear the local auth
     * so the user is signed out locally and falls through to local-only mode.
     */
    private fun checkAuth(ctx: Context, code: Int) {
        // Clears only while still logged in, so a burst of rejected pushes signs out and logs
        // once; later calls return early at bearer().
        if ((code == 401 || code == 403) && AuthManager.isLoggedIn(ctx)) {
            Log.w("BririRo",
                "Backend rejected token (HTTP $code) — clearing session, using local-only.")
            AuthManager.clear(ctx)
        }
    }

    // ── Profile ───────────────────────────────────────────────────────────────

    fun pushProfile(ctx: Context) {
        val token = bearer(ctx) ?: return
        // Read before launching, so the pushed avatar and PIN are from the profile active at call
        // time, even if it switches before the request runs.
        val profile = ProfileManager.activeProfile(ctx)
        scope.launch {
            runCatching {
                BackendClient.api.putProfile(
                    token,
                    ProfileSettings(avatar = profile.avatar, pinHash = profile.pinHash),
                )
            }.onSuccess { r ->
                Log.d("BririRo", "pushProfile avatar=${profile.avatar} → HTTP ${r.code()}")
                checkAuth(ctx, r.code())
            }.onFailure {
                Log.e("BririRo", "pushProfile FAILED: ${it.message}")
            }
        }
    }

    // ── Favorites ─────────────────────────────────────────────────────────────

    fun pushFavoriteAdded(ctx: Context, item: MediaItem) {
        val token = bearer(ctx) ?: return
        scope.launch {
            runCatching {
                // Failures are swallowed silently. Only responses reach checkAuth.
                BackendClient.api.addFavorite(token, FavoriteBody(item.id, item.resolvedType()))
            }.onSuccess { r ->
                checkAuth(ctx, r.code())
            }
        }
    }

    fun pushFavoriteRemoved(ctx: Context, item: MediaItem) {
        val token = bearer(ctx) ?: return
        scope.launch {
            runCatching {
                BackendClient.api.removeFavorite(token, item.resolvedType(), item.id.toLong())
            }.onSuccess { r ->
                checkAuth(ctx, r.code())
            }
        }
    }

    // ── Continue Watching ─────────────────────────────────────────────────────

    fun pushContinue(ctx: Context, item: MediaItem, positionMs: Long, durationMs: Long) {
        val token = bearer(ctx)
        if (token == null) {
            Log.d("BririRo", "pushContinue SKIPPED: not logged in")
            return
        }
        // Truncates to whole seconds, e.g. 90500 ms → 90.
        val posSec = (positionMs / 1000).toInt()
        val durSec = (durationMs / 1000).toInt()
        scope.launch {
            runCatching {
                val r = BackendClient.api.putContinue(
                    token,
                    ContinueBody(
                        mediaId = item.id.toLong(),
                        mediaType = item.resolvedType(),
                        positionSec = posSec,
                        durationSec = durSec,
                        title = item.displayTitle(),
                        posterPath = item.posterPath,
                        backdropPath = item.backdropPath,
                    ),
                )
                // The error body is read only on failure, so the log shows the server's reason.
                val body = if (r.isSuccessful) "OK" else r.errorBody()?.string()
                Log.d("BririRo", "pushContinue ${item.id}/${item.resolvedType()} pos=$posSec → HTTP ${r.code()} $body")
                checkAuth(ctx, r.code())
            }.onFailure {
                Log.e("BririRo", "pushContinue FAILED: ${it.message}", it)
            }
        }
    }

    fun pushContinueRemoved(ctx: Context, mediaId: Int, type: String) {
        val token = bearer(ctx) ?: return
        scope.launch {
            runCatching {
                BackendClient.api.removeContinue(token, type, mediaId.toLong())
            }.onSuccess { r ->
                checkAuth(ctx, r.code())
            }
        }
    }

    /**
     * Returns the full Continue Watching list from the backend.
     * Returns null if not logged in OR if the request failed — callers
     * should treat null as "no server data available".
     */
    suspend fun fetchServerContinue(ctx: Context): List<ContinueItem>? {
        val token = bearer(ctx) ?: return null
        // A thrown request or a null body both return null. A 401/403 also clears the local
        // session.
        return runCatching {
            val r = BackendClient.api.getContinue(token)
            checkAuth(ctx, r.code())
            r.body()?.items
        }.getOrNull()
    }

    // ── Server data clearing ──────────────────────────────────────────────────

    fun clearServerContinue(ctx: Context) {
        val token = bearer(ctx) ?: return
        // Fire-and-forget. Failures and auth codes are ignored here, so a rejected token is not
        // cleared.
        scope.launch { runCatching { BackendClient.api.clearContinue(token) } }
    }

    fun clearServerFavorites(ctx: Context) {
        val token = bearer(ctx) ?: return
        scope.launch { runCatching { BackendClient.api.clearFavorites(token) } }
    }

    // ── Position fetch ────────────────────────────────────────────────────────

    /**
     * Fetches (asynchronously) the server-stored resume position for a single item
     * and passes the result (in ms, 0 if none found) to [onResult] on the main thread.
     */
    fun fetchServerPosition(ctx: Context, mediaId: Int, type: String, onResult: (Long) -> Unit) {
        // When not logged in, onResult runs synchronously on the caller's thread, not via Main.
        val token = bearer(ctx) ?: run { onResult(0L); return }
        scope.launch {
            val posMs = runCatching {
                val r = BackendClient.api.getContinue(token)
                checkAuth(ctx, r.code())
                r.body()?.items
                    ?.firstOrNull { it.mediaId.toInt() == mediaId && it.mediaType == type }
                    ?.let { it.positionSec.toLong() * 1000L } ?: 0L
            }.getOrDefault(0L)
            withContext(Dispatchers.Main) { onResult(posMs) }
        }
    }

    // ── Pull on login / profile switch ────────────────────────────────────────

    /**
     * Merges server favorites + continue watching into local state.
     * [onDone] is invoked on the main thread so callers can refresh their UI.
     */
    fun pullOnLogin(ctx: Context, onDone: () -> Unit = {}) {
        // Not logged in: nothing to pull, but the caller still goes on.
        val token = bearer(ctx) ?: return onDone()
        // Each section has its own runCatching, so a failed Continue Watching fetch still lets
        // Favorites be pulled, and onDone runs even if both fail.
        scope.launch {
            // Continue Watching
            runCatching {
                val r = BackendClient.api.getContinue(token)
                checkAuth(ctx, r.code())
                // An empty or missing server list skips the merge call entirely.
                r.body()?.items?.takeIf { it.isNotEmpty() }?.let { items ->
                    ContinueWatchingManager.mergeFromServer(ctx, items)
                }
            }

            // Favorites
            runCatching {
                val r = BackendClient.api.getFavorites(token)
                checkAuth(ctx, r.code())
                r.body()?.favorites?.takeIf { it.isNotEmpty() }?.let { serverIds ->
                    FavoritesManager.mergeIdsFromServer(ctx, serverIds)
                }
            }

            // Notify UI on main thread
            withContext(Dispatchers.Main) { onDone() }
        }
    }
}
