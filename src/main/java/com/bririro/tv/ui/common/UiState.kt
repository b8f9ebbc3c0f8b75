/*
 * Loading, success with data, or error with a message; Nothing lets Loading and Error fit any
 * UiState<T>.
 */
package com.bririro.tv.ui.common

sealed class UiState<out T> {
    object Loading                     : UiState<Nothing>()
    data class Success<T>(val data: T) : UiState<T>()
    data class Error(val message: String) : UiState<Nothing>()
}
