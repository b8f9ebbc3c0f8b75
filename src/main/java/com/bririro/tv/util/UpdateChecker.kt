/*
 * Finds, fetches and installs a newer build through three calls the caller makes in order. check()
 * reads the JSON feed, downloadApk() saves the apk to the cache, and installApk() opens the system
 * installer on it through a FileProvider URI. Both network steps run on the IO dispatcher and turn
 * any exception into null, so callers only test for null.
 */
package com.bririro.tv.util

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.bririro.tv.BuildConfig
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Offers a newer build from the update feed, downloads it and hands it to the installer. */
object UpdateChecker {

    private const val FEED_URL = "https://updates.example/update.json"

    /**
     * versionName and message may be empty strings; url is never blank in a value returned by
     * check().
     */
    data class UpdateInfo(val versionName: String, val message: String, val url: String)

    /** The feed's offer when its versionCode is newer than this build; null otherwise or on failure. */
    suspend fun check(): UpdateInfo? = withContext(Dispatchers.IO) {
        runCatching {
            val json = JSONObject(URL(FEED_URL).readText())
            // A missing versionCode reads as 0, which is not above any build's code, so such a
            // feed offers nothing.
            if (json.optInt("versionCode", 0) <= BuildConfig.VERSION_CODE) return@runCatching null
            val url = json.optString("url", "")
            if (url.isBlank()) null
            else UpdateInfo(json.optString("versionName", ""), json.optString("message", ""), url)
        }.getOrNull()
    }

    /** Downloads the apk into the cache, reporting whole percents on the main thread; null on failure. */
    suspend fun downloadApk(ctx: Context, url: String, onProgress: (Int) -> Unit): File? = withContext(Dispatchers.IO) {
        runCatching {
            val conn = URL(url).openConnection() as HttpURLConnection
            // This is -1 when the server sends no length; progress then stays at 0.
            val total = conn.contentLengthLong
            // A fixed name, so each download overwrites the previous file.
            val file = File(ctx.cacheDir, "update.apk")
            conn.inputStream.use { input ->
                file.outputStream().use { out ->
                    val buf = ByteArray(64 * 1024)
                    var done = 0L
                    var shown = -1
                    while (true) {
                        val n = input.read(buf)
                        if (n < 0) break
                        out.write(buf, 0, n)
                        done += n
                        // Whole percents: 3276800 of 6553600 bytes gives 50.
                        val pct = if (total > 0) (done * 100 / total).toInt() else 0
                        // Reporting only on a change caps main-thread hops at about 101 per
                        // download, instead of one per 64 KiB buffer.
                        if (pct != shown) {
                            shown = pct
                            withContext(Dispatchers.Main) { onProgress(pct) }
                        }
                    }
                }
            }
            file
        }.getOrNull()
    }

    fun installApk(ctx: Context, file: File) {
        // The authority must name a FileProvider registered as the package name plus
        // ".fileprovider"; getUriForFile throws if the file lies outside its configured paths.
        val uri = FileProvider.getUriForFile(ctx, ctx.packageName + ".fileprovider", file)
        ctx.startActivity(Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            // The read grant lets the installer open the content URI; NEW_TASK allows starting
            // from a context that is not an activity.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }
}
