/*
 * Shows one labelled statistic (a title, a value and an optional unit) in an inflated layout, and
 * switches its colours between an unlocked and a locked look. Construction reads styled attributes
 * in a fixed order: text colours and sizes first, then background, then mode. Because mode comes
 * last, a mode's title and unit replace the plain title attribute. Each colour set is a
 * LockableViewColor pair, and the locked flag records which state was applied last. There are two
 * lock paths: setLockMode uses the stored pairs, while setEdmLockMode uses a fixed background,
 * resource colours and an optional custom value colour.
 */
package com.lorrario.rundayfree.ui.common.view.component

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.binding.ViewStatsBinding
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.util.RundayUtil
import com.lorrario.rundayfree.common.util.getLocalizedText

class StatsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.statsViewStyle,
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with this view as parent and attached at once; all text, colour and background
     * updates go through its title, value, unit and root views.
     */
    val binding: ViewStatsBinding =
        ViewStatsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Starts false, so colours resolved during construction use the unlocked side of each pair.
     */
    private var locked = false

    /**
     * These are defaults used when the matching colour attribute is absent; the apply helpers
     * replace them through copy.
     */
    private var titleColors: LockableViewColor = LockableViewColor(
        unlockColor = ContextCompat.getColor(context, R.color.color_75),
        lockColor = ContextCompat.getColor(context, R.color.color_ff)
    )

    private var valueColors: LockableViewColor = LockableViewColor(
        unlockColor = ContextCompat.getColor(context, R.color.color_00),
        lockColor = ContextCompat.getColor(context, R.color.color_ff)
    )
    private var unitColors: LockableViewColor = LockableViewColor(
        unlockColor = ContextCompat.getColor(context, R.color.color_00),
        lockColor = ContextCompat.getColor(context, R.color.color_ff)
    )
    private var backgroundColors: LockableViewColor = LockableViewColor(
        unlockColor = ContextCompat.getColor(context, R.color.color_00),
        lockColor = ContextCompat.getColor(context, R.color.color_ff)
    )

    /**
     * Stays NoneOption until setStatMode accepts a different option; only this class can change
     * it.
     */
    var mode: DisplayOption = DisplayOption.NoneOption
        private set

    /**
     * Set by setEdmValueColor and read only by pickValueColor.
     */
    @ColorInt
    private var customValueColor: Int? = null

    /**
     * Only setEdmLockMode calls this, so a custom colour survives a lock and returns on unlock:
     * after setEdmValueColor(red), pickValueColor(true) gives color_ff and pickValueColor(false)
     * gives red again.
     */
    @ColorInt
    private fun pickValueColor(isLock: Boolean): Int {

        // 잠금 상태가 아니고 커스텀 색이 지정되어 있으면 그걸 사용
        if (!isLock && customValueColor != null) {
            return customValueColor!!
        }

        // 그 외에는 color_ff 사용
        return ResourcesCompat.getColor(
            resources,
            R.color.color_ff,
            null
        )
    }

    /**
     * Attributes are read only when XML supplied some, with statsViewStyle as the default style,
     * and the array is recycled once all helpers have used it.
     */
    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.statsView,
                defStyleAttr,
                0
            )
            setTypedArray(typedArray)
            typedArray.recycle()
        }
    }

    private fun applyBackgroundAttrs(typedArray: TypedArray) {
        /* 1. background 교체 */
        val bg = typedArray.getDrawable(R.styleable.statsView_statsBackground)
        binding.root.background = bg

        /* 2. 색 정보 갱신 */
        backgroundColors = backgroundColors.copy(
            unlockColor = typedArray.getColor(R.styleable.statsView_statsUnlockBackgroundColor, backgroundColors.unlockColor),
            lockColor = typedArray.getColor(R.styleable.statsView_statsLockBackgroundColor, backgroundColors.lockColor)
        )

        setBackgroundColor(locked)
    }

    /**
     * A missing statsMode falls back to NoneOption's id, and the current mile setting is passed in
     * with the id when the option is built.
     */
    private fun applyModeAttr(typedArray: TypedArray) {
        val modeId = typedArray.getInt(
            R.styleable.statsView_statsMode, DisplayOption.NoneOption.typeId
        )

        val mode = DisplayOption.create(
            modeId, RundayUtil.isDistanceUnitMile(context)
        )
        setStatMode(mode)
    }

    /**
     * A missing statsTitle passes -1 to getLocalizedText. Each colour attribute falls back to the
     * pair's current value, and the result is applied at once for the current lock state.
     */
    private fun applyTitleAttrs(typedArray: TypedArray) {
        setTitle(
            context.getLocalizedText(
                typedArray.getInt(R.styleable.statsView_statsTitle, -1)
            )
        )

        titleColors = titleColors.copy(
            unlockColor = typedArray.getColor(R.styleable.statsView_statsUnlockTitleColor, titleColors.unlockColor),
            lockColor = typedArray.getColor(R.styleable.statsView_statsLockTitleColor, titleColors.lockColor)
        )
        setTitleColor(locked)
    }

    private fun applyUnitAttrs(typedArray: TypedArray) {
        unitColors = unitColors.copy(
            unlockColor = typedArray.getColor(R.styleable.statsView_statsUnlockUnitColor, unitColors.unlockColor),
            lockColor = typedArray.getColor(R.styleable.statsView_statsLockUnitColor, unitColors.lockColor),
        )
        setUnitColor(locked)

        // Without statsUnitTextSize, the current pixel size is truncated to an Int and reapplied,
        // so only a fractional part can be lost.
        val unitTs = typedArray.getDimensionPixelSize(
            R.styleable.statsView_statsUnitTextSize, binding.unit.textSize.toInt()
        )
        binding.unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitTs.toFloat())
    }

    private fun applyValueAttrs(typedArray: TypedArray) {
        valueColors = valueColors.copy(
            unlockColor = typedArray.getColor(R.styleable.statsView_statsUnlockValueColor, valueColors.unlockColor),
            lockColor = typedArray.getColor(R.styleable.statsView_statsLockValueColor, valueColors.lockColor),
        )
        setValueColor(locked)

        val valueTS = typedArray.getDimensionPixelSize(
            R.styleable.statsView_statsValueTextSize, binding.value.textSize.toInt()
        )
        binding.value.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTS.toFloat())
    }

    /**
     * Only a GradientDrawable background is tinted; any other background, or none, is left alone.
     * The stroke is 1 pixel wide and uses the same colour.
     */
    private fun setBackgroundColor(isLock: Boolean) {
        val color = backgroundColors.colorFor(isLock)
        val bg = binding.root.background as? GradientDrawable
        bg?.setTint(color)
        bg?.setStroke(1, color)
    }

    private fun setTitleColor(isLock: Boolean) {
        val color = titleColors.colorFor(isLock)
        binding.title.setTextColor(color)
    }

    /**
     * Mode must run after the title so that a non-None mode's title and unit override the
     * statsTitle text.
     */
    private fun setTypedArray(typedArray: TypedArray) {
        applyTitleAttrs(typedArray)
        applyValueAttrs(typedArray)
        applyUnitAttrs(typedArray)
        applyBackgroundAttrs(typedArray)
        applyModeAttr(typedArray)
    }

    private fun setUnitColor(isLock: Boolean) {
        val color = unitColors.colorFor(isLock)
        binding.unit.setTextColor(color)
    }

    private fun setValueColor(isLock: Boolean) {
        val color = valueColors.colorFor(isLock)
        binding.value.setTextColor(color)
    }

    /**
     * Unlike setLockMode, this ignores the stored colour pairs. It installs a fixed background
     * drawable, picks the title colour from color_ff or color_75, and gives value and unit the
     * same colour from pickValueColor.
     */
    fun setEdmLockMode(isLock: Boolean) {
        val titleColor = ResourcesCompat.getColor(
            resources,
            if (isLock) R.color.color_ff else R.color.color_75,
            null
        )

        val valueColor = pickValueColor(isLock)

        binding.root.background =
            ResourcesCompat.getDrawable(resources, R.drawable.bg_00_08alpha00_12, null)
        binding.title.setTextColor(titleColor)
        binding.value.setTextColor(valueColor)
        binding.unit.setTextColor(valueColor)
        this@StatsView.locked = isLock
    }

    /**
     * Stores the colour for later setEdmLockMode calls and applies it at once, even while locked;
     * setLockMode never uses it.
     */
    fun setEdmValueColor(@ColorInt color: Int) {
        this.customValueColor = color
        binding.value.setTextColor(color)
    }

    /**
     * Reapplies every stored pair for the given state, then records it in locked.
     */
    fun setLockMode(isLock: Boolean) {
        setBackgroundColor(isLock)
        setTitleColor(isLock)
        setValueColor(isLock)
        setUnitColor(isLock)

        this@StatsView.locked = isLock
    }

    /**
     * Repeats and NoneOption are ignored, so the mode can never go back to NoneOption and title
     * and unit stay unchanged. A missing title or subtitle resource becomes an empty string, and
     * setUnit then hides the unit view.
     */
    fun setStatMode(statMode: DisplayOption) {
        if (this.mode == statMode) return
        if (statMode == DisplayOption.NoneOption) return

        this.mode = statMode
        val title = statMode.getTitleRes()?.let { context.getString(it) } ?: ""
        val unit = statMode.getSubtitleRes()?.let { context.getString(it) } ?: ""
        setTitle(title)
        setUnit(unit)
    }

    fun setTitle(title: String) {
        binding.title.text = title
    }

    fun setUnit(unit: String) {
        // Empty text sets GONE so the unit takes no space; the old text is kept but not shown.
        if (unit.isEmpty()) {
            binding.unit.visibility = GONE
        } else {
            binding.unit.visibility = VISIBLE
            binding.unit.text = unit
        }
    }

    fun setValue(value: String) {
        binding.value.text = value
    }
}
