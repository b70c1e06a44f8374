/*
 * One chat history message as read by Gson, with every field nullable, including the content map
 * of string pairs.
 */
package com.privovio.backend2.chat.service.api.gethistorymessage.response

import com.google.gson.annotations.SerializedName

/**
 * Gson reads either key spelling for each field, such as "id" or "Id", but writes only the first.
 */
data class Message(
    @SerializedName(value = "chatroomId", alternate = ["ChatroomId"])
    val chatroomId: Long?,
    @SerializedName(value = "content", alternate = ["Content"])
    val content: Map<String, String>?,
    @SerializedName(value = "id", alternate = ["Id"])
    val id: Long?,
    @SerializedName(value = "senderId", alternate = ["SenderId"])
    val senderId: Long?,
    @SerializedName(value = "timestamp", alternate = ["Timestamp"])
    val timestamp: Long?,
    @SerializedName(value = "type", alternate = ["Type"])
    val type: String?,
)
