package com.bririro.tv.ui

import com.bririro.tv.data.backend.BackendClient
import com.bririro.tv.data.backend.ProfileSettings

/**
 * Uploads the chosen avatar and PIN hash to the account's profile. Failures are ignored.
 */
internal suspend fun finishOnboardingRequest(
    bearer: String,
    pinHash: String?,
    activity: OnboardingActivity
) {
    // Any exception from the request is swallowed, so onboarding continues even when the upload
    // fails.
    runCatching { BackendClient.api.putProfile(bearer, ProfileSettings(activity.avatar, pinHash)) }
}
