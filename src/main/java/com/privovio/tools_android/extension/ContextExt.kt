/*
 * Vibrates once through the system Vibrator service. On Android O and later it uses a one-shot
 * VibrationEffect at default amplitude; below that it uses the deprecated duration call.
 */
package com.privovio.tools_android.extension

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * Vibrates once for the given milliseconds (needs the VIBRATE permission).
 */
fun Context.vibrate(milliseconds: Long) {
    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        @Suppress("DEPRECATION")
        vibrator.vibrate(milliseconds)
    }
}
