/*
 * Stand-in for the forum GraphQL server's operations (the app's com.privovio.momdadstory.forum
 * operation classes). Every episode is also a post, its story post, with the episode's id; the
 * posts about an episode are its reposts. Posts and comments are stored, edited and deleted by
 * their author only; likes are set and cleared per member. Lists are newest first.
 */
package standin

internal object ForumOperations {
    private val db get() = StoryData.seed

    val all: Map<String, Call.() -> Any?> = mapOf(
        "GetAllPosts" to {
            mapOf("get_board" to string("board_id")?.takeIf { it == db.boardId }?.let { board ->
                mapOf("__typename" to "BoardType", "posts" to page(newest(db.posts.filter { it.boardId == board }), "PostConnection") { post(it) })
            })
        },
        "GetStoryPosts" to {
            mapOf("get_post" to postOrStory(string("postId"))?.let { story ->
                story + ("reposts" to page(newest(db.posts.filter { it.repost == story["id"] }), "PostConnection") { post(it) })
            })
        },
        "GetComments" to {
            mapOf("get_post" to postOrStory(string("post_id"))?.let { post ->
                post + ("comments" to page(db.comments.filter { it.post == post["id"] }.sortedByDescending { it.createdAt }, "CommentConnection") { comment(it) })
            })
        },
        "CreateOrUpdatePost" to {
            val input = obj("postInputType")
            val medias = input.getAsJsonArray("medias")?.map { it.asJsonObject }
                ?.map { Media(it.get("link").asString, it.get("type")?.takeUnless { t -> t.isJsonNull }?.asString ?: "IMAGE") }
            val id = input.get("id")?.takeUnless { it.isJsonNull }?.asString
            val post = if (id != null) {
                own(db.posts.find { it.id == id }, { it.author }).apply {
                    content = input.get("content").asString
                    medias?.let { this.medias = it }
                }
            } else {
                val repost = input.get("repost")?.takeUnless { it.isJsonNull }?.asString
                if (repost != null && postOrStory(repost) == null) throw GraphQlError("no such post to repost")
                val author = me()
                Post(StoryData.newId("p"), input.get("board_id")?.asString ?: db.boardId, author, input.get("content").asString,
                    StoryData.now(), repost, medias.orEmpty()).also { db.posts.add(it) }
            }
            mapOf("create_or_update_post" to post(post))
        },
        "DeletePost" to {
            val post = own(db.posts.find { it.id == string("postId") }, { it.author })
            db.posts.remove(post)
            db.comments.removeAll { it.post == post.id }
            mapOf("delete_post" to true)
        },
        "LikePost" to {
            like(db.posts.find { it.id == string("postId") }?.likedBy)
            mapOf("like_post" to true)
        },
        "CommentOnPost" to {
            val post = postOrStory(string("post_id")) ?: throw GraphQlError("no such post")
            val comment = Comment(StoryData.newId("m"), post["id"] as String, me(), string("message").orEmpty(), StoryData.now())
            db.comments.add(comment)
            mapOf("comment_on_post" to comment(comment))
        },
        "EditComment" to {
            val comment = own(db.comments.find { it.id == string("commentId") }, { it.author })
            comment.message = string("message").orEmpty()
            mapOf("edit_comment" to comment(comment))
        },
        "DeleteComment" to {
            db.comments.remove(own(db.comments.find { it.id == string("id") }, { it.author }))
            mapOf("delete_comment" to true)
        },
        "LikeComment" to {
            like(db.comments.find { it.id == string("commentId") }?.likedBy)
            mapOf("like_comment" to true)
        }
    )

    private fun newest(posts: List<Post>) = posts.sortedByDescending { it.createdAt }

    /** The item, when it exists and the viewer wrote it. */
    private fun <T> Call.own(item: T?, author: (T) -> String): T {
        val me = me()
        return item?.takeIf { author(it) == me } ?: throw GraphQlError(if (item == null) "not found" else "not the author")
    }

    private fun Call.like(likedBy: MutableSet<String>?) {
        val me = me()
        if (likedBy == null) throw GraphQlError("not found")
        if (bool("isLike") == true) likedBy.add(me) else likedBy.remove(me)
    }

    private fun Call.member(id: String) = db.members[id].let {
        mapOf("__typename" to "UserType", "id" to id, "nickname" to it?.nickname, "profile_pic" to link(it?.pic))
    }

    /** A stored post, or the story post of an episode: its title, description as content and cover as its one media. */
    private fun Call.postOrStory(id: String?): Map<String, Any?>? {
        db.posts.find { it.id == id }?.let { return post(it) }
        val episode = db.episodes.find { it.id == id } ?: return null
        return mapOf(
            "__typename" to "Post", "id" to episode.id, "title" to episode.title, "content" to episode.description,
            "created_at" to episode.createdAt, "from" to null, "my_post" to false,
            "medias" to listOf(mapOf("__typename" to "MediaType", "link" to link(episode.cover), "media_enum" to "IMAGE")),
            "like_count" to 0, "liked" to false, "comment_count" to db.comments.count { it.post == id },
            "repost_count" to db.posts.count { it.repost == id }, "repost" to null
        )
    }

    private fun Call.post(p: Post): Map<String, Any?> = mapOf(
        "__typename" to "Post", "id" to p.id, "title" to "", "content" to p.content, "created_at" to p.createdAt,
        "from" to member(p.author), "my_post" to (p.author == viewer),
        "medias" to p.medias.map { mapOf("__typename" to "MediaType", "link" to link(it.link), "media_enum" to it.type) },
        "like_count" to p.likedBy.size, "liked" to (viewer in p.likedBy), "comment_count" to db.comments.count { it.post == p.id },
        "repost_count" to db.posts.count { it.repost == p.id }, "repost" to p.repost?.takeIf { it != p.id }?.let { postOrStory(it) }
    )

    private fun Call.comment(c: Comment) = mapOf(
        "__typename" to "CommentType", "id" to c.id, "message" to c.message, "from" to member(c.author),
        "like_count" to c.likedBy.size, "liked" to (viewer in c.likedBy), "created_at" to c.createdAt
    )
}
