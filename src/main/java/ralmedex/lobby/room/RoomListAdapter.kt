package ralmedex.lobby.room

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResGetRoomInfo
import app.binding.LiveRoomItemBinding
import logging.Logger
import util.setOnSingleClickListener

/**
 * Holds its own copy of the given rooms, so later changes to the constructor list do not reach the
 * adapter.
 */
class RoomListAdapter(
    resGetRoomInfoList: List<ResGetRoomInfo>,
    private val onItemClickListener: (ResGetRoomInfo) -> Unit
) : RecyclerView.Adapter<RoomViewHolder>() {

    private val roomList = resGetRoomInfoList.toMutableList()

    /**
     * roomID 내림차순 정렬
     */
    class RoomIdDescComparator : Comparator<ResGetRoomInfo> {
        override fun compare(o1: ResGetRoomInfo, o2: ResGetRoomInfo): Int {
            // Negating both IDs reverses the natural order, e.g. IDs 3 and 7 compare as -3 and -7,
            // so 7 sorts first.
            return compareValues(-o1.roomID, -o2.roomID)
        }
    }

    /**
     * RecyclerView의 기존 리스트 참조는 유지한 채로 리스트를 업데이트하려면 clear()와 addAll() 사용으로 list의 내용만 변경해 주는 것이 필요하다.
     * 이때 notifyDataSetChanged()나  notifyItemRangeInserted() 또는 notifyItemInserted()를  호출해야 UI에 즉시 반영된다.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun addRoomList(list: ArrayList<ResGetRoomInfo>, comparator: Comparator<ResGetRoomInfo>) {
        // 최초 adapter를 생성할 때 넘긴 roomList와 최종 roomList를 비교하여 새롭게 추가된 room list만 갱신하기 위한 변수
        val previousSize = roomList.size
        // The caller's list is modified: the current rooms are appended to it before the combined
        // list is sorted into roomList.
        list.addAll(roomList)
        roomList.clear()
        roomList.addAll(list.sortedWith(comparator))
        Logger.log("room addRoomList : ${Gson().toJson(roomList)}")
        if (previousSize == 0) {
            notifyItemRangeInserted(0, roomList.size)
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * The size is read before clear() because it is 0 afterwards and the removal range needs the
     * old count.
     */
    fun clearList() {
        val roomListSize = roomList.size
        roomList.clear()
        notifyItemRangeRemoved(0, roomListSize)
    }

    /**
     * roomID 내림차순으로 정렬했을 때 첫 번째 방 반환
     */
    fun getTopRoom(): ResGetRoomInfo? {
        // Sorts a copy, so the order of roomList is left unchanged; returns null when there are no
        // rooms.
        return roomList.sortedWith(RoomIdDescComparator()).firstOrNull()
    }

    fun getItemClickListener(): (ResGetRoomInfo) -> Unit {
        return onItemClickListener
    }

    /**
     * Returns the adapter's own backing list, so callers see later additions, removals and
     * replacements.
     */
    fun getRoomList(): List<ResGetRoomInfo> {
        return roomList
    }

    override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
        if (roomList.isNotEmpty()) {
            val roomInfo = roomList[position]
            // Negative positions are ignored, so nothing is removed or notified for them.
            holder.bind(roomInfo) { startedPosition ->
                if (startedPosition >= 0) {
                    Logger.log("onTick : $startedPosition / ${roomList.size}")
                    roomList.removeAt(startedPosition)
                    notifyItemRemoved(startedPosition)
                }
            }
            setOnSingleClickListener(holder.itemView) {
                onItemClickListener.invoke(roomInfo)
            }
        }
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RoomViewHolder {
        val binding = LiveRoomItemBinding.inflate(
            LayoutInflater.from(container.context),
            container,
            false
        )
        return RoomViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return roomList.size
    }

    /**
     * Stops the countdown before the holder is reused, so a timer for the previous room cannot
     * keep writing its start text into the new row.
     */
    override fun onViewRecycled(holder: RoomViewHolder) {
        super.onViewRecycled(holder)
        holder.cancelCountdown()
    }

    /**
     * Rooms are matched by roomID; an ID not already in the list is ignored rather than added.
     */
    fun updateRoom(resGetRoomInfo: ResGetRoomInfo) {
        val index = roomList.indexOfFirst {
            it.roomID == resGetRoomInfo.roomID
        }
        if (index >= 0) {
            roomList[index] = resGetRoomInfo
            notifyItemChanged(index, resGetRoomInfo)
        }
    }


    /**
     * 전달받은 list를 comparator로 정렬한 결과로 roomList를 교체한 후 adapter를 갱신한다.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceList(list: ArrayList<ResGetRoomInfo>, comparator: Comparator<ResGetRoomInfo>) {
        //최초 adapter 생성 시 넘긴 데이터 지우고 최종 데이터로 대체
        roomList.clear()
        list.addAll(roomList)
        //정렬된 최종 데이터 추가
        roomList.addAll(list.sortedWith(comparator))
        Logger.log("room updateList : ${Gson().toJson(roomList)}")
        notifyDataSetChanged()
    }
}
