/*
 * Lays out a ten-column grid of tappable text keys: four centered character rows, then a bottom
 * row of shift, space, backspace and send keys. Each key is a focusable TextView whose click runs
 * a callback, so the host reacts through the nullable on* properties, which do nothing while
 * unset. The shared caps flag sets the case of both the letter labels and the characters sent, and
 * toggling it rebuilds the whole grid. On mobile, typing a letter while caps is on turns caps off.
 */
package com.bririro.tv.party

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.GridLayout
import android.widget.TextView
import com.bririro.tv.R
import com.bririro.tv.util.DeviceType

/** On-screen keyboard built from focusable key views. */
class TvKeyboardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : GridLayout(context, attrs, defStyle) {

    var onChar: ((Char) -> Unit)? = null
    var onBackspace: (() -> Unit)? = null
    var onSend: (() -> Unit)? = null
    var onClose: (() -> Unit)? = null
    var onSpace: (() -> Unit)? = null

    /**
     * Starts true, so the first letter typed comes out uppercase.
     */
    private var caps = true
    private val rows = listOf("1234567890", "QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM")

    init {
        columnCount = 10
        // The extra row holds the bottom control keys.
        rowCount = rows.size + 1
        setupKeys()
    }

    private fun setupKeys() {
        // Clearing first lets refreshLetters call this again without doubling the keys.
        removeAllViews()
        val density = resources.displayMetrics.density
        val keyMargin = (2 * density).toInt()
        val keyHeight: Int
        val keySize = if (DeviceType.isMobile(context)) {
            // Fit 10 columns across a phone keyboard width
            val available = (320 * density).toInt() / columnCount - keyMargin * 2
            // On mobile, keys are 70% as tall as they are wide. At density 2: 640 / 10 - 8 = 56
            // wide, and 56 * 0.7 gives 39 tall.
            keyHeight = (available * 0.7f).toInt()
            available
        } else {
            val size = (30 * density).toInt()
            keyHeight = size
            size
        }

        var r = 0
        rows.forEach { row ->
            val startCol = (columnCount - row.length) / 2
            row.forEachIndexed { i, ch ->
                val key = makeKey(if (DeviceType.isMobile(context)) 14f else 13f, keySize, keyMargin, keyHeight, displayChar(ch).toString(), row = r, col = startCol + i) {
                    onChar?.invoke(displayChar(ch))
                    // The refresh rebuilds the grid, which replaces the key view that was just
                    // tapped.
                    if (ch.isLetter() && caps && DeviceType.isMobile(context)) { caps = false; refreshLetters() }
                }
                addView(key)
            }
            r++
        }

        addView(makeKey(if (DeviceType.isMobile(context)) 14f else 13f, keySize, keyMargin, keyHeight, "⇧", span = 2, row = r, col = 0) {
            caps = !caps; refreshLetters()
        })
        addView(makeKey(if (DeviceType.isMobile(context)) 14f else 13f, keySize, keyMargin, keyHeight, "Space", span = 4, row = r, col = 2) { onSpace?.invoke() })
        addView(makeKey(if (DeviceType.isMobile(context)) 14f else 13f, keySize, keyMargin, keyHeight, "⌫", span = 2, row = r, col = 6) { onBackspace?.invoke() })
        addView(makeKey(if (DeviceType.isMobile(context)) 14f else 13f, keySize, keyMargin, keyHeight, "Send", span = 2, row = r, col = 8) { onSend?.invoke() })
    }

    private fun makeKey(textSize: Float, keySize: Int, keyMargin: Int, keyHeight: Int, label: String, span: Int = 1,
                        row: Int, col: Int, onTap: () -> Unit): TextView {
        return TextView(context).apply {
            text = label
            gravity = Gravity.CENTER
            this.textSize = textSize
            setTextColor(context.getColor(R.color.text_primary))
            background = context.getDrawable(R.drawable.control_focus_bg)
            isFocusable = true
            isClickable = true
            setOnClickListener { onTap() }
            layoutParams = GridLayout.LayoutParams().apply {
                // A spanned key also covers the inner margins it crosses: span 2 with size 56 and
                // margin 4 gives 112 + 8 = 120.
                width = keySize * span + keyMargin * 2 * (span - 1)
                height = keyHeight
                setMargins(keyMargin, keyMargin, keyMargin, keyMargin)
                rowSpec = GridLayout.spec(row)
                columnSpec = GridLayout.spec(col, span)
            }
        }
    }

    private fun displayChar(ch: Char): Char =
        if (ch.isLetter()) if (caps) ch.uppercaseChar() else ch.lowercaseChar() else ch

    private fun refreshLetters() {
        // rebuild all keys with the current case
        setupKeys()
        // On non-mobile devices, focus goes back to the first key because the rebuild removed the
        // focused view.
        if (!DeviceType.isMobile(context)) getChildAt(0)?.requestFocus()
    }

    fun focusFirstKey() { getChildAt(0)?.requestFocus() }
}
