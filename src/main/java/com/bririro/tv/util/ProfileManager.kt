/*
 * Stores user profiles in a private SharedPreferences file as one Gson JSON list, next to the
 * active profile id and an onboarding flag. Mutators read the whole list with getProfiles, change
 * the entry whose id matches, and write the whole list back with saveProfiles. When no id matches,
 * the list is still rewritten unchanged. PINs are kept only as SHA-256 hex digests of a prefixed
 * string, and verifyPin checks an entered PIN against every stored digest.
 */
package com.bririro.tv.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.security.MessageDigest
import java.util.UUID

/** Multi-profile support. */
object ProfileManager {

    /**
     * Element type of the stored JSON list; id is a random UUID string, and pinHash stays null
     * when the profile has no PIN.
     */
    data class Profile(
        val id: String,
        var name: String,
        var avatar: String,
        var genres: MutableList<String> = mutableListOf(),
        var pinHash: String? = null
    ) : Serializable

    // Avatar resource names bundled in the apk (drawable/avatar_*)
    val AVATARS = listOf("avatar_1", "avatar_2", "avatar_3", "avatar_4", "avatar_5", "avatar_6", "avatar_7", "avatar_8")

    /**
     * getIdentifier returns 0 for an unknown name, so a null, blank or missing key such as
     * "avatar_9" falls back to "avatar_1"; the result can still be 0 if that drawable is absent
     * too.
     */
    fun avatarRes(ctx: Context, id: String?): Int {
        val key = if (id.isNullOrBlank()) AVATARS.first() else id
        var res = ctx.resources.getIdentifier(key, "drawable", ctx.packageName)
        if (res == 0) res = ctx.resources.getIdentifier(AVATARS.first(), "drawable", ctx.packageName)
        return res
    }

    private const val PREFS = "profiles"
    private const val KEY_LIST = "list"
    private const val KEY_ACTIVE = "active_id"
    private const val KEY_ONBOARDED = "onboarded"
    private val gson = Gson()

    private fun prefs(ctx: Context) = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Decodes a fresh list on every call, so changes to it persist only after saveProfiles; an
     * absent or blank value gives an empty list.
     */
    fun getProfiles(ctx: Context): MutableList<Profile> {
        val json = prefs(ctx).getString(KEY_LIST, null)
        return if (json.isNullOrBlank()) mutableListOf()
        else gson.fromJson(json, object : TypeToken<MutableList<Profile>>() {}.type) ?: mutableListOf()
    }

    /** Has the user completed the first-run profile setup? */
    fun isOnboarded(ctx: Context): Boolean =
        prefs(ctx).getBoolean(KEY_ONBOARDED, false) && getProfiles(ctx).isNotEmpty()

    /** Removes all profiles and resets onboarding so the profile setup runs again. */
    fun clearOnboarding(ctx: Context) {
        // The active id key is left as it is; with an empty list, activeProfile then returns its
        // placeholder.
        saveProfiles(ctx, emptyList())
        prefs(ctx).edit().putBoolean(KEY_ONBOARDED, false).apply()
    }

    /** Save the first profile chosen in the setup wizard and mark onboarding complete. */
    fun completeOnboarding(ctx: Context, name: String, avatar: String, genres: List<String>): Profile {
        // Becomes the only profile, replacing any earlier list; a blank name becomes "Me".
        val p = Profile(
            id = UUID.randomUUID().toString(),
            name = name.ifBlank { "Me" },
            avatar = avatar,
            genres = genres.toMutableList()
        )
        saveProfiles(ctx, mutableListOf(p))
        setActiveId(ctx, p.id)
        // isOnboarded needs both this flag and a non-empty list, so clearing either one restarts
        // setup.
        prefs(ctx).edit().putBoolean(KEY_ONBOARDED, true).apply()
        return p
    }

    fun setGenres(ctx: Context, id: String, genres: List<String>) {
        val list = getProfiles(ctx)
        // An unknown id changes nothing, but the list is still written back.
        list.firstOrNull { it.id == id }?.genres = genres.toMutableList()
        saveProfiles(ctx, list)
    }

