/*
 * Tracking event with a fixed name whose constructor stores its source string under
 * post_click_from; four singletons supply the source values.
 */
package com.privovio.momdadstory.models.event.post

import com.privovio.momdadstory.models.event.Event

open class StartPostEvent (
    from: String
): Event() {

    init {
        setParameters("post_click_from" to from)
    }

    /**
     * Every instance reports this name whatever its source.
     */
    override val name: String
        get() = "post_click"

    object FromTextBoxClick : StartPostEvent("storypage_word")

    object FromCameraClick : StartPostEvent("storypage_camera")

    object FromMicrophoneClick : StartPostEvent("storypage_mic")

    object FromForum : StartPostEvent("discussion")
}
