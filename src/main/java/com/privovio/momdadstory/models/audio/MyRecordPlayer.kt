/*
 * Plays one recorded clip at a time from a URL through a single ExoPlayer on the main looper, and
 * publishes its state as LiveData. playRecord loads and starts a clip, and play, pause and stop
 * drive the same player while keeping isPlaying and nowPlayingRecord in step. A player listener
 * and a once-per-second main-thread loop fill playbackCountDownProgress with the remaining time.
 * playRecord and play first pause MyAudioPlayer when its isPlaying value is true.
 */
package com.privovio.momdadstory.models.audio

import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.privovio.momdadstory.MyApplication
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object MyRecordPlayer {

    private val simpleExoPlayer: SimpleExoPlayer

    /**
     * Kotlin runs initializers in declaration order, so the LiveData fields below are not set yet
     * while this block runs; they are only touched from the listener and the loop, which run after
     * the object is built.
     */
    init {

        // Arguments in order: at least 30 s buffered, at most 500 s, 1 s needed before playback
        // starts, and 30 s needed before it resumes after a rebuffer.
        val myLoadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                30000,
                500000,
                1000,
                30000
            )
            .build()

        // 創建一個ExoPlayer實例
        simpleExoPlayer = SimpleExoPlayer.Builder(MyApplication.instance)
            .setLoadControl(myLoadControl)
            .setLooper(Looper.getMainLooper())
            .build()

        // READY resets the countdown to the full duration. ENDED clears the current URL and the
        // playing flag, so observers see the clip as finished.
        simpleExoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when(playbackState) {
                    Player.STATE_READY -> {
                        _playbackCountDownProgress.value = simpleExoPlayer.duration
                    }

                    Player.STATE_ENDED -> {
                        _nowPlayingRecord.value = null
                        _isPlaying.value = false
                    }
                }
            }
        })

        // 每秒更新剩餘播放時間
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000L)
            while (true) {
                if (simpleExoPlayer.isPlaying) {
                    // Remaining milliseconds: a duration of 120000 and a position of 45000 give
                    // 75000. The update is skipped while not playing, so the last value holds
                    // during a pause.
                    _playbackCountDownProgress.value =
                        simpleExoPlayer.duration - simpleExoPlayer.currentPosition
                }
                delay(1000L)
            }
        }
    }

    /**
     * 目前正在播放的audioUrl
     */
    private val _nowPlayingRecord = MutableLiveData<String?>()
    val nowPlayingRecord: LiveData<String?> = _nowPlayingRecord

    /**
     * 是否正在播放
     */
    private val _isPlaying = MutableLiveData<Boolean>()
    val isPlaying: LiveData<Boolean> = _isPlaying

    /**
     * 進度條
     */
    private val _playbackCountDownProgress = MutableLiveData<Long>()
    val playbackCountDownProgress: LiveData<Long> = _playbackCountDownProgress

    /**
     * Replaces whatever is loaded. It stops the current clip if it is playing, then loads url and
     * starts it. isPlaying becomes true right away, before buffering finishes.
     */
    fun playRecord(url: String) {

        if (MyAudioPlayer.isPlaying.value == true) {
            MyAudioPlayer.pause()
        }

        // Connect and read each time out after 15 s, and redirects between http and https are
        // followed.
        val dataSourceFactory: HttpDataSource.Factory = DefaultHttpDataSource.Factory()
            .setUserAgent("exoplayer-codelab")
            .setTransferListener(null)
            .setConnectTimeoutMs(15000)
            .setReadTimeoutMs(15000)
            .setAllowCrossProtocolRedirects(true)

        // 設置媒體源
        val audioUri = Uri.parse(url)
        val mediaSource: ProgressiveMediaSource =
            ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(audioUri))

        // 將媒體源設置到ExoPlayer
        simpleExoPlayer.run {
            if (isPlaying) {
                stop()
            }
            setMediaSource(mediaSource)
            prepare()
            _isPlaying.value = true
            play()
            _nowPlayingRecord.value = url
        }
    }

    /**
     * Resumes the media that is already prepared and loads nothing, so after stop() a new
     * playRecord call is what starts audio again.
     */
    fun play() {

        if (MyAudioPlayer.isPlaying.value == true) {
            MyAudioPlayer.pause()
        }

        _isPlaying.value = true
        simpleExoPlayer.play()
    }

    /**
     * Keeps nowPlayingRecord, so the paused clip still counts as the current one.
     */
    fun pause() {
        _isPlaying.value = false
        simpleExoPlayer.pause()
    }

    /**
     * Unlike pause, this also clears nowPlayingRecord, so no clip is marked as current afterwards.
     */
    fun stop() {
        _isPlaying.value = false
        simpleExoPlayer.stop()
        _nowPlayingRecord.value = null
    }
}
