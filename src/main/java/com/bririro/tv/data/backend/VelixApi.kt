/*
 * Declares the suspend HTTP calls the app makes to its backend, grouped into auth,
 * continue-watching, favorites, profile and QR pairing. Each call returns a Retrofit Response, so
 * HTTP error statuses come back as unsuccessful responses the caller must check, not as
 * exceptions. Register, login and the two pairing calls send no Authorization header. Every other
 * call takes the header value as a string argument, which callers pass in full on each request.
 * Pairing is two steps: pairStart yields a pairing id, and pairStatus is then queried with an id.
 */
package com.bririro.tv.data.backend

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit interface for the Velix backend.
 * All endpoints are relative to the API base URL.
 */
interface VelixApi {

    // ── Auth ──────────────────────────────────────────────────────────────────

    @POST("auth/register")
    suspend fun register(@Body body: AuthRequest): Response<AuthResponse>

    @POST("auth/login")
    suspend fun login(@Body body: AuthRequest): Response<AuthResponse>

    /**
     * The body is a map from string keys to users, so callers must pick the user out by key.
     */
    @GET("auth/me")
    suspend fun me(@Header("Authorization") bearer: String): Response<Map<String, BackendUser>>

    @POST("auth/logout")
    suspend fun logout(@Header("Authorization") bearer: String): Response<OkResponse>

    // ── Watchlist (continue watching) ─────────────────────────────────────────

    @GET("continue")
    suspend fun getContinue(@Header("Authorization") bearer: String): Response<ContinueResponse>

    @PUT("continue")
    suspend fun putContinue(
        @Header("Authorization") bearer: String,
        @Body body: ContinueBody
    ): Response<OkResponse>

    @DELETE("continue")
    suspend fun clearContinue(@Header("Authorization") bearer: String): Response<OkResponse>

    /**
     * Type and id are filled into the path. Retrofit URL-encodes the type string.
     */
    @DELETE("continue/{type}/{id}")
    suspend fun removeContinue(
        @Header("Authorization") bearer: String,
        @Path("type") type: String,
        @Path("id") id: Long
    ): Response<OkResponse>

    // ── Favorites ─────────────────────────────────────────────────────────────

    @GET("favorites")
    suspend fun getFavorites(@Header("Authorization") bearer: String): Response<FavoritesResponse>

    @PUT("favorites")
    suspend fun addFavorite(
        @Header("Authorization") bearer: String,
        @Body body: FavoriteBody
    ): Response<OkResponse>

    @DELETE("favorites")
    suspend fun clearFavorites(@Header("Authorization") bearer: String): Response<OkResponse>

    /**
     * Same path shape as removeContinue, but under favorites.
     */
    @DELETE("favorites/{type}/{id}")
    suspend fun removeFavorite(
        @Header("Authorization") bearer: String,
        @Path("type") type: String,
        @Path("id") id: Long
    ): Response<OkResponse>

    // ── Profile settings (avatar + PIN hash) ──────────────────────────────────

    @GET("profile")
    suspend fun getProfile(@Header("Authorization") bearer: String): Response<ProfileSettings>

    @PUT("profile")
    suspend fun putProfile(
        @Header("Authorization") bearer: String,
        @Body body: ProfileSettings
    ): Response<OkResponse>

    // ── QR Pairing ────────────────────────────────────────────────────────────

    @POST("pair/start")
    suspend fun pairStart(): Response<PairStartResponse>

    /**
     * Sends no Authorization header. The id goes out as the id query parameter.
     */
    @GET("pair/status")
    suspend fun pairStatus(@Query("id") id: String): Response<PairStatusResponse>
}
