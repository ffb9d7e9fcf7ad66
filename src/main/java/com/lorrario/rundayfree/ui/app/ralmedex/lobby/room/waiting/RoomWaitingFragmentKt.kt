/*
 * Closes the soft keyboard for the activity's currently focused view; call only while the fragment
 * is attached.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.waiting

import android.app.Activity
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

internal fun Fragment.hideSoftKeyboard() {
    val imm = requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    val view = this.requireActivity().currentFocus

    // With no focused view there is no window token, so nothing is hidden.
    if (view != null) {
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
