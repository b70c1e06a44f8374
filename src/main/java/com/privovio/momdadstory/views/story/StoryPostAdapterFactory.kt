/*
 * Creates a fresh StoryPostAdapter each time the lambda is invoked.
 */
package com.privovio.momdadstory.views.story

import com.privovio.momdadstory.views.forum.StoryPostAdapter

val StoryPostAdapterFactory: () -> StoryPostAdapter = {
    StoryPostAdapter()
}
