/*
 * The data the stand-in of the story and forum GraphQL servers holds, in memory: members,
 * categories, episodes, series, the forum's posts and comments, and the files it serves. It is
 * seeded from one data file, stubs/standin-data.json (the system property standin.data names
 * another), read from the working directory. Times are seconds; a file name without a scheme is
 * served by the stand-in under /files/.
 */
package standin

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import java.io.File

internal class Member(
    var nickname: String? = null, var pic: String? = null,
    val cellphone: String? = null, val password: String? = null, val facebookToken: String? = null
)

internal class Category(val id: String = "", val title: String = "", val likedBy: MutableSet<String> = mutableSetOf())

internal class Episode(
    val id: String = "", val title: String = "", val description: String = "", val cover: String? = null,
    val audio: String = "", val seconds: Int = 0, val isPublic: Boolean = true, val createdAt: Long = 0,
    val categories: List<String> = listOf()
)

internal class Series(
    val id: String = "", val title: String = "", val subTitle: String? = null, val description: String = "",
    val cover: String? = null, val isPublic: Boolean = true, val updatedAt: Long = 0, val episodes: List<String> = listOf()
)

internal class Media(val link: String = "", val type: String = "IMAGE")

internal class Post(
    val id: String = "", val boardId: String = "", val author: String = "", var content: String = "",
    val createdAt: Long = 0, val repost: String? = null, var medias: List<Media> = listOf(),
    val likedBy: MutableSet<String> = mutableSetOf()
)

internal class Comment(
    val id: String = "", val post: String = "", val author: String = "", var message: String = "",
    val createdAt: Long = 0, val likedBy: MutableSet<String> = mutableSetOf()
)

internal class Seed(
    val boardId: String = "", val files: Map<String, String> = mapOf(), val members: MutableMap<String, Member> = mutableMapOf(),
    val categories: List<Category> = listOf(), val episodes: List<Episode> = listOf(), val recommended: List<String> = listOf(),
    val series: List<Series> = listOf(), val posts: MutableList<Post> = mutableListOf(),
    val comments: MutableList<Comment> = mutableListOf()
)

internal object StoryData {
    val seed: Seed = Gson().fromJson(File(System.getProperty("standin.data") ?: "stubs/standin-data.json").readText(), Seed::class.java)
    private var lastId = 0

    init {
        seed.files.forEach { (name, value) -> FileStandIn.generate(name, value) }
    }

    fun newId(prefix: String) = "$prefix-${++lastId}"

    fun now() = System.currentTimeMillis() / 1000
}

/** The member the request's Bearer token stands for (StandInServer.addToken), or null: anonymous. */
internal fun HttpExchange.viewer(): String? = requestHeaders["Authorization"].orEmpty()
    .firstOrNull { it.startsWith("Bearer ") }?.let { StandInServer.memberOf(it.removePrefix("Bearer ")) }

/** The stand-in's own address as the request reached it, e.g. http://127.0.0.1:18089/. */
internal fun HttpExchange.baseUrl() = "http://127.0.0.1:${localAddress.port}/"
