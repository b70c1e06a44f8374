/*
 * Search-screen tracking events that set no parameters; the three singletons differ only in the
 * event name given to the constructor.
 */
package com.privovio.momdadstory.models.event.search

import com.privovio.momdadstory.models.event.Event

open class SearchEvent(override val name: String): Event() {

    /**
     * 點選搜尋輸入框
     */
    object OnSearchBarClick : SearchEvent("search_type")

    /**
     * 點選最近搜尋記錄
     */
    object OnRecentlyKeywordClick : SearchEvent("search_recent")

    /**
     * 點選類別
     */
    object OnCategoryClick : SearchEvent("search_category")
}
