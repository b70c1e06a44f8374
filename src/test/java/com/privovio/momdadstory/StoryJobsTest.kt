/*
 * Exercises AudibleStoryActivity against StandInServer. It covers opening an episode by id,
 * driving MyAudioPlayer and its ExoPlayer from the buttons and seek bar, and player errors. It
 * also covers paging, liking, editing and deleting forum posts, and writing a post with photos and
 * a recorded clip. MyAudioPlayer holds one ExoPlayer across tests, so tearDown settles it before
 * stopping Koin. The await used here is the package-level one, which advances the looper clock 20
 * ms per poll so delayed posts run. exo() reaches the ExoPlayer by reflection, and Gallery answers
 * MediaStore queries so the photo picker has images.
 */
package com.privovio.momdadstory

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.view.base.LoginLibraryMainActivity
import com.privovio.momdadstory.models.audio.MyRecordPlayer
import com.privovio.momdadstory.network.ForumRemoteSource
import com.privovio.momdadstory.views.common.PhotoViewerDialogFragment
import com.privovio.momdadstory.views.story.MakePostDialogFragment
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.koin.core.get
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.privovio.momdadstory.models.audio.MyAudioPlayer
import com.privovio.momdadstory.models.audio.MyAudioPlayer.RepeatMode
import com.privovio.momdadstory.models.audio.StoryAudioSource
import com.privovio.momdadstory.views.main.MainActivity
import com.privovio.momdadstory.views.story.AudibleStoryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

@RunWith(AndroidJUnit4::class)
class StoryJobsTest : KoinComponent {

    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    @Before
    fun setUp() {
        StandInServer.start()
    }

    @After
    fun tearDown() {
        // settlePlayer must run while the test's looper still exists, so its answers land before
        // Robolectric clears it.
        settlePlayer()
        stopKoin()
    }

