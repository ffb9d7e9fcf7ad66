/*
 * Provides a chat input view that pairs an inflated text field with a send button. A TextWatcher
 * undoes any edit that pushes the field past 5 lines or 100 characters, and enables the send
 * button only while the field holds text. Pressing send calls the registered listener and then
 * empties the field. The listener can read the typed message through the text property before it
 * is cleared.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.RoomChatEditTextBinding

class RoomChatEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: RoomChatEditTextBinding =
        RoomChatEditTextBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Reads and writes the inner input field directly, so setting it also passes through the
     * length and line checks.
     */
    var text: String
        get() = binding.chatInput.text.toString()
        set(value) {
            binding.chatInput.setText(value)
        }

    companion object {
        const val MAX_LINE_COUNT = 5
        const val MAX_TEXT_LENGTH = 100
    }

    private var onSendClickListener: (() -> Unit)? = null

    fun setOnSendClickListener(listener: () -> Unit) {
        onSendClickListener = listener
    }

    init {
        binding.sendButton.isEnabled = false // 초기에는 버튼 비활성화

        binding.chatInput.addTextChangedListener(object : TextWatcher {
            // Holds the field's content from just before each edit, so an edit that breaks a limit
            // can be rolled back.
            var maxText: String = ""
            var previousString: String = ""

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                maxText = s.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Setting the old text here fires the watcher again with that text, which falls
                // within the limits and updates the button state.
                if (binding.chatInput.lineCount > MAX_LINE_COUNT) {
                    binding.chatInput.setText(maxText)
                } else if (binding.chatInput.length() > MAX_TEXT_LENGTH) {
                    binding.chatInput.setText(maxText)
                } else {
                    previousString = s.toString()
                    // An empty field disables send, for example after clearText or after deleting
                    // every character.
                    binding.sendButton.isEnabled = previousString.isNotEmpty()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        binding.sendButton.setOnClickListener {
            // The listener runs before the field is cleared, so it can still read text.
            onSendClickListener?.invoke()
            clearText()
        }
    }

    private fun clearText() {
        binding.chatInput.setText("")
        binding.chatInput.text?.clear()
    }
}
