/*
 * Logs the start-post-from-camera analytics event each time it is invoked, taking no arguments.
 */
package com.privovio.momdadstory.views.story

import com.privovio.momdadstory.helper.AnalyticsHelper
import com.privovio.momdadstory.models.event.post.StartPostEvent

val StartPostFromCameraLogger: () -> Unit = {
    // StartPostEvent.FromCameraClick
    AnalyticsHelper.log(StartPostEvent.FromCameraClick)
}
