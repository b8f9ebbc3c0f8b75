/*
 * Classifies the device as TV or mobile, and into a LOW, MID or HIGH tier based on total RAM,
 * Android version and whether a hardware AVC decoder handles 1920x1080. It then maps the tier to
 * image cache, prefetch, view cache, animation and poster decode settings. The tier and the video
 * height limit are each computed on first use and kept in volatile fields. Any exception while
 * probing falls back to LOW or 720, and that fallback is cached like a real result.
 */
package com.bririro.tv.util

import android.app.ActivityManager
import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.MediaCodecList
import android.os.Build

object DeviceType {

    enum class Tier { LOW, MID, HIGH }

    /**
     * Null until the first tier() call. Volatile makes the stored value visible to other threads,
     * but concurrent first calls may each run the probe.
     */
    @Volatile
    private var cachedTier: Tier? = null

    @Volatile
    private var cachedMaxVideoHeight: Int? = null

    fun isTv(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        // A TV UI mode decides it outright. Otherwise a leanback device counts as a TV only when
        // it has no touchscreen.
        if (uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) return true
        val pm = context.packageManager
        return pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK) &&
            !pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
    }

    fun isMobile(context: Context): Boolean = !isTv(context)

    fun isPortrait(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    fun tier(context: Context): Tier {
        cachedTier?.let { return it }
        // HIGH needs at least 3 GB, Android O and a 1080p hardware decoder, and MID needs 1.8 GB
        // and Android N. For example, 2 GB on Android N without the decoder gives MID, and 4 GB on
        // Android M gives LOW.
        val t = runCatching {
            val totalRam = totalRamBytes(context)
            val sdk = Build.VERSION.SDK_INT
            val hw1080 = hardwareDecoderSupports1080()
            when {
                totalRam >= 3_000_000_000L && sdk >= Build.VERSION_CODES.O && hw1080 -> Tier.HIGH
                totalRam >= 1_800_000_000L && sdk >= Build.VERSION_CODES.N -> Tier.MID
                else -> Tier.LOW
            }
        }.getOrDefault(Tier.LOW)
        cachedTier = t
        return t
    }

    private fun totalRamBytes(context: Context): Long {
        // Returns 0 when the service is unavailable, which always leads tier() to LOW.
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return 0L
        val memInfo = ActivityManager.MemoryInfo()
        am.getMemoryInfo(memInfo)
        return memInfo.totalMem
    }

    fun imageCacheFraction(context: Context): Double = when (tier(context)) {
        Tier.HIGH -> 0.40
        Tier.MID -> 0.28
        Tier.LOW -> 0.18
    }

    fun prefetchRows(context: Context): Int = when (tier(context)) {
        Tier.HIGH -> 4
        Tier.MID -> 2
        Tier.LOW -> 1
    }

    fun rowViewCache(context: Context): Int = when (tier(context)) {
        Tier.HIGH -> 6
        Tier.MID -> 4
        Tier.LOW -> 2
    }

    fun richFocusAnimations(context: Context): Boolean = tier(context) != Tier.LOW

    fun posterDecodeWidth(context: Context): Int = when (tier(context)) {
        // MID and LOW decode at the same width, so only HIGH gets larger posters.
        Tier.HIGH -> 500
        Tier.MID -> 342
        Tier.LOW -> 342
    }

    fun videoMaxHeight(context: Context): Int {
        cachedMaxVideoHeight?.let { return it }
        // 1080 needs only the 1.8 GB floor and the hardware decoder, with no Android version
        // check. A MID device with the decoder therefore still gets 1080.
        val result = runCatching {
            val tierHasEnoughRam = hasEnoughRamFor1080(context)
            val hwSupports1080 = hardwareDecoderSupports1080()
            if (tierHasEnoughRam && hwSupports1080) 1080 else 720
        }.getOrDefault(720)
        cachedMaxVideoHeight = result
        return result
    }

    private fun hasEnoughRamFor1080(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return false
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.totalMem >= 1_800_000_000L
    }

    // Only hardware AVC decoders count; the software Google/Android codecs are skipped.
    private fun hardwareDecoderSupports1080(): Boolean =
        MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.any { codec ->
            if (codec.isEncoder) return@any false
            val name = codec.name
            if (name.startsWith("OMX.google.") || name.startsWith("c2.android.")) return@any false
            codec.supportedTypes.any { type ->
                if (!type.equals("video/avc", ignoreCase = true)) return@any false
                // A lookup that throws counts as unsupported for that type instead of stopping the
                // scan of the other codecs.
                val videoCaps = runCatching { codec.getCapabilitiesForType(type).videoCapabilities }.getOrNull()
                    ?: return@any false
                videoCaps.isSizeSupported(1920, 1080)
            }
        }
}
