package com.bririro.tv.data.model

import com.google.gson.annotations.SerializedName

data class Genre(@SerializedName("id") val id: Int = 0, @SerializedName("name") val name: String = "")

data class Season(
    @SerializedName("season_number") val seasonNumber: Int = 0,
    @SerializedName("name") val name: String? = null,
)

/** A cast or crew member; crew entries carry a job, cast entries a character. */
data class CastMember(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("character") val character: String? = null,
    @SerializedName("profile_path") val profilePath: String? = null,
    @SerializedName("job") val job: String? = null,
)

data class Credits(
    @SerializedName("cast") val cast: List<CastMember> = emptyList(),
    @SerializedName("crew") val crew: List<CastMember> = emptyList(),
)

data class Video(
    @SerializedName("key") val key: String = "",
    @SerializedName("site") val site: String? = null,
    @SerializedName("type") val type: String? = null,
)

data class Videos(@SerializedName("results") val results: List<Video> = emptyList())

data class ImageEntry(
    @SerializedName("file_path") val filePath: String? = null,
    @SerializedName("iso_639_1") val language: String? = null,
)

data class ImageCollection(
    @SerializedName("logos") val logos: List<ImageEntry> = emptyList(),
    @SerializedName("posters") val posters: List<ImageEntry> = emptyList(),
    @SerializedName("backdrops") val backdrops: List<ImageEntry> = emptyList(),
)

data class ReleaseDate(@SerializedName("certification") val certification: String? = null)

data class CountryReleases(
    @SerializedName("iso_3166_1") val country: String? = null,
    @SerializedName("release_dates") val releaseDates: List<ReleaseDate>? = null,
)

data class ReleaseDatesResult(@SerializedName("results") val results: List<CountryReleases> = emptyList())

data class ContentRating(
    @SerializedName("iso_3166_1") val country: String? = null,
    @SerializedName("rating") val rating: String? = null,
)

data class ContentRatingsResult(@SerializedName("results") val results: List<ContentRating> = emptyList())

data class ExternalIds(@SerializedName("imdb_id") val imdbId: String? = null)

data class TranslationData(@SerializedName("overview") val overview: String? = null)

data class Translation(
    @SerializedName("iso_639_1") val language: String? = null,
    @SerializedName("data") val data: TranslationData? = null,
)

data class Translations(@SerializedName("translations") val translations: List<Translation> = emptyList())

data class Episode(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("overview") val overview: String? = null,
    @SerializedName("episode_number") val episodeNumber: Int = 0,
    @SerializedName("season_number") val seasonNumber: Int = 0,
    @SerializedName("still_path") val stillPath: String? = null,
)

data class SeasonDetail(
    @SerializedName("season_number") val seasonNumber: Int = 0,
    @SerializedName("episodes") val episodes: List<Episode> = emptyList(),
)

data class PersonDetail(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("biography") val biography: String? = null,
    @SerializedName("birthday") val birthday: String? = null,
    @SerializedName("place_of_birth") val placeOfBirth: String? = null,
    @SerializedName("known_for_department") val knownForDepartment: String? = null,
    @SerializedName("profile_path") val profilePath: String? = null,
    @SerializedName("combined_credits") val combinedCredits: MediaPageCast? = null,
)

/** A person's combined credits: the titles they appear in. */
data class MediaPageCast(@SerializedName("cast") val cast: List<MediaItem> = emptyList())
