/*
 * Lists plain string items and turns a tap on one into an UpdateType passed to the supplied
 * listener. The adapter only creates and binds holders. Each holder maps its own text to an action
 * when clicked.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.AmbulanceItemBinding
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.UpdateType

class AmbulanceAdapter(
    private val itemList: List<String>,
    private val onItemClickListener: (UpdateType) -> Unit
) : RecyclerView.Adapter<AmbulanceAdapter.ViewHolder>() {

    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(itemList[position], onItemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = AmbulanceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder(private val binding: AmbulanceItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The click handler captures item from this bind call, so a recycled holder reports the
         * text it was last bound to.
         */
        fun bind(item: String, clickListener: (UpdateType) -> Unit) {
            binding.tvItem.text = item

            //이 뷰 홀더에서 클릭 감지를 해보자...
            itemView.setOnClickListener {
                // The text is compared with two string resources resolved in the clicked view's
                // context. Any other text makes error() throw IllegalStateException inside the
                // click handler, so the listener is not called.
                val updateType = when (item) {
                    it.context.getString(R.string.text_3129) -> {
                        UpdateType.START_IMMEDIATELY
                    }
                    it.context.getString(R.string.text_3130) -> {
                        UpdateType.EXTEND_TIME
                    }
                    else -> {
                        //해당하는 조건 없으면 에러 내도록 하겠다.
                        error("${item}에 맞는 조건이 없습니다.")
                    }
                }
                clickListener.invoke(updateType)   //그 액션을 알린다...
            }
        }
    }
}
