/*
 * Wraps GraphQL queries and one mutation sent through an ApolloClient, each exposed as a suspend
 * function that returns a Kotlin Result. Every method follows the same path: it switches to the
 * injected dispatcher and builds the generated operation from its arguments. It then turns the
 * Apollo call into a Flow, retries on thrown exceptions up to RETRY_TIMES and takes the first
 * response. GraphQL errors or missing data become a failure. The methods share no state beyond the
 * client, the dispatcher and the retry constant, so they can be called in any order.
 */
package com.privovio.momdadstory.network

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.toFlow
import com.privovio.momdadstory.main.GetCategoriesQuery
import com.privovio.momdadstory.main.GetCategoryStoryEpisodesQuery
import com.privovio.momdadstory.main.GetEpisodeInfoQuery
import com.privovio.momdadstory.main.GetMainPageQuery
import com.privovio.momdadstory.main.GetRecentlyEpisodesQuery
import com.privovio.momdadstory.main.GetRecentlySeriesQuery
import com.privovio.momdadstory.main.GetRecommendedEpisodesQuery
import com.privovio.momdadstory.main.LikeCategoryMutation
import com.privovio.momdadstory.main.SearchStoryQuery
import com.privovio.momdadstory.main.type.SearchInputType
import com.privovio.momdadstory.main.type.Search_base
import com.privovio.momdadstory.main.type.Type
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.retry

/**
 * The dispatcher defaults to Dispatchers.IO and can be replaced, for example with a test
 * dispatcher, because every method runs its body inside withContext on it.
 */
