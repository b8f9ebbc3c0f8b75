/*
 * Each test runs against a newly registered account, because signUp registers a random email,
 * stores the returned session and creates the first profile. The tests act through
 * FavoritesManager or SyncManager and then poll the backend or a local flag with waitUntil, since
 * those calls return before their network work ends.
 */
package com.bririro.tv.data

import android.content.Context
import com.bririro.tv.data.backend.AuthRequest
import com.bririro.tv.data.backend.BackendClient
import com.bririro.tv.data.backend.FavoriteItem
import com.bririro.tv.data.model.MediaItem
import com.bririro.tv.util.AuthManager
import com.bririro.tv.util.ContinueWatchingManager
import com.bririro.tv.util.FavoritesManager
import com.bririro.tv.util.ProfileManager
import com.bririro.tv.util.SyncManager
import com.bririro.tv.waitUntil
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Account sign-in and the profile, favourite and continue-watching sync against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BackendSyncTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * Random for each test instance, so registration does not clash with an account from an
     * earlier run.
     */
    private val email = "viewer-${UUID.randomUUID()}@example.com"
    /**
     * Non-null only while a session is stored; a test that clears the session must not read this
     * afterwards.
     */
    private val bearer get() = AuthManager.bearer(ctx)!!

    @Before
    fun signUp() {
        // Registers through the API directly; body()!! fails the setup if registration is refused.
        val auth = runBlocking { BackendClient.api.register(AuthRequest(email, "secret123", "Viewer")).body()!! }
        AuthManager.saveSession(ctx, auth.token, auth.user.id, auth.user.email, auth.user.username)
        ProfileManager.completeOnboarding(ctx, "Viewer", "avatar_3", emptyList())
    }

    @Test
    fun favouritesReachTheServerAndComeBackOnLogin() {
        val item = MediaItem(id = 1001, title = "Orbit of Glass", mediaType = "movie", posterPath = "/m1001.jpg")
        // The assertion expects toggle to report an addition on the fresh profile.
        assertTrue(FavoritesManager.toggle(ctx, item))
        waitUntil { runBlocking { BackendClient.api.getFavorites(bearer).body()!!.favorites.isNotEmpty() } }
        // Clearing local favourites first means the title checked below can only come from the
        // server pull.
        FavoritesManager.clearProfile(ctx, ProfileManager.activeId(ctx))
        var done = false
        SyncManager.pullOnLogin(ctx) { done = true }
        waitUntil { done }
        assertEquals(listOf("Orbit of Glass"), FavoritesManager.getAll(ctx).map { it.displayTitle() })
    }

    @Test
    fun aMergeKeepsWhatChangesWhileItLoadsAndItsOwnProfile() {
        val viewer = ProfileManager.activeId(ctx)
        val bo = ProfileManager.addProfile(ctx, "Bo", "avatar_4")
        // Unconfined runs the merge on this thread until it first suspends; the toggle and the
        // profile switch below happen while it waits.
        val merge = CoroutineScope(Dispatchers.Unconfined).launch {
            FavoritesManager.mergeIdsFromServer(ctx, listOf(FavoriteItem(1001, "movie")))
        }
        FavoritesManager.toggle(ctx, MediaItem(id = 2002, name = "Pocket Galaxy", mediaType = "tv", posterPath = "/t2002.jpg"))
        ProfileManager.setActiveId(ctx, bo.id)
        runBlocking { merge.join() }
        // Bo's list must stay empty: the merge writes to the profile it started for, not to the
        // one active when it finishes.
        assertEquals(emptyList<String>(), FavoritesManager.getAll(ctx).map { it.displayTitle() })
        ProfileManager.setActiveId(ctx, viewer)
        // The viewer's list must hold both the server favourite and the toggle made meanwhile, in
        // either order, hence the set comparison.
        assertEquals(setOf("Orbit of Glass", "Pocket Galaxy"), FavoritesManager.getAll(ctx).map { it.displayTitle() }.toSet())
    }

    @Test
    fun continueWatchingRoundTrips() {
        val item = MediaItem(id = 2001, name = "Harbor Lights", mediaType = "tv", posterPath = "/t2001.jpg")
        // Pushes a position of 754500 ms out of 3000000 ms.
        SyncManager.pushContinue(ctx, item, 754_500, 3_000_000)
        waitUntil { runBlocking { SyncManager.fetchServerContinue(ctx) }!!.isNotEmpty() }
        var position = -1L
        SyncManager.fetchServerPosition(ctx, 2001, "tv") { position = it }
        waitUntil { position >= 0 }
        // The expected value assumes the server keeps whole seconds: 754500 ms is stored as 754 s
        // and comes back as 754000 ms.
        assertEquals(754_000L, position)
        val server = runBlocking { SyncManager.fetchServerContinue(ctx) }!!
        ContinueWatchingManager.mergeFromServer(ctx, server)
        val entry = ContinueWatchingManager.getEntries(ctx).single()
        // The local list was empty, so the single entry is built from server fields, with a
        // duration of 3000 s times 1000.
        assertEquals("Harbor Lights" to 3_000_000L, entry.item.displayTitle() to entry.durationMs)
    }

    @Test
    fun pullOnLoginWithoutASessionStillFinishes() {
        AuthManager.clear(ctx)
        var done = false
        SyncManager.pullOnLogin(ctx) { done = true }
        // Checked without waiting: with no session, the callback must run before pullOnLogin
        // returns.
        assertTrue(done)
    }

    @Test
    fun profileIsPushedAndRejectedTokensSignOut() {
        SyncManager.pushProfile(ctx)
        waitUntil { runBlocking { BackendClient.api.getProfile(bearer).body()!!.avatar == "avatar_3" } }
        // The server rejects this token, so the next fetch is expected to clear the session.
        AuthManager.saveSession(ctx, "stale-token", "id", email, null)
        runBlocking { SyncManager.fetchServerContinue(ctx) }
        assertTrue(!AuthManager.isLoggedIn(ctx))
    }
}
