/*
 * Drives AudibleStoryRemoteSource and ForumRemoteSource against StandInServer, taking both from
 * Koin as the app does. Each test starts the server, resolves the sources and stops Koin when
 * done. Tests that act as a member call signIn first, which registers a token with the server and
 * stores it where the login library reads it. Each call's result is unwrapped with getOrThrow, so
 * a failed call fails the test with its own exception.
 */
package com.privovio.momdadstory.network

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.momdadstory.MyApplication
import com.privovio.momdadstory.main.type.Search_base
import com.privovio.momdadstory.main.type.Type
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import com.google.gson.Gson
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.momdadstory.extensions.checkResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.koin.core.get
import standin.StandInServer

/**
 * The story and forum sources as the app's Koin modules build them, against the stand-in.
 */
@RunWith(AndroidJUnit4::class)
class RemoteSourcesTest : KoinComponent {

    private lateinit var story: AudibleStoryRemoteSource
    private lateinit var forum: ForumRemoteSource

    @Before
    fun setUp() {
        StandInServer.start()
        story = get()
        forum = get()
    }

    @After
    fun tearDown() {
        // Koin's context is global, so it is cleared after each test. Otherwise starting Koin for
        // the next test would find one already running.
        stopKoin()
    }

    /** Signs the member in as the login library does, through its stored token. */
    private fun signIn(memberId: String) {
        // The token is built from the member id, e.g. "tok-1002-remote-sources", and addToken
        // tells the server which member it names. nowLoginType is set along with the token
        // because, as aGraphQlErrorAnswerIsAFailure shows, a call made with LOGOUT fails.
        val token = "tok-$memberId-remote-sources"
        StandInServer.addToken(token, memberId)
        get<LoginLibrarySharedPreferenceManager>().apply {
            nowLoginType = LoginType.CELLPHONE
            accessToken = token
        }
    }

    @Test
    fun homeListsWithTheSeriesSecondPage() = runBlocking {
        val newest = story.getRecentlyEpisodes(after = "", first = 20).getOrThrow().get_recently_episodes!!.items!!
        assertEquals("太空船出發", newest.first()!!.title)
        val recommended = story.getRecommendedEpisodes().getOrThrow().get_recommended_episodes!!
        assertEquals(listOf("守株待兔", "小紅帽", "太空船出發"), recommended.map { it!!.title })

        // Episode lists take "" for the first page but series take null. A page size of 1 makes
        // the first page report hasNextPage, and its endCursor fetches the series that follows.
        // The two titles are therefore expected in the server's order across the pages.
        val first = story.getRecentlySeries(null, 1, Search_base.HYBRID).getOrThrow().get_recently_series!!
        assertTrue(first.pageInfo.hasNextPage)
        val second = story.getRecentlySeries(first.pageInfo.endCursor, 1, Search_base.HYBRID).getOrThrow().get_recently_series!!
        assertEquals(listOf("睡前小故事", "好習慣養成"), (first.items!! + second.items!!).map { it!!.title })
    }

    @Test
    fun categoriesAndACategorysEpisodes() = runBlocking {
        val categories = story.getCategories().getOrThrow().get_categories!!
        assertEquals(13, categories.size)
        val bedtime = categories.first { it!!.title == "哄睡故事" }!!

        val episodes = story.getCategoryStoryEpisodes(bedtime.id, "", 20).getOrThrow().get_category!!.get_episodes!!.items!!
        assertEquals(listOf("月亮晚安"), episodes.map { it!!.title })
    }

    @Test
    fun episodeInfo() = runBlocking {
        val episode = story.getEpisodeInfo("ep3").getOrThrow().get_episode!!
        assertEquals("守株待兔", episode.title)
        assertTrue(episode.audio_url.endsWith("ep3.wav"))
    }

    @Test
    fun searchByKeyword() = runBlocking {
        // The titles are compared as a set so the ranking order doesn't matter. Only one of them
        // contains the keyword, so the search must match on more than the title.
        val found = story.searchStory("", 20, "月亮", Type.EPISODE).getOrThrow().search_resource!!.items!!
        assertEquals(setOf("月亮晚安", "太空船出發"), found.map { it!!.asEpisodeType!!.title }.toSet())
    }

    @Test
    fun likeCategory() = runBlocking {
        signIn("5807583")
        val id = story.getCategories().getOrThrow().get_categories!!.first { it!!.title == "民間寓言" }!!.id

        // The like is checked through is_liked in a fresh getCategories answer, then removed and
        // checked again, so the category is left unliked.
        assertEquals(true, story.likeCategory(id, true).getOrThrow().like_category)
        assertEquals(true, story.getCategories().getOrThrow().get_categories!!.first { it!!.id == id }!!.is_liked)
        story.likeCategory(id, false).getOrThrow()
        assertEquals(false, story.getCategories().getOrThrow().get_categories!!.first { it!!.id == id }!!.is_liked)
    }

