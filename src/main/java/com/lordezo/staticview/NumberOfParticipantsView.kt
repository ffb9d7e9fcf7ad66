/*
 * Shows a row of overlapping avatar icons, one for each participant value, each tinted by that
 * value. The layout is inflated once at construction, and its llParticipants container is cleared
 * and refilled on every populateAvatars call.
 */
package com.lordezo.staticview

import com.lorrario.rundayfree.R
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import java.util.ArrayList
import util.DpUtil

class NumberOfParticipantsView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    var llParticipants: LinearLayout? = null

    var mContext: Context? = null

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        mContext = context
        inflateLayout()
    }

    private fun inflateLayout() {
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.layout_number_of_participants, this, false)
        addView(view)

        llParticipants = findViewById(R.id.llParticipants)
    }

    // Method to populate avatars
    fun populateAvatars(genders: ArrayList<Int>) {
        llParticipants?.removeAllViews()
        // This is the index of the first avatar to draw: 3 values give 2, so avatars 2, 1 and 0
        // appear, while 8 values give 5, so at most six appear. An empty list gives -1, and the
        // loop then adds nothing.
        val numParticipants = if (genders.size > 5) 5 else genders.size - 1
        // Avatars are added from the highest index down, so index 0 ends up last in the row.
        for (i in numParticipants downTo 0) {
            val imageView = ImageView(mContext)
            imageView.id = i
            // Index 0 gets the remote avatar with a -1 dp left margin, and the others get the
            // local avatar with a -3 dp right margin so that neighbours overlap.
            if (i == 0) {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(
                    DpUtil.dpToPx(-1),
                    0,
                    0,
                    0
                )
                imageView.layoutParams = params
                imageView.setImageResource(R.drawable.iv_remote_avatar)
            } else {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(
                    0,
                    0,
                    DpUtil.dpToPx(-3),
                    0
                )
                imageView.layoutParams = params
                imageView.setImageResource(R.drawable.iv_local_avatar)
            }
            imageView.setColorFilter(getGenderColor(genders[i]))
            llParticipants?.addView(imageView)
        }
    }

    // Avatar color for the given participant value
    fun getGenderColor(gender: Int): Int {
        return when (gender) {
            1 -> Color.parseColor("#00FFFF")
            2 -> Color.parseColor("#FF1FE9")
            else -> Color.parseColor("#666666")
        }
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
}
