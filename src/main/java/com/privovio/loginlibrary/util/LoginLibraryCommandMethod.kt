/*
 * Hides the soft keyboard of a fragment activity through the hideKeyBoard extension.
 */
package com.privovio.loginlibrary.util

import androidx.fragment.app.FragmentActivity
import com.privovio.tools_android.extension.hideKeyBoard

object LoginLibraryCommandMethod {
    fun closeKeyBoard(activity: FragmentActivity) = activity.hideKeyBoard()
}
