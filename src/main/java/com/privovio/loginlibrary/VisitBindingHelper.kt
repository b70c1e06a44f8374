package com.privovio.loginlibrary

import android.content.Intent

/**
 * The result of the visitor-binding flow, for the screen that opened it.
 */
object VisitBindingHelper {

    /**
     * The extra holding the cellphone that was verified and bound.
     */
    const val CELLPHONE_KEY = "visit_binding_cellphone"

    /**
     * The Intent carries only the cellphone, under CELLPHONE_KEY, which the opening screen reads
     * back.
     */
    fun createSuccessDataIntent(cellphone: String): Intent = Intent().putExtra(CELLPHONE_KEY, cellphone)
}
