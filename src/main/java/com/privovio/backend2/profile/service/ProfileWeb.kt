package com.privovio.backend2.profile.service

import com.privovio.backend2.profile.service.api.mutationmyusergraphqlinfo.MutationData
import java.lang.reflect.Type

/**
 * Profile api end point.
 */
interface ProfileWeb {

    /**
     * Changes the member's own profile and gives back its changed fields, parsed as [type].
     */
    suspend fun <T> mutationMyUserGraphQlInfo(data: MutationData, type: Type): Result<T>
}
