package com.privovio.loginlibrary.extension

import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.privovio.loginlibrary.module.callback.IHandleDealBackPressed

/**
 * Makes a page's [toolbar] the action bar, with [title] in its own text view and, when [canBack],
 * an up arrow that goes back.
 */
fun AppCompatActivity.setToolbar(title: String, toolbar: Toolbar, toolbarTextView: TextView, canBack: Boolean = true) {
    setSupportActionBar(toolbar)
    // Hides the action bar's own title, so only toolbarTextView shows the title.
    supportActionBar?.setDisplayShowTitleEnabled(false)
    supportActionBar?.setDisplayHomeAsUpEnabled(canBack)
    toolbarTextView.text = title
    if (canBack) {
        // The up arrow acts as the system back, so any back-press callback a page set applies to
        // it as well.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }
}

/**
 * Lets the back press leave the page again, or, with [flag] false, swallows it so that the page
 * is left only its own way; on a host that lets pages take over its back press.
 */
fun FragmentActivity.setBackPressedFlag(flag: Boolean) {
    (this as? IHandleDealBackPressed)?.dealBackPressed = if (flag) null else object : OnBackPressedCallback(true) {
        // Enabled from the start and doing nothing, so it consumes every back press; on an
        // activity that isn't an IHandleDealBackPressed the call has no effect.
        override fun handleOnBackPressed() = Unit
    }
}

/**
 * Shows [fragment] in place of the current page; back returns to that page.
 */
fun AppCompatActivity.replaceFragment(fragment: Fragment, tag: String) {
    // Replaces whatever sits under android.R.id.content; the back-stack entry named tag lets back
    // undo the replace.
    supportFragmentManager.beginTransaction()
        .replace(android.R.id.content, fragment, tag)
        .addToBackStack(tag)
        .commit()
}
