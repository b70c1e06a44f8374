/*
 * Robolectric tests that run the backend2 clients against StandInServer through their Koin
 * modules. setUp starts the server and Koin and takes the shared Setting. Each test logs in first
 * when it needs an access token. The tests then check round trips on the identity provider,
 * profile, CRM, note extension and image clients, plus the error mapping of checkResponseBody.
 */
package com.privovio.backend2

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_RETROFIT
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.di.backendBaseModule
import com.privovio.backend2.base.extension.checkResponseBody
import com.privovio.backend2.base.model.exception.EmptyBodyException
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.backend2.base.model.request.AccessToken
import com.privovio.backend2.base.model.request.IdentityToken
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.crm.di.crmServiceModule
import com.privovio.backend2.crm.service.CrmWeb
import com.privovio.backend2.identityprovider.di.identityProviderServiceModule
import com.privovio.backend2.identityprovider.service.IdentityProviderWeb
import com.privovio.backend2.image.service.ImageService
import com.privovio.backend2.image.service.ImageWebImpl
import com.privovio.backend2.note_extension.di.noteExtensionServiceModule
import com.privovio.backend2.note_extension.service.NoteExtensionWeb
import com.privovio.backend2.profile.di.profileServiceModule
import com.privovio.backend2.profile.service.ProfileWeb
import com.privovio.backend2.profile.service.api.mutationmyusergraphqlinfo.MutationData
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import com.privovio.loginlibrary.util.Tools.md5
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.get
import org.koin.core.KoinComponent
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import standin.StandInServer

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class Backend2ClientsTest : KoinComponent {

    /**
     * The Setting resolved under BACKEND2_SETTING. logIn stores the access token on it, and the
     * image test passes it to ImageWebImpl directly.
     */
    private lateinit var setting: Setting

    @Before
    fun setUp() {
        // The server is started before Koin for every test; tearDown only stops Koin.
        StandInServer.start()
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext())
            // The image client is not among these modules, so the image test builds ImageWebImpl
            // itself from the Retrofit, Setting and Gson these modules provide.
            modules(backendBaseModule, identityProviderServiceModule, profileServiceModule, crmServiceModule, noteExtensionServiceModule)
        }
        setting = get(BACKEND2_SETTING)
    }

    @After
    fun tearDown() {
        // stopKoin lets the next setUp call startKoin again; startKoin throws if a Koin
        // application is still running.
        stopKoin()
    }

    @Test
    fun identityProviderIssuesAndRefreshesTokens() = runBlocking {
        val identityProvider = get<IdentityProviderWeb>()

        // The password is sent as its md5 digest, and the member id is read back out of the
        // returned id token.
        val tokens = identityProvider.loginByCellphone("+886912345678", md5("story1001")).getOrThrow()
        assertEquals("1001", IdentityToken(tokens.idToken!!).memberId)

        // A refresh gives a new access token for the same member. A second refresh with the same
        // refresh token must fail, so each refresh token works only once.
        val refreshed = identityProvider.refreshToken(tokens.refreshToken!!).getOrThrow()
        assertEquals("1001", IdentityToken(refreshed.idToken!!).memberId)
        assertTrue(refreshed.accessToken != tokens.accessToken)
        assertTrue(identityProvider.refreshToken(tokens.refreshToken!!).isFailure)

        // Facebook login resolves to a different member, 1002.
        val facebook = identityProvider.loginByFacebook("fb-token-1002").getOrThrow()
        assertEquals("1002", IdentityToken(facebook.idToken!!).memberId)
    }

    @Test
    fun profileMutationChangesTheNickname() = runBlocking {
        logIn()
        // The TypeToken keeps Map<String, String> at runtime so the mutation result can be parsed
        // into a map.
        val type = object : TypeToken<Map<String, String>>() {}.type

        val changed = get<ProfileWeb>().mutationMyUserGraphQlInfo<Map<String, String>>(
            MutationData.Builder(nickname = "新名字").build(), type
        ).getOrThrow()

        assertEquals("新名字", changed["nickname"])
        // An empty nickname must come back as a failure.
        assertTrue(get<ProfileWeb>().mutationMyUserGraphQlInfo<Map<String, String>>(
            MutationData.Builder(nickname = "").build(), type
        ).isFailure)
    }

    @Test
    fun crmCreatesALiveChat() = runBlocking {
        logIn()

        val url = get<CrmWeb>().createLiveChat(isPro = true).getOrThrow()

        // url doubles as the assertion message so a failing check shows the real value. It must
        // sit under the server's crm/livechat/ path and end with pro=true, taken from isPro.
        assertTrue(url, url.startsWith(StandInServer.URL + "crm/livechat/") && url.endsWith("pro=true"))
    }

    @Test
    fun noteExtensionKeepsCountsListsAndDeletesComments() = runBlocking {
        logIn()
        val web = get<NoteExtensionWeb>()

        // The steps run in order on note 77: create, count, list, delete, then list again. Each
        // step depends on the state the step before it left.
        val commentId = web.createComment(77, 1700000000, "好聽", "").getOrThrow().commentId!!

        // Counts are requested for notes 77 and 78, but only 77's entry is checked. single throws
        // unless 77 appears exactly once.
        assertEquals(1, web.getCommentCountByNoteIds(listOf(77, 78)).getOrThrow().single { it.noteId == 77L }.count)
        assertEquals("好聽", web.getCommentListByNoteId(77, 0, 10).getOrThrow().single().contentText)
        assertTrue(web.deleteComment(77, commentId).isSuccess)
        // After the delete, the list for note 77 must be empty again.
        assertTrue(web.getCommentListByNoteId(77, 0, 10).getOrThrow().isEmpty())
    }

    @Test
    fun imageUploadGivesTheStoredFilesUrl() = runBlocking {
        logIn()
        // Three known bytes are written so the download can be compared byte for byte.
        val file = File.createTempFile("avatar", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val web = ImageWebImpl(get<Retrofit>(BACKEND2_RETROFIT).create(ImageService::class.java), setting, get(BACKEND2_GSON))

        val url = web.upload(file).getOrThrow().url!!

        // Downloads the returned URL and expects exactly the uploaded bytes back.
        assertArrayEquals(byteArrayOf(1, 2, 3), URL(url).readBytes())
    }

    @Test
    fun checkResponseBodyRaisesEmptyAndServerErrors() {
        val gson = Gson()
        // A successful response with a null body must raise EmptyBodyException.
        assertTrue(runCatching { Response.success<String>(null).checkResponseBody(gson) }.exceptionOrNull() is EmptyBodyException)

        // A wrong password is refused. The failure must be a ServerException carrying 401; any
        // other exception type makes the cast throw.
        val refused = runBlocking { get<IdentityProviderWeb>().loginByCellphone("+886912345678", md5("wrong")) }
        assertEquals(401, (refused.exceptionOrNull() as ServerException).errorCode)

        // A 502 with a plain text body must surface as HttpException.
        val plain = Response.error<String>(502, "gateway".toResponseBody())
        assertTrue(runCatching { plain.checkResponseBody(gson) }.exceptionOrNull() is HttpException)
    }

    /**
     * Logs in as a second cellphone member and stores the access token on the shared Setting.
     * Tests that call protected endpoints run this first.
     */
    private suspend fun logIn() {
        val tokens = get<IdentityProviderWeb>().loginByCellphone("+886987654321", md5("story1002")).getOrThrow()
        setting.accessToken = AccessToken(tokens.accessToken!!)
    }

}
