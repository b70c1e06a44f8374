/*
 * Defines the story player's named events: each singleton subclass fixes one event name string
 * that overrides the base Event's name, so callers send events by object without building names
 * themselves.
 */
package com.privovio.momdadstory.models.event.story

import com.privovio.momdadstory.models.event.Event

open class AudibleStoryEvent(override val name: String) : Event() {

    object OnPlayClick : AudibleStoryEvent("storypage_play")

    object OnPauseClick : AudibleStoryEvent("storypage_pause")

    object OnPreviousClick : AudibleStoryEvent("storypage_previous_click")

    object OnNextClick : AudibleStoryEvent("storypage_next_click")

    object OnSwitchStory : AudibleStoryEvent("storypage_slide")

    object OnRandom : AudibleStoryEvent("storypage_RDM")

    object OnRepeat : AudibleStoryEvent("storypage_RPT")

    object OnRepeatSingle : AudibleStoryEvent("srorypage_RPT_single")

}
