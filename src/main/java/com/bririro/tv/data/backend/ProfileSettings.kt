/*
 * Profile body both read and written by the profile endpoints: optional avatar and PIN hash.
 */
package com.bririro.tv.data.backend

data class ProfileSettings(
    val avatar: String? = null,
    val pinHash: String? = null
)
