package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.waiting

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrario.rundayfree.common.util.getLocalizedText
import app.binding.RoomSettingItemBinding

/**
 * 방 설정 시 보여지는 리스트에 대한 Adapter 클래스 입니다.
 *
 *
 * 속성
 * context : 전달받은 context 값 입니다.
 * settingItem : 표현해야할 아이템 정보 입니다.
 * _binding : view 에 대한 데이터를 주입합니다.
 * val binding : _binding 값에 대한 getter 입니다.
 *
 *
 * 메서드 목록
 * onCreateViewHolder() : RecyclerView 생성 및 초기화 시 호출됩니다.
 * onBindViewHolder() : 값을 설정할 때마다 호출됩니다.
 * updateList() : 전달받은 데이터를 리스트에 표시합니다.
 * getItemCount() : 아이템 개수를 반환합니다.
 *
 *
 */
class RoomSettingItemAdapter(val context: Context, var settingItem: ArrayList<Int>): RecyclerView.Adapter<RoomSettingItemAdapter.ViewHolder>() {

    /**
     * Refers only to the most recently inflated row; the getter throws until onCreateViewHolder
     * has run once.
     */
    private var _binding: RoomSettingItemBinding? = null
    val binding get() = _binding!!

    /**
     * Overwritten on every onCreateViewHolder call, so it points to the newest holder only.
     */
    private var _holder: ViewHolder? = null
    val holder get() = _holder!!

    var useEncode = false


    override fun getItemCount(): Int {
        // Always four rows regardless of list size, so settingItem must hold at least four entries
        // or binding throws IndexOutOfBoundsException.
        return 4
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(settingItem[position])
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): ViewHolder {
        _binding = RoomSettingItemBinding.inflate(LayoutInflater.from(container.context), container, false)
        _holder = ViewHolder(context, binding)

        return holder
    }

    fun updateList(settingItem: ArrayList<Int>) {
        this.settingItem = settingItem
        // Replaces the whole list, so every visible row is rebound.
        notifyDataSetChanged()
    }

    class ViewHolder(val context: Context, val binding: RoomSettingItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun onBind(item: Int) {
            binding.titleText.text = context.getLocalizedText(item)
        }
    }
}
