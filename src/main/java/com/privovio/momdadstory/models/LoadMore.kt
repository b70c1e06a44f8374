/*
 * Two singleton states for paged loading: failed or underway.
 */
package com.privovio.momdadstory.models

sealed class LoadMore {
    object Error : LoadMore()
    object Loading : LoadMore()
}
