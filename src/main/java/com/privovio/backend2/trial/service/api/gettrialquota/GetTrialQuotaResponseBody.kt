/*
 * Gson response model holding the nullable trial quota read from JSON key quota.
 */
package com.privovio.backend2.trial.service.api.gettrialquota

import com.privovio.backend2.base.model.response.error.CMoneyError
import com.google.gson.annotations.SerializedName

data class GetTrialQuotaResponseBody(@SerializedName("quota") val quota: Int?) : CMoneyError()
