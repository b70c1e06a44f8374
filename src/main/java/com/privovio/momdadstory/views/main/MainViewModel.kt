/*
 * Holds the selected main tab and passes the floating player's state and commands through to the
 * shared MyAudioPlayer. The audio LiveData fields are the player's own objects, so every observer
 * sees the same playback state. play, pause and playNext delegate directly to the player.
 */
package com.privovio.momdadstory.views.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.momdadstory.R
import com.privovio.momdadstory.models.audio.MyAudioPlayer
import com.privovio.momdadstory.models.audio.StoryAudioSource
import com.google.android.exoplayer2.ExoPlaybackException

class MainViewModel : ViewModel() {

    /**
     * Each tab carries its bottom navigation menu id, which the activity assigns to
     * selectedItemId.
     */
    enum class Tab(val itemId: Int){
        HOME(R.id.menu_item_home),
        FORUM(R.id.menu_item_forum),
        SEARCH(R.id.menu_item_search),
        PROFILE(R.id.menu_item_profile)
    }

    private val _tab = MutableLiveData<Tab>()
    val tab: LiveData<Tab> = _tab

    //audioPlayer
    val nowPlayingStory: LiveData<StoryAudioSource> = MyAudioPlayer.nowPlaySource
    val isPlaying: LiveData<Boolean> = MyAudioPlayer.isPlaying
    val isAudioLoading: LiveData<Boolean> = MyAudioPlayer.isAudioLoading
    val onPlayerError: LiveData<ExoPlaybackException> = MyAudioPlayer.onPlayerError

    fun setTab(tab: Tab) {
        // Assigning value, not postValue, means this must run on the main thread; the activity's
        // observer then selects the matching navigation item.
        _tab.value = tab
    }

    fun playNext() {
        MyAudioPlayer.next()
    }

    fun play() {
        MyAudioPlayer.play()
    }

    fun pause() {
        MyAudioPlayer.pause()
    }

}
