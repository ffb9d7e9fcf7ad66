/*
 * Shows exercise modes as a selectable list and reports the tapped mode to a listener. Each holder
 * sets a row's icon, keyword name and localized description, and tags the row's root view with the
 * mode's RMode_ID. A tap reads that tag, stores it as the selection, calls ModeSelectListener and
 * rebinds every row, so only the row with a matching ID is drawn highlighted. setModeGroups swaps
 * the list and redraws it.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.create

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.json.GsonParser
import com.lorrario.rundayfree.common.util.getKeywordName
import com.lorrario.rundayfree.common.util.getLocalizedText
import app.binding.RoomCreateModeItemBinding
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.exercise.RExerciseModeItem

class ModeGroupAdapter<T: RExerciseModeItem>(
    private var modeGroups: List<T>,
    private val listener: ModeSelectListener
): RecyclerView.Adapter<ModeGroupAdapter.ModeViewHolder>(), View.OnClickListener {
    private var _context: Context? = null
    /**
     * Set in onCreateViewHolder from the parent; reading it before the first row is created throws
     * NullPointerException.
     */
    val context: Context get() = _context!!

    private var _binding: RoomCreateModeItemBinding? = null
    val binding: RoomCreateModeItemBinding get() = _binding!!

    /**
     * The RMode_ID drawn as selected. It starts at 1, so if no mode has ID 1, no row is
     * highlighted until a tap.
     */
    private var selectedModeId = 1

    fun setModeGroups(modeGroups: List<T>) {
        this.modeGroups = modeGroups
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModeViewHolder {
        _context = parent.context
        _binding = RoomCreateModeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ModeViewHolder(
            context = context,
            binding = binding,
        )
    }

    override fun getItemCount(): Int {
        return modeGroups.size
    }

    override fun onBindViewHolder(holder: ModeViewHolder, position: Int) {
        val modeGroup = modeGroups[position]
        binding.root.setOnClickListener(this)
        holder.bind(
            exerciseMode = modeGroup,
            selectedModeId = selectedModeId
        )
    }

    override fun onClick(v: View) {
        // The tag is the RMode_ID that bind stored; a view with no tag throws
        // NumberFormatException.
        selectedModeId = v.tag.toString().toInt()
        listener.onModeSelected(selectedModeId)
        // Rebinds every row, so the old selection loses its colours and the new one gains them.
        notifyDataSetChanged()
    }

    class ModeViewHolder(
        private val context: Context,
        private val binding: RoomCreateModeItemBinding
    ): RecyclerView.ViewHolder(binding.root) {
        /**
         * Each holder builds its own GsonParser and reads the keyword table once, when the holder
         * is created.
         */
        private val keywordTable = GsonParser(context).roomKeywordTable

        fun bind(exerciseMode: RExerciseModeItem, selectedModeId: Int) {
            binding.root.tag = exerciseMode.RMode_ID

            // Plan ID 5 gets the distance icon; any other plan ID gets the time icon.
            binding.modeItemIcon.setImageResource(
                if(exerciseMode.T_Plan_ID == 5) R.drawable.ic_mode_distance else R.drawable.ic_mode_time
            )
            binding.name.text = keywordTable.getKeywordName(
                context = context,
                keywordID = exerciseMode.R_Keyword_ID
            )
            binding.description.text = context.getLocalizedText(exerciseMode.Rmode_D)

            // The selected row gets color_00 text and icon on a color_green_100 background tint;
            // every other row uses color_99 on color_41.
            if(exerciseMode.RMode_ID == selectedModeId) {
                binding.name.setTextColor(context.getColor(R.color.color_00))
                binding.description.setTextColor(context.getColor(R.color.color_00))
                binding.modeItem.backgroundTintList = ContextCompat.getColorStateList(
                    context, R.color.color_green_100)
                binding.modeItemIcon.imageTintList = ContextCompat.getColorStateList(
                    context, R.color.color_00)
            }
            else {
                binding.name.setTextColor(context.getColor(R.color.color_99))
                binding.description.setTextColor(context.getColor(R.color.color_99))
                binding.modeItem.backgroundTintList = ContextCompat.getColorStateList(
                    context, R.color.color_41)
                binding.modeItemIcon.imageTintList = ContextCompat.getColorStateList(
                    context, R.color.color_99)
            }
        }

    }

    interface ModeSelectListener {
        /**
         * Receives the RMode_ID of the tapped row after the adapter has stored it as the
         * selection.
         */
        fun onModeSelected(exerciseModeId: Int)
    }
}
