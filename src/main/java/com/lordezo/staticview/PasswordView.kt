/*
 * Implements a four-box PIN or password entry on a ConstraintLayout, with one edit field and one
 * image view per box. Text watchers, DEL key listeners and focus listeners all end in
 * focusNextEmptyBox, which moves focus to the first empty box, shows the keyboard, updates the
 * length hint and notifies the listener. The deleting flag is shared between the text watchers and
 * the key listeners. A watcher sets it when a change only removed characters, so the DEL key-up
 * that follows does not clear a second box.
 */
package com.lordezo.staticview

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import uc.StaticViewColors
import util.DpUtil

import app.binding.PasswordViewBinding

class PasswordView @JvmOverloads constructor(context : Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context,attrs, defStyleAttr) {
    /**
     * The layout is inflated and attached to this view, so all binding views exist as children
     * before init wires their listeners.
     */
    private  val binding = PasswordViewBinding.inflate(LayoutInflater.from(context),this, true)
    private val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    /**
     * Set by every box's onTextChanged, and read and reset by the companion key handlers on a DEL
     * key-up.
     */
    private var deleting = false
    /**
     * Only box 1's watcher assigns this, but applyTintToBoxes gives it to all four boxes, so the
     * tint of every box follows box 1's last change.
     */
    var colorStateList: ColorStateList? = null
    /**
     * Joins the trimmed text of the boxes in order 1 to 4. Boxes "1", " 2 ", "" and "" give "12".
     */
    fun getPassWord():String{
        return "${binding.etPassword1.text?.trim()}${binding.etPassword2.text?.trim()}${binding.etPassword3.text?.trim()}${binding.etPassword4.text?.trim()}"
    }
   /**
    * Invoked from updateLengthHint, which runs on every focusNextEmptyBox call, including calls
    * made by focus changes that leave the text unchanged.
    */
   var listener: PasswordListener? = null

    fun setPasswordListner(listener: PasswordListener){
        this.listener = listener
    }
    companion object{
        /**
         * Box handlers live in the companion, so each listener passes its PasswordView in. Gaining
         * focus shows the keyboard and then redirects focus to the first empty box, so tapping a
         * later box does not skip an empty one.
         */
        private  fun onFirstFocusChange(view: PasswordView,v: View,hasFocus: Boolean){
            if(hasFocus) {
                view.inputMethodManager.showSoftInput(v, 0)
                view.focusNextEmptyBox()
            }
        }
        private fun onSecondFocusChange(view: PasswordView,v: View,hasFocus: Boolean){
            if(hasFocus) {
                view.inputMethodManager.showSoftInput(v, 0)
                view.focusNextEmptyBox()
            }
        }
        private fun onThirdFocusChange(view: PasswordView,v: View,hasFocus: Boolean){
            if(hasFocus) {
                view.inputMethodManager.showSoftInput(v, 0)
                view.focusNextEmptyBox()
            }
        }
        private fun onFourthFocusChange(view: PasswordView,v: View,hasFocus: Boolean){
            if(hasFocus) {
                view.inputMethodManager.showSoftInput(v, 0)
                view.focusNextEmptyBox()
            }
        }
        /**
         * Box 1 has no box before it, so a DEL key-up clears only box 1, and only when no watcher
         * has just recorded a deletion. Returning false leaves the key event to the field's own
         * handling.
         */
        private fun onFirstKey(view: PasswordView,v: View,keyCode: Int,event: KeyEvent):Boolean{
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
                // Handle backspace key event
                if(view.deleting == false) {
                    view.binding.etPassword1.text?.clear()
                }
                if(view.deleting) view.deleting = false
               view.focusNextEmptyBox()
                return false
            }

            return  false
        }
        /**
         * A DEL key-up on an already empty box 2 steps back and clears box 1. Otherwise box 2 is
         * cleared unless its watcher already saw the deletion. Example: box 2 holds "2", the
         * field's own handling removes it, and the watcher sets deleting. The key-up then finds
         * box 2 empty with deleting true, clears nothing more, and resets the flag.
         */
        private fun onSecondKey(view: PasswordView,v: View,keyCode: Int,event: KeyEvent):Boolean{
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
                // Handle backspace key event
                if(view.binding.etPassword2.text.isNullOrEmpty() && view.deleting == false){
                    view.binding.etPassword1.text?.clear()
                } else {
                    if(view.deleting == false)
                    view.binding.etPassword2.text?.clear()
                }
                // Clearing a box above fires that box's watcher, which sets deleting to true
                // again. This reset stops the flag from leaking into the next DEL press.
                if(view.deleting) view.deleting = false
                view.focusNextEmptyBox()
                return false
            }

