/*
 * Main-screen tab click tracking events that set no parameters; each of the four singletons passes
 * its own event name to the constructor.
 */
package com.privovio.momdadstory.models.event.mainpage

import com.privovio.momdadstory.models.event.Event

/**
 * 主畫面點選事件追蹤
 */
open class MainPageTabClickEvent(override val name: String) : Event(){

    object OnHomeClick : MainPageTabClickEvent("tab_home")

    object OnForumClick : MainPageTabClickEvent("tab_discussion")

    object OnSearchClick : MainPageTabClickEvent("tab_search")

    object OnProfileClick : MainPageTabClickEvent("tab_member")
}
