/*
 * Rebuilds the whole screen on every render(): categories() reads the current values from
 * SettingsPrefs, ProfileManager and AuthManager into labelled options, and row() turns each option
 * into a clickable text view. A toggle writes its preference and calls render() itself, while a
 * list choice goes through pick(), which re-renders after storing. Shown values therefore always
 * come from storage, never from cached view state. onResume also renders, so changes made on other
 * screens appear on return. The layout chosen in onCreate and the branch taken in render() both
 * follow the same `mobile` check.
 */
package com.bririro.tv.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bririro.tv.R
import com.bririro.tv.ui.OnboardingActivity
import com.bririro.tv.ui.ProfilesActivity
import com.bririro.tv.util.AuthManager
import com.bririro.tv.util.DeviceType
import com.bririro.tv.util.ProfileManager
import com.bririro.tv.util.SettingsPrefs

/**
 * Playback, profile and account settings over SettingsPrefs, ProfilesActivity and AuthManager.
 * TV: categories on the left, the chosen category's options on the right; phone: one list.
 */
class SettingsActivity : AppCompatActivity() {

    /**
     * One row's data: value appears on a second line under the label when non-null, and action
     * runs on click.
     */
    private class Option(val label: String, val value: String?, val action: () -> Unit)

    /**
     * A getter, so DeviceType is asked on each use; onCreate and render() must get the same
     * answer, or render() looks up view ids that the inflated layout lacks.
     */
    private val mobile get() = DeviceType.isMobile(this)
    /**
     * Index into categories() of the category shown in the right panel; held only in memory, so a
     * newly created activity starts at 0, the Playback category.
     */
    private var category = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before setContentView so the layout inflates with this theme.
        setTheme(R.style.Theme_BririRo)
        if (mobile) {
            setContentView(R.layout.activity_settings_mobile)
            findViewById<View>(R.id.mobileSettingsBack).setOnClickListener { finish() }
        } else {
            setContentView(R.layout.activity_settings)
            findViewById<TextView>(R.id.settingsTitle).text = getString(R.string.settings)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rendering here rather than in onCreate picks up values changed elsewhere, such as the
        // profile name after ProfilesActivity returns.
        render()
    }

    /**
     * Built anew on each call, so every value string is read at render time; the order of the
     * pairs fixes the indices that `category` refers to.
     */
    private fun categories(): List<Pair<String, List<Option>>> = listOf(
        "Playback" to listOf(
            Option(getString(R.string.quality), "${SettingsPrefs.maxQuality(this)}p") {
                // The picked index maps back to QUALITIES by position: choosing the second item,
                // "720p", stores 720.
                pick(getString(R.string.quality), QUALITIES.map { "${it}p" }) { SettingsPrefs.setMaxQuality(this, QUALITIES[it]) }
            },
            Option("Autoplay next episode", onOff(SettingsPrefs.autoplayNext(this))) {
                // Stores the negation of the stored value, then renders directly, since no dialog
                // is involved to do it.
                SettingsPrefs.setAutoplayNext(this, !SettingsPrefs.autoplayNext(this)); render()
            },
            Option(getString(R.string.subtitles), onOff(SettingsPrefs.subtitlesEnabled(this))) {
                SettingsPrefs.setSubtitlesEnabled(this, !SettingsPrefs.subtitlesEnabled(this)); render()
            },
            Option("Server", SettingsPrefs.preferredServerLabel(this)) {
                // SERVERS pairs a stored key with a label; the dialog lists the labels, and the
                // picked index selects the key to store.
                pick("Server", SettingsPrefs.SERVERS.map { it.second }) { SettingsPrefs.setPreferredServer(this, SettingsPrefs.SERVERS[it].first) }
            },
            Option(getString(R.string.language), SettingsPrefs.descriptionLangLabel(this)) {
                pick(getString(R.string.choose_language), SettingsPrefs.DESC_LANGUAGES.map { it.second }) {
                    SettingsPrefs.setDescriptionLang(this, SettingsPrefs.DESC_LANGUAGES[it].first)
                }
            },
        ),
        getString(R.string.profile) to listOf(
            Option(getString(R.string.edit_profile), ProfileManager.activeProfile(this).name) { ProfilesActivity.startEditCurrent(this) },
            Option(getString(R.string.switch_profile), null) { ProfilesActivity.start(this) },
        ),
        "Account" to listOf(
            Option("Signed in as", AuthManager.email(this) ?: "Not signed in") {},
            Option(getString(R.string.switch_account), null) {
                // The session is cleared before onboarding starts, and finish() drops this screen
                // so Back does not return to the signed-out account's settings.
                AuthManager.clear(this)
                OnboardingActivity.start(this)
                finish()
            },
        ),
    )

    private fun onOff(on: Boolean) = if (on) "On" else "Off"

    private fun pick(title: String, items: List<String>, onPick: (Int) -> Unit) {
        // The item handler runs onPick with the tapped index, dismisses the dialog and re-renders,
        // so the row shows the new value.
        AlertDialog.Builder(this, R.style.VelixDialog)
            .setTitle(title)
            .setItems(items.toTypedArray()) { d, which -> onPick(which); d.dismiss(); render() }
            .show()
    }

    /**
     * Focusable as well as clickable, so rows can be reached with the D-pad on TV as well as by
     * touch.
     */
    private fun row(label: String, value: String?, action: () -> Unit) = TextView(this).apply {
        text = if (value != null) "$label\n$value" else label
        textSize = 16f
        setTextColor(getColor(R.color.text_primary))
        // 14 dp in pixels; at density 2.5 this gives 35 px.
        val pad = (14 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        isFocusable = true
        isClickable = true
        setOnClickListener { action() }
    }

    private fun header(text: String) = TextView(this).apply {
        this.text = text
        setTextColor(getColor(R.color.accent))
        val pad = (14 * resources.displayMetrics.density).toInt()
        // The doubled top padding separates a header from the rows of the category above it.
        setPadding(pad, pad * 2, pad, pad / 2)
    }

    private fun render() {
        val all = categories()
        if (mobile) {
            val container = findViewById<LinearLayout>(R.id.mobileSettingsContainer)
            // Cleared first because render() runs again after every change and would otherwise
            // stack duplicate rows.
            container.removeAllViews()
            all.forEach { (name, options) ->
                container.addView(header(name))
                options.forEach { container.addView(row(it.label, it.value, it.action)) }
            }
            return
        }
        val left = findViewById<LinearLayout>(R.id.settingsCategories)
        left.removeAllViews()
        all.forEachIndexed { i, (name, _) ->
            left.addView(row(name, null) { category = i; render() }.apply {
                isSelected = i == category
                setTextColor(getColor(if (i == category) R.color.text_primary else R.color.text_secondary))
            })
        }
        val panel = findViewById<LinearLayout>(R.id.settingsPanel)
        panel.removeAllViews()
        all[category].second.forEach { panel.addView(row(it.label, it.value, it.action)) }
    }

    private companion object {
        /**
         * Heights offered in the quality dialog, in the order shown.
         */
        val QUALITIES = listOf(480, 720, 1080)
    }
}
