/*
 * Shows a growing chat list in which system messages, the local user's messages and other users'
 * messages all come from one layout by toggling three sections. New messages are appended through
 * addMessageList. updateHostId records the current host and rebinds only the rows of the old and
 * new host, so the leader badge moves. The host id lives in the adapter and is passed into each
 * bind, so holders keep no state of their own. Bubble background and tint follow the message's
 * RoomMode.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ChatMessageBinding
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomMode
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketMessage

class ChatAdapter(chatDataList: List<ChatData>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Copied into a new mutable list, so appends here do not change the list the caller passed in.
     */
    private val itemList: MutableList<ChatData> = chatDataList.toMutableList()
    /**
     * The host id starts at 0 until updateHostId is called; until then, a row shows the leader
     * badge only if its userId is 0.
     */
    private var hostUserId = 0

    //////////////////////////////////////////////////////////////////////////////////////////////
    // API

    fun addMessageList(chatDataList: List<ChatData>) {
        // The start index is taken before addAll so the notification covers exactly the new rows;
        // for example, 5 existing plus 3 new notifies positions 5 to 7, and an empty list notifies
        // a zero-length range.
        val positionStart = itemList.size
        itemList.addAll(chatDataList)
        notifyItemRangeInserted(
            positionStart,
            chatDataList.size
        )
    }

    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (itemList.isEmpty()) {
            return
        }
        val data = itemList[position]
        // Only ViewChatHolder is ever created here, so this check passes for every holder from
        // this adapter.
        if (holder is ViewChatHolder) {
            holder.bind(data, hostUserId)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ChatMessageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewChatHolder(binding)
    }

    fun updateHostId(hostUserId: Int) {
        // The previous id is read before it is overwritten so that both the old and the new host's
        // messages get rebound; if the two are equal, that host's rows are still refreshed.
        val prevHostId = this.hostUserId
        this.hostUserId = hostUserId

        //이전 방장과 새 방장의 메시지만 갱신...
        itemList.mapIndexedNotNull { index, chatData ->
            if (chatData is ChatData.UserChatData && chatData.userId in arrayOf(prevHostId, hostUserId)) {
                // Only UserChatData rows can show the badge, so system rows are never renotified.
                index
            } else {
                null
            }
        }.forEach {
            notifyItemChanged(it)
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // ViewHolder

    class ViewChatHolder(private val binding: ChatMessageBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Runner mode uses one drawable and every other mode uses the other; getDrawable may
         * return null.
         */
        private fun getModeDrawable(context: Context, mode: RoomMode): Drawable? =
            if (mode == RoomMode.Runner) {
                ContextCompat.getDrawable(context, R.drawable.bg_d3ff52_10)
            } else {
                ContextCompat.getDrawable(context, R.drawable.bg_ff_12)
            }

        /**
         * Uses the same Runner-or-other split as the drawable, wrapped as a single-color tint
         * list.
         */
        private fun getModeColorStateList(context: Context, mode: RoomMode): ColorStateList =
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    if (mode == RoomMode.Runner) R.color.color_green_100 else R.color.color_ff
                )
            )

        /**
         * Each branch sets the visibility of all three sections because a recycled holder may
         * still show the layout of a different message type.
         */
        fun bind(item: ChatData, hostUserId: Int) {
            if (item is ChatData.SystemChatData) {
                with(binding) {
                    llSystemMessage.visibility = View.VISIBLE
                    llFromMessage.visibility = View.GONE
                    llToMessage.visibility = View.GONE

                    tvSystemMessage.text = item.message
                }
            } else if (item is ChatData.UserChatData) {
                val context = itemView.context
                when (item.type) {
                    // IAM messages fill the outgoing section with no profile, nickname or leader
                    // badge; every other type goes to the incoming section.
                    ResSocketMessage.MessageType.IAM -> {
                        with(binding) {
                            llSystemMessage.visibility = View.GONE
                            llFromMessage.visibility = View.GONE
                            llToMessage.visibility = View.VISIBLE

                            tvToMessage.text = item.message
                            tvToMessage.background = getModeDrawable(context, item.mode)
                            tvToMessage.backgroundTintList = getModeColorStateList(context, item.mode)
                            ivToMessage.imageTintList = getModeColorStateList(context, item.mode)
                            ivToMessage.foregroundTintList = getModeColorStateList(context, item.mode)
                            ivToMessage.backgroundTintList = getModeColorStateList(context, item.mode)
                        }
                    }
                    else -> {
                        with(binding) {
                            llSystemMessage.visibility = View.GONE
                            llFromMessage.visibility = View.VISIBLE
                            llToMessage.visibility = View.GONE

                            pvFromProfile.setImgPhotoCircle(item.profileUrl)
                            // The badge shows when the adapter's current host id equals the
                            // sender's userId, which is why updateHostId renotifies those rows.
                            pvFromProfile.setVisibleRoomLeader(hostUserId == item.userId)
                            tvFromNickname.text = item.nickname
                            tvFromMessage.text = item.message
                            tvFromMessage.background = getModeDrawable(context, item.mode)
                            tvFromMessage.backgroundTintList = getModeColorStateList(context, item.mode)
                            ivFromMessage.imageTintList = getModeColorStateList(context, item.mode)
                            ivFromMessage.foregroundTintList = getModeColorStateList(context, item.mode)
                            ivFromMessage.backgroundTintList = getModeColorStateList(context, item.mode)
                        }
                    }
                }
            }
        }
    }
}