class AudibleStoryRemoteSourceImpl constructor(
    private val apolloClient: ApolloClient,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : AudibleStoryRemoteSource {
    override suspend fun getMainPage(): Result<GetMainPageQuery.Data> = withContext(dispatcher) {
        try {
            // retry only reacts to exceptions thrown by the flow, so with RETRY_TIMES at 3 a
            // failing request is attempted at most four times (one initial try plus three
            // retries). A response that arrives with GraphQL errors is not an exception and is not
            // retried. first() takes the first emitted response and throws if the flow completes
            // without emitting one.
            val response = apolloClient.query(GetMainPageQuery())
                .toFlow()
                .retry(RETRY_TIMES)
                .first()

            // A response with errors and one without data both end up as the same message-less
            // Exception, so callers cannot tell these two cases apart from the Result alone.
            if (response.hasErrors() || response.data == null) {
                throw Exception()
            }

            // The check above guarantees response.data is non-null here, so the !! cannot throw.
            Result.success(response.data!!)
        } catch (e: Throwable) {
            // Anything thrown above is returned as a failure instead of propagating to the caller.
            // This includes the exception from the check, a network error that outlasts the last
            // retry, and first() on an empty flow.
            Result.failure(e)
        }
    }

    /**
     * Input.optional defines a variable only when its value is non-null, so passing null for
     * after, first or searchBase leaves that variable out of the query rather than sending an
     * explicit null.
     */
    override suspend fun getRecentlyEpisodes(
        after: String?,
        first: Int?,
        searchBase: Search_base?,
    ): Result<GetRecentlyEpisodesQuery.Data> = withContext(dispatcher) {
        try {
            val response = apolloClient.query(
                GetRecentlyEpisodesQuery(
                    after = Input.optional(after),
                    first = Input.optional(first),
                    search_base = Input.optional(searchBase)
                )
            )
                .toFlow()
                .retry(RETRY_TIMES)
                .first()

            if (response.hasErrors() || response.data == null) {
                throw Exception()
            }

            Result.success(response.data!!)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getRecommendedEpisodes(): Result<GetRecommendedEpisodesQuery.Data> = withContext(dispatcher) {
        try {
            val response = apolloClient.query(GetRecommendedEpisodesQuery())
                .toFlow()
                .retry(RETRY_TIMES)
                .first()

            if (response.hasErrors() || response.data == null) {
                throw Exception()
            }

            Result.success(response.data!!)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Unlike getRecentlyEpisodes, first is non-nullable here, so the page size variable is always
     * sent.
     */
    override suspend fun getRecentlySeries(
        after: String?,
        first: Int,
        searchBase: Search_base?,
    ): Result<GetRecentlySeriesQuery.Data> = withContext(dispatcher) {
        try {
            val response = apolloClient.query(
                GetRecentlySeriesQuery(
                    after = Input.optional(after),
                    first = Input.optional(first),
                    search_base = Input.optional(searchBase)
                )
            )
                .toFlow()
                .retry(RETRY_TIMES)
                .first()

            if (response.hasErrors() || response.data == null) {
                throw Exception()
            }

            Result.success(response.data!!)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * after, first and search are passed directly because the generated query takes them as
     * required arguments. Only the fields inside SearchInputType are wrapped with Input.optional.
     */
    override suspend fun searchStory(
        after: String,
        first: Int,
        query: String,
        type: Type,
    ): Result<SearchStoryQuery.Data> = withContext(dispatcher) {
        try {
            val searchInput = SearchInputType(
                query = Input.optional(query),
                type = Input.optional(type)
            )
            val response = apolloClient.query(
                SearchStoryQuery(
                    after = after,
                    first = first,
                    search = searchInput
                )
            )
                .toFlow()
                .retry(RETRY_TIMES)
                .first()

            if (response.hasErrors() || response.data == null) {
                throw Exception()
            }

            Result.success(response.data!!)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * storyId is non-null, so the id variable is always defined even though it goes through
     * Input.optional.
     */
    override suspend fun getEpisodeInfo(storyId: String): Result<GetEpisodeInfoQuery.Data> = withContext(dispatcher) {
        try {
            val response = apolloClient.query(
                GetEpisodeInfoQuery(
                    id = Input.optional(storyId)
                )
            )
                .toFlow()
                .retry(RETRY_TIMES)
                .first()

            if (response.hasErrors() || response.data == null) {
                throw Exception()
            }

            Result.success(response.data!!)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    //region 分類、喜歡分類

    /**
     * 取得分類
     */
    override suspend fun getCategories(): Result<GetCategoriesQuery.Data> = withContext(dispatcher) {
        try {
            val response = apolloClient.query(
                GetCategoriesQuery()
            )
                .toFlow()
                .retry(RETRY_TIMES)
                .first()

            if (response.hasErrors() || response.data == null) {
                throw Exception()
            }

            Result.success(response.data!!)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 取得分類故事
     */
    override suspend fun getCategoryStoryEpisodes(
        categoryId: String,
        after: String,
        first: Int
    ): Result<GetCategoryStoryEpisodesQuery.Data> = withContext(dispatcher) {
        // categoryId is passed directly as a required variable. after and first go through
        // Input.optional, but both are non-null here, so they are always sent.
        try {
            val response = apolloClient.query(
                GetCategoryStoryEpisodesQuery(
                    id = categoryId,
                    after = Input.optional(after),
                    first = Input.optional(first)
                )
            )
                .toFlow()
                .retry(RETRY_TIMES)
                .first()

            if (response.hasErrors() || response.data == null) {
                throw Exception()
            }

            Result.success(response.data!!)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 收藏分類
     */
    override suspend fun likeCategory(
        categoryId: String,
        like: Boolean
    ): Result<LikeCategoryMutation.Data> = withContext(dispatcher) {
        try {
            // Mutations pass through the same retry, so a thrown exception causes the mutation to
            // be sent again. Because is_liked carries the wanted value rather than a toggle, a
            // repeated send asks for the same state.
            val response = apolloClient.mutate(
                LikeCategoryMutation(
                    category_id = categoryId,
                    is_liked = like
                )
            )
                .toFlow()
                .retry(RETRY_TIMES)
                .first()

            if (response.hasErrors() || response.data == null) {
                throw Exception()
            }

            Result.success(response.data!!)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    //endregion

    companion object {
        /**
         * 每次請求失敗時的重試次數
         */
        private const val RETRY_TIMES = 3L
    }
}
