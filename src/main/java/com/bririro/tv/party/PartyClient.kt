/*
 * Keeps one socket.io connection and the watch-party state for this device. connect builds a
 * websocket-only socket with reconnection enabled, and wireEvents turns each server event's JSON
 * payload into a call on the matching nullable callback property. createRoom, joinRoom and the
 * send methods all emit through the current socket, so they do nothing until connect has created
 * one. roomCode and isHost are written by the room acks and again by every room_update push.
 * disconnect drops the socket, the room state and every callback, so screens must assign their
 * callbacks again after it.
 */
package com.bririro.tv.party

import android.util.Log
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONArray
import org.json.JSONObject

/** Single source of truth for watch-party state for the TV companion. Callbacks fire on the
 * socket.io thread. */
object PartyClient {
    private const val TAG = "VelixParty"
    private const val BASE_URL = "https://watch-party.example"

    /**
     * One entry of a room's members array; missing fields become "" or false through optString and
     * optBoolean.
     */
    data class Member(
        val id: String,
        val name: String,
        val avatar: String,
        val ready: Boolean,
        val isHost: Boolean
    )

    /**
     * Snapshot built by parseRoom from each room_update; season and episode default to 1 and
     * mediaType to "movie" when absent.
     */
    data class RoomState(
        val code: String,
        val hostId: String,
        val mediaType: String,
        val mediaId: Int,
        val title: String,
        val season: Int,
        val episode: Int,
        val started: Boolean,
        val embedUrls: List<String>,
        val members: List<Member>
    )

    private var socket: Socket? = null

    @Volatile var roomCode: String? = null
    /**
     * Set to true in createRoom before the server answers, set to false in joinRoom, then
     * recomputed from the member list on each room_update.
     */
    @Volatile var isHost: Boolean = false
    @Volatile var myName: String = "Guest"
    @Volatile var myAvatar: String = ""
    /**
     * Server clock minus local clock, estimated by syncTime; 1500 means the server is 1.5 s ahead.
     * serverToLocal subtracts it.
     */
    @Volatile var serverTimeOffsetMs: Long = 0L

    /**
     * Assigned by the UI and called from the socket event handlers; disconnect resets all eight to
     * null.
     */
    var onRoomUpdate: ((RoomState) -> Unit)? = null
    var onStartCountdown: ((startAt: Long, seconds: Int) -> Unit)? = null
    var onSync: ((action: String, position: Double, at: Long) -> Unit)? = null
    var onHostPosition: ((position: Double, at: Long) -> Unit)? = null
    var onChat: ((name: String, avatar: String, text: String, at: Long) -> Unit)? = null
    var onTyping: ((id: String, name: String, avatar: String, typing: Boolean) -> Unit)? = null
    var onHostChanged: ((hostId: String) -> Unit)? = null
    var onConnectError: ((String) -> Unit)? = null

    fun connect(onConnected: () -> Unit) {
        // An already-connected socket is reused without resyncing time.
        if (socket?.connected() == true) { onConnected(); return }
        try {
            // A socket still connecting or reconnecting is closed, so it cannot deliver events twice.
            socket?.run { disconnect(); off() }
            // Only the websocket transport is allowed, so the client never falls back to HTTP
            // long-polling.
            val opts = IO.Options().apply { reconnection = true; transports = arrayOf("websocket") }
            val s = IO.socket(BASE_URL, opts)
            socket = s
            // Event handlers are attached before connect is called, so the first room events after
            // connecting are handled.
            wireEvents(s)
            // Time is resynced on every connect, including automatic reconnections, so the offset
            // follows the current connection; onConnected runs for the first connect only, so a
            // reconnecting host does not create a second room.
            var first = true
            // Each new socket gets its own first flag, because a later connect() builds a new
            // socket and a new closure.
            s.on(Socket.EVENT_CONNECT) { Log.d(TAG, "connected"); syncTime(); if (first) { first = false; onConnected() } }
            s.on(Socket.EVENT_CONNECT_ERROR) { a ->
                val msg = (a.firstOrNull())?.toString() ?: "connect error"
                Log.e(TAG, "connect_error: $msg"); onConnectError?.invoke(msg)
            }
            s.connect()
        } catch (e: Exception) {
            // If building the socket throws, only onConnectError runs; onConnected is not called.
            Log.e(TAG, "connect failed", e); onConnectError?.invoke(e.message ?: "connect failed")
        }
    }

    private fun wireEvents(s: Socket) {
        // A payload that is not a JSONObject is dropped without a callback. The same rule holds
        // for every event below.
        s.on("room_update") { a -> (a.firstOrNull() as? JSONObject)?.let {
            val state = parseRoom(it); roomCode = state.code
            // Host status is matched on member id, which is this socket's id, so a guest who
            // shares the host's display name is not taken for the host.
            isHost = state.members.any { m -> m.isHost && m.id == s.id() }
            onRoomUpdate?.invoke(state)
        } }
        s.on("start_countdown") { a -> (a.firstOrNull() as? JSONObject)?.let {
            // startAt becomes 0 when missing, and seconds defaults to 3.
            onStartCountdown?.invoke(it.optLong("startAt"), it.optInt("seconds", 3))
        } }
        s.on("sync") { a -> (a.firstOrNull() as? JSONObject)?.let {
            onSync?.invoke(it.optString("action"), it.optDouble("position", 0.0), it.optLong("at"))
        } }
        s.on("host_position") { a -> (a.firstOrNull() as? JSONObject)?.let {
            onHostPosition?.invoke(it.optDouble("position", 0.0), it.optLong("at"))
        } }
        s.on("chat") { a -> (a.firstOrNull() as? JSONObject)?.let {
            onChat?.invoke(it.optString("name"), it.optString("avatar"), it.optString("text"), it.optLong("at"))
        } }
        s.on("typing") { a -> (a.firstOrNull() as? JSONObject)?.let {
            onTyping?.invoke(it.optString("id"), it.optString("name"), it.optString("avatar"), it.optBoolean("typing"))
        } }
        s.on("host_changed") { a -> (a.firstOrNull() as? JSONObject)?.let {
            onHostChanged?.invoke(it.optString("hostId"))
        } }
    }

