/*
 * Report request body carrying a description, a message id and a user id; all three are required
 * non-null values.
 */
package com.privovio.backend2.chat.service.api.reportsomeone.request

import com.google.gson.annotations.SerializedName

data class ReportSomeone(
    @SerializedName(value = "description")
    val description: String,
    @SerializedName(value = "messageId")
    val messageId: Long,
    @SerializedName(value = "userId")
    val userId: Long
)
