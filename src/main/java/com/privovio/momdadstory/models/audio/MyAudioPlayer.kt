/*
 * Wraps a single app-wide ExoPlayer that plays story audio over HTTP and exposes its state as
 * LiveData for screens to observe. Callers hand it a playlist with setPlayList, then start an item
 * with play(source); next, previous, repeat mode and shuffle all work from that list and from
 * nowPlaySource. The player's listener moves it to the next item when a track ends, and a
 * one-second ticker keeps playbackProgress moving. The player runs on the main looper, so every
 * LiveData write here happens on the main thread. Starting playback here stops MyRecordPlayer
 * first, so only one of the two plays at a time.
 */
package com.privovio.momdadstory.models.audio

import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.momdadstory.MyApplication
import com.privovio.momdadstory.R
import com.privovio.momdadstory.extensions.isLogin
import com.privovio.momdadstory.models.SingleLiveEvent
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.get

object MyAudioPlayer : KoinComponent {

    /**
     * SINGLE_REPEAT is acted on when a track ends, in the listener; ALL_REPEAT only matters in
     * next(), when it runs past the last item.
     */
    enum class RepeatMode {
        NO_REPEAT,
        SINGLE_REPEAT,
        ALL_REPEAT,
    }

    /**
     * The four buffer values are, in order, the minimum buffer, the maximum buffer, the buffer
     * needed to start playing and the buffer needed to resume after a rebuffer, all in
     * milliseconds. The main looper makes the player's callbacks arrive on the thread where
     * LiveData.value may be set.
     */
    private val simpleExoPlayer = SimpleExoPlayer.Builder(MyApplication.instance)
        .setLoadControl(
            DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                30000,
                500000,
                1000,
                30000
            )
            .build())
        .setLooper(Looper.getMainLooper())
        .build()

    init {
        simpleExoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_READY -> {
                        // The player is able to immediately play from its current position. The player will be playing if getPlayWhenReady() is true, and paused otherwise.
                        _audioRuntime.value = simpleExoPlayer.duration
                        _isAudioLoading.value = false
                        // READY also fires after a seek or rebuffer, so progress takes the
                        // player's position, which the one-second ticker then follows.
                        _playbackProgress.value = simpleExoPlayer.currentPosition
                    }
                    // With SINGLE_REPEAT the same track restarts; otherwise next() either moves
                    // on, wraps under ALL_REPEAT, or clears isPlaying at the end of the list.
                    Player.STATE_ENDED -> {
                        // The player has finished playing the media.
                        if (_repeatMode.value == RepeatMode.SINGLE_REPEAT) {
                            simpleExoPlayer.seekTo(0)
                            simpleExoPlayer.play()
                        }
                        else {
                            next()
                        }
                    }
                    Player.STATE_BUFFERING -> {
                        // The player is not able to immediately play from its current position.
                        _isAudioLoading.value = true
                    }
                    else -> {
                        //The player is idle, that is, it holds only limited resources. The player must be prepared before it will play the media.
                    }
                }
            }

            // Clearing isPlaying lets the UI show paused; the error is handed to observers through
            // onPlayerError.
            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                _isPlaying.value = false
                _onPlayerError.value = error
            }
        })

        // This loop belongs to the object and has no cancel path, so it runs for the life of the
        // process. While paused it writes nothing, so progress holds its last value.
        GlobalScope.launch(Dispatchers.Main) {
            while (true) {
                delay(1000)
                if (simpleExoPlayer.isPlaying) {
                    _playbackProgress.value = simpleExoPlayer.currentPosition
                }
            }
        }
    }

    /**
     * Keeps the playlist in the order it was given, so that turning shuffle off can restore it.
     */
    private val _originalPlayList = MutableLiveData<List<StoryAudioSource>>()
    val originalPlayList: LiveData<List<StoryAudioSource>> = _originalPlayList

    /**
     * The order that next() and previous() walk. It is shuffled or original depending on isRandom.
     */
    private val _playList = MutableLiveData<List<StoryAudioSource>>()
    val playList: LiveData<List<StoryAudioSource>> = _playList

    /**
     * Set by play(source) and used by next() and previous() to find the current position by
     * equality in playList.
     */
    private val _nowPlaySource = MutableLiveData<StoryAudioSource>()
    val nowPlaySource: LiveData<StoryAudioSource> = _nowPlaySource

    private val _isPlaying = MutableLiveData<Boolean>()
    val isPlaying: LiveData<Boolean> = _isPlaying

    private val _isRandom = MutableLiveData<Boolean>(false)
    val isRandom: LiveData<Boolean> = _isRandom

    private val _repeatMode = MutableLiveData<RepeatMode>(RepeatMode.NO_REPEAT)
    val repeatMode: LiveData<RepeatMode> = _repeatMode

    private val _audioRuntime = MutableLiveData<Long>()
    val audioRuntime: LiveData<Long> = _audioRuntime

    private val _playbackProgress = MutableLiveData<Long>()
    val playbackProgress: LiveData<Long> = _playbackProgress

    private val _isAudioLoading = MutableLiveData<Boolean>()
    val isAudioLoading: LiveData<Boolean> = _isAudioLoading

    private val _onPlayerError = SingleLiveEvent<ExoPlaybackException>()
    val onPlayerError: LiveData<ExoPlaybackException> = _onPlayerError

    /**
     * Shuffle and repeat go back to their defaults, and both lists get the same order. Nothing
     * starts playing until play(source) is called.
     */
    fun setPlayList(playList: List<StoryAudioSource>) {
        _isRandom.value = false
        _repeatMode.value = RepeatMode.NO_REPEAT
        _originalPlayList.value = playList
        _playList.value = playList
    }

    fun pause() {
        _isPlaying.value = false
        simpleExoPlayer.pause()
    }

    /**
     * Resumes whatever media is already prepared. It does not load a new source.
     */
    fun play() {
        _isPlaying.value = true
        if (MyRecordPlayer.isPlaying.value == true) {
            MyRecordPlayer.stop()
        }
        simpleExoPlayer.play()
    }

    /**
     * Stops any current playback, builds an HTTP source for the item's URL, prepares it and starts
     * playing. STATE_READY then reports the duration and clears the loading flag.
     */
    fun play(storyAudioSource: StoryAudioSource) {
        if (MyRecordPlayer.isPlaying.value == true) {
            MyRecordPlayer.stop()
        }
        if (simpleExoPlayer.isPlaying) {
            simpleExoPlayer.stop()
        }
        val userAgent = "exoplayer-codelab"
        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setTransferListener(null)
            .setConnectTimeoutMs(15000)
            .setReadTimeoutMs(15000)
            .setAllowCrossProtocolRedirects(true)
        // Every request sends the appId header, and it also sends a Bearer token when the user is
        // logged in, so a login change only takes effect on the next play(source).
        val map = hashMapOf<String, String>()
        map["appId"] = MyApplication.instance.resources.getInteger(R.integer.appId).toString()
        val sharedPreferenceManager = get<LoginLibrarySharedPreferenceManager>()
        if (sharedPreferenceManager.isLogin()) {
            map["Authorization"] = "Bearer ${sharedPreferenceManager.getAccessToken()}"
        }
        dataSourceFactory.setDefaultRequestProperties(map)
        val uri = Uri.parse(storyAudioSource.audioUrl)
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(uri))
        simpleExoPlayer.setMediaSource(mediaSource)
        simpleExoPlayer.prepare()
        _isPlaying.value = true
        simpleExoPlayer.play()
        // This is set only after the new media is prepared, so an observer sees the new source
        // while the player may still be buffering.
        _nowPlaySource.value = storyAudioSource
    }

    /**
     * The next item is found by equality, one index past the current one. For example, with [A, B,
     * C] and B playing it picks C. If the current item is not in the list, indexOf gives -1, so it
     * picks item 0.
     */
    fun next() {
        val nextItem = nowPlaySource.value?.let { nowPlaySourceValue ->
            playList.value?.let { list -> list.getOrNull(list.indexOf(nowPlaySourceValue) + 1) }
        }
        if (nextItem != null) play(nextItem)
        else {
            if (repeatMode.value == RepeatMode.ALL_REPEAT) {
                if (isRandom.value == true) {
                    // On wrap with shuffle on, a random item starts and the list is then
                    // reshuffled with that item at its head, so later next() calls run through the
                    // new order.
                    playList.value?.random()?.let { nextItem ->
                        play(nextItem)
                        shufflePlayList()
                    }
                } else {
                    playList.value?.firstOrNull()?.let(::play)
                }
            } else {
                // Only the flag changes here. The player has already ended, so there is nothing to
                // pause.
                _isPlaying.value = false
            }
        }
    }

    /**
     * Index minus one. At the first item, or when the current item is missing from the list,
     * getOrNull(-1) or getOrNull(-2) gives null and nothing happens.
     */
    fun previous() {
        val previousItem = nowPlaySource.value?.let { nowPlaySourceValue ->
            playList.value?.let { list -> list.getOrNull(list.indexOf(nowPlaySourceValue) - 1) }
        }
        if (previousItem != null) play(previousItem)
    }

    /**
     * Cycles NO_REPEAT, then ALL_REPEAT, then SINGLE_REPEAT, then back to NO_REPEAT.
     */
    fun changeRepeatMode() {
        when (repeatMode.value) {
            RepeatMode.NO_REPEAT -> _repeatMode.value = RepeatMode.ALL_REPEAT
            RepeatMode.ALL_REPEAT -> _repeatMode.value = RepeatMode.SINGLE_REPEAT
            RepeatMode.SINGLE_REPEAT -> _repeatMode.value = RepeatMode.NO_REPEAT
            null -> Unit
        }
    }

    /**
     * Only the order of playList changes. The current track keeps playing and keeps its place
     * through nowPlaySource.
     */
    fun changeRandomState() {
        if (isRandom.value == true) {
            //順序播放
            reorderPlayList()
            _isRandom.value = false
        } else {
            //隨機播放
            shufflePlayList()
            _isRandom.value = true
        }
    }

    /**
     * For example, with [A, B, C, D] and B playing, a shuffle of [D, B, A, C] becomes [B, D, A,
     * C]. next() then continues from the new head, so none of the other items is skipped.
     */
    private fun shufflePlayList() {
        var shufflePlayList = playList.value.orEmpty().shuffled()
        // Keep the currently playing item at the head of the shuffled list
        nowPlaySource.value?.let { nowPlaySourceValue ->
            listOf(nowPlaySourceValue).plus(shufflePlayList.minus(nowPlaySourceValue))?.let { plist ->
                shufflePlayList = plist
            }
        }
        _playList.value = shufflePlayList
    }

    private fun reorderPlayList() {
        _playList.value = originalPlayList.value.orEmpty()
    }

    /**
     * Progress is not written here. It updates when the player reports READY after the seek, or on
     * the next tick.
     */
    fun seekTo(timeMillis: Long) {
        simpleExoPlayer.seekTo(timeMillis)
    }
}
