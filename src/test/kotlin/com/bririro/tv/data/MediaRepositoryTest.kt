/*
 * Exercises MediaRepository's catalogue calls inside runBlocking and unwraps each Result with
 * getOrThrow, so a failed call fails the test at once. The feed checks cover order, media-type
 * tagging and poster filtering. The discover checks pin exact id lists for genre and year filters.
 * The search, detail, season and person checks read appended sections through the model accessors.
 * The tests share no state, but every expected id, title and count is tied to the fixed catalogue
 * data the repository answers with.
 */
package com.bririro.tv.data

import com.bririro.tv.data.repository.MediaRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The catalogue feeds, through MediaRepository against the TMDB stand-in. */
class MediaRepositoryTest {

    @Test
    fun listsAreSortedTaggedAndCleaned() = runBlocking {
        val trending = MediaRepository.trending().getOrThrow()
        assertEquals(listOf("Tidebreak", "Orbit of Glass"), trending.take(2).map { it.displayTitle() })
        assertTrue(trending.any { it.resolvedType() == "tv" })
        // No trending entry may arrive with a null posterPath, so entries without a poster must be
        // removed before the list is returned.
        assertTrue(trending.none { it.posterPath == null })
        val top = MediaRepository.topRatedMovies().getOrThrow()
        // Comparing the list with its own sort proves the order without hard-coding ids. Because
        // sortedByDescending is stable, entries with equal scores keep their places and still
        // pass.
        assertEquals(top.sortedByDescending { it.voteAverage }, top)
        assertTrue(top.all { it.mediaType == "movie" })
        assertEquals(listOf("Starling Protocol"), MediaRepository.upcomingMovies().getOrThrow().map { it.displayTitle() })
        assertEquals(listOf("Harbor Lights"), MediaRepository.onTheAirShows().getOrThrow().map { it.displayTitle() })
    }

    @Test
    fun discoverFiltersByGenreAndDates() = runBlocking {
        assertEquals(listOf(1001, 1008), MediaRepository.discoverMoviesByGenre(878).getOrThrow().map { it.id })
        // A genre of null and both year bounds set to 2019 make a one-year window, which leaves
        // only id 1002.
        assertEquals(listOf(1002), MediaRepository.discoverFiltered("movie", null, 2019, 2019).getOrThrow().map { it.id })
        assertEquals(listOf(2001, 2003), MediaRepository.discoverFiltered("tv", 18, null, null).getOrThrow().map { it.id })
        // The ids are compared as sets, so only membership is checked and their order is free.
        assertEquals(setOf(1006, 1007), MediaRepository.newThisMonth().getOrThrow().map { it.id }.toSet())
    }

    @Test
    fun searchFindsTitlesAndDropsPeople() = runBlocking {
        val hits = MediaRepository.search("harbor").getOrThrow()
        assertEquals(listOf(2001 to "tv"), hits.map { it.id to it.resolvedType() })
        // A query that matches only a person must return an empty list, because person results are
        // dropped rather than passed on.
        assertTrue(MediaRepository.search("Mara Lindqvist").getOrThrow().isEmpty())
    }

    @Test
    fun detailCarriesTheAppendedSections() = runBlocking {
        val movie = MediaRepository.detail("movie", 1001).getOrThrow()
        assertEquals("/l1001en.png", movie.logoPath())
        assertEquals("/m1001clean.jpg", movie.textlessPoster())
        assertEquals("PG-13", movie.certification())
        assertEquals("Elena Duarte", movie.director())
        assertEquals("tt9100101", movie.imdbIdOrNull())
        assertEquals("k1001trailer", movie.trailerKey())
        // The !! turns a missing French translation into a test failure instead of a silent null.
        assertTrue(movie.translationOverview("FR")!!.startsWith("Une pilote"))
        val show = MediaRepository.detail("tv", 2001).getOrThrow()
        assertEquals("TV-MA", show.certification())
        assertEquals("Ken Mori", show.creator())
        // Seasons keep number 0 and stay in ascending order.
        assertEquals(listOf(0, 1, 2), show.seasons.map { it.seasonNumber })
        // An unknown id must come back as a failed Result, not as a thrown exception.
        assertTrue(MediaRepository.detail("movie", 424242).isFailure)
        assertEquals(listOf(1006, 1004), MediaRepository.similar("movie", 1002).getOrThrow().map { it.id })
    }

    @Test
    fun seasonListsItsEpisodes() = runBlocking {
        // Season 1 of show 2001 must list episodes 1 to 3 in order, and index 1 is the second
        // episode.
        val season = MediaRepository.seasonDetail(2001, 1).getOrThrow()
        assertEquals(listOf(1, 2, 3), season.episodes.map { it.episodeNumber })
        assertEquals("Undertow", season.episodes[1].name)
    }

    @Test
    fun personComesWithCombinedCredits() = runBlocking {
        val person = MediaRepository.personDetail(501).getOrThrow()
        assertEquals("Uppsala, Sweden", person.placeOfBirth)
        // The !! fails the test if the combined credits were not appended to the person.
        assertTrue(person.combinedCredits!!.cast.map { it.id }.containsAll(listOf(1001, 2001)))
    }
}
