/*
 * Builds colours, state-dependent button backgrounds and text colours from the resource ids in a
 * ButtonStyleSetting, with top-level twins of the extensions for Java callers. Each style has
 * three looks picked by view state: pressed uses the active set, other enabled states the enable
 * set, and anything else the unable set. Resource ids are resolved against the calling context on
 * every call, so sizes follow its display density.
 */
package com.privovio.loginlibrary.extension

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.privovio.loginlibrary.module.style.ButtonStyleSetting

@ColorInt
fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/**
 * The extension compiles to a static method with the same (Context, Int) signature as this
 * function, so JvmName gives this one a different JVM name to avoid the clash.
 */
@JvmName("getColorCompatOf")
@ColorInt
fun getColorCompat(context: Context, @ColorRes id: Int): Int = context.getColorCompat(id)

/**
 * A request button's background: active while pressed, enable while enabled, else unable.
 */
fun Context.getRequestButtonBackground(style: ButtonStyleSetting): Drawable = StateListDrawable().apply {
    // State lists use the first entry that fits, so pressed must come before enabled: a pressed
    // button is also enabled and would otherwise get the enable look.
    addState(intArrayOf(android.R.attr.state_pressed),
        buttonShape(style.activeBackgroundColor, style.activeBorderColor, style.borderWidth))
    addState(intArrayOf(android.R.attr.state_enabled),
        buttonShape(style.enableBackgroundColor, style.enableBorderColor, style.borderWidth))
    // An empty state set matches any state, so it must stay last as the fallback for disabled
    // buttons.
    addState(intArrayOf(), buttonShape(style.unableBackgroundColor, style.unableBorderColor, style.borderWidth))
}

@JvmName("getRequestButtonBackgroundOf")
fun getRequestButtonBackground(context: Context, style: ButtonStyleSetting): Drawable =
    context.getRequestButtonBackground(style)

private fun Context.buttonShape(@ColorRes background: Int, @ColorRes border: Int, @DimenRes width: Int) =
    GradientDrawable().apply {
        // 8 dp converted to pixels, e.g. 16 px at density 2.0.
        cornerRadius = 8 * resources.displayMetrics.density
        setColor(getColorCompat(background))
        // Border width comes from a dimension resource, rounded to whole pixels.
        setStroke(resources.getDimensionPixelSize(width), getColorCompat(border))
    }

/**
 * A request button's text colours: active while pressed, enable while enabled, else unable.
 */
fun Context.getRequestButtonTextColor(style: ButtonStyleSetting): ColorStateList = ColorStateList(
    arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_enabled), intArrayOf()),
    intArrayOf(getColorCompat(style.activeTextColor), getColorCompat(style.enableTextColor), getColorCompat(style.unableTextColor))
)

/**
 * The text colours of a button that is always enabled: active while pressed, else enable.
 */
fun getCanActiveButtonTextColor(context: Context, style: ButtonStyleSetting): ColorStateList = ColorStateList(
    arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
    intArrayOf(context.getColorCompat(style.activeTextColor), context.getColorCompat(style.enableTextColor))
)

/**
 * Sets the border of [view]'s shape background.
 */
fun Context.setEditTextBorderColorAndWidth(view: View, @ColorRes color: Int, @DimenRes width: Int) {
    (view.background.mutate() as? GradientDrawable)?.setStroke(resources.getDimensionPixelSize(width), getColorCompat(color))
}
