/*
 * Holds one series and tracks whether the shared MyAudioPlayer's original playlist is this series'
 * episode list. playAndPause uses that flag to choose between toggling the current playback and
 * loading this series from its first episode. isNowPlayingPage updates only while something
 * observes it.
 */
package com.privovio.momdadstory.views.series

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.privovio.momdadstory.helper.AnalyticsHelper
import com.privovio.momdadstory.models.audio.MyAudioPlayer
import com.privovio.momdadstory.models.event.series.SeriesEvent
import com.privovio.momdadstory.models.series.Series

class SeriesViewModel(
    val series: Series,
) : ViewModel() {

    private val _isNowPlayingPage = MediatorLiveData<Boolean>()
    val isNowPlayingPage: LiveData<Boolean> = _isNowPlayingPage
    val isPlaying: LiveData<Boolean> = MyAudioPlayer.isPlaying

    init {
        _isNowPlayingPage.addSource(MyAudioPlayer.originalPlayList) {
            // List equality compares element by element, so a playlist with the same episodes in
            // the same order counts as this page.
            _isNowPlayingPage.value = it == series.episodes
        }
    }

    fun playAndPause() {
        // If this series is already loaded, the button only toggles pause and play without
        // reloading the list.
        if (_isNowPlayingPage.value == true) {
            if (isPlaying.value == true) {
                MyAudioPlayer.pause()
            } else {
                AnalyticsHelper.log(SeriesEvent.OnPlayClickFromFreeSeries)
                MyAudioPlayer.play()
            }
        } else {
            // An empty series does nothing and logs no event.
            if (series.episodes.isNotEmpty()) {
                AnalyticsHelper.log(SeriesEvent.OnPlayClickFromFreeSeries)
                // The playlist is set before playing its first episode, so playback starts inside
                // this series' list.
                MyAudioPlayer.setPlayList(playList = series.episodes)
                MyAudioPlayer.play(series.episodes.first())
            }
        }
    }

}
