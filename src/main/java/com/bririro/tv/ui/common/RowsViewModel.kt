package com.bririro.tv.ui.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

/**
 * Holds the loaded rows. They are loaded once and later calls reuse the cached
 * list unless a reload is forced.
 */
class RowsViewModel : ViewModel() {

    private val _state = MutableLiveData<UiState<List<MediaRow>>>()
    val state: LiveData<UiState<List<MediaRow>>> = _state
    // Once rows are loaded, every later call to load reuses them unless force is set.
    private var loaded = false

    fun load(force: Boolean = false, loader: suspend () -> List<MediaRow>) {
        if (loaded && !force) return
        // The flag is set before the loader runs. A failed load is not retried, and calls made
        // while loading are ignored, unless force is set.
        loaded = true
        _state.value = UiState.Loading
        // A forced reload while a load is still running starts a second one, and whichever
        // finishes last sets the state.
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so value is assigned directly. Failures with
            // no message fall back to generic text.
            _state.value = runCatching { loader() }.fold(
                onSuccess = { UiState.Success(it) },
                onFailure = { UiState.Error(it.message ?: "Something went wrong") },
            )
        }
    }
}
