package com.privovio.loginlibrary.module.callback

import androidx.activity.OnBackPressedCallback

/**
 * A host whose back press a page may take over: while [dealBackPressed] is set and enabled it
 * handles the back press instead of the host.
 */
interface IHandleDealBackPressed {
    /**
     * Null hands the back press back to the host; setBackPressedFlag sets and clears it.
     */
    var dealBackPressed: OnBackPressedCallback?
}
