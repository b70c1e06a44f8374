package com.privovio.momdadstory.extensions

import android.content.res.Resources

/**
 * Density-independent pixels to pixels, by the screen's density.
 */
val Int.dp: Int
    /**
     * The result is truncated, so 3 at density 2.625 gives 7 (from 7.875). The JvmName keeps this
     * getter from clashing with Int.getDp() on the JVM.
     */
    @JvmName("intDp") get() = (this * Resources.getSystem().displayMetrics.density).toInt()

val Float.dp: Float
    get() = this * Resources.getSystem().displayMetrics.density

@JvmName("dpToPx")
fun getDp(value: Int): Int = value.dp

fun Int.getDp(): Int = dp
