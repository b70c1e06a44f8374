/*
 * Shows a short toast confirming login in the given context.
 */
package com.privovio.momdadstory.views.story

import android.content.Context
import android.widget.Toast

val showLoginSuccessToast: (Context) -> Unit = {
    Toast.makeText(it, "登入成功", Toast.LENGTH_SHORT).show()
}
