/*
 * Context helpers for UI side effects: a one-button network error alert, the status bar height
 * read from the platform's dimen resource, a plain-text share chooser and a clipboard copy.
 */
package com.privovio.momdadstory.extensions

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.privovio.momdadstory.R

fun Context.showNetworkErrorDialog() {
    AlertDialog.Builder(this)
        .setMessage(R.string.text_network_error)
        .setPositiveButton(
            R.string.confirm
        ) { _, _ -> }.show()
}

fun Context.getStatusBarHeight(): Int {
    // getIdentifier returns 0 for an unknown name, so a platform without status_bar_height yields
    // a height of 0.
    return resources.getIdentifier("status_bar_height", "dimen", "android").let { id ->
        if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}

fun Context.shareTo(
    subject: String,
    body: String,
    chooserTitle: String
) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(Intent.EXTRA_TEXT, body)
    }
    // The chooser makes the system show an app picker titled chooserTitle.
    startActivity(Intent.createChooser(intent, chooserTitle))
}

fun Context.copyToClipboard(content: String) {
    // If the service is not a ClipboardManager, the copy does nothing.
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    val clip = ClipData.newPlainText("text", content)
    clipboard?.setPrimaryClip(clip)
}
