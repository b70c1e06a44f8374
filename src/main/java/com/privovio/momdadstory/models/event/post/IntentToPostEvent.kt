/*
 * Tracking event with a fixed name whose constructor stores its source string under read_from; two
 * singletons supply the sources.
 */
package com.privovio.momdadstory.models.event.post

import com.privovio.momdadstory.models.event.Event

open class IntentToPostEvent(from: String): Event() {

    init {
        setParameters("read_from" to from)
    }

    override val name: String
        get() = "discussion_read"

    object FromStory : IntentToPostEvent("storypage")

    object FromForum : IntentToPostEvent("discussion")
}
