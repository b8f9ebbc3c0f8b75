package com.bririro.tv.ui

import android.view.View
import android.view.ViewGroup

/** Direct layout children. */
private fun ViewGroup.children(): List<View> = (0 until childCount).map { getChildAt(it) }
