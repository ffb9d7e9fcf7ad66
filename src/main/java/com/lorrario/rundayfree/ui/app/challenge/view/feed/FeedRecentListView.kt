/*
 * A titled feed block that inflates its layout into itself, fills its title, empty-state text and
 * subtitle from XML attributes, and lets the host attach a FeedAdapter and click listeners.
 * updateMode switches between showing the list and showing the empty state. When enableWritingFeed
 * is set, updateMode also keeps the editText view visible in both modes and puts the stored edit
 * text into the empty text.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.feed

import com.lorrario.rundayfree.R
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.challenge.adapter2.FeedAdapter
import com.lorrario.rundayfree.common.util.getLocalizedText
import app.binding.FeedRecentListBinding

/**
 * Builds its own content from FeedRecentListBinding. Attribute indices 0 to 3 below are positions
 * in R.styleable.attrIdSet76.
 */
class FeedRecentListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {
    /**
     * This is read only inside updateMode, so it must be set before calling updateMode to have any
     * effect.
     */
    var enableWritingFeed = false
    /**
     * With attachToParent set to true, the layout becomes this view's children during
     * construction, before init writes attribute texts into it.
     */
    private val binding = FeedRecentListBinding.inflate(LayoutInflater.from(context), this, true)

    private var editText: String? = null

    init {
        // When attrs is null, no texts are set and the layout's own texts remain. recycle must
        // come after setTypedArray has finished reading.
        attrs?.also {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.attrIdSet76)
            setTypedArray(typedArray)
            typedArray.recycle()
        }

        binding.feedList.apply {
            setHasFixedSize(true)
            itemAnimator = null
        }
    }

    private fun setTypedArray(typedArray: TypedArray) {
        // The title is an integer text key, with -1 passed when the attribute is absent.
        val titleText = context.getLocalizedText(typedArray.getInt(R.styleable.attrIdSet76_feedRecentTitle, -1))
        binding.title.text = titleText

        val emptyText = typedArray.getString(R.styleable.attrIdSet76_feedRecentEmptyText)
        if (emptyText != null) {
            binding.emptyText.text = emptyText
        }

        // The edit text is kept rather than shown. It replaces the empty-state text only in updateMode,
        // when enableWritingFeed is set.
        editText = typedArray.getString(R.styleable.attrIdSet76_feedRecentEditText)
        // The subtitle, not the stored edit text, is what the editText view displays.
        val subTitle = typedArray.getString(R.styleable.attrIdSet76_feedRecentSubTitle)
        if (subTitle != null) {
            binding.editText.text = subTitle
        }
    }

    fun updateMode(isEditMode: Boolean) {
        // For example, updateMode(true) hides the list, the editText view and the more icon, and
        // shows the empty layout and its text. updateMode(false) does the reverse.
        binding.feedList.visibility = isEditMode.not().run { if (this) VISIBLE else GONE }
        binding.editText.visibility = isEditMode.not().run { if (this) VISIBLE else GONE }
        binding.moreIcon.visibility = isEditMode.not().run { if (this) VISIBLE else GONE }
        binding.emptyLayout.visibility = isEditMode.run { if (this) VISIBLE else GONE }
        binding.emptyText.visibility = isEditMode.run { if (this) VISIBLE else GONE }

        if (enableWritingFeed) {
            editText?.also { binding.emptyText.text = it }
            binding.editText.visibility = VISIBLE
        }
    }

    fun setAdapter(adapter: FeedAdapter) {
        binding.feedList.adapter = adapter
    }

    fun setOnEditClickedListener(listener: OnClickListener) {
        binding.editText.setOnClickListener(listener)
    }

    fun setOnFeedMoreBtnClickedListener(listener: OnClickListener) {
        binding.moreIcon.setOnClickListener(listener)
    }
}
