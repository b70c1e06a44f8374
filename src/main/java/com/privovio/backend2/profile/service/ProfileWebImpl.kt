/*
 * Runs the profile mutation on the IO dispatcher. It sends the bearer token from Setting, with the
 * mutation data wrapped in GraphQL variables. It then checks HTTP and server errors first and the
 * GraphQL errors array next. Only after both checks does it parse data.updateMyUser as the type
 * the caller gives. Any failure along the way ends as a failed Result.
 */
package com.privovio.backend2.profile.service

import com.privovio.backend2.base.extension.checkResponseBody
import com.privovio.backend2.base.extension.createAuthorizationBearer
import com.privovio.backend2.base.model.dispatcher.DefaultDispatcherProvider
import com.privovio.backend2.base.model.dispatcher.DispatcherProvider
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.profile.service.api.mutationmyusergraphqlinfo.MutationData
import com.privovio.backend2.profile.service.api.mutationmyusergraphqlinfo.MutationMyUserGraphQlInfoRequestBody
import com.google.gson.Gson
import java.lang.reflect.Type
import kotlinx.coroutines.withContext

internal class ProfileWebImpl(
    private val setting: Setting,
    private val gson: Gson,
    private val service: ProfileService,
    private val dispatcher: DispatcherProvider = DefaultDispatcherProvider()
) : ProfileWeb {

    override suspend fun <T> mutationMyUserGraphQlInfo(data: MutationData, type: Type): Result<T> =
        withContext(dispatcher.io()) {
            runCatching {
                val body = service.mutationMyUserGraphQlInfo(
                    setting.accessToken.createAuthorizationBearer(),
                    MutationMyUserGraphQlInfoRequestBody(MutationMyUserGraphQlInfoRequestBody.Variables(data))
                ).checkResponseBody(gson)
                // A GraphQL error comes back in the body of a successful response.
                body.getAsJsonArray("errors")?.firstOrNull()?.let {
                    // Only the first GraphQL error is used. It becomes a ServerException with code
                    // -1 and its message, or an empty message when it has none.
                    throw ServerException(-1, it.asJsonObject.get("message")?.asString ?: "")
                }
                // A body without a data object throws here and so ends as a failed Result. T is
                // built as whatever type describes, with no compile-time check.
                gson.fromJson<T>(body.getAsJsonObject("data").get("updateMyUser"), type)
            }
        }
}
