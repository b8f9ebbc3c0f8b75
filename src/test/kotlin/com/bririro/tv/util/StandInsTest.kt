/*
 * Checks, under Robolectric, that the update checker offers version 1.01 and downloads its APK
 * with progress reports, and that OMDb ratings are looked up by IMDb id.
 */
package com.bririro.tv.util

import com.bririro.tv.app
import com.bririro.tv.waitUntil
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The small outside services, reached through the app's own clients. */
@RunWith(RobolectricTestRunner::class)
class StandInsTest {
    @Test
    fun theUpdateFeedOffersANewerBuildAndItsApk() {
        // The double bang makes a missing offer fail the test at once.
        val offer = runBlocking { UpdateChecker.check() }!!
        assertEquals("1.01", offer.versionName)
        val progress = mutableListOf<Int>()
        var apk: File? = null
        // The download reports progress on the main thread, which waitUntil keeps running.
        CoroutineScope(Dispatchers.IO).launch { apk = UpdateChecker.downloadApk(app, offer.url) { progress += it } }
        // Blocks until the background coroutine has assigned the downloaded file.
        waitUntil { apk != null }
        assertEquals(262_144L, apk!!.length())
        // The final progress value must be 100.
        assertEquals(100, progress.last())
    }

    @Test
    fun ratingsComeFromOmdbByImdbId() = runBlocking {
        val r = OmdbRatings.fetch("tt9100101")!!
        assertEquals("8.1" to "92%", r.imdb to r.rottenTomatoes)
        // A missing Rotten Tomatoes score comes back as null while the IMDb rating is still
        // returned.
        assertEquals("7.4" to null, OmdbRatings.fetch("tt9100102")!!.let { it.imdb to it.rottenTomatoes })
        // An unknown id yields no ratings object at all.
        assertNull(OmdbRatings.fetch("tt0000000"))
    }
}
