/*
 * Holds the party server base URL as a compile-time constant.
 */
package com.bririro.tv.party

object PartyConfig {
    const val SERVER_URL = "https://party-server.example"
}
