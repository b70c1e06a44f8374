/*
 * Builds an app-side value from one episode-type search hit, mapping fields as the series
 * conversion does and also carrying the episode length, with both the creation time and the length
 * turned from seconds into milliseconds.
 */
package com.privovio.momdadstory.models.search

import com.privovio.momdadstory.main.SearchStoryQuery
import java.math.BigDecimal

/**
 * runtime is in milliseconds and stays 0 when a caller leaves it out.
 */
data class SearchResultStoryEpisode(
    val id: String,
    val coverPicUrl: String,
    val title: String,
    val description: String,
    val createdAt: Long,
    val isPublic: Boolean,
    val isAccessible: Boolean, // 如果登入可觀看/ 免費的系列有可能會不是開放狀態
    val runtime: Long = 0L
) {

    companion object {

        /**
         * 將伺服器的搜尋結果的集數資料，轉換為app可用的格式
         * @param body 伺服器的搜尋結果集數資料
         * @return SearchResultStoryEpisode
         */
        fun convertFromSearchResultResponseBody(body: SearchStoryQuery.AsEpisodeType): SearchResultStoryEpisode {

            // A created_at that is not a BigDecimal, or that has a fraction, makes this throw; a
            // 90-second episode gets a runtime of 90000.
            return SearchResultStoryEpisode(
                id = body.id,
                coverPicUrl = body.cover_pic ?: "",
                title = body.title,
                description = body.description,
                createdAt = (body.created_at as BigDecimal).longValueExact() * 1000L, // 需要將秒轉換為毫秒 * 1000.
                isPublic = body.is_public,
                isAccessible = body.is_accessible ?: false,
                runtime = body.seconds * 1000L
            )
        }
    }
}
