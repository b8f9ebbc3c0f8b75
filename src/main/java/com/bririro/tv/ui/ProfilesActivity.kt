/*
 * Lists the stored profiles as a row of tiles built in code, or, when started with the
 * edit-current extra, hides the row and shows one edit dialog for the active profile. Tapping a
 * tile makes that profile active and starts MainActivity as a fresh task. Long-pressing opens
 * rename and delete, with an avatar picker chained from it. Every change is written through
 * ProfileManager, then render rebuilds the row from the stored list. Edits to the active profile
 * are also sent to the backend by pushProfileToServer.
 */
package com.bririro.tv.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bririro.tv.R
import com.bririro.tv.data.backend.BackendClient
import com.bririro.tv.data.backend.ProfileSettings
import com.bririro.tv.util.AuthManager
import com.bririro.tv.util.ProfileManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Multi-profile selector + add/edit/PIN. */
class ProfilesActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before render or editCurrentProfile run, and every later method relies
     * on it being set.
     */
    private lateinit var row: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profiles)
        row = findViewById(R.id.profileRow)
        // Only startEditCurrent sets this extra; without it the default false opens the normal
        // picker.
        if (intent.getBooleanExtra(EXTRA_EDIT_CURRENT, false)) {
            // Edit the CURRENT profile only — don't show the picker.
            row.visibility = View.GONE
            editCurrentProfile()
        } else render()
    }

    private fun render() {
        // The row is rebuilt from scratch after every add, edit or delete, so it always mirrors
        // the stored list; clearing first stops tiles from doubling up.
        row.removeAllViews()
        val profiles = ProfileManager.getProfiles(this)
        for (p in profiles) row.addView(profileTile(p))
        // The add tile appears only while there are fewer than six profiles: five profiles give
        // five tiles plus the add tile, six give no add tile.
        if (profiles.size < 6) row.addView(addTile())
        row.requestFocus()
        // Puts D-pad focus on the first profile tile, or on the add tile when there are no
        // profiles; the safe call covers an empty row.
        row.getChildAt(0)?.requestFocus()
    }

    /**
     * Converts dp to pixels by screen density, truncating; for example 168 at density 1.5 gives
     * 252.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()

    private fun profileTile(p: ProfileManager.Profile): View {
        val tile = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            isFocusable = true
            isFocusableInTouchMode = true
            background = getDrawable(R.drawable.onb_profile_tile)
            setPadding(dp(22), dp(24), dp(22), dp(20))
            // Every tile is a fixed 168dp wide and as tall as its content; the end margin spaces
            // tiles, and the add tile, always last, has none.
            layoutParams = LinearLayout.LayoutParams(dp(168), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginEnd = dp(20)
            }
        }
        tile.addView(TextView(this).apply {
            // Here the avatar value is shown as text at 50sp, while editCurrentProfile turns the
            // same value into a drawable through avatarRes.
            text = p.avatar; textSize = 50f; gravity = Gravity.CENTER
            background = getDrawable(R.drawable.onb_avatar_bg)
            width = dp(96); height = dp(96)
        })
        tile.addView(TextView(this).apply {
            text = p.name; setTextColor(getColor(R.color.text_primary)); textSize = 17f
            gravity = Gravity.CENTER; setPadding(0, dp(14), 0, 0)
            fontFeatureSettings = "default"
        })
        tile.setOnClickListener { selectProfile(p) }
        // Returning true consumes the long press, so the click listener does not also select the
        // profile.
        tile.setOnLongClickListener { editProfileDialog(p); true }
        // Focused tiles grow to 1.08 times their size over 150ms and shrink back when focus
        // leaves.
        tile.setOnFocusChangeListener { v, has -> v.animate().scaleX(if (has) 1.08f else 1f).scaleY(if (has) 1.08f else 1f).setDuration(150).start() }
        return tile
    }

    private fun addTile(): View {
        val tile = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            isFocusable = true
            isFocusableInTouchMode = true
            background = getDrawable(R.drawable.onb_profile_tile)
            setPadding(dp(22), dp(24), dp(22), dp(20))
            layoutParams = LinearLayout.LayoutParams(dp(168), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        tile.addView(TextView(this).apply {
            text = "＋"; setTextColor(getColor(R.color.text_primary)); textSize = 44f
            gravity = Gravity.CENTER
            background = getDrawable(R.drawable.onb_avatar_bg)
            width = dp(96); height = dp(96)
        })
        tile.addView(TextView(this).apply {
            text = getString(R.string.add_profile); setTextColor(getColor(R.color.text_primary))
            textSize = 17f; gravity = Gravity.CENTER; setPadding(0, dp(14), 0, 0)
        })
        tile.setOnClickListener { addProfileDialog() }
        tile.setOnFocusChangeListener { v, has -> v.animate().scaleX(if (has) 1.08f else 1f).scaleY(if (has) 1.08f else 1f).setDuration(150).start() }
        return tile
    }

    private fun selectProfile(p: ProfileManager.Profile) {
        ProfileManager.setActiveId(this, p.id)
        startActivity(Intent(this, MainActivity::class.java).apply {
            // CLEAR_TASK with NEW_TASK discards the existing back stack, so Back from MainActivity
            // cannot return to this picker.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        })
        finish()
    }

    private fun addProfileDialog() {
        // A random avatar is the default when the user saves without picking; the -1 below leaves
        // no list item checked at first.
        var chosenAvatar = ProfileManager.AVATARS.random()
        val input = EditText(this).apply { hint = getString(R.string.profile_name_hint) }
        AlertDialog.Builder(this)
            .setTitle(R.string.add_profile)
            .setView(input)
            // A single-choice list keeps the dialog open, so the pick is saved with the name.
            .setSingleChoiceItems(ProfileManager.AVATARS.toTypedArray(), -1) { _, idx -> chosenAvatar = ProfileManager.AVATARS[idx] }
            .setPositiveButton(R.string.save) { _, _ ->
                ProfileManager.addProfile(this, input.text.toString(), chosenAvatar)
                // The name is passed as typed, even when blank, and render then shows the new
                // tile.
                render()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun editProfileDialog(p: ProfileManager.Profile) {
        val input = EditText(this).apply { setText(p.name) }
        val dlg = AlertDialog.Builder(this)
            .setTitle(R.string.edit_profile)
            .setView(input)
            .setPositiveButton(R.string.save) { _, _ ->
                ProfileManager.updateProfile(this, p.id, input.text.toString(), p.avatar)
                // Save keeps the current avatar and changes only the name before syncing.
                pushProfileToServer(p.id); render()
            }
            .setNeutralButton(R.string.change_avatar) { _, _ -> avatarPicker(p, input.text.toString()) }
            .setNegativeButton(R.string.cancel, null)
        // An AlertDialog has one negative button, so Delete replaces Cancel when more than one
        // profile exists; with a single profile Delete is never offered. Deletion is not synced to
        // the server.
        if (ProfileManager.getProfiles(this).size > 1) {
            dlg.setNegativeButton(R.string.delete) { _, _ -> ProfileManager.deleteProfile(this, p.id); render() }
        }
        dlg.show()
    }

    /**
     * Picking an item closes the list and saves the given name with the new avatar in one update.
     */
    private fun avatarPicker(p: ProfileManager.Profile, newName: String) {
        AlertDialog.Builder(this)
            .setTitle(R.string.change_avatar)
            .setItems(ProfileManager.AVATARS.toTypedArray()) { _, idx ->
                ProfileManager.updateProfile(this, p.id, newName, ProfileManager.AVATARS[idx])
                pushProfileToServer(p.id); render()
            }.show()
    }

    /** Edit the CURRENT profile only. Cancel or back closes without saving. */
    private fun editCurrentProfile() {
        // Avatar, name and PIN are all staged in locals and written only on Save, so Cancel or
        // Back leaves the stored profile as it was.
        val p = ProfileManager.activeProfile(this)
        var chosenAvatar = p.avatar
        val density = resources.displayMetrics.density
        fun px(v: Int) = (v * density).toInt()

        // PIN is staged here and only written on Save — cancelling must not
        // touch the saved PIN. null = unchanged; "" = remove; "NNNN" = set.
        var newPin: String? = null
        // Separates "PIN dialog never saved" from "saved as removal", since newPin alone would be
        // null in both cases.
        var pinChanged = false

        val avatarImg = ImageView(this).apply {
            setImageResource(ProfileManager.avatarRes(this@ProfilesActivity, chosenAvatar))
            layoutParams = LinearLayout.LayoutParams(px(88), px(88)).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                bottomMargin = px(6)
            }
        }
        val changeAvatarBtn = TextView(this).apply {
            text = getString(R.string.change_avatar)
            setTextColor(getColor(R.color.accent))
            textSize = 14f
            gravity = Gravity.CENTER
            setPadding(0, 0, 0, px(18))
        }
        val nameInput = EditText(this).apply {
            setText(p.name)
            hint = getString(R.string.profile_name_hint)
        }
        val pinBtn = TextView(this).apply {
            // The label reflects whether the stored profile already has a PIN.
            text = if (ProfileManager.hasPin(p)) "Change PIN" else "Set PIN"
            setTextColor(getColor(R.color.accent))
            textSize = 14f
            setPadding(0, px(18), 0, 0)
        }
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(px(24), px(20), px(24), px(4))
            addView(avatarImg)
            addView(changeAvatarBtn)
            addView(nameInput)
            addView(pinBtn)
        }

        changeAvatarBtn.setOnClickListener {
            // Picking only updates the staged avatar and the preview image; nothing is stored
            // until the outer Save.
            showAvatarGrid(chosenAvatar) { picked ->
                chosenAvatar = picked
                avatarImg.setImageResource(ProfileManager.avatarRes(this, picked))
            }
        }

        pinBtn.setOnClickListener {
            val pinInput = EditText(this).apply {
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                // Digits are masked and capped at four characters, though fewer can still be
                // entered.
                filters = arrayOf(InputFilter.LengthFilter(4))
                hint = "4 digits (leave blank for none)"
            }
            AlertDialog.Builder(this)
                .setTitle("PIN")
                .setView(pinInput)
                .setPositiveButton(R.string.save) { _, _ ->
                    val entered = pinInput.text.toString()
                    newPin = entered
                    pinChanged = true
                    // Anything shorter than four digits, including blank or "12", is labelled as a
                    // removal and becomes null at Save through the takeIf below.
                    pinBtn.text = if (entered.length == 4) "PIN updated" else "PIN removed"
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }

        AlertDialog.Builder(this)
            .setTitle(R.string.edit_profile)
            .setView(content)
            .setPositiveButton(R.string.save) { _, _ ->
                ProfileManager.updateProfile(
                    this, p.id,
                    nameInput.text.toString().ifBlank { p.name },
                    chosenAvatar
                )
                if (pinChanged) {
                    // A null PIN removes the stored one; a four-digit entry sets it.
                    ProfileManager.setPin(this, p.id, newPin?.takeIf { it.length == 4 })
                }
                // Runs after the local writes, so the active profile it reads already carries the
                // new avatar and PIN hash.
                pushProfileToServer(p.id)
                finish()
            }
            .setNegativeButton(R.string.cancel) { _, _ -> finish() }
            .setOnCancelListener { finish() }
            .show()
    }

    private fun showAvatarGrid(current: String, onPick: (String) -> Unit) {
        val density = resources.displayMetrics.density
        fun px(v: Int) = (v * density).toInt()
        val grid = GridLayout(this).apply {
            // With four columns, the avatars fill rows left to right, four per row.
            columnCount = 4
            setPadding(px(16), px(16), px(16), px(16))
        }
        // The dialog is created before the loop so that each image's click handler can dismiss it.
        val dlg = AlertDialog.Builder(this).setView(grid).create()
        for (a in ProfileManager.AVATARS) {
            val img = ImageView(this).apply {
                setImageResource(ProfileManager.avatarRes(this@ProfilesActivity, a))
                val s = px(64)
                layoutParams = GridLayout.LayoutParams().apply {
                    width = s; height = s
                    setMargins(px(8), px(8), px(8), px(8))
                }
                // The current avatar is drawn at full opacity and every other one at 0.6, marking
                // the current choice.
                alpha = if (a == current) 1f else 0.6f
                // Reports the pick first, then closes the grid.
                setOnClickListener { onPick(a); dlg.dismiss() }
            }
            grid.addView(img)
        }
        dlg.show()
    }

    /** Persist the active profile's avatar + pin to the server so it syncs, when [editedId] is the active one. */
    private fun pushProfileToServer(editedId: String) {
        // Only the active profile is synced; edits to other profiles, or having no bearer from
        // AuthManager, return without a request.
        if (editedId != ProfileManager.activeId(this)) return
        val bearer = AuthManager.bearer(this) ?: return
        // Re-reads the stored active profile rather than taking the caller's copy, so the values
        // just saved are the ones sent.
        val p = ProfileManager.activeProfile(this)
        // The coroutine runs in its own scope, not this activity's, because Save in the
        // edit-current mode finishes the activity straight after this call.
        CoroutineScope(Dispatchers.IO).launch {
            // Any failure is swallowed with no retry, and the local change stays in place.
            runCatching {
                BackendClient.api.putProfile(bearer, ProfileSettings(p.avatar, p.pinHash))
            }
        }
    }

    companion object {
        private const val EXTRA_EDIT_CURRENT = "edit_current"
        /**
         * Opens the picker without the edit-current extra.
         */
        fun start(ctx: Context) = ctx.startActivity(Intent(ctx, ProfilesActivity::class.java))
        /** Open profiles focused on editing the current profile. */
        fun startEditCurrent(ctx: Context) = ctx.startActivity(
            Intent(ctx, ProfilesActivity::class.java).putExtra(EXTRA_EDIT_CURRENT, true)
        )
    }
}
