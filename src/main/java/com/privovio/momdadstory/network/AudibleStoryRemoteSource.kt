/*
 * Declares the suspend calls that fetch story data (recent, recommended, category and search
 * episode lists, the main page, categories, recent series and one episode's info) plus one
 * mutation that likes or unlikes a category. Every call returns its generated query or mutation
 * Data wrapped in a Kotlin Result. Paged lists take an after cursor and a first count.
 */
package com.privovio.momdadstory.network

import com.privovio.momdadstory.main.GetCategoriesQuery
import com.privovio.momdadstory.main.GetCategoryStoryEpisodesQuery
import com.privovio.momdadstory.main.GetEpisodeInfoQuery
import com.privovio.momdadstory.main.GetMainPageQuery
import com.privovio.momdadstory.main.GetRecentlyEpisodesQuery
import com.privovio.momdadstory.main.GetRecentlySeriesQuery
import com.privovio.momdadstory.main.GetRecommendedEpisodesQuery
import com.privovio.momdadstory.main.LikeCategoryMutation
import com.privovio.momdadstory.main.SearchStoryQuery
import com.privovio.momdadstory.main.type.Search_base
import com.privovio.momdadstory.main.type.Type

interface AudibleStoryRemoteSource {
    //region story list
    suspend fun getRecentlyEpisodes(
        after: String? = null,
        first: Int? = null,
        searchBase: Search_base? = Search_base.HYBRID
    ): Result<GetRecentlyEpisodesQuery.Data>

    suspend fun getMainPage(): Result<GetMainPageQuery.Data>

    suspend fun getRecommendedEpisodes(): Result<GetRecommendedEpisodesQuery.Data>

    suspend fun getCategories(): Result<GetCategoriesQuery.Data>

    /**
     * Unlike getRecentlyEpisodes, this requires a non-null cursor and count, so callers must pass
     * a starting cursor on the first page.
     */
    suspend fun getCategoryStoryEpisodes(
        categoryId: String,
        after: String,
        first: Int
    ): Result<GetCategoryStoryEpisodesQuery.Data>

    /**
     * Same paging shape as getRecentlyEpisodes, but with no defaults; after and searchBase may
     * still be null.
     */
    suspend fun getRecentlySeries(
        after: String?,
        first: Int,
        searchBase: Search_base?
    ): Result<GetRecentlySeriesQuery.Data>

    suspend fun getEpisodeInfo(
        storyId: String
    ) : Result<GetEpisodeInfoQuery.Data>

    /**
     * Search needs the cursor, page size, query text and a Type filter all supplied.
     */
    suspend fun searchStory(
        after: String,
        first: Int,
        query: String,
        type: Type
    ) : Result<SearchStoryQuery.Data>
    //endregion

    suspend fun likeCategory(
        categoryId: String,
        like: Boolean
    ): Result<LikeCategoryMutation.Data>
}
