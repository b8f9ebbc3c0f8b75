/*
 * Wraps the list of favorite items returned by the favorites listing call.
 */
package com.bririro.tv.data.backend

data class FavoritesResponse(val favorites: List<FavoriteItem>)
