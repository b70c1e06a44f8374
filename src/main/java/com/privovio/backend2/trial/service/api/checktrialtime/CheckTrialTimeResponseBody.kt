/*
 * Gson response model carrying the nullable remaining trial time from JSON key timeRemaining.
 */
package com.privovio.backend2.trial.service.api.checktrialtime

import com.privovio.backend2.base.model.response.error.CMoneyError
import com.google.gson.annotations.SerializedName

data class CheckTrialTimeResponseBody(@SerializedName("timeRemaining") val timeRemaining: Int?) :
    CMoneyError()
