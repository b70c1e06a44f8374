/*
 * Sent as {"isPro": true} or {"isPro": false} when opening a live chat.
 */
package com.privovio.backend2.crm.service.api.creatlivechat

import com.google.gson.annotations.SerializedName

data class CreateLiveChatRequestBody(
    @SerializedName("isPro")
    val isPro: Boolean
)
