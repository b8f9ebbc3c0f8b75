package com.bririro.tv.data.api

import com.bririro.tv.data.model.Sport
import com.bririro.tv.data.model.SportMatch
import com.bririro.tv.data.model.SportStream
import retrofit2.http.GET
import retrofit2.http.Path

/** The live sports API, as SportsRepository calls it. */
interface SportsApi {
    @GET("sports")
    suspend fun getSports(): List<Sport>

    @GET("matches/live")
    suspend fun getLiveMatches(): List<SportMatch>

    @GET("matches/all-today")
    suspend fun getTodayMatches(): List<SportMatch>

    @GET("matches/live/popular")
    suspend fun getPopularLiveMatches(): List<SportMatch>

    @GET("matches/{sport}")
    suspend fun getMatchesForSport(@Path("sport") sport: String): List<SportMatch>

    @GET("stream/{source}/{id}")
    suspend fun getStreams(@Path("source") source: String, @Path("id") id: String): List<SportStream>
}

object SportsRetrofitClient {
    private const val BASE_URL = "https://streamed.pk/api/"

    val api: SportsApi by lazy { gsonApi<SportsApi>(BASE_URL) }
}