    @Test
    fun playerLoadsAnEpisodeByIdPlaysAListAndCyclesItsModes() {
        // Only the id and title are passed. The await waits until the episode's audio URL has come
        // back from the server.
        val byId = Robolectric.buildActivity(AudibleStoryActivity::class.java, AudibleStoryActivity.createIntent(app, "ep3", "", "守株待兔")).setup().get()
        await { byId.currentPageStory!!.audioUrl.endsWith("/files/ep3.wav") }
        assertEquals("守株待兔", byId.binding.storyTitleTextView.text.toString())

        val player = playerFromHome()
        val stories = player.viewModel.storySources.value!!
        // The same ExoPlayer instance is used for every screen, so checks on it reflect what any
        // player screen asked for.
        val exo = exo()
        // The first press loads stories[0] and sets playWhenReady; the next presses toggle it off
        // and on.
        player.binding.playImageButton.performClick()
        assertEquals(stories[0], MyAudioPlayer.nowPlaySource.value)
        assertEquals(stories[0].audioUrl, exo.currentMediaItem!!.playbackProperties!!.uri.toString())
        assertEquals(true, exo.playWhenReady)
        player.binding.playImageButton.performClick()
        assertEquals(false, exo.playWhenReady)
        player.binding.playImageButton.performClick()
        assertEquals(true, exo.playWhenReady)
        // Calls the listener directly with fromUser true, which is the path a drag takes, and
        // seeks to 1500 ms.
        shadowOf(player.binding.audioSeekBar).onSeekBarChangeListener.onProgressChanged(player.binding.audioSeekBar, 1500, true)
        assertTrue(exo.currentPosition >= 1500)
        // Pauses, then seeks to 1000 ms. The wait holds until the player is ready and the progress
        // LiveData matches the position, so a seek while paused is shown.
        player.binding.playImageButton.performClick()
        shadowOf(player.binding.audioSeekBar).onSeekBarChangeListener.onProgressChanged(player.binding.audioSeekBar, 1000, true)
        await { exo.playbackState == Player.STATE_READY && MyAudioPlayer.playbackProgress.value == exo.currentPosition }
        // The media item switches at once, but the title follows asynchronously, so only the title
        // is awaited.
        player.binding.nextImageButton.performClick()
        assertEquals(stories[1].audioUrl, exo.currentMediaItem!!.playbackProperties!!.uri.toString())
        await { player.binding.storyTitleTextView.text.toString() == stories[1].title }
        player.binding.previousImageButton.performClick()
        assertEquals(stories[0], MyAudioPlayer.nowPlaySource.value)

        // Shuffling keeps the playing story first and the same set of stories. The second press
        // restores the original order.
        player.binding.randomImageButton.performClick()
        assertEquals(stories[0], MyAudioPlayer.playList.value!![0])
        assertEquals(stories.toSet(), MyAudioPlayer.playList.value!!.toSet())
        assertEquals(app.getString(R.string.random_play), ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.ic_random, shadowOf(player.binding.randomImageButton.background).createdFromResId)
        player.binding.randomImageButton.performClick()
        assertEquals(stories, MyAudioPlayer.playList.value)
        assertEquals(app.getString(R.string.in_order_play), ShadowToast.getTextOfLatestToast())
        // Each press steps the repeat mode ALL_REPEAT, then SINGLE_REPEAT, then NO_REPEAT, and
        // each mode has its own toast and button background.
        for ((mode, text, icon) in listOf(Triple(RepeatMode.ALL_REPEAT, R.string.list_repeat_play, R.drawable.ic_cycle),
                Triple(RepeatMode.SINGLE_REPEAT, R.string.single_repeat_play, R.drawable.ic_loop), Triple(RepeatMode.NO_REPEAT, R.string.normal_play, R.drawable.ic_no_cycle))) {
            player.binding.cycleImageButton.performClick()
            assertEquals(mode, MyAudioPlayer.repeatMode.value)
            assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast())
            assertEquals(icon, shadowOf(player.binding.cycleImageButton.background).createdFromResId)
        }
    }

    @Test
    fun aPlayerErrorShowsItsTextAndMovesOn() {
        // Points at a file the server does not have, so loading it fails.
        val missing = StoryAudioSource("gone", "http://127.0.0.1:18089/files/gone.wav", "", "不見了", "", 1000)
        // This intent carries a ready list and the story to open, instead of an id.
        val screen = Robolectric.buildActivity(AudibleStoryActivity::class.java, AudibleStoryActivity.createIntent(app, listOf(missing), missing)).setup()
        screen.get().binding.playImageButton.performClick()
        await { ShadowToast.getTextOfLatestToast() == app.getString(R.string.text_hint_on_player_error) }
        assertEquals(false, MyAudioPlayer.isPlaying.value)

        // With no screen in front to move on, the error alone stops the playing state.
        screen.pause().stop()
        // With the screen paused and stopped, the error reaches MyAudioPlayer with no activity in
        // front.
        MyAudioPlayer.play(missing)
        await { exo().playerError != null }
        assertEquals(false, MyAudioPlayer.isPlaying.value)
    }

    @Test
    fun storyPostsPageLikeOpenPhotoAndClipAndTheOwnerEditsOrDeletes() {
        logIn("story-1002", "1002")
        // Creates one post with an image and a clip, then 20 text posts, 21 in all. The oldest,
        // with the media, lands on the second page.
        val firstId = runBlocking {
            val forum = get<ForumRemoteSource>()
            val first = forum.createOrUpdatePost(null, "ep2", "第一則", listOf("http://127.0.0.1:18089/files/p1.png"), "http://127.0.0.1:18089/files/r1.wav").getOrThrow()
            Thread.sleep(1100) // the stand-in dates posts in seconds; the others are newer
            repeat(20) { forum.createOrUpdatePost(null, "ep2", "貼文 $it", listOf(), null).getOrThrow() }
            first.create_or_update_post!!.id
        }
        val player = Robolectric.buildActivity(AudibleStoryActivity::class.java, AudibleStoryActivity.createIntent(app, "ep2", "", "月亮晚安")).setup().get()
        val list = player.binding.postListRecyclerView
        // The first page holds 20 posts, and row 0 must be bound before the test taps it.
        await { player.storyPostAdapter.itemCount == 20 && list.findViewHolderForAdapterPosition(0) != null }
        // Scrolling far past the end triggers the next page, so the count grows past 20.
        list.scrollBy(0, 100_000)
        await { player.storyPostAdapter.itemCount > 20 }
        list.scrollToPosition(0)
        await { list.findViewHolderForAdapterPosition(1) != null }

        val top = player.storyPostAdapter.currentList[0]
        postRow(player, 0).findViewById<View>(R.id.like_count_text_view).performClick()
        await { player.storyPostAdapter.currentList[0].isLiked }
        assertEquals("1", postRow(player, 0).findViewById<TextView>(R.id.like_count_text_view).text.toString())
        // The server does not know this token, so the unlike fails. After 500 ms the row still
        // shows liked with a count of 1, and the real token is put back.
        get<LoginLibrarySharedPreferenceManager>().accessToken = "story-unknown"
        postRow(player, 0).findViewById<View>(R.id.like_count_text_view).performClick()
        idleFor(500)
        get<LoginLibrarySharedPreferenceManager>().accessToken = "story-1002"
        assertEquals(true, player.storyPostAdapter.currentList[0].isLiked)
        assertEquals(1, player.storyPostAdapter.currentList[0].likeCount)

        postRow(player, 0).findViewById<View>(R.id.more_options_imageView).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val edit = player.supportFragmentManager.fragments.filterIsInstance<MakePostDialogFragment>().single()
        edit.requireView().findViewById<EditText>(R.id.post_content_edit_text).setText("改過的貼文")
        edit.requireView().findViewById<View>(R.id.send_textView).performClick()
        // The edited text shows on the same id, so the post was updated in place rather than
        // re-added.
        await { player.storyPostAdapter.currentList[0].content == "改過的貼文" }
        assertEquals(top.id, player.storyPostAdapter.currentList[0].id)

        val shown = player.storyPostAdapter.itemCount
        postRow(player, 1).findViewById<View>(R.id.more_options_imageView).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        await { player.storyPostAdapter.itemCount == shown - 1 }
        // The adapter had 21 posts and deleted one, leaving 20. Fetching 30 covers them all, so
        // the screen order must equal the server's.
        val stored = runBlocking { get<ForumRemoteSource>().getStoryPosts("ep2", "", 30) }.getOrThrow().get_post!!.reposts!!.items!!
        assertEquals(player.storyPostAdapter.currentList.map { it.id }, stored.map { it!!.id })

        // The oldest post is the only one with an image and a clip.
        val first = player.storyPostAdapter.currentList.indexOfFirst { it.id == firstId }
        list.scrollToPosition(first)
        await { list.findViewHolderForAdapterPosition(first) != null }
        val row = postRow(player, first)
        // Its image list fills in after binding; tapping the first image opens one
        // PhotoViewerDialogFragment.
        row.findViewById<RecyclerView>(R.id.image_recyclerView).let { await { it.getChildAt(0) != null }; it.getChildAt(0).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, player.supportFragmentManager.fragments.filterIsInstance<PhotoViewerDialogFragment>().size)
        // Tapping the clip's time plays its URL in MyRecordPlayer.
        row.findViewById<View>(R.id.record_info_time_textView).performClick()
        assertEquals("http://127.0.0.1:18089/files/r1.wav", MyRecordPlayer.nowPlayingRecord.value)
        assertEquals(true, MyRecordPlayer.isPlaying.value)
    }

    @Test
    fun makingAPostAsksForLoginFirstThenUploadsItsPhotosAndClipAndShowsIt() {
        get<LoginLibrarySharedPreferenceManager>().nowLoginType = LoginType.LOGOUT
        val player = Robolectric.buildActivity(AudibleStoryActivity::class.java, AudibleStoryActivity.createIntent(app, "ep4", "", "我會自己刷牙")).setup().get()
        // While logged out, tapping the make-post bar shows a framework AlertDialog. Its positive
        // button starts the login, and no post dialog opens.
        player.binding.makePostInclude.root.performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        started(LoginLibraryMainActivity::class.java)
        assertTrue(player.supportFragmentManager.fragments.none { it is MakePostDialogFragment })

        logIn("story-1003", "1003")
        // Registers Gallery under MediaStore's authority, so the picker's media queries reach it.
        // The permissions let it read images and record.
        Robolectric.setupContentProvider(Gallery::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        player.binding.makePostInclude.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = player.supportFragmentManager.fragments.filterIsInstance<MakePostDialogFragment>().single().requireView()
        // Sending with no text only shows the expected toast.
        dialog.findViewById<View>(R.id.send_textView).performClick()
        assertEquals("內容不能為空喔", ShadowToast.getTextOfLatestToast())

        dialog.findViewById<View>(R.id.camera_imageButton).performClick()
        val gallery = dialog.findViewById<RecyclerView>(R.id.photo_picker_recycler_view)
        val photos = dialog.findViewById<RecyclerView>(R.id.post_photo_recyclerView)
        // Six taps leave the photo count at 1, 2, 3, 4, 5, then still 5: for i = 5, minOf(6, 5) is
        // 5. The sixth tap shows the limit toast.
        for (i in 0..5) {
            await { gallery.findViewHolderForAdapterPosition(i) != null }
            gallery.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            await { photos.adapter!!.itemCount == minOf(i + 1, 5) }
        }
        assertEquals("圖片上限是 5 張喔", ShadowToast.getTextOfLatestToast())

        dialog.findViewById<View>(R.id.record_imageButton).performClick()
        // Writes 64 known bytes where the clip is read from, so the last assertion can compare the
        // uploaded file byte for byte.
        File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "uploadedAudio.mpeg4").writeBytes(ByteArray(64) { it.toByte() })
        val recorder = dialog.findViewById<View>(R.id.record_progressBar)
        // A long press starts recording. After 200 ms a lifted finger ends it, and the clip card
        // appears.
        recorder.performLongClick()
        idleFor(200)
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        await { dialog.findViewById<View>(R.id.record_info_materialCardView).isShown }

        dialog.findViewById<EditText>(R.id.post_content_edit_text).setText("我們一起刷牙")
        dialog.findViewById<View>(R.id.send_textView).performClick()
        await { player.storyPostAdapter.currentList.firstOrNull()?.content == "我們一起刷牙" }
        val sent = player.storyPostAdapter.currentList[0]
        assertEquals(5, sent.imageUrls.size)
        // The newest stored post for the episode has the same id as the top row.
        val stored = runBlocking { get<ForumRemoteSource>().getStoryPosts("ep4", "", 20) }.getOrThrow().get_post!!.reposts!!.items!!.first()!!
        assertEquals(sent.id, stored.id)
        // Each image URL must download non-empty bytes, and the clip must match the bytes written
        // above.
        assertTrue(sent.imageUrls.all { URL(it).readBytes().isNotEmpty() })
        assertArrayEquals(ByteArray(64) { it.toByte() }, URL(sent.recordedFileUrl).readBytes())
    }

    /** The device's photo library: six one-colour images. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * Returns only the ids 1 to 6, so the picker has six entries.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf(MediaStore.MediaColumns._ID)).apply { (1..6).forEach { addRow(arrayOf(it)) } }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            // Every id opens the same file, rewritten on each call as an 8×8 green PNG and opened
            // read-only.
            val file = File(context!!.cacheDir, "gallery.png")
            file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        }
        override fun getType(uri: Uri) = "image/png"
        /**
         * Inserts, deletes and updates change nothing.
         */
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * The row must already be bound, or the !! throws.
     */
    private fun postRow(player: AudibleStoryActivity, position: Int) = row(player.binding.postListRecyclerView, position)!!

    /**
     * Opens the first newest-story row on MainActivity and builds the player from the intent that
     * tap started.
     */
    private fun playerFromHome(): AudibleStoryActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val newest = main.findViewById<RecyclerView>(R.id.the_newest_story_recyclerView)
        await { newest.findViewHolderForAdapterPosition(0) != null }
        newest.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return Robolectric.buildActivity(AudibleStoryActivity::class.java, started(AudibleStoryActivity::class.java)).setup().get()
    }

    /**
     * Reads MyAudioPlayer's private simpleExoPlayer field, passing MyAudioPlayer itself as the
     * instance.
     */
    private fun exo() = MyAudioPlayer::class.java.getDeclaredField("simpleExoPlayer").apply { isAccessible = true }.get(MyAudioPlayer) as SimpleExoPlayer
}
