/*
 * Builds a numeric PIN entry view: init adds a row of four dots and a 4-by-3 keypad, and setHeader
 * can later insert an avatar, plus an optional name, above them. Each key click edits a digit
 * buffer of at most four characters, refreshes the dots, reports the string to onChange and, at
 * four digits, asks onComplete whether to accept. A false answer runs denyAndClear, which shakes
 * the view and empties the buffer. focusFirstKey moves D-pad focus onto the first key once the pad
 * is shown.
 */
package com.bririro.tv.ui.common

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import com.bririro.tv.R
import com.bririro.tv.util.clipCircle

/**
 * Reusable 4-digit PIN pad (avatar header + dot indicator + keypad grid).
 * D-pad driven; keys are focusable.
 */
class PinPad(
    context: Context,
) : LinearLayout(context) {

    /** Called with the current digit string as it changes. */
    var onChange: ((String) -> Unit)? = null
    /** Called when 4 digits have been entered; returning false refuses them and clears the pad. */
    var onComplete: ((String) -> Boolean)? = null

    /**
     * Holds zero to four entered digit characters.
     */
    private val digits = StringBuilder()
    private val dots = mutableListOf<View>()
    /**
     * Kept so focusFirstKey can reach the first key.
     */
    private val keypadRows = mutableListOf<LinearLayout>()
    private var dotRow: LinearLayout? = null
    fun hideDots() { dotRow?.visibility = View.GONE }
    val value: String get() = digits.toString()

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        clipChildren = false
        clipToPadding = false
        buildBody()
    }

    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()

    /**
     * Inserts the avatar at index 0, and a name at index 1, so they sit above the dots row.
     */
    fun setHeader(@DrawableRes avatarRes: Int, name: String? = null) {
        val av = ImageView(context).apply {
            setImageResource(avatarRes)
            clipCircle()
            layoutParams = LayoutParams(dp(64), dp(64)).apply {
                // With a name underneath the avatar only a small gap is needed; without one
                // the avatar keeps 18dp spacing before the PIN dots.
                bottomMargin = dp(if (name.isNullOrBlank()) 18 else 8)
            }
        }
        addView(av, 0)
        if (!name.isNullOrBlank()) {
            val nameView = TextView(context).apply {
                text = name
                textSize = 16f
                setTextColor(context.getColor(R.color.text_primary))
                gravity = Gravity.CENTER
                layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    .apply { bottomMargin = dp(20) }
            }
            addView(nameView, 1)
        }
    }

    private fun buildBody() {
        val dotsRow = LinearLayout(context).apply {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                .apply { bottomMargin = dp(16) }
        }
        // Four dots, one per PIN digit.
        repeat(4) {
            val dot = View(context).apply {
                background = context.getDrawable(R.drawable.pin_dot)
                layoutParams = LinearLayout.LayoutParams(dp(14), dp(14)).apply {
                    marginStart = dp(9); marginEnd = dp(9)
                }
            }
            dots.add(dot); dotsRow.addView(dot)
        }
        dotRow = dotsRow
        addView(dotsRow)

        // The blank entry becomes an empty spacer cell, so 0 sits in the middle column.
        val keypad = listOf(
            listOf("1", "2", "3"),
            listOf("4", "5", "6"),
            listOf("7", "8", "9"),
            listOf("", "0", "⌫"),
        )
        keypadRows.clear()
        keypad.forEach { row ->
            val rowView = LinearLayout(context).apply {
                orientation = HORIZONTAL
                gravity = Gravity.CENTER
                clipChildren = false
                clipToPadding = false
                layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            }
            row.forEach { key -> rowView.addView(makeKey(key)) }
            keypadRows.add(rowView)
            addView(rowView)
        }
        // No digits yet, so no dot is selected.
        refreshDots()
    }

    private fun makeKey(key: String): View {
        if (key.isEmpty()) {
            // Empty filler cell keeps the 3-column rhythm for the bottom row.
            return View(context).apply {
                layoutParams = LayoutParams(dp(44), dp(44)).apply { setMargins(dp(6), dp(6), dp(6), dp(6)) }
            }
        }
        val btn = TextView(context).apply {
            text = key; textSize = 18f; gravity = Gravity.CENTER
            setTextColor(context.getColorStateList(R.color.pin_key_text))
            background = context.getDrawable(R.drawable.pin_key_bg)
            // Focusable keys let the D-pad move between them and press them.
            isFocusable = true; isFocusableInTouchMode = true
            layoutParams = LayoutParams(dp(44), dp(44)).apply { setMargins(dp(6), dp(6), dp(6), dp(6)) }
        }
        btn.setOnClickListener {
            // Backspace on an empty buffer does nothing; digit presses past four characters are
            // ignored.
            when (key) {
                "⌫" -> if (digits.isNotEmpty()) digits.deleteCharAt(digits.length - 1)
                else -> if (digits.length < 4) digits.append(key)
            }
            refreshDots()
            onChange?.invoke(digits.toString())
            // onComplete runs only at exactly four digits; a null callback or true keeps them,
            // false clears them. Another digit press at four digits appends nothing but runs this
            // check again.
            if (digits.length == 4 && onComplete?.invoke(digits.toString()) == false) denyAndClear {}
        }
        return btn
    }

    private fun refreshDots() {
        // A dot is selected for each digit entered: two digits select dots 0 and 1.
        dots.forEachIndexed { i, dot -> dot.isSelected = i < digits.length }
    }

    fun clear() { digits.clear(); refreshDots(); onChange?.invoke("") }

    /** Refuses the entered digits: a short shake, then the pad is cleared and [onDone] runs. */
    fun denyAndClear(onDone: () -> Unit) {
        // Shakes 12 dp right over 60 ms and back over 60 ms; the clear and onDone run straight
        // away, not after the shake.
        animate().translationX(dp(12).toFloat()).setDuration(60).withEndAction {
            animate().translationX(0f).setDuration(60).start()
        }.start()
        clear()
        onDone()
    }

    /** Focus the first digit key — call after the pad appears. */
    fun focusFirstKey() {
        // The first child of the first row is the "1" key.
        keypadRows.firstOrNull()?.getChildAt(0)?.requestFocus()
    }
}
