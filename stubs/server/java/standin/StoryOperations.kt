/*
 * Stand-in for the story GraphQL server's operations (the app's com.privovio.momdadstory.main
 * operation classes): episodes newest first, recommended episodes, series with their episodes,
 * categories liked per member, a category's episodes, one episode, and search by keyword.
 */
package standin

internal object StoryOperations {
    private val db get() = StoryData.seed

    val all: Map<String, Call.() -> Any?> = mapOf(
        "GetRecentlyEpisodes" to {
            mapOf("get_recently_episodes" to page(recentEpisodes(string("search_base")), "EpisodeConnection") { episode(it) })
        },
        "GetRecommendedEpisodes" to {
            mapOf("get_recommended_episodes" to db.recommended.mapNotNull { id -> db.episodes.find { it.id == id } }.map { episode(it) })
        },
        "GetRecentlySeries" to {
            val series = db.series.filter { matches(string("search_base"), it.isPublic) }.sortedByDescending { it.updatedAt }
            mapOf("get_recently_series" to page(series, "SeriesConnection") { series(it) })
        },
        "GetCategories" to { mapOf("get_categories" to db.categories.map { category(it) }) },
        "GetCategoryStoryEpisodes" to {
            mapOf("get_category" to db.categories.find { it.id == string("id") }?.let { category ->
                category(category) + ("get_episodes" to page(
                    recentEpisodes(null).filter { category.id in it.categories }, "EpisodeConnection"
                ) { episode(it) })
            })
        },
        "GetEpisodeInfo" to { mapOf("get_episode" to db.episodes.find { it.id == string("id") }?.let { episode(it) }) },
        "SearchStory" to {
            val search = obj("search")
            val keyword = search.get("query")?.takeUnless { it.isJsonNull }?.asString.orEmpty()
            val type = search.get("type")?.takeUnless { it.isJsonNull }?.asString
            fun found(vararg text: String) = text.any { it.contains(keyword, ignoreCase = true) }
            val items = (if (type != "series") recentEpisodes(null).filter { found(it.title, it.description) }.map { episode(it) } else listOf()) +
                (if (type != "episode") db.series.filter { found(it.title, it.description) }.map { series(it) } else listOf())
            mapOf("search_resource" to page(items, "ResourceInterfaceConnection") { it })
        },
        "LikeCategory" to {
            val category = db.categories.find { it.id == string("category_id") } ?: throw GraphQlError("no such category")
            if (bool("is_liked") == true) category.likedBy.add(me()) else category.likedBy.remove(me())
            mapOf("like_category" to true)
        },
        "GetMainPage" to {
            mapOf("get_mainpage" to mapOf(
                "__typename" to "MainpageType",
                "get_recently_episodes" to recentEpisodes(null).map { episode(it) },
                "get_recommended_episodes" to db.recommended.mapNotNull { id -> db.episodes.find { it.id == id } }.map { episode(it) },
                "get_categories" to db.categories.map { category ->
                    category(category) + ("get_episodes" to mapOf("__typename" to "EpisodeConnection",
                        "items" to recentEpisodes(null).filter { category.id in it.categories }.take(2).map { episode(it) }))
                }
            ))
        }
    )

    /** search_base: public gives the public episodes only, private the others, hybrid (or none) all. */
    private fun matches(searchBase: String?, isPublic: Boolean) = when (searchBase) {
        "public" -> isPublic
        "private" -> !isPublic
        else -> true
    }

    private fun recentEpisodes(searchBase: String?) =
        db.episodes.filter { matches(searchBase, it.isPublic) }.sortedByDescending { it.createdAt }

    private fun Call.episode(e: Episode) = mapOf(
        "__typename" to "EpisodeType", "id" to e.id, "title" to e.title, "description" to e.description,
        "cover_pic" to link(e.cover), "audio_url" to link(e.audio), "seconds" to e.seconds, "is_public" to e.isPublic,
        "is_accessible" to true, "is_collected" to false, "type" to "episode", "created_at" to e.createdAt, "updated_at" to e.createdAt
    )

    private fun Call.series(s: Series) = mapOf(
        "__typename" to "SeriesType", "id" to s.id, "title" to s.title, "sub_title" to s.subTitle, "description" to s.description,
        "cover_pic" to link(s.cover), "is_public" to s.isPublic, "is_accessible" to true, "type" to "series",
        "created_at" to s.updatedAt, "updated_at" to s.updatedAt,
        "episodes" to s.episodes.mapNotNull { id -> db.episodes.find { it.id == id } }.map { episode(it) }
    )

    /** is_liked is the viewer's own; an anonymous viewer gets null. */
    private fun Call.category(c: Category) = mapOf(
        "__typename" to "CategoryType", "id" to c.id, "title" to c.title, "is_liked" to viewer?.let { it in c.likedBy }
    )
}
