/*
 * Creates a new StoryViewPager2Adapter each time the lambda is invoked.
 */
package com.privovio.momdadstory.views.story

internal val StoryViewPager2AdapterFactory: () -> AudibleStoryActivity.StoryViewPager2Adapter = {
    AudibleStoryActivity.StoryViewPager2Adapter()
}
