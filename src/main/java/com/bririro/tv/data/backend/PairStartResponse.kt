/*
 * Holds the pair/start result: a pairing id, a code, a pairing URL and an expiry value, with Gson
 * names mapping the snake_case JSON keys.
 */
package com.bririro.tv.data.backend

import com.google.gson.annotations.SerializedName

data class PairStartResponse(
    @SerializedName("pairing_id") val pairingId: String,
    val code: String,
    @SerializedName("pair_url") val pairUrl: String,
    @SerializedName("expires_in") val expiresIn: Int
)
