package com.bririro.tv.data.api

import com.bririro.tv.BuildConfig
import com.bririro.tv.data.model.MediaDetail
import com.bririro.tv.data.model.MediaPage
import com.bririro.tv.data.model.PersonDetail
import com.bririro.tv.data.model.SeasonDetail
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** TMDB v3, as MediaRepository calls it. */
interface TmdbApi {
    @GET("trending/all/week")
    suspend fun getTrending(@Query("api_key") key: String): MediaPage

    @GET("trending/movie/week")
    suspend fun getTrendingMovies(@Query("api_key") key: String): MediaPage

    @GET("trending/tv/week")
    suspend fun getTrendingShows(@Query("api_key") key: String): MediaPage

    @GET("movie/popular")
    suspend fun getPopularMovies(@Query("api_key") key: String, @Query("page") page: Int): MediaPage

    @GET("movie/top_rated")
    suspend fun getTopRatedMovies(@Query("api_key") key: String, @Query("page") page: Int): MediaPage

    @GET("movie/now_playing")
    suspend fun getNowPlaying(@Query("api_key") key: String, @Query("page") page: Int): MediaPage

    @GET("movie/upcoming")
    suspend fun getUpcoming(@Query("api_key") key: String, @Query("page") page: Int): MediaPage

    @GET("tv/popular")
    suspend fun getPopularShows(@Query("api_key") key: String, @Query("page") page: Int): MediaPage

    @GET("tv/top_rated")
    suspend fun getTopRatedShows(@Query("api_key") key: String, @Query("page") page: Int): MediaPage

    @GET("tv/on_the_air")
    suspend fun getOnTheAirShows(@Query("api_key") key: String, @Query("page") page: Int): MediaPage

    @GET("search/multi")
    suspend fun searchMulti(@Query("api_key") key: String, @Query("query") query: String): MediaPage

    @GET("discover/movie")
    suspend fun discoverMovies(
        @Query("api_key") key: String,
        @Query("with_genres") genreId: Int? = null,
        @Query("primary_release_date.gte") gte: String? = null,
        @Query("with_keywords") tagged: String? = null,
        @Query("sort_by") sort: String? = "popularity.desc",
        @Query("primary_release_date.lte") lte: String? = null,
        @Query("vote_count.gte") voteCountGte: Int? = null,
    ): MediaPage

    @GET("discover/tv")
    suspend fun discoverShows(
        @Query("api_key") key: String,
        @Query("with_genres") genreId: Int? = null,
        @Query("first_air_date.gte") gte: String? = null,
        @Query("with_keywords") tagged: String? = null,
        @Query("sort_by") sort: String? = "popularity.desc",
        @Query("first_air_date.lte") lte: String? = null,
        @Query("vote_count.gte") voteCountGte: Int? = null,
    ): MediaPage

    @GET("movie/{id}")
    suspend fun getMovieDetail(
        @Path("id") id: Int,
        @Query("api_key") key: String,
        @Query("append_to_response") append: String? = null,
    ): MediaDetail

    @GET("tv/{id}")
    suspend fun getTvDetail(
        @Path("id") id: Int,
        @Query("api_key") key: String,
        @Query("append_to_response") append: String? = null,
    ): MediaDetail

    @GET("person/{id}")
    suspend fun getPersonDetail(
        @Path("id") id: Int,
        @Query("api_key") key: String,
        @Query("append_to_response") append: String = "combined_credits",
    ): PersonDetail

    @GET("movie/{id}/similar")
    suspend fun getSimilarMovies(@Path("id") id: Int, @Query("api_key") key: String): MediaPage

    @GET("tv/{id}/similar")
    suspend fun getSimilarShows(@Path("id") id: Int, @Query("api_key") key: String): MediaPage

    @GET("movie/{id}/recommendations")
    suspend fun getMovieRecommendations(@Path("id") id: Int, @Query("api_key") key: String): MediaPage

    @GET("tv/{id}/recommendations")
    suspend fun getShowRecommendations(@Path("id") id: Int, @Query("api_key") key: String): MediaPage

    @GET("tv/{id}/season/{season}")
    suspend fun getSeasonDetail(
        @Path("id") id: Int,
        @Path("season") season: Int,
        @Query("api_key") key: String,
    ): SeasonDetail
}

object TmdbConfig {
    const val API_KEY = BuildConfig.TMDB_API_KEY
}

object RetrofitClient {
    private const val BASE_URL = "https://api.themoviedb.org/3/"

    val api: TmdbApi by lazy { gsonApi<TmdbApi>(BASE_URL) }
}

/** A Retrofit client of [T] at [baseUrl], reading JSON with Gson. */
internal inline fun <reified T> gsonApi(baseUrl: String): T =
    Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(T::class.java)
