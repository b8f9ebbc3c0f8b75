package com.bririro.tv.data.backend

import com.bririro.tv.data.api.gsonApi
import com.google.gson.annotations.SerializedName

object BackendClient {
    private const val BASE_URL = "https://accounts.example/api/"

    val api: VelixApi by lazy { gsonApi<VelixApi>(BASE_URL) }
}

data class AuthRequest(val email: String, val password: String, val username: String? = null)

data class AuthResponse(val token: String, val user: BackendUser)

data class BackendUser(val id: String, val email: String, val username: String? = null)

data class ContinueBody(
    @SerializedName("media_id") val mediaId: Long,
    @SerializedName("media_type") val mediaType: String,
    @SerializedName("position_sec") val positionSec: Int,
    @SerializedName("duration_sec") val durationSec: Int,
    val title: String,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName("backdrop_path") val backdropPath: String?,
)

data class ContinueItem(
    @SerializedName("media_id") val mediaId: Long,
    @SerializedName("media_type") val mediaType: String,
    @SerializedName("position_sec") val positionSec: Int,
    @SerializedName("duration_sec") val durationSec: Int,
    val title: String? = null,
    @SerializedName("poster_path") val posterPath: String? = null,
    @SerializedName("backdrop_path") val backdropPath: String? = null,
    @SerializedName("updated_at") val updatedAt: Long = 0,
)

data class ContinueResponse(val items: List<ContinueItem>)

data class FavoriteBody(
    @SerializedName("media_id") val mediaId: Int,
    @SerializedName("media_type") val mediaType: String,
)

data class FavoriteItem(
    @SerializedName("media_id") val mediaId: Long,
    @SerializedName("media_type") val mediaType: String,
)
