/*
 * Shows chat messages in a RecyclerView by adding each new message to an in-memory list and
 * notifying the adapter of that one inserted row. Every row's holder gets the adapter's shared
 * time formatter. It fills in the name, the text, a formatted time and a circle-clipped avatar
 * looked up through ProfileManager.
 */
package com.bririro.tv.party

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bririro.tv.R
import com.bririro.tv.util.ProfileManager
import com.bririro.tv.util.clipCircle
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChatAdapter : RecyclerView.Adapter<ChatAdapter.VH>() {

    data class Msg(val name: String, val avatar: String, val text: String, val at: Long)

    private val items = mutableListOf<Msg>()
    /**
     * Shared by every holder made here; it formats hour, minutes and AM/PM in the device's default
     * locale.
     */
    private val timeFmt = SimpleDateFormat("h:mm a", Locale.getDefault())

    /**
     * Only appends, so the notified position is always the new last index, for example 0 when the
     * list was empty.
     */
    fun add(msg: Msg) { items.add(msg); notifyItemInserted(items.size - 1) }
    fun size() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false), timeFmt)

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])
    override fun getItemCount() = items.size

    class VH(view: View, private val timeFmt: SimpleDateFormat) : RecyclerView.ViewHolder(view) {
        private val avatar: ImageView = view.findViewById(R.id.chatAvatar)
        private val name: TextView = view.findViewById(R.id.chatName)
        private val text: TextView = view.findViewById(R.id.chatText)
        private val time: TextView = view.findViewById(R.id.chatTime)

        fun bind(m: Msg) {
            name.text = m.name
            text.text = m.text
            // A timestamp of zero or below shows an empty time instead of a formatted one.
            time.text = if (m.at > 0) timeFmt.format(Date(m.at)) else ""
            val ctx = avatar.context
            avatar.setImageResource(ProfileManager.avatarRes(ctx, m.avatar))
            avatar.clipCircle()
        }
    }
}