    /**
     * A missing members or embedUrls array gives an empty list. getJSONObject and getString throw
     * on elements of the wrong type, and that exception leaves the room_update handler.
     */
    private fun parseRoom(o: JSONObject): RoomState {
        val membersArr: JSONArray? = o.optJSONArray("members")
        val members = mutableListOf<Member>()
        if (membersArr != null) {
            for (i in 0 until membersArr.length()) {
                val m = membersArr.getJSONObject(i)
                members += Member(m.optString("id"), m.optString("name"), m.optString("avatar"),
                    m.optBoolean("ready"), m.optBoolean("isHost"))
            }
        }
        val embeds: JSONArray? = o.optJSONArray("embedUrls")
        val embedList = mutableListOf<String>()
        if (embeds != null) for (i in 0 until embeds.length()) embedList += embeds.getString(i)
        return RoomState(
            code = o.optString("code"), hostId = o.optString("hostId"),
            mediaType = o.optString("mediaType", "movie"), mediaId = o.optInt("mediaId"),
            title = o.optString("title"), season = o.optInt("season", 1), episode = o.optInt("episode", 1),
            started = o.optBoolean("started"), embedUrls = embedList, members = members
        )
    }

    fun createRoom(
        name: String, avatar: String, mediaType: String, mediaId: Int,
        title: String, season: Int, episode: Int, embedUrls: List<String> = emptyList(),
        cb: (code: String?) -> Unit
    ) {
        myName = name; myAvatar = avatar; isHost = true
        val body = JSONObject().apply {
            put("name", name); put("avatar", avatar); put("mediaType", mediaType); put("mediaId", mediaId)
            put("title", title); put("season", season); put("episode", episode)
            put("embedUrls", JSONArray(embedUrls))
        }
        // With no socket the emit is skipped and cb is never invoked.
        socket?.emit("create_room", body, Ack { a ->
            val r = a.firstOrNull() as? JSONObject
            // Only an explicit ok of true counts as success; a missing reply or a missing key
            // counts as failure.
            val ok = r?.optBoolean("ok") == true
            roomCode = if (ok) r?.optString("code") else null
            cb(if (ok) roomCode else null)
        })
    }

    fun joinRoom(code: String, name: String, avatar: String, cb: (success: Boolean, error: String?) -> Unit) {
        myName = name; myAvatar = avatar; isHost = false
        // The code is uppercased, so a code typed in lower case still matches.
        val body = JSONObject().apply { put("code", code.uppercase()); put("name", name); put("avatar", avatar) }
        socket?.emit("join_room", body, Ack { a ->
            val r = a.firstOrNull() as? JSONObject
            val ok = r?.optBoolean("ok") == true
            // optString returns "" for a missing key: a failure with no reason passes null, so the
            // caller shows its own message.
            cb(ok, if (ok) null else r?.optString("error")?.takeIf { it.isNotEmpty() })
        })
    }

    fun setReady(ready: Boolean) { socket?.emit("set_ready", JSONObject().put("ready", ready)) }
    fun sendSync(action: String, position: Double) {
        // at is this device's wall clock and is not adjusted by serverTimeOffsetMs.
        socket?.emit("sync", JSONObject().put("action", action).put("position", position).put("at", System.currentTimeMillis()))
    }
    fun sendHostPosition(position: Double) {
        socket?.emit("host_position", JSONObject().put("position", position).put("at", System.currentTimeMillis()))
    }
    fun sendChat(text: String) { socket?.emit("chat", JSONObject().put("text", text)) }
    fun sendTyping(typing: Boolean) { socket?.emit("typing", JSONObject().put("typing", typing)) }

    private fun syncTime() {
        // Round-trip estimate: if the request goes out at 1000, the reply comes back at 1200 and
        // serverTime is 5100, then rtt is 200, the estimated arrival is 1100 and the offset is
        // 4000. This assumes the delay is the same in both directions.
        val clientSend = System.currentTimeMillis()
        socket?.emit("time_sync", clientSend, Ack { a ->
            val o = (a.firstOrNull() as? JSONObject) ?: return@Ack
            val serverTime = o.optLong("serverTime")
            val clientReceive = System.currentTimeMillis()
            val rtt = clientReceive - clientSend
            val estArrival = clientReceive - (rtt / 2)
            serverTimeOffsetMs = serverTime - estArrival
        })
    }

    /**
     * Only emits the event; roomCode and isHost keep their values until the next room_update or
     * disconnect.
     */
    fun leave() { socket?.emit("leave_room") }

    fun disconnect() {
        // runCatching swallows any exception thrown while the socket is being torn down.
        runCatching { socket?.run { disconnect(); off() }; socket = null }
        roomCode = null; isHost = false
        onRoomUpdate = null; onStartCountdown = null; onSync = null
        onHostPosition = null; onChat = null; onHostChanged = null; onConnectError = null; onTyping = null
    }

    /**
     * With an offset of 4000, the server time 10000 maps to the local time 6000.
     */
    fun serverToLocal(serverMs: Long): Long = serverMs - serverTimeOffsetMs
}
