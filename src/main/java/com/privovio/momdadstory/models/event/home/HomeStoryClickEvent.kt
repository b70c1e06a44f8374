/*
 * Home-page story click tracking events that set no parameters; each nested singleton differs only
 * by the event name it passes in.
 */
package com.privovio.momdadstory.models.event.home

import com.privovio.momdadstory.models.event.Event

open class HomeStoryClickEvent(override val name: String): Event() {

    /**
     * 首頁推薦故事
     */
    object OnRecommendedStoryClick : HomeStoryClickEvent("home_click_todaystory")

    /**
     * 首頁最新故事
     */
    object OnNewestStoryClick : HomeStoryClickEvent("home_click_newstory")

    /**
     * 首頁系列
     */
    object OnStorySeriesClick : HomeStoryClickEvent("home_click_series")
}
