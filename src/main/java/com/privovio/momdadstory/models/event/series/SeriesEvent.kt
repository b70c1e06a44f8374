/*
 * Series tracking events: OnPlayClick fixes one event name and stores its source under play_from,
 * supplied by a singleton.
 */
package com.privovio.momdadstory.models.event.series

import com.privovio.momdadstory.models.event.Event

open class SeriesEvent(override val name: String): Event() {

    open class OnPlayClick(from: String): SeriesEvent("seriespage_play") {
        init {
            setParameters("play_from" to from)
        }
    }

    object OnPlayClickFromFreeSeries : OnPlayClick("home_free_series")
}
