/*
 * Makes the status bar transparent with dark icons and lets content draw beneath it. API 30 and
 * above use the insets controller, and older versions use window flags.
 */
package com.privovio.momdadstory.extensions

import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.core.view.WindowCompat

fun Window.statusBarTransparentSetting() {
    if (android.os.Build.VERSION.SDK_INT >= 30) {
        WindowCompat.setDecorFitsSystemWindows(this, false)
        insetsController?.setSystemBarsAppearance(
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        ) // 設定狀態列 icon 顏色
    } else {
        // The translucent flag must be cleared and bar backgrounds drawn, or the statusBarColor
        // set below has no effect.
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 設定狀態列 icon 顏色
    }
    statusBarColor = Color.TRANSPARENT // 設置狀態列的背景色為透明
}
