/*
 * Gson maps the response's "IsSuccess" field here; it stays null when absent, and the type extends
 * CMoneyError.
 */
package com.privovio.backend2.common.service.api.updateisneedpushcomplete

import com.privovio.backend2.base.model.response.error.CMoneyError
import com.google.gson.annotations.SerializedName

data class UpdateIsNeedPushComplete(
    @SerializedName("IsSuccess")
    val isSuccess: Boolean?
) : CMoneyError()
