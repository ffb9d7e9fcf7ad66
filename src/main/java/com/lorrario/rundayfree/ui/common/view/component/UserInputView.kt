/*
 * Labelled text field configured from XML attributes that reports each edit to an optional
 * ValidateListener and can show a character-count line. A single InputWatcher drives the
 * behaviour. Before an edit it decides whether a pre-filled default must be wiped. During the edit
 * it strips the suffix, validates and updates the counter. After the edit it restores the suffix
 * and performs any pending clear.
 */
package com.lorrario.rundayfree.ui.common.view.component

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.binding.ViewApplyEditBinding
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.util.TextUtil
import com.lorrario.rundayfree.common.util.getLocalizedText
import util.DpUtil

/**
 * 사용자 입력을 받는 뷰.
 */
class UserInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * 설정된 최대 제한 문자열 길이 반환.
     */
    var maxLength = 0
        private set

    val userInput: String
        get() = binding.content.text.toString()

    var defaultString: String? = null
        set(value) {
            // setValue runs before the field is assigned, so the watcher still sees the previous
            // default while the new text is written.
            value?.run { setValue(this) }
            field = value
        }

    var useLimit = false
        private set(value) {
            binding.limitText.visibility = if (value) VISIBLE else GONE
            field = value
        }

    var suffix: String = ""

    var title: String = ""
        get() = binding.title.text.toString()
        set(value) {
            field = value
            binding.title.text = field
        }

    var hint: String = ""
        get() = binding.content.hint.toString()
        set(value) {
            field = value
            binding.content.hint = field
        }

    var validateListener: ValidateListener? = null

    private val textWatcher: TextWatcher = InputWatcher()

    /**
     * Declared before the init block because initialisers and init run in source order, and
     * setTypedArray and the setters write through binding.
     */
    private val binding = ViewApplyEditBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        attrs?.let {
            context.obtainStyledAttributes(attrs, R.styleable.UserInputView).let {
                setTypedArray(it)
                it.recycle()
            }
        }

        binding.content.addTextChangedListener(textWatcher)
        // Shows the counter as 0 of maxLength from the start. It does nothing unless the
        // userInputUseLimit attribute was true.
        setLimitText(0)
    }

    private fun setupMultiLine() {
        // 멀티라인 배경 설정
        binding.content.run {
            background = ContextCompat.getDrawable(context, R.drawable.selector_edittext_multi_line)
            layoutParams.height = DpUtil.dpToPx(100)
            setPadding(paddingLeft, DpUtil.dpToPx(15), paddingRight, DpUtil.dpToPx(15))
            gravity = Gravity.TOP
            setOnTouchListener { v, event -> handleTouch(v, event) }
        }
    }

    /**
     * While the focused field is touched, the parent chain is told not to intercept, so a
     * scrolling container does not take drags meant for the multi-line text. The request is
     * released on ACTION_UP. Returning false lets the EditText still handle the event.
     */
    private fun handleTouch(view: View, event: MotionEvent): Boolean {
        if (view.id == R.id.etContent) {
            if (view.hasFocus()) {
                view.performClick()
                view.parent.requestDisallowInterceptTouchEvent(true)
                if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return false
    }

    /**
     * Each setText here re-enters the watcher. Example with suffix "km": typing 5 into an empty
     * field gives "5", which becomes "5km" with the cursor at 1, before the suffix. Deleting the
     * "m" leaves "5k", which is replaced by "km", and the nested pass then empties it. The takeIf
     * guard skips the cursor move when that nested pass has already emptied the text.
     */
    private fun setTextKeepingSuffix(fullText: String, suffix: String) {
        binding.content.run {
            if (fullText.isNotEmpty() && suffix.isNotEmpty()) {
                if (fullText == suffix) {
                    setText("")
                } else {
                    if (fullText.length == 1 && !fullText.contains(suffix)) {
                        setText(fullText + suffix)
                        (text.length - suffix.length).takeIf { it >= 0 }?.let {
                            Selection.setSelection(text, it)
                        }
                    } else {
                        if (!fullText.contains(suffix)) {
                            setText(suffix)
                            (text.length - suffix.length).takeIf { it >= 0 }?.let {
                                Selection.setSelection(text, it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Missing attributes fall back to maxLength 100, a number input type and IME action done.
     */
    private fun setTypedArray(array: TypedArray) {
        // 초기 Text 설정
        title = context.getLocalizedText(array.getInt(R.styleable.UserInputView_userInputTitle, -1)) ?: ""

        // 초기 Title size 설정
        array.getDimensionPixelSize(R.styleable.UserInputView_userInputTitleSize, -1).takeIf { it > 0 }?.let { titleSize ->
            binding.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize.toFloat())
        }

        // A missing colour attribute falls back to the colour the view already has, so nothing
        // changes in that case.
        val color = array.getColor(R.styleable.UserInputView_userInputTitleColor, binding.title.currentTextColor)
        binding.title.setTextColor(color)

        hint = context.getLocalizedText(array.getInt(R.styleable.UserInputView_userInputHint, -1)) ?: ""

        // The length filter counts every character, suffix included. maxLength is also the total
        // shown by the counter.
        maxLength = array.getInt(R.styleable.UserInputView_userInputMaxLength, 100)
        binding.content.filters = arrayOf(InputFilter.LengthFilter(maxLength))

        val visibility = array.getBoolean(R.styleable.UserInputView_userInputErrorVisible, true)
        binding.errorText.visibility = if (visibility) VISIBLE else INVISIBLE

        val errorColor = array.getColor(R.styleable.UserInputView_userInputErrorColor, binding.errorText.currentTextColor)
        binding.errorText.setTextColor(errorColor)

        useLimit = array.getBoolean(R.styleable.UserInputView_userInputUseLimit, false)

        val inputType = array.getInt(R.styleable.UserInputView_android_inputType, InputType.TYPE_CLASS_NUMBER)
        binding.content.inputType = inputType
        // Only an exact match of text class plus the multi-line flag gets the multi-line styling.
        // Any extra flag in the attribute skips it.
        if (inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)) {
            setupMultiLine()
        }

        val imeOptions = array.getInt(R.styleable.UserInputView_android_imeOptions, EditorInfo.IME_ACTION_DONE)
        binding.content.imeOptions = imeOptions
    }

    fun setErrorText(msg: String) {
        binding.errorText.text = msg
    }

    fun setErrorTextColor(@ColorRes colorRes: Int) {
        val color = ContextCompat.getColor(context, colorRes)
        binding.errorText.setTextColor(color)
    }

    fun setLimitText(count: Int) {
        if (!useLimit) return
        // For 12 characters and a limit of 100, {0} becomes 12 and {1} becomes 100.
        val text = context.getLocalizedText(6466)
            .replace("{0}", count.toString())
            .replace("{1}", maxLength.toString())

        binding.limitText.text = text
    }

    fun setValue(value: String) {
        // Writing the text fires the watcher, so validation, the counter and suffix handling also
        // run for values set in code.
        val span = SpannableStringBuilder(value)
        binding.content.setText(span)
    }

    private inner class InputWatcher : TextWatcher {
        /**
         * Set when the first deletion hits an untouched default. afterTextChanged then empties the
         * whole field instead of leaving a partly erased default.
         */
        var pendingClear = false
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Example with default "abc": deleting one character gives start 2, count 1, after 0.
            // That sets pendingClear and drops defaultString. Typing a character instead only
            // drops defaultString. The early return keeps the default when the text differs from
            // it, or when all of it is replaced by text of the same length.
            if (defaultString?.let { origin ->
                    val clearAll = (start == 0 && count == origin.length && after == origin.length)
                    if (s?.toString() == origin && !clearAll) {
                        if (count > after) {
                            pendingClear = true
                        }
                    } else {
                        return
                    }
                } != null) {
                defaultString = null
            }
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null) {
                s.toString().let {
                    (if (it.contains(suffix)) {
                        it.removeSuffix(suffix)
                    } else {
                        it
                    }).run {
                        // validateInput runs first, and its code is passed with the same stripped
                        // text to onInputValidated.
                        validateListener?.let { listener ->
                            listener.onInputValidated(listener.validateInput(this), this)
                        }
                        setLimitText(length)
                    }
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {
            val oldValue = s?.toString() ?: ""
            if (suffix.isNotEmpty()) {
                setTextKeepingSuffix(oldValue, suffix)
            }
            if (pendingClear) {
                // Cleared before setValue, which re-enters this watcher and would otherwise see
                // the flag again.
                pendingClear = false
                setValue("")
            }
        }
    }

    /**
     * 입력 변경 이벤트 리스너
     */
    interface ValidateListener {
        fun onInputValidated(code: Int, inputData: String)
        fun validateInput(inputData: String): Int
    }
}
