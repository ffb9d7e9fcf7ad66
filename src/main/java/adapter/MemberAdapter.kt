/*
 * Shows a room's members in a RecyclerView and redraws every row whenever the member list or the
 * host changes. setMembers replaces the whole list with the given entries, and updateHostId
 * decides which row's nickname turns green when rows are bound.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.RoomInfoProfileItemBinding
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomUser

/**
 * The members of a room, each as photo and nickname; the host's nickname is shown in green.
 */
class MemberAdapter : RecyclerView.Adapter<MemberAdapter.ViewHolder>() {

    private val members = mutableListOf<RoomUser>()
    /**
     * Null until updateHostId is first called, so no row is green before then.
     */
    private var hostId: Int? = null

    fun setMembers(members: List<RoomUser>) {
        this.members.clear()
        this.members.addAll(members)
        notifyDataSetChanged()
    }

    /**
     * Same as setMembers: a full replace, not a merge.
     */
    fun updateMembers(members: List<RoomUser>) = setMembers(members)

    fun updateHostId(hostId: Int) {
        // Skips the full redraw when the host has not changed.
        if (this.hostId == hostId) return
        this.hostId = hostId
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = members.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(RoomInfoProfileItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val member = members[position]
        with(holder.binding) {
            profilePhoto.setImgPhotoCircle(member.profileUrl)
            nickNameText.text = member.nickname
            // Rows are recycled, so the color is set on every bind, not only for the host.
            val color = if (member.id == hostId) R.color.color_green_100 else R.color.color_ff
            nickNameText.setTextColor(ContextCompat.getColor(root.context, color))
        }
    }

    class ViewHolder(val binding: RoomInfoProfileItemBinding) : RecyclerView.ViewHolder(binding.root)
}
