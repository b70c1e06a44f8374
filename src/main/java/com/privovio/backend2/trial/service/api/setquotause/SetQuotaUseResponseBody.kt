/*
 * Gson response model exposing the nullable Boolean hasTrialAuth, mapped from the same-named JSON
 * key.
 */
package com.privovio.backend2.trial.service.api.setquotause

import com.privovio.backend2.base.model.response.error.CMoneyError
import com.google.gson.annotations.SerializedName

data class SetQuotaUseResponseBody(@SerializedName("hasTrialAuth") val hasTrialAuth: Boolean?) :
    CMoneyError()
