/*
 * Shows an overview in activity.overview. Text longer than limit is cut at limit, stripped of
 * trailing spaces, dots and commas, and given an ellipsis plus a bold, un-underlined "More" link
 * that opens the about sheet for detail. Shorter text is set as is.
 */
package com.bririro.tv.ui.detail

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.bririro.tv.R
import com.bririro.tv.data.model.MediaDetail

internal class OverviewTextSetter(
    private val limit: Int,
    private val activity: DetailActivity,
    private val detail: MediaDetail,
) : (String) -> Unit {
    override fun invoke(full: String) {
        if (full.length > limit) {
            // With limit 10, "Big, loud. Fast" is cut to "Big, loud.", the trailing dot is
            // dropped, and the result is "Big, loud…  " before More is appended.
            val cut = full.take(limit).trimEnd().trimEnd('.', ',') + "…  "
            val sb = SpannableStringBuilder(cut)
            val start = sb.length
            sb.append("More")
            sb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) { activity.showAboutSheet(detail) }
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = activity.getColor(R.color.text_primary)
                    ds.isFakeBoldText = true
                    ds.isUnderlineText = false
                }
            }, start, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            activity.overview.text = sb
            // LinkMovementMethod is what lets the ClickableSpan receive clicks; without it the
            // More link does nothing.
            activity.overview.movementMethod = LinkMovementMethod.getInstance()
        } else {
            activity.overview.text = full
        }
    }
}
