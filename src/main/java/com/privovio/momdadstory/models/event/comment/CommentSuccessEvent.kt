/*
 * Tracking event with a fixed name whose constructor stores its source string under reply_from;
 * two nested singletons supply the sources.
 */
package com.privovio.momdadstory.models.event.comment

import com.privovio.momdadstory.models.event.Event

/**
 * 留言成功事件追蹤
 */
open class CommentSuccessEvent(from: String): Event() {

    init {
        setParameters("reply_from" to from)
    }

    override val name: String
        get() = "discussion_reply"

    object FromStory : CommentSuccessEvent("storypage")

    object FromForum : CommentSuccessEvent("discussion")
}