            return  false
        }
        /**
         * Same as box 2, but an empty box 3 clears box 2.
         */
        private fun onThirdKey(view: PasswordView,v: View,keyCode: Int,event: KeyEvent):Boolean{
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
                // Handle backspace key event
                if(view.binding.etPassword3.text.isNullOrEmpty() && view.deleting == false){
                    view.binding.etPassword2.text?.clear()
                } else {
                    if(view.deleting == false)
                        view.binding.etPassword3.text?.clear()
                }
                if(view.deleting) view.deleting = false
                view.focusNextEmptyBox()
                return false
            }

            return  false
        }
        /**
         * Same as box 2, but an empty box 4 clears box 3.
         */
        private fun onFourthKey(view: PasswordView,v: View,keyCode: Int,event: KeyEvent):Boolean{
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
                // Handle backspace key event
                if(view.binding.etPassword4.text.isNullOrEmpty() && view.deleting == false){
                    view.binding.etPassword3.text?.clear()
                } else {
                    if(view.deleting == false)
                        view.binding.etPassword4.text?.clear()
                }
                if(view.deleting) view.deleting = false
                view.focusNextEmptyBox()
                return false
            }

            return  false
        }
    }

    init {
        // These clears run before any watcher is registered below, so they trigger no visibility,
        // tint or focus logic.
        binding.etPassword1.text?.clear()
        binding.etPassword2.text?.clear()
        binding.etPassword3.text?.clear()
        binding.etPassword4.text?.clear()
        binding.etPassword1.setOnLongClickListener(null)
        binding.etPassword2.setOnLongClickListener(null)
        binding.etPassword3.setOnLongClickListener(null)
        binding.etPassword4.setOnLongClickListener(null)
        // Each image view's handler only refocuses the first empty box.
        DpUtil.setOnClick(binding.ivPassword1) { focusNextEmptyBox() }
        DpUtil.setOnClick(binding.ivPassword2) { focusNextEmptyBox() }
        DpUtil.setOnClick(binding.ivPassword3) { focusNextEmptyBox() }
        DpUtil.setOnClick(binding.ivPassword4) { focusNextEmptyBox() }

        binding.etPassword1.setOnFocusChangeListener { v, hasFocus -> onFirstFocusChange(this,v,hasFocus)  }
        binding.etPassword2.setOnFocusChangeListener { v, hasFocus -> onSecondFocusChange(this,v,hasFocus)  }
        binding.etPassword3.setOnFocusChangeListener { v, hasFocus -> onThirdFocusChange(this,v,hasFocus)  }
        binding.etPassword4.setOnFocusChangeListener { v, hasFocus -> onFourthFocusChange(this,v,hasFocus)  }

        binding.etPassword1.setOnKeyListener { v, keyCode, event -> onFirstKey(this,v,keyCode,event) }
        binding.etPassword2.setOnKeyListener { v, keyCode, event -> onSecondKey(this,v,keyCode,event) }
        binding.etPassword3.setOnKeyListener { v, keyCode, event -> onThirdKey(this,v,keyCode,event) }
        binding.etPassword4.setOnKeyListener { v, keyCode, event -> onFourthKey(this,v,keyCode,event) }
        binding.etPassword1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // empty method
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // before and count describe this single change, not the box length. A pure
                // deletion has before > 0 and count 0, and pasting over the text does not set the
                // flag.
                deleting = before > 0 && count  == 0
                // Because count counts inserted characters, the image hides on any change that
                // inserts nothing.
                binding.ivPassword1.visibility =  if(count == 0) View.GONE else View.VISIBLE
                 // Only box 1 recomputes the tint: the base colour when the change inserted
                 // nothing, otherwise the filled colour.
                 colorStateList = ColorStateList.valueOf(ContextCompat.getColor(context, if(count == 0) StaticViewColors.baseColor else StaticViewColors.filledColor))
                applyTintToBoxes()
                focusNextEmptyBox()
            }
            override fun afterTextChanged(s: Editable) {
                // empty method
            }
        })
        binding.etPassword2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // empty method
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Unlike box 1, this watcher leaves the tint of every box unchanged.
                deleting = before > 0 && count  == 0
                binding.ivPassword2.visibility =  if(count == 0) View.GONE else View.VISIBLE
                focusNextEmptyBox()
            }
            override fun afterTextChanged(s: Editable) {
                // empty method
            }
        })
        binding.etPassword3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // empty method
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                deleting = before > 0 && count  == 0
                binding.ivPassword3.visibility =  if(count == 0) View.GONE else View.VISIBLE
                focusNextEmptyBox()
            }
            override fun afterTextChanged(s: Editable) {
                // empty method
            }
        })
        binding.etPassword4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // empty method
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                deleting = before > 0 && count  == 0
                binding.ivPassword4.visibility =  if(count == 0) View.GONE else View.VISIBLE
                focusNextEmptyBox()
            }
            override fun afterTextChanged(s: Editable) {
                // empty method
            }
        })
    }

    /**
     * Assigns the same colorStateList to all four backgrounds; a null value is passed through as
     * it is.
     */
    private fun applyTintToBoxes(){
       binding.etPassword1.backgroundTintList = colorStateList
       binding.etPassword2.backgroundTintList = colorStateList
       binding.etPassword3.backgroundTintList = colorStateList
       binding.etPassword4.backgroundTintList = colorStateList
    }
    /**
     * The hint is visible only for 1 to 3 trimmed characters. Zero or four characters use
     * INVISIBLE, which keeps the hint's layout space. For example, "12" shows the hint and "1234"
     * hides it.
     */
    private  fun updateLengthHint(){
        val password = getPassWord()
        binding.lengthHint.visibility = if(password.length in 1..3) View.VISIBLE else View.INVISIBLE
        listener?.onPasswordChanged()
    }

    /**
     * Checks the boxes in order 1 to 4 and focuses the first one whose text length is 0. Boxes
     * "1", "", "3" and "" focus box 2. When all four are filled, focus stays on box 4.
     */
    private fun focusNextEmptyBox(){
            if(binding.etPassword1.text?.length == 0){
               binding.etPassword1.requestFocus()
                // Only box 1 brings its image view to the front, and it passes that image view,
                // not the edit field, to showSoftInput.
                binding.ivPassword1.bringToFront()
               inputMethodManager.showSoftInput(binding.ivPassword1, 0 )
            } else {
                if(binding.etPassword2.text?.length == 0){
                    binding.etPassword2.requestFocus()
                    inputMethodManager.showSoftInput(binding.etPassword2, 0 )
                } else  {
                    if(binding.etPassword3.text?.length == 0){
                        binding.etPassword3.requestFocus()
                        inputMethodManager.showSoftInput(binding.etPassword3, 0 )
                    } else {
                        if(binding.etPassword4.text?.length == 0) {
                            binding.etPassword4.requestFocus()
                            inputMethodManager.showSoftInput(binding.etPassword4,0)
                        }
                        else {
                            binding.etPassword4.requestFocus()
                            inputMethodManager.showSoftInput(binding.etPassword4, 0 )
                        }
                    }
                }
            }

        // Runs after every branch, so each refocus also refreshes the hint and notifies the
        // listener.
        updateLengthHint()
    }

    /**
     * Implemented by the owner that set it through setPasswordListner. It receives no value, so it
     * must call getPassWord to read the input.
     */
    interface PasswordListener{
        fun onPasswordChanged()
    }

}
