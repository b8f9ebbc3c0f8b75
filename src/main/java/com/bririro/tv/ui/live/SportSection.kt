/*
 * Pairs a row title with the sport matches shown under it.
 */
package com.bririro.tv.ui.live

import com.bririro.tv.data.model.SportMatch

data class SportSection(val title: String, val matches: List<SportMatch>)
