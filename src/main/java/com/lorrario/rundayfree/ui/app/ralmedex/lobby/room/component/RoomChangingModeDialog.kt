/*
 * Shows a confirmation dialog for switching a room between the Runner and Supporter modes. The
 * caller builds it with newInstance, which stores the current mode in the arguments, and may
 * register a callback with setOnClickListener. When the view is created, the stored mode is read
 * back and the opposite mode is worked out. Both modes are drawn through two drawModeUI overloads,
 * one for icons and one for labels. The change button runs the callback and then closes the
 * dialog, while the close icon only closes it.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.binding.ModeChangeDialogBinding
import com.lorrario.rundayfree.common.util.getFragmentText
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomMode

class RoomChangingModeDialog :DialogFragment(){
    companion object {
        const val TAG = "RoomChangingModeDialog"
        private const val KEY_CUR_MODE = "mode"
        /**
         * Build the dialog only through this method: onViewCreated throws if the mode argument is
         * missing.
         */
        fun newInstance(curRoomMode : RoomMode): RoomChangingModeDialog {
            return RoomChangingModeDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_CUR_MODE, curRoomMode)
                }
            }
        }
    }

    private lateinit var binding: ModeChangeDialogBinding
    /**
     * Stays null until setOnClickListener is called; with no callback, the change button only
     * dismisses.
     */
    private var onClick: (()-> Unit)? = null
    private lateinit var curMode: RoomMode

    fun setOnClickListener(onClick: () -> Unit) {
        this.onClick = onClick
    }

    /**
     * Gives an icon view the mode's drawable and tints its background with the mode's colour
     * resource.
     */
    private fun drawModeUI(view: AppCompatImageView, mode: RoomMode){
        view.setImageResource(mode.icon)
        view.backgroundTintList = ContextCompat.getColorStateList(view.context,mode.color)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ModeChangeDialogBinding.inflate(inflater, container, false)
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The width is set in onStart, once the dialog window exists; for example, a 1080 px wide
        // screen gives an 864 px dialog, with height fitting the content.
        val width = (resources.displayMetrics.widthPixels * 0.8).toInt()
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.setLayout(width, height)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On API 33 and above this uses the typed getSerializable overload; on older versions it
        // uses an unchecked cast. A missing Bundle, missing key or wrong type all end in
        // IllegalArgumentException.
        curMode = (arguments?.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.getSerializable(KEY_CUR_MODE, RoomMode::class.java)
            } else {
                this.getSerializable(KEY_CUR_MODE) as? RoomMode
            }
        } ?: throw IllegalArgumentException("mode is null"))
        // Any mode other than Runner maps to Runner, so Runner becomes Supporter and Supporter
        // becomes Runner.
        val afterMode = if(curMode == RoomMode.Runner) RoomMode.Supporter else RoomMode.Runner
        drawModeUI(binding.beforeModeIcon, curMode)
        drawModeUI(binding.beforeModeText, curMode)
        drawModeUI(binding.afterModeIcon, afterMode)
        drawModeUI(binding.afterModeText, afterMode)
        // Chooses the body text id from the target mode.
        binding.contentText.text = this@RoomChangingModeDialog.getFragmentText(if(afterMode == RoomMode.Runner) 3266 else 3265)
        binding.closeIcon.setOnClickListener { dismiss() }
        binding.changeButton.setOnClickListener {
            // The callback runs before dismiss, so it still runs while the dialog is attached.
            onClick?.invoke()
            dismiss()
        }
    }

    /**
     * Label overload: picks the mode's text id and colours the text with the same colour resource
     * as the icon.
     */
    private fun drawModeUI(textView : AppCompatTextView, mode : RoomMode){
        textView.text = (this@RoomChangingModeDialog).getFragmentText(if(mode == RoomMode.Runner) 3121 else 3122)
        textView.setTextColor(ContextCompat.getColor(textView.context, mode.color))
    }
}