    @Test
    fun allPostsWithPaging() = runBlocking {
        val first = forum.getAllPosts("", 1).getOrThrow().get_board!!.posts!!
        assertTrue(first.pageInfo.hasNextPage)
        val second = forum.getAllPosts(first.pageInfo.endCursor!!, 1).getOrThrow().get_board!!.posts!!
        // With one post per page, the second page must hold a different post; equal ids would mean
        // the cursor was ignored.
        assertTrue(first.items!!.single()!!.id != second.items!!.single()!!.id)
    }

    @Test
    fun storyPosts() = runBlocking {
        val posts = forum.getStoryPosts("ep1", "", 20).getOrThrow().get_post!!.reposts!!.items!!
        assertTrue(posts.any { it!!.content == "今晚一起聽〈小紅帽〉吧！" })
    }

    @Test
    fun createAPostWithAnUploadedPhoto() = runBlocking {
        signIn("1002")
        val photo = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(7, 7, 7)) }

        val url = forum.uploadFile(photo, ForumRemoteSource.UploadFileType.IMAGE).getOrThrow().sourceUrl!!
        // With no post id the call creates a post on episode ep2 whose one media is the uploaded
        // URL. The assertion finds that post by id among ep2's posts and expects its link to be
        // that same URL.
        val post = forum.createOrUpdatePost(null, "ep2", "睡前聽這個很好", listOf(url), null).getOrThrow().create_or_update_post!!

        val posts = forum.getStoryPosts("ep2", "", 20).getOrThrow().get_post!!.reposts!!.items!!
        assertEquals(url, posts.single { it!!.id == post.id }!!.medias!!.single()!!.link)
    }

    @Test
    fun likeAPost() = runBlocking {
        signIn("1002")
        val before = forum.getAllPosts("", 20).getOrThrow().get_board!!.posts!!.items!!.single { it!!.id == "p2" }!!

        // The like is flipped from whatever state p2 is in, so the test holds whether or not it
        // was already liked. For example, unliked with 4 likes gives liked with 5, and liked with
        // 4 gives unliked with 3. A null count counts as 0.
        forum.likePost("p2", before.liked != true).getOrThrow()

        val after = forum.getAllPosts("", 20).getOrThrow().get_board!!.posts!!.items!!.single { it!!.id == "p2" }!!
        assertEquals(before.liked != true, after.liked)
        assertEquals((before.like_count ?: 0) + if (after.liked == true) 1 else -1, after.like_count)
    }

    @Test
    fun deleteAPost() = runBlocking {
        signIn("1002")
        val post = forum.createOrUpdatePost(null, null, "要刪掉的貼文", listOf(), null).getOrThrow().create_or_update_post!!

        assertEquals(true, forum.deletePost(post.id).getOrThrow().delete_post)
        assertFalse(forum.getAllPosts("", 50).getOrThrow().get_board!!.posts!!.items!!.any { it!!.id == post.id })
    }

    @Test
    fun commentsSendEditLikeDelete() = runBlocking {
        signIn("1002")
        val comment = forum.commentOnPost("p1", "好聽！").getOrThrow().comment_on_post!!

        forum.editComment(comment.id, "真好聽！").getOrThrow()
        forum.likeComment(comment.id, true).getOrThrow()
        val shown = forum.getComments("p1", "", 50).getOrThrow().get_post!!.comments!!.items!!.single { it!!.id == comment.id }!!
        assertEquals("真好聽！", shown.message)
        assertEquals(1, shown.like_count)

        assertEquals(true, forum.deleteComment(comment.id).getOrThrow().delete_comment)
        assertFalse(forum.getComments("p1", "", 50).getOrThrow().get_post!!.comments!!.items!!.any { it!!.id == comment.id })
    }

    @Test
    fun aGraphQlErrorAnswerIsAFailure() = runBlocking {
        // There is no signIn here: the member is marked logged out, so the like is refused.
        // likePost is expected to report that answer as a failed result rather than throw.
        get<LoginLibrarySharedPreferenceManager>().nowLoginType = LoginType.LOGOUT

        assertTrue(forum.likePost("p1", true).isFailure)
    }

    @Test
    fun aClientErrorWithNoBodyIsAServerExceptionWithItsCode() {
        // An error response with an empty body gives checkResponseBody no error body to read, so
        // the ServerException's errorCode must come from the HTTP status, 404. The test does not
        // suspend, so it needs no runBlocking.
        val refused = Response.error<Unit>(404, "".toResponseBody())
        assertEquals(404, assertThrows(ServerException::class.java) { refused.checkResponseBody(Gson()) }.errorCode)
    }
}
