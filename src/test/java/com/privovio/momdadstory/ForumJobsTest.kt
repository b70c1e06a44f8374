/*
 * Drives the forum tab of MainActivity and CommentActivity under Robolectric against
 * StandInServer, checking paging, likes, edits, deletes and what a row opens. Each test logs in
 * through logIn, seeds its own posts or comments through the ForumRemoteSource bound in Koin,
 * builds MainActivity with forumTab, then clicks views inside rows and waits on await conditions
 * before asserting. setUp starts StandInServer before each test and tearDown stops Koin after it,
 * because the application starts a new Koin context for every test. The first test removes its
 * posts in a finally block; the second deletes its post at its end.
 */
package com.privovio.momdadstory

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.view.base.LoginLibraryMainActivity
import com.privovio.momdadstory.models.forum.Post
import com.privovio.momdadstory.network.ForumRemoteSource
import com.privovio.momdadstory.views.common.PhotoViewerDialogFragment
import com.privovio.momdadstory.views.forum.CommentActivity
import com.privovio.momdadstory.views.forum.CommentAdapter
import com.privovio.momdadstory.views.forum.EditCommentDialogFragment
import com.privovio.momdadstory.views.forum.ForumFragment
import com.privovio.momdadstory.views.forum.ForumPostAdapter
import com.privovio.momdadstory.views.main.MainActivity
import com.privovio.momdadstory.views.story.AudibleStoryActivity
import com.privovio.momdadstory.views.story.MakePostDialogFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/**
 * Implements KoinComponent so the tests can call get() on the same Koin context the app's screens
 * use.
 */
@RunWith(AndroidJUnit4::class)
class ForumJobsTest : KoinComponent {

    /**
     * Robolectric's application cast to MyApplication; forumTab hands it to shadowOf to empty the
     * queue of started activities.
     */
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    @Before
    fun setUp() {
        // Runs before each test, ahead of logIn and of every ForumRemoteSource call the test
        // makes.
        StandInServer.start()
    }

    @After
    fun tearDown() {
        // Koin refuses to start while a context is still running, so the context must be stopped
        // before the next test's application starts.
        stopKoin()
    }

