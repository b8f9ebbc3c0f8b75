/*
 * Builds TMDB image URLs by appending a stored path to a base with a fixed size segment. A null
 * path gives null instead of a URL.
 */
package com.bririro.tv.util

object ImageUrls {
    /**
     * The path is appended unchanged, so it must begin with a slash to form a valid URL.
     */
    fun poster(path: String?): String? = path?.let { "https://image.tmdb.org/t/p/w500$it" }
    fun posterLarge(path: String?): String? = path?.let { "https://image.tmdb.org/t/p/w780$it" }
    fun posterSmall(path: String?): String? = path?.let { "https://image.tmdb.org/t/p/w342$it" }
    fun backdrop(path: String?): String? = path?.let { "https://image.tmdb.org/t/p/w1280$it" }
    fun cardBackdrop(path: String?): String? = path?.let { "https://image.tmdb.org/t/p/w780$it" }
    fun still(path: String?): String? = path?.let { "https://image.tmdb.org/t/p/w300$it" }
    fun profile(path: String?): String? = path?.let { "https://image.tmdb.org/t/p/w185$it" }
    /**
     * Uses a height-based size segment, unlike the width-based ones above.
     */
    fun profileLarge(path: String?): String? = path?.let { "https://image.tmdb.org/t/p/h632$it" }
    fun logo(path: String?): String? = path?.let { "https://image.tmdb.org/t/p/w500$it" }
}
