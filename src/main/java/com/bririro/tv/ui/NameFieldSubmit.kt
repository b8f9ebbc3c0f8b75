package com.bririro.tv.ui

import android.widget.EditText

/**
 * Submit action of the profile name form: stores the trimmed name and moves on to the avatar form.
 */
internal class NameFieldSubmit(
    private val nameField: EditText,
    private val activity: OnboardingActivity
) : () -> Unit {
    override fun invoke() {
        val typed = nameField.text.toString().trim()
        // Whitespace-only input trims to empty and is rejected without changing the stored name.
        if (typed.isEmpty()) activity.toast("Enter a profile name") else {
            activity.name = typed
            activity.renderAvatarForm()
        }
    }
}
