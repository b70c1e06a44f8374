package com.privovio.loginlibrary.view.visitbind.verify

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.loginlibrary.module.variable.VerifyData
import com.privovio.loginlibrary.module.variable.loginlibraryenum.EventCode
import com.privovio.loginlibrary.view.visitbind.base.VisitBindRepository
import kotlinx.coroutines.launch

/**
 * Sends and checks the SMS verify code of a cellphone.
 * @param data the code's time to live and resend interval, which every new code has again
 */
class VerifyViewModel(private val data: VerifyData, private val repository: VisitBindRepository) : ViewModel() {

    /**
     * Null until a check passes. Only true is ever set here; failures go to error.
     */
    private val _isVerifySuccess = MutableLiveData<Boolean?>()
    val isVerifySuccess: LiveData<Boolean?> get() = _isVerifySuccess

    private val _showVerifyData = MutableLiveData<VerifyData>()

    /**
     * The timings of a code just sent.
     */
    val showVerifyData: LiveData<VerifyData> get() = _showVerifyData

    /**
     * LiveData keeps the last error and gives it to each new observer.
     */
    private val _error = MutableLiveData<EventCode?>()
    val error: LiveData<EventCode?> get() = _error

    fun reSendGetVerifyCode(countryCode: String, cellphone: String) {
        // viewModelScope runs on the main thread, so value can be set directly, and the work stops
        // when the ViewModel is cleared.
        viewModelScope.launch {
            repository.sendVerifyCode(countryCode, cellphone)
                .onSuccess { _showVerifyData.value = data }
                .onFailure { _error.value = EventCode.DEFAULT_ERROR }
        }
    }

    /**
     * A code the server refuses is a wrong one.
     */
    fun verifyCode(countryCode: String, cellphone: String, code: String) {
        // A ServerException is the server's refusal and counts as a wrong code; any other failure
        // is a default error.
        viewModelScope.launch {
            repository.checkVerifyCode(countryCode, cellphone, code)
                .onSuccess { _isVerifySuccess.value = true }
                .onFailure { _error.value = if (it is ServerException) EventCode.VERIFY_CODE_ERROR else EventCode.DEFAULT_ERROR }
        }
    }
}
