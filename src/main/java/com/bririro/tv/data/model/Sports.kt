package com.bririro.tv.data.model

data class Sport(val id: String, val name: String)

data class SportTeam(val name: String? = null, val badge: String? = null)

data class SportTeams(val home: SportTeam? = null, val away: SportTeam? = null)

/** Where a match's streams are listed: a source and the match's id there. */
data class SportSource(val source: String, val id: String)

data class SportMatch(
    val id: String,
    val title: String,
    val category: String? = null,
    /** Start time in epoch milliseconds. */
    val date: Long? = null,
    val poster: String? = null,
    val popular: Boolean = false,
    val teams: SportTeams? = null,
    val sources: List<SportSource> = emptyList(),
)

data class SportStream(
    val embedUrl: String,
    val hd: Boolean = false,
    val language: String? = null,
)
