package com.bririro.tv.util

/** Genre names with their TMDB movie and tv ids, which can differ. */
object Genres {

    /**
     * A null id means that media type has no matching genre.
     */
    data class Genre(val name: String, val movieId: Int?, val tvId: Int?)

    val ALL = listOf(
        Genre("Action", 28, 10759),
        Genre("Adventure", 12, 10759),
        Genre("Animation", 16, 16),
        Genre("Comedy", 35, 35),
        Genre("Crime", 80, 80),
        Genre("Documentary", 99, 99),
        Genre("Drama", 18, 18),
        Genre("Family", 10751, 10751),
        Genre("Fantasy", 14, 10765),
        Genre("Horror", 27, null),
        Genre("Mystery", 9648, 9648),
        Genre("Romance", 10749, null),
        Genre("Sci-Fi", 878, 10765),
        Genre("Thriller", 53, null),
        Genre("War", 10752, 10768),
        Genre("Western", 37, 37),
    )

    fun byName(name: String): Genre? = ALL.find { it.name == name }

    /** Reverse lookup of a genre name by its movie or tv id. */
    fun nameForId(id: Int): String? = ALL.find { it.movieId == id || it.tvId == id }?.name
}
