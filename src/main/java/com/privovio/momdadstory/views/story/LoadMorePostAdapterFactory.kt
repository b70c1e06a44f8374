/*
 * Creates a fresh LoadMoreAdapter each time the lambda is invoked.
 */
package com.privovio.momdadstory.views.story

import com.privovio.momdadstory.views.common.LoadMoreAdapter

val LoadMorePostAdapterFactory: () -> LoadMoreAdapter = {
    LoadMoreAdapter()
}
