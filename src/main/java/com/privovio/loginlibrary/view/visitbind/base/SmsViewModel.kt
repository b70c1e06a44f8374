package com.privovio.loginlibrary.view.visitbind.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The verify code read from an SMS, shared by the host activity and its pages.
 */
class SmsViewModel : ViewModel() {

    private val _smsCode = MutableLiveData<String?>()
    val smsCode: LiveData<String?> get() = _smsCode

    /**
     * Takes the code, the first run of four to eight digits, out of an SMS the member let the
     * app read.
     */
    fun onSmsMessage(message: String) {
        // For example, "Code 123456 expires" gives "123456"; no match sets null. Setting value
        // needs the main thread.
        _smsCode.value = Regex("\\d{4,8}").find(message)?.value
    }
}