    @Test
    fun forumListsPagesLikesEditsDeletesAndOpensAStoryOrAPhoto() {
        // A dedicated account owns the posts created below, so their more-options menu offers edit
        // and delete.
        logIn("forum-1003", "1003")
        val forum = get<ForumRemoteSource>()
        // Every seeded post carries this one image URL, which the photo viewer's arguments are
        // later compared with.
        val photo = "${StandInServer.URL}files/p1.png"
        // more than a page of own posts, removed again at the end
        val mine = runBlocking { (1..20).map { forum.createOrUpdatePost(null, "ep1", "貼文$it", listOf(photo), null).getOrThrow().create_or_update_post!!.id } }
        // Everything after seeding sits in try, so the finally block deletes all 20 posts even
        // when an assertion fails.
        try {
            val main = forumTab()
            val list = main.findViewById<RecyclerView>(R.id.forum_recyclerView)
            // Index 0 of the ConcatAdapter is the post adapter; adapters joined after it are not
            // inspected.
            val posts = (list.adapter as ConcatAdapter).adapters[0] as ForumPostAdapter
            await { row(list, 0) != null }
            // Fetches the first page of 20 with an empty cursor directly and requires the screen
            // to hold exactly those ids in the same order.
            val board = runBlocking { forum.getAllPosts("", 20) }.getOrThrow().get_board!!.posts!!.items!!.map { it!!.id }
            assertEquals(board, posts.currentList.map { it.id })

            // Row 0 starts with no likes, so a single click must show "1".
            row(list, 0)!!.findViewById<View>(R.id.like_count_text_view).performClick()
            await { text(list, 0, R.id.like_count_text_view) == "1" }
            row(list, 0)!!.findViewById<View>(R.id.more_options_imageView).performClick()
            // Item 0 of the owner's menu is edit, which adds MakePostDialogFragment under its
            // class's simple name as tag.
            choose(0)
            val editor = main.supportFragmentManager.findFragmentByTag(MakePostDialogFragment::class.java.simpleName) as MakePostDialogFragment
            editor.requireView().findViewById<EditText>(R.id.post_content_edit_text).setText("改過的貼文")
            editor.requireView().findViewById<View>(R.id.send_textView).performClick()
            // Both conditions together: row 0 shows the new text and the editor has left the
            // fragment manager.
            await { text(list, 0, R.id.content_textView) == "改過的貼文" && !editor.isAdded }

            row(list, 0)!!.findViewById<View>(R.id.story_materialCardView).performClick()
            // The story card must start AudibleStoryActivity with the post's story id under
            // "repost_story".
            assertEquals("ep1", started(AudibleStoryActivity::class.java).getStringExtra("repost_story"))
            val images = row(list, 0)!!.findViewById<RecyclerView>(R.id.image_recyclerView)
            await { row(images, 0) != null }
            row(images, 0)!!.performClick()
            // Idles the main looper so the transaction adding the viewer commits before fragments
            // are read.
            shadowOf(Looper.getMainLooper()).idle()
            // single() fails on zero viewers and on more than one.
            val viewer = main.supportFragmentManager.fragments.filterIsInstance<PhotoViewerDialogFragment>().single()
            assertEquals(listOf(photo), viewer.requireArguments().getStringArray("photo urls")!!.toList())

            // Kept before the delete so the await checks that this id is gone, not merely that row
            // 0 changed.
            val deleted = posts.currentList[0].id
            row(list, 0)!!.findViewById<View>(R.id.more_options_imageView).performClick()
            // Item 1 of the owner's menu is delete.
            choose(1)
            await { posts.currentList.none { it.id == deleted } && row(list, 0) != null }

            // a like the server refuses (the post is gone) is put back
            runBlocking { forum.deletePost(posts.currentList[0].id) }
            // The screen still shows this post, so the click sends a like for an id the server no
            // longer has.
            row(list, 0)!!.findViewById<View>(R.id.like_count_text_view).performClick()
            // A fixed 1500 ms idle instead of a condition, because the expected end state, an
            // empty count, matches the start state and can't be waited on.
            idleFor(1500)
            // An empty count is how zero likes reads in this row.
            assertEquals("", text(list, 0, R.id.like_count_text_view))

            // Counted after both deletions, so any growth past it can only come from another page
            // loading.
            val firstPage = posts.itemCount
            // Scrolls far past the end of the list, which is what must load the next page.
            list.scrollBy(0, 100_000)
            await { posts.itemCount > firstPage }
        } finally {
            // Deletes every seeded id, the two already removed included; the results of these
            // calls are not checked.
            runBlocking { mine.forEach { forum.deletePost(it) } }
        }
    }

    @Test
    fun commentsPageSendLikeEditDeleteAndReturnThePost() {
        logIn("forum-comments-1003", "1003")
        val forum = get<ForumRemoteSource>()
        // A post with no story and no photos, owned by this account.
        val post = runBlocking { forum.createOrUpdatePost(null, null, "留言測試", listOf(), null) }.getOrThrow().create_or_update_post!!.id
        // 21 comments, one more than the 20 the comment list loads first, so scrolling must fetch
        // the 21st.
        runBlocking { (1..21).forEach { forum.commentOnPost(post, "留言$it").getOrThrow() } }
        // Set after seeding, so the first send below goes down the logged-out path with its
        // dialog.
        get<LoginLibrarySharedPreferenceManager>().nowLoginType = LoginType.LOGOUT
        val main = forumTab()
        val forumList = main.findViewById<RecyclerView>(R.id.forum_recyclerView)
        // Row 0 must be laid out, not only present in the adapter, before its view can be clicked.
        await { (forumList.adapter as ConcatAdapter).adapters[0].itemCount > 0 && row(forumList, 0) != null }
        // The post just created must be the forum list's first item.
        assertEquals(post, ((forumList.adapter as ConcatAdapter).adapters[0] as ForumPostAdapter).currentList[0].id)
        row(forumList, 0)!!.performClick()
        val opened = started(CommentActivity::class.java)
        // Robolectric records started activities without launching them, so CommentActivity is
        // built here from the exact intent MainActivity sent.
        val activity = Robolectric.buildActivity(CommentActivity::class.java, opened).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.comment_recyclerView)
        // Adapter 1 holds the comments; list position 0 is the post itself, so comment k sits at
        // list position k + 1.
        val comments = (list.adapter as ConcatAdapter).adapters[1] as CommentAdapter
        // 20 is the size of the first page of comments.
        await { comments.itemCount == 20 && row(list, 1) != null }
        assertEquals("留言測試", text(list, 0, R.id.content_textView))
        list.scrollBy(0, 100_000)
        await { comments.itemCount == 21 }
        // Back to the top so rows 0 and 1 are laid out for the checks that follow.
        list.scrollToPosition(0)

