package com.privovio.loginlibrary.view.visitbind.registery

import androidx.activity.OnBackPressedCallback

/**
 * A page's own back press during the cellphone registration: [action] runs instead of going back
 * while [canDealEvent].
 */
class RegistryCellphoneDealBackPressed(canDealEvent: Boolean, private val action: () -> Unit) :
    OnBackPressedCallback(canDealEvent) {

    var canDealEvent: Boolean
        get() = isEnabled
        set(value) {
            // When disabled, the dispatcher hands the back press to the next callback or to the
            // activity.
            isEnabled = value
        }

    override fun handleOnBackPressed() = action()
}
