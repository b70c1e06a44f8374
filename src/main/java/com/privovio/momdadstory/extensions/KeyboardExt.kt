/*
 * Shows and hides the soft keyboard from a Fragment, Activity or Context. Hiding always goes
 * through Context.hideKeyboard with a view's window token. Showing calls toggleSoftInput with
 * SHOW_FORCED.
 */
package com.privovio.momdadstory.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

fun Fragment.hideKeyboard() {
    // A fragment whose view has not been created has nothing to hide, so the call returns early.
    val view = view ?: return
    activity?.hideKeyboard(view)
}

fun Activity.hideKeyboard() {
    // With no focused view, a new View that is not attached is passed, and its window token is
    // null.
    hideKeyboard(currentFocus ?: View(this))
}

fun Context.hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(
        view.windowToken, 0
    )
}

fun Activity.showKeyboard() {
    (getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager)?.toggleSoftInput(
        InputMethodManager.SHOW_FORCED,
        InputMethodManager.HIDE_IMPLICIT_ONLY
    )
}

fun Fragment.showKeyboard() {
    context?.showKeyboard()
}

/**
 * This private copy of Activity.showKeyboard lets Fragment.showKeyboard work from a plain Context.
 */
private fun Context.showKeyboard() {
    (getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager)?.toggleSoftInput(
        InputMethodManager.SHOW_FORCED,
        InputMethodManager.HIDE_IMPLICIT_ONLY
    )
}
