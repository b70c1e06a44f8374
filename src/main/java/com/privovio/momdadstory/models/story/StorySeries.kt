/*
 * Holds one story series: its id, name, cover image URL and its audio story sources.
 */
package com.privovio.momdadstory.models.story

import com.privovio.momdadstory.models.audio.StoryAudioSource

data class StorySeries(
    val id: String,
    val name: String,
    val coverImgUrl: String,
    val stories: List<StoryAudioSource>
)