        val field = activity.findViewById<EditText>(R.id.comment_editText)
        val send = activity.findViewById<View>(R.id.send_textView)
        field.setText("謝謝分享")
        // While logged out, sending opens a dialog whose positive button requests
        // LoginLibraryMainActivity.
        send.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The login intent is taken but that activity is never built; logIn restores the session
        // directly instead.
        started(LoginLibraryMainActivity::class.java)
        logIn("forum-comments-1003", "1003")
        // Whitespace-only text counts as empty and is answered with a toast.
        field.setText("  ")
        send.performClick()
        assertEquals("內容不能為空喔", ShadowToast.getTextOfLatestToast())
        field.setText("謝謝分享")
        send.performClick()
        // One more comment, shown at position 1 ahead of the older ones, and the post header's
        // reply count going from 21 to 22.
        await { comments.itemCount == 22 && text(list, 1, R.id.content_textView) == "謝謝分享" && text(list, 0, R.id.reply_count_text_view) == "22" }
        // A successful send empties the field.
        assertEquals("", field.text.toString())

        // like_textView is the comment row's like control, not the header row's
        // like_count_text_view.
        row(list, 1)!!.findViewById<View>(R.id.like_textView).performClick()
        await { text(list, 1, R.id.like_textView) == "1" }
        row(list, 1)!!.findViewById<View>(R.id.more_options_imageView).performClick()
        choose(0)
        // Found by type among the activity's fragments rather than by tag.
        val editor = activity.supportFragmentManager.fragments.filterIsInstance<EditCommentDialogFragment>().single()
        editor.requireView().findViewById<EditText>(R.id.comment_editText).setText("改過的留言")
        editor.requireView().findViewById<View>(R.id.confirm_textView).performClick()
        await { text(list, 1, R.id.content_textView) == "改過的留言" && !editor.isAdded }
        row(list, 1)!!.findViewById<View>(R.id.more_options_imageView).performClick()
        choose(1)
        // Deleting brings both the comment count and the header's reply count back to 21.
        await { comments.itemCount == 21 && text(list, 0, R.id.reply_count_text_view) == "21" }
        // A like on the post from the header row, which must travel back to the forum list.
        row(list, 0)!!.findViewById<View>(R.id.like_count_text_view).performClick()
        await { text(list, 0, R.id.like_count_text_view) == "1" }

        // Back press must finish the activity with a result.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result carries is_update and the Post, keyed by its class's simple name, holding the
        // one like added here.
        assertTrue(result.getBooleanExtra("is_update", false))
        assertEquals(1, result.getParcelableExtra<Post>(Post::class.java.simpleName)!!.likeCount)
        // Robolectric passes no results between activities built apart, so the result is handed to
        // MainActivity by hand.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, result)
        await { text(forumList, 0, R.id.like_count_text_view) == "1" }
        runBlocking { forum.deletePost(post) }
    }

    /**
     * Builds MainActivity, switches the bottom navigation to the forum and idles so the fragment
     * swap commits before the tag current_fragment is checked for ForumFragment. Clearing started
     * activities last drops whatever MainActivity launched while starting, so later reads see only
     * launches caused by the test's own clicks.
     */
    private fun forumTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_item_forum
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ForumFragment::class.java, main.supportFragmentManager.findFragmentByTag("current_fragment")!!.javaClass)
        shadowOf(app).clearNextStartedActivities()
        return main
    }

    /** Picks an item of the owner's menu (edit, delete, cancel). */
    private fun choose(item: Int) {
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, item, item.toLong())
        // Idles so the chosen item's action, such as adding the editor or sending a delete, runs
        // before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A missing row or view turns into the string "null", since toString runs on a null
     * CharSequence, so an await comparing with real text stays false.
     */
    private fun text(list: RecyclerView, position: Int, id: Int) = row(list, position)?.findViewById<TextView>(id)?.text.toString()
}
