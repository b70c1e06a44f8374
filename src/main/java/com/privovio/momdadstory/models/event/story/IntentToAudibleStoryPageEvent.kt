/*
 * Events that all share the name storypage_all and differ only in the storypage_from parameter,
 * which records the screen the user came from; each singleton subclass supplies one fixed origin
 * value.
 */
package com.privovio.momdadstory.models.event.story

import com.privovio.momdadstory.models.event.Event

open class IntentToAudibleStoryPageEvent(from: String) : Event() {

    override val name: String = "storypage_all"

    /**
     * Runs during construction, so each singleton object sets its origin parameter once, when that
     * object is first accessed.
     */
    init {
        setParameters("storypage_from" to from)
    }

    object FromHomeRecommended : IntentToAudibleStoryPageEvent("home_today")

    object FromHomeNewest : IntentToAudibleStoryPageEvent("home_new")

    object FromFreeSeries : IntentToAudibleStoryPageEvent("home_free_series")

    object FromForumPost : IntentToAudibleStoryPageEvent("discussion")

    object FromCategory : IntentToAudibleStoryPageEvent("category")

    object FromSearchResult : IntentToAudibleStoryPageEvent("search_result")

}
