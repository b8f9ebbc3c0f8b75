/*
 * Writes each string it is called with straight into the given TextView.
 */
package com.bririro.tv.ui.detail

import android.widget.TextView

internal class AboutTextSetter(
    private val tv: TextView,
) : (String) -> Unit {
    override fun invoke(it: String) {
        tv.text = it
    }
}
