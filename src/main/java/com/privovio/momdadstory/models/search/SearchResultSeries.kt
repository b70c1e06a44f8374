/*
 * Builds an app-side value from one series-type search hit: a missing cover becomes an empty
 * string, missing accessibility becomes false, and the creation time is turned from seconds into
 * milliseconds.
 */
package com.privovio.momdadstory.models.search

import com.privovio.momdadstory.main.SearchStoryQuery
import java.math.BigDecimal

data class SearchResultSeries(
    val id: String,
    val coverPicUrl: String,
    val title: String,
    val description: String,
    val createdAt: Long,
    val isPublic: Boolean,
    val isAccessible: Boolean // 如果登入可觀看/ 免費的系列有可能會不是開放狀態
) {

    companion object {

        /**
         * 將伺服器的搜尋結果的系列資料，轉換為app可用的格式
         * @param body 伺服器的搜尋結果系列資料
         * @return SearchResultSeries
         */
        fun convertFromSearchResultResponseBody(body: SearchStoryQuery.AsSeriesType): SearchResultSeries {

            // The cast throws if created_at is not a BigDecimal, and longValueExact throws if it
            // has a fraction or does not fit in a Long; 1700000000 seconds becomes 1700000000000.
            return SearchResultSeries(
                id = body.id,
                coverPicUrl = body.cover_pic ?: "",
                title = body.title,
                description = body.description,
                createdAt = (body.created_at as BigDecimal).longValueExact() * 1000L, // 需要將秒轉換為毫秒 * 1000.
                isPublic = body.is_public,
                isAccessible = body.is_accessible ?: false
            )
        }
    }
}