    // --- PIN locks (SHA-256 hashed) ---
    private fun hashPin(pin: String): String {
        val md = MessageDigest.getInstance("SHA-256")
        // Every stored pinHash depends on the "velix:" prefix, so changing it stops all existing
        // PINs from matching; the 32 digest bytes become 64 lowercase hex characters.
        val bytes = md.digest("velix:$pin".toByteArray())
        return bytes.joinToString("") { "%02x".format(it) }
    }

    fun hasPin(p: Profile): Boolean = !p.pinHash.isNullOrBlank()

    /**
     * A profile without a hash never matches, even for an empty entry.
     */
    fun checkPin(p: Profile, pin: String): Boolean =
        p.pinHash != null && p.pinHash == hashPin(pin)

    /** The profile whose PIN this is, or null when it matches none. */
    fun verifyPin(ctx: Context, pin: String): Profile? = getProfiles(ctx).firstOrNull { checkPin(it, pin) }

    /**
     * A null or blank pin removes the lock; anything else is hashed with hashPin.
     */
    fun setPin(ctx: Context, id: String, pin: String?) {
        val list = getProfiles(ctx)
        list.firstOrNull { it.id == id }?.pinHash =
            if (pin.isNullOrBlank()) null else hashPin(pin)
        saveProfiles(ctx, list)
    }

    fun saveProfiles(ctx: Context, list: List<Profile>) =
        prefs(ctx).edit().putString(KEY_LIST, gson.toJson(list)).apply()

    /**
     * A blank name becomes "Profile"; the new profile is appended to the end and is not made
     * active.
     */
    fun addProfile(ctx: Context, name: String, avatar: String, genres: List<String> = emptyList(), pin: String? = null): Profile {
        val list = getProfiles(ctx)
        val p = Profile(
            id = UUID.randomUUID().toString(),
            name = name.ifBlank { "Profile" },
            avatar = avatar,
            genres = genres.toMutableList(),
            pinHash = if (pin.isNullOrBlank()) null else hashPin(pin)
        )
        list.add(p)
        saveProfiles(ctx, list)
        return p
    }

    /**
     * Unlike addProfile, the name is stored as given, even if blank.
     */
    fun updateProfile(ctx: Context, id: String, name: String, avatar: String) {
        val list = getProfiles(ctx)
        list.firstOrNull { it.id == id }?.let {
            it.name = name
            it.avatar = avatar
        }
        saveProfiles(ctx, list)
    }

    /** Apply avatar and PIN hash received from the server to a local profile. */
    fun applyServerProfile(ctx: Context, id: String, avatar: String?, pinHash: String?) {
        val list = getProfiles(ctx)
        list.firstOrNull { it.id == id }?.let {
            if (!avatar.isNullOrBlank()) it.avatar = avatar
            // Applied even when null, so a server profile without a hash removes the local PIN,
            // while a null or blank avatar leaves the local one.
            it.pinHash = pinHash
        }
        saveProfiles(ctx, list)
    }

    fun deleteProfile(ctx: Context, id: String) {
        val list = getProfiles(ctx)
        // Because at least two profiles remain at this point, list.first() below always has an
        // element.
        if (list.size <= 1) return // always keep at least one
        list.removeAll { it.id == id }
        saveProfiles(ctx, list)
        // Drop that profile's favorites + continue-watching
        FavoritesManager.clearProfile(ctx, id)
        ContinueWatchingManager.clearProfile(ctx, id)
        // When the deleted profile was active, the first remaining profile becomes active.
        if (activeId(ctx) == id) setActiveId(ctx, list.first().id)
    }

    /**
     * If no id is stored, the first profile's id is adopted and persisted; with no profiles,
     * "none" is returned and nothing is saved.
     */
    fun activeId(ctx: Context): String {
        val id = prefs(ctx).getString(KEY_ACTIVE, null)
        if (id != null) return id
        val first = getProfiles(ctx).firstOrNull()?.id ?: "none"
        if (first != "none") setActiveId(ctx, first)
        return first
    }

    fun setActiveId(ctx: Context, id: String) =
        prefs(ctx).edit().putString(KEY_ACTIVE, id).apply()

    /**
     * Never null: the active match, else the first profile, else an unsaved placeholder with id
     * "none".
     */
    fun activeProfile(ctx: Context): Profile {
        val id = activeId(ctx)
        val list = getProfiles(ctx)
        return list.firstOrNull { it.id == id }
            ?: list.firstOrNull()
            ?: Profile("none", "Me", "😀")
    }
}
