package com.bririro.tv.ui

import com.bririro.tv.data.backend.BackendClient
import com.bririro.tv.util.ProfileManager
import com.bririro.tv.util.SyncManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Called once an account has signed in. If the account's server profile has an avatar or a PIN
 * hash, it is applied to the local profile; errors while fetching it are ignored. Synced data is
 * then pulled and the main screen opened.
 */
internal suspend fun linkAccountProfile(
    bearer: String?,
    localProfileId: String,
    activity: OnboardingActivity
) {
    // Without a bearer token the server profile is skipped, but synced data is still pulled.
    if (bearer != null) {
        runCatching {
            val cloud = withContext(Dispatchers.IO) { BackendClient.api.getProfile(bearer) }.body()
            // A blank avatar with no PIN hash leaves the local profile untouched.
            if (cloud != null && (!cloud.avatar.isNullOrBlank() || cloud.pinHash != null)) {
                ProfileManager.applyServerProfile(activity, localProfileId, cloud.avatar, cloud.pinHash)
            }
        }
    }
    // Runs whether or not the profile fetch succeeded.
    SyncManager.pullOnLogin(activity) { activity.goToMain() }
}
