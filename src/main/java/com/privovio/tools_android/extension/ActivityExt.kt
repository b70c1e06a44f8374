package com.privovio.tools_android.extension

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard of the focused view; does nothing when no view has focus.
 */
fun Activity.hideKeyBoard() {
    // Without a focused view there is no window token to pass, so return early.
    val view = currentFocus ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}
