/*
 * Wraps an inflated layout holding a title and a switch button, and sets the title from an XML
 * attribute. The switch always starts unchecked after construction, whatever the layout declares.
 * checked reads and writes the button directly, and switchClickListener is forwarded to it.
 */
package com.lorrario.rundayfree.ui.common.view.component

import com.lorrario.rundayfree.R
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.binding.SwitchButtonBinding
import com.lorrario.rundayfree.common.util.getLocalizedText

class SwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    val binding: SwitchButtonBinding =
        SwitchButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The setter hands the listener straight to btnSwitch; assigning null clears it.
     */
    var switchClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            binding.btnSwitch.setOnClickListener(value)
        }

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.switchView,
            )
            setTypedArray(typedArray)
            typedArray.recycle()
        }

        binding.btnSwitch.isChecked = false
    }

    /**
     * A missing switchTitle passes -1 to getLocalizedText, and a null result becomes an empty
     * title.
     */
    private fun setTypedArray(typedArray: TypedArray) {
        binding.tvTitle.text = context.getLocalizedText(
            typedArray.getInt(R.styleable.switchView_switchTitle, -1)
        ) ?: ""
    }

    /**
     * Holds no state of its own; the value always reflects the button itself.
     */
    var checked: Boolean
        get() = binding.btnSwitch.isChecked
        set(value) {
            binding.btnSwitch.isChecked = value
        }
}
