package com.privovio.backend2.profile.service.api.mutationmyusergraphqlinfo

import com.google.gson.annotations.SerializedName

/**
 * A GraphQL request whose mutation updates the fields of the member's own profile.
 */
data class MutationMyUserGraphQlInfoRequestBody(
    @SerializedName("variables")
    val variables: Variables
) {
    /**
     * A body property rather than a constructor one, yet Gson still sends it. \$ keeps $input
     * literal instead of a Kotlin template.
     */
    @SerializedName("query")
    val query = "mutation UpdateMyUser(\$input: MyUserInput!) { updateMyUser(input: \$input) { nickname image } }"

    data class Variables(
        @SerializedName("input")
        val input: MutationData
    )
}
