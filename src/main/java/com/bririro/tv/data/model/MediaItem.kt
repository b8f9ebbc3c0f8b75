package com.bririro.tv.data.model

import com.google.gson.annotations.SerializedName

/**
 * A movie or show as the TMDB lists return it. Stored by FavoritesManager with Gson, so the
 * field names stay as they are.
 */
data class MediaItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("media_type") var mediaType: String? = null,
    @SerializedName("poster_path") val posterPath: String? = null,
    @SerializedName("backdrop_path") val backdropPath: String? = null,
    @SerializedName("overview") val overview: String? = null,
    @SerializedName("vote_average") val voteAverage: Double = 0.0,
    @SerializedName("release_date") val releaseDate: String? = null,
    @SerializedName("first_air_date") val firstAirDate: String? = null,
    @SerializedName("genre_ids") val genreIds: List<Int> = emptyList(),
) {
    /** "tv" or "movie": the tagged type, else what the dates imply. */
    fun resolvedType(): String = mediaType ?: if (firstAirDate != null && releaseDate == null) "tv" else "movie"

    fun displayTitle(): String = title ?: name ?: "Untitled"

    fun year(): String? = (releaseDate ?: firstAirDate)?.take(4)?.takeIf { it.isNotBlank() }
}

/** One page of a TMDB list. */
data class MediaPage(@SerializedName("results") val results: List<MediaItem> = emptyList())
