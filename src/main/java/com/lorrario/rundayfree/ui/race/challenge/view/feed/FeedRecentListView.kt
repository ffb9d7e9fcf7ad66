/*
 * Wraps a feed list and its header texts in a LinearLayout that can switch between a list mode and
 * a writing mode. Optional header texts come from XML styleable attributes when the view is
 * inflated. The host attaches the adapter and click listeners, sets enableWritingFeed, and then
 * calls setWritingState to swap which children are visible.
 */
package com.lorrario.rundayfree.ui.race.challenge.view.feed

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.lorrario.rundayfree.R
import databinding.FeedRecentListBinding
import adapter.FeedAdapter

class FeedRecentListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr){
    /**
     * Inflating with attachToRoot set to true adds the layout's views as children of this view
     * itself.
     */
    private val binding : FeedRecentListBinding = FeedRecentListBinding.inflate(LayoutInflater.from(context), this, true)

    var enableWritingFeed = false
    private var writingHint : String? = null

    init {
        attrs?.let {
            // The styled attributes are read only when the view comes from XML, and the array is
            // recycled once its values are copied out.
            val typeArray = context.obtainStyledAttributes(it, R.styleable.FeedRecentListView)
            setTypedArray(typeArray)
            typeArray.recycle()
        }
        binding.rvFeed.setHasFixedSize(true)

        // A null animator turns off item change and move animations in the list.
        binding.rvFeed.itemAnimator = null
    }

    private fun setTypedArray(typedArray: TypedArray) {
        // A missing attribute returns null, so the layout's own text stays in place.
        typedArray.getString(3)?.let { binding.feedRecentText.text = it }
        typedArray.getString(1)?.let { binding.feedWritingText.text = it }
        // The hint is only stored here and is applied later by setWritingState when
        // enableWritingFeed is true.
        writingHint = typedArray.getString(2)
        typedArray.getString(0)?.let { binding.feedEditText.text = it }
    }

    fun setWritingState(writing : Boolean) {
        binding.rvFeed.visibility = if(writing) View.GONE else View.VISIBLE
        binding.feedEditText.visibility = if(writing) View.GONE else View.VISIBLE
        binding.btnFeedMore.visibility = if(writing) View.GONE else View.VISIBLE
        binding.llInformSeeall.visibility = if(writing) View.VISIBLE else View.GONE

        binding.feedWritingText.visibility = if(writing) View.VISIBLE else View.GONE
        // The flag is read at call time, so setting it after setWritingState has no effect until
        // the next call.
        if(enableWritingFeed) {
            writingHint?.let { hint ->
                binding.feedWritingText.text = hint
            }

            // 글쓰기 피드 사용 시는 항상 보여지도록 설정
            binding.feedEditText.visibility = View.VISIBLE
        }
    }

    fun setAdapter(feedAdapter : FeedAdapter) {
        binding.rvFeed.adapter = feedAdapter
    }

    fun setOnEditClickedListener(listener : OnClickListener) {
        binding.feedEditText.setOnClickListener(listener)
    }

    fun setOnFeedMoreBtnClickedListener(listener : OnClickListener) {
        binding.btnFeedMore.setOnClickListener(listener)
    }
}
