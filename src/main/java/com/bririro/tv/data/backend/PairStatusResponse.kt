/*
 * Result of pair/status: a required claimed flag, plus nullable expired, token and user fields.
 */
package com.bririro.tv.data.backend

data class PairStatusResponse(
    val claimed: Boolean,
    val expired: Boolean? = null,
    val token: String? = null,
    val user: BackendUser? = null
)
