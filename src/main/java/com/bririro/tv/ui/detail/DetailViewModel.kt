/*
 * Loads one title's detail and similar titles, and for TV also one season's episodes, exposing
 * each through LiveData for the screen to observe. load first sets Loading, then starts two
 * independent coroutines: one fetches the detail and, for "tv", goes on to loadSeason, and the
 * other fetches similar titles. A failed detail becomes an Error state, while failed episode or
 * similar fetches become empty lists. loadSeason can also be called directly to switch seasons,
 * and whichever concurrent call finishes last sets the episodes.
 */
package com.bririro.tv.ui.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bririro.tv.data.model.Episode
import com.bririro.tv.data.model.MediaDetail
import com.bririro.tv.data.model.MediaItem
import com.bririro.tv.data.repository.MediaRepository
import com.bririro.tv.ui.common.UiState
import kotlinx.coroutines.launch

class DetailViewModel : ViewModel() {

    private val _detail = MutableLiveData<UiState<MediaDetail>>()
    val detail: LiveData<UiState<MediaDetail>> = _detail

    private val _episodes = MutableLiveData<List<Episode>>()
    val episodes: LiveData<List<Episode>> = _episodes

    private val _similar = MutableLiveData<List<MediaItem>>()
    val similar: LiveData<List<MediaItem>> = _similar

    fun load(id: Int, type: String) {
        _detail.value = UiState.Loading
        viewModelScope.launch {
            // Any type other than "tv" is fetched as a movie.
            val result = if (type == "tv") MediaRepository.tvDetail(id)
                         else MediaRepository.movieDetail(id)
            _detail.value = result.fold(
                onSuccess = { UiState.Success(it) },
                onFailure = { UiState.Error(it.message ?: "Failed to load") }
            )

            if (type == "tv") {
                // Lowest regular season (season 0 holds specials), else the specials when they are
                // all there is (the chip the page selects), falling back to 1
                val seasons = result.getOrNull()?.seasons?.map { it.seasonNumber }.orEmpty()
                // Seasons [0, 1, 2] give 1, [0] alone gives 0, and a failed or season-less result
                // gives 1.
                val firstSeason = seasons.filter { it > 0 }.minOrNull() ?: seasons.minOrNull() ?: 1
                loadSeason(id, firstSeason)
            }
        }
        // This runs apart from the detail fetch, so similar titles can arrive before or after it.
        viewModelScope.launch {
            _similar.value = MediaRepository.similar(type, id).getOrElse { emptyList() }
        }
    }

    fun loadSeason(id: Int, season: Int) {
        viewModelScope.launch {
            val res = MediaRepository.seasonDetail(id, season)
            _episodes.value = res.getOrNull()?.episodes ?: emptyList()
        }
    }
}
