package com.privovio.backend2.profile.service.api.mutationmyusergraphqlinfo

import com.google.gson.annotations.SerializedName

/**
 * The fields of the member's own profile to change; a field left null stays as it is.
 */
class MutationData private constructor(
    @SerializedName("image")
    val image: String?,
    @SerializedName("nickname")
    val nickname: String?
) {
    /**
     * With the constructor private, Builder is the only way to create one; Gson leaves null fields
     * out of the JSON by default.
     */
    class Builder(private val image: String? = null, private val nickname: String? = null) {
        fun build() = MutationData(image, nickname)
    }
}
