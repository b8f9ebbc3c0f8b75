/*
 * Builds a vertical stack of TextView keys: a mode-toggle row, the character rows for the current
 * mode, and a Space/Backspace/Clear row. Every key edits one shared StringBuilder and then calls
 * emit(), so listeners always get the whole current string. Switching mode discards and rebuilds
 * every child view through build(), then moves focus back onto the grid. Key and gap sizes are
 * given in dp and converted to pixels from the display density.
 */
package com.bririro.tv.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bririro.tv.R

/**
 * Reusable on-screen keyboard for Android TV. Shows an a-z grid and a
 * 0-9 + symbols grid toggled via a mode button. Fires [onText] with the
 * current accumulated string on every change.
 */
class SearchKeyboard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Holds the typed text; handlers change it in place and emit() sends the full result, not the
     * change.
     */
    private val sb = StringBuilder()
    var onText: ((String) -> Unit)? = null
    val text: String get() = sb.toString()
    /**
     * Sets the grid width. For example, 40 dp keys and 4 dp gaps give 6*40 + 5*4 = 260 dp.
     */
    private val cols = 6

    /**
     * A row may have fewer than cols keys. "yz" becomes a two-key row aligned to the start.
     */
    private val letterRows = listOf(
        "abcdef", "ghijkl", "mnopqr", "stuvwx", "yz"
    )
    private val numberRows = listOf(
        "123456", "7890-.", ",'\"&@", "!?#:/"
    )

    /**
     * Chooses which row list build() draws and which toggle appears at full alpha.
     */
    private var numericMode = false

    init {
        orientation = VERTICAL
        gravity = Gravity.START
        clipChildren = false
        clipToPadding = false
        // keySize, gap and gridWidth are getters with no backing field, so build() can use them
        // here even though they are declared further down.
        build()
    }

    private val keySize get() : Int = dp(40)
    private val gap get() : Int = dp(4)
    private val gridWidth get() : Int = keySize * cols + gap * (cols - 1)

    /**
     * Truncates toward zero. For example, 4 dp at density 1.5 gives 6 px.
     */
    private fun dp(v: Int) : Int = (v * resources.displayMetrics.density).toInt()

    private fun build() {
        // Clearing first makes a mode switch replace the rows instead of adding to them. The
        // focused view is removed, so callers refocus afterwards.
        removeAllViews()

        // ── Mode toggle ──
        val modeRow = LinearLayout(context).apply {
            orientation = HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(gridWidth, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = gap * 2
            }
        }
        modeRow.addView(toggleKey("ABC", !numericMode, 3) {
            // Only rebuilds when the mode actually changes, so pressing the active toggle does
            // nothing.
            if (numericMode) { numericMode = false; build(); focusFirstKey() }
        })
        modeRow.addView(toggleKey("123", numericMode, 3, leftGap = true) {
            if (!numericMode) { numericMode = true; build(); focusFirstKey() }
        })
        addView(modeRow)

        // ── Character rows ──
        val rows = if (numericMode) numberRows else letterRows
        for (row in rows) {
            val line = LinearLayout(context).apply {
                orientation = HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            }
            for ((i, ch) in row.withIndex()) {
                line.addView(charKey(ch.toString(), i > 0))
            }
            addView(line)
            (line.layoutParams as LinearLayout.LayoutParams).topMargin = gap
        }

        // ── Space + Backspace + Clear ──
        val actionRow = LinearLayout(context).apply {
            orientation = HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(gridWidth, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                topMargin = gap * 2
            }
        }
        actionRow.addView(actionKeyWide("Space", 3) {
            // Ignored on empty text or after a space, so leading and doubled spaces never appear.
            if (sb.isNotEmpty() && sb.last() != ' ') { sb.append(' '); emit() }
        })
        actionRow.addView(actionKeyWide("\u232B", 1, leftGap = true) {
            if (sb.isNotEmpty()) { sb.deleteCharAt(sb.length - 1); emit() }
        })
        actionRow.addView(actionKeyWide("Clear", 2, leftGap = true) {
            // Emits only when there was text to remove.
            if (sb.isNotEmpty()) { sb.setLength(0); emit() }
        })
        addView(actionRow)
    }

    private fun emit() { onText?.invoke(text) }

    // ── Key builders ──

    private fun baseKey(label: String, w: Int) : TextView {
        return TextView(context).apply {
            text = label
            textSize = 15f
            gravity = Gravity.CENTER
            setTextColor(resources.getColorStateList(R.color.kb_key_text, null))
            background = context.getDrawable(R.drawable.kb_key_bg)
            isFocusable = true
            isFocusableInTouchMode = true
            layoutParams = LinearLayout.LayoutParams(w, keySize)
        }
    }

    private fun charKey(label: String, leftGap: Boolean) : View {
        val tv = baseKey(label, keySize)
        if (leftGap) (tv.layoutParams as LinearLayout.LayoutParams).leftMargin = gap
        tv.setOnClickListener { sb.append(label); emit() }
        return tv
    }

    private fun actionKeyWide(label: String, w: Int, leftGap: Boolean = false, onClick: () -> Unit) : View {
        // A w-unit key is w keys plus the w-1 gaps between them. Space (3), Backspace (1) and
        // Clear (2), plus two left gaps, add up to 6 keys and 5 gaps, which equals gridWidth.
        val tv = baseKey(label, keySize * w + gap * (w - 1))
        // Single-character labels such as the backspace symbol get larger text.
        tv.textSize = if (label.length > 1) 14f else 18f
        if (leftGap) (tv.layoutParams as LinearLayout.LayoutParams).leftMargin = gap
        tv.setOnClickListener { onClick() }
        return tv
    }

    private fun toggleKey(label: String, active: Boolean, w: Int, leftGap: Boolean = false, onClick: () -> Unit) : View {
        val tv = baseKey(label, keySize * w + gap * (w - 1))
        tv.textSize = 14f
        tv.alpha = if (active) 1.0f else 0.5f
        if (leftGap) (tv.layoutParams as LinearLayout.LayoutParams).leftMargin = gap
        tv.setOnClickListener { onClick() }
        return tv
    }

    /** Find first key after mode toggle row and request focus. */
    fun focusFirstKey() {
        // Child 0 is the mode row, so child 1 is the first character row. Returns quietly if it is
        // missing.
        val row = getChildAt(1) as? LinearLayout ?: return
        row.getChildAt(0)?.requestFocus()
    }

    fun setText(value: String) {
        // Replaces the text and always emits, even when the value is unchanged.
        sb.clear(); sb.append(value); emit()
    }
}
