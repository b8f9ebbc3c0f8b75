/*
 * Wraps a movie or TV detail payload whose fields map to JSON keys via Gson and exposes helpers
 * that pick display values from it. Each helper reads only this object's fields and returns null,
 * an empty list or a fixed fallback when the data it needs is absent, so callers can call them in
 * any order.
 */
package com.bririro.tv.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so an instance can be built with no arguments at all.
 */
data class MediaDetail(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("overview") val overview: String? = null,
    @SerializedName("poster_path") val posterPath: String? = null,
    @SerializedName("backdrop_path") val backdropPath: String? = null,
    @SerializedName("vote_average") val voteAverage: Double = 0.0,
    @SerializedName("runtime") val runtime: Int? = null,
    @SerializedName("number_of_seasons") val numberOfSeasons: Int? = null,
    @SerializedName("release_date") val releaseDate: String? = null,
    @SerializedName("first_air_date") val firstAirDate: String? = null,
    @SerializedName("genres") val genres: List<Genre> = emptyList(),
    @SerializedName("seasons") val seasons: List<Season> = emptyList(),
    @SerializedName("created_by") val createdBy: List<CastMember> = emptyList(),
    @SerializedName("credits") val credits: Credits? = null,
    @SerializedName("videos") val videos: Videos? = null,
    @SerializedName("images") val images: ImageCollection? = null,
    @SerializedName("release_dates") val releaseDates: ReleaseDatesResult? = null,
    @SerializedName("content_ratings") val contentRatings: ContentRatingsResult? = null,
    @SerializedName("imdb_id") val imdbId: String? = null,
    @SerializedName("external_ids") val externalIds: ExternalIds? = null,
    @SerializedName("translations") val translations: Translations? = null,
) {
    // The release date is tried before the first air date, e.g. "2019-05-01" gives "2019"; an
    // empty release date gives null without trying the air date.
    fun year(): String? = (releaseDate ?: firstAirDate)?.take(4)?.takeIf { it.isNotBlank() }

    /** Logo path, preferring English, then language-neutral, then any logo; or null. */
    fun logoPath(): String? {
        val logos = images?.logos ?: return null
        return (logos.firstOrNull { it.language == "en" }
            ?: logos.firstOrNull { it.language == null }
            ?: logos.firstOrNull())?.filePath
    }

    /** Language-neutral poster path, falling back to posterPath. */
    fun textlessPoster(): String? =
        images?.posters?.firstOrNull { it.language == null }?.filePath ?: posterPath

    // Only a crew entry whose job is exactly "Director" counts, and the comparison is
    // case-sensitive.
    fun director(): String? = credits?.crew?.firstOrNull { it.job == "Director" }?.name
    // Only the first listed creator is returned.
    fun creator(): String? = createdBy.firstOrNull()?.name

    fun cast(): List<CastMember> = credits?.cast ?: emptyList()

    fun translationOverview(lang: String): String? {
        // The language match ignores case, so "DE" finds "de", and only the first matching
        // translation is checked.
        val tr = translations?.translations?.firstOrNull { it.language.equals(lang, ignoreCase = true) }
        return tr?.data?.overview?.takeIf { it.isNotBlank() }
    }

    // A blank top-level ID counts as missing, so the external ID is used instead.
    fun imdbIdOrNull(): String? = imdbId?.takeIf { it.isNotBlank() } ?: externalIds?.imdbId?.takeIf { it.isNotBlank() }

    // Genres A, B, C and D with the default max give "A · B · C"; an empty list gives an empty
    // string.
    fun genreNames(max: Int = 3): String = genres.take(max).joinToString(" · ") { it.name }

    /** Certification / age rating from release_dates or content_ratings, preferring NZ, AU, US, GB. */
    fun certification(): String? {
        // From release_dates.
        releaseDates?.results?.let { results ->
            for (cc in listOf("NZ", "AU", "US", "GB")) {
                // Within a preferred country, entries with a blank certification are skipped in
                // favour of that country's next entry.
                results.firstOrNull { it.country == cc }?.releaseDates
                    ?.firstOrNull { !it.certification.isNullOrBlank() }?.certification
                    ?.let { return it }
            }
            // This runs only when none of the four countries has a rating; it takes the first
            // non-blank one from any country. Any hit here wins over content_ratings.
            results.flatMap { it.releaseDates.orEmpty() }.firstOrNull { !it.certification.isNullOrBlank() }
                ?.certification?.let { return it }
        }
        // From content_ratings.
        contentRatings?.results?.let { results ->
            for (cc in listOf("NZ", "AU", "US", "GB")) {
                // A preferred country whose rating is blank is skipped, not returned.
                results.firstOrNull { it.country == cc && !it.rating.isNullOrBlank() }?.rating?.let { return it }
            }
            results.firstOrNull { !it.rating.isNullOrBlank() }?.rating?.let { return it }
        }
        return null
    }

    /** YouTube key of the first trailer, else teaser, else any YouTube video; or null. */
    fun trailerKey(): String? {
        // The site check ignores case; with no videos the list is empty and the result is null.
        val vids = videos?.results.orEmpty().filter { it.site.equals("YouTube", ignoreCase = true) }
        return (vids.firstOrNull { it.type.equals("Trailer", ignoreCase = true) }
            ?: vids.firstOrNull { it.type.equals("Teaser", ignoreCase = true) }
            ?: vids.firstOrNull())?.key
    }

    /** All YouTube keys, trailers first, then teasers, then others, de-duplicated. */
    fun trailerKeys(): List<String> {
        val vids = videos?.results.orEmpty().filter { it.site.equals("YouTube", ignoreCase = true) }
        val trailers = vids.filter { it.type.equals("Trailer", ignoreCase = true) }
        val teasers = vids.filter { it.type.equals("Teaser", ignoreCase = true) }
        val rest = vids.filter { !it.type.equals("Trailer", ignoreCase = true) && !it.type.equals("Teaser", ignoreCase = true) }
        // distinct keeps the first occurrence, so a key that is both a trailer and another type
        // stays among the trailers.
        return (trailers + teasers + rest).map { it.key }.distinct()
    }

    // A title is used even when empty, since only null falls through to name.
    fun displayTitle(): String = title ?: name ?: "Untitled"
}
