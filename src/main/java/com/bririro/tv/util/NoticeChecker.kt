package com.bririro.tv.util

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Fetches a remote notice from a JSON file.
 *
 * Bump the "id" field in notice.json to revive a dismissed notice.
 * Set "active" to false to silence all users.
 */
object NoticeChecker {

    private const val NOTICE_URL = "https://notices.example/notice.json"
    private const val TAG = "VelixNotice"

    data class Notice(val id: String, val title: String, val message: String)

    /**
     * Gives a notice only if it is active, has a non-blank id and message, and its id differs from
     * lastSeenId. Network and parse failures also return null.
     */
    suspend fun check(lastSeenId: String?): Notice? = withContext(Dispatchers.IO) {
        try {
            val conn = (URL(NOTICE_URL).openConnection() as HttpURLConnection).apply {
                connectTimeout = 8_000
                readTimeout = 8_000
            }
            val text = conn.inputStream.bufferedReader().use { it.readText() }
            val json = JSONObject(text)
            // A missing "active" field counts as false, so such a file shows nothing.
            if (!json.optBoolean("active", false)) return@withContext null
            val id = json.optString("id", "")
            val message = json.optString("message", "")
            if (id.isBlank() || message.isBlank()) return@withContext null
            if (id == lastSeenId) return@withContext null  // this version already dismissed
            // The title falls back to "Notice" when absent.
            Notice(
                id = id,
                title = json.optString("title", "Notice"),
                message = message,
            )
        } catch (e: Exception) {
            Log.w(TAG, "Notice check failed: ${e.message}")
            null
        }
    }
}
