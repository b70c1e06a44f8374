/*
 * Turns three kinds of GraphQL response items (the all-posts query, the story-posts query and the
 * create-or-update-post mutation) into the same Parcelable Post value, with a nested author User
 * and optional RepostStory. Each response type has its own converter on Post, User and
 * RepostStory, and the Post converter calls the matching User and RepostStory converters for its
 * nested objects. Missing counts and flags become zero and false, and a missing media list gives a
 * null recording URL and an empty image list.
 */
package com.privovio.momdadstory.models.forum

import android.os.Parcel
import android.os.Parcelable
import com.privovio.momdadstory.forum.CreateOrUpdatePostMutation
import com.privovio.momdadstory.forum.GetAllPostsQuery
import com.privovio.momdadstory.forum.GetStoryPostsQuery
import com.privovio.momdadstory.forum.type.Type
import kotlinx.android.parcel.Parcelize
import java.math.BigDecimal

/**
 * createdAt holds the server value multiplied by 1000, so it is in milliseconds if the server
 * sends seconds; recordedFileUrl and imageUrls are both taken from the one medias list, split by
 * media type.
 */
@Parcelize
data class Post(
    val id: String,
    val title: String,
    val content: String,
    val createdAt: Long,
    val user: User?,
    val likeCount: Int,
    val isMyPost: Boolean,
    val isLiked: Boolean,
    val repostStory: RepostStory?,
    val commentCount: Int,
    val recordedFileUrl: String?,
    val imageUrls: List<String>
) : Parcelable {
    companion object {
        /**
         * The created_at cast throws ClassCastException if the scalar does not arrive as a
         * BigDecimal, and longValueExact throws ArithmeticException on a fractional or
         * out-of-range value; for example, 1600000000 becomes 1600000000000.
         */
        fun convertFromGetAllPostsResponseData(data: GetAllPostsQuery.Item): Post {
            return Post(
                id = data.id,
                title = data.title,
                content = data.content,
                createdAt = (data.created_at as BigDecimal).longValueExact() * 1000,
                user = data.from?.let { User.convertFromGetAllPostsResponseData(it) },
                likeCount = data.like_count ?: 0,
                isMyPost = data.my_post ?: false,
                isLiked = data.liked ?: false,
                repostStory = data.repost?.let { RepostStory.convertFromGetAllPostsResponseData(it) },
                commentCount = data.comment_count ?: 0,
                recordedFileUrl = data.medias?.firstOrNull {
                    // Only the first VIDEO entry is used; with no video, or a null medias list,
                    // recordedFileUrl stays null.
                    it?.media_enum == Type.VIDEO
                }?.link,
                imageUrls = data.medias?.filter {
                    // Null entries fail this test because their media_enum reads as null, and
                    // mapNotNull then drops images without a link, so [IMAGE a, VIDEO v, IMAGE
                    // no-link, IMAGE b] gives [a, b] in response order.
                    it?.media_enum == Type.IMAGE
                }?.mapNotNull {
                    it?.link
                } ?: listOf()
            )
        }

        /**
         * Applies the same mapping as the all-posts converter to story-post items, so a change to
         * one converter has to be made in all three to keep posts consistent.
         */
        fun convertFromGetStoryPostsResponseData(data: GetStoryPostsQuery.Item): Post {
            return Post(
                id = data.id,
                title = data.title,
                content = data.content,
                createdAt = (data.created_at as BigDecimal).longValueExact() * 1000,
                user = data.from?.let { User.convertFromGetStoryPostsResponseData(it) },
                likeCount = data.like_count ?: 0,
                isMyPost = data.my_post ?: false,
                isLiked = data.liked ?: false,
                repostStory = data.repost?.let { RepostStory.convertFromGetStoryPostsResponseData(it) },
                commentCount = data.comment_count ?: 0,
                recordedFileUrl = data.medias?.firstOrNull {
                    it?.media_enum == Type.VIDEO
                }?.link,
                imageUrls = data.medias?.filter {
                    it?.media_enum == Type.IMAGE
                }?.mapNotNull {
                    it?.link
                } ?: listOf()
            )
        }

        /**
         * Builds the Post returned by the create-or-update mutation with the same fallbacks,
         * calling the mutation-specific User and RepostStory converters.
         */
        fun convertFromCreateOrUpdatePostResponseData(data: CreateOrUpdatePostMutation.Create_or_update_post): Post {
            return Post(
                id = data.id,
                title = data.title,
                content = data.content,
                createdAt = (data.created_at as BigDecimal).longValueExact() * 1000,
                user = data.from?.let { User.convertFromCreateOrUpdatePostResponseData(it) },
                likeCount = data.like_count ?: 0,
                isMyPost = data.my_post ?: false,
                isLiked = data.liked ?: false,
                repostStory = data.repost?.let { RepostStory.convertFromCreateOrUpdatePostResponseData(it) },
                commentCount = data.comment_count ?: 0,
                recordedFileUrl = data.medias?.firstOrNull {
                    it?.media_enum == Type.VIDEO
                }?.link,
                imageUrls = data.medias?.filter {
                    it?.media_enum == Type.IMAGE
                }?.mapNotNull {
                    it?.link
                } ?: listOf()
            )
        }
    }

    /**
     * The post's author; avatarUrl is an empty string when there is no profile picture, never
     * null.
     */
    @Parcelize
    data class User(
        val id: String,
        val avatarUrl: String,
        val nickName: String
    ) : Parcelable {
        companion object {
            /**
             * A missing nickname is replaced by a fixed placeholder string, the same one in all
             * three converters.
             */
            fun convertFromGetAllPostsResponseData(data: GetAllPostsQuery.From): User {
                return User(
                    id = data.id,
                    avatarUrl = data.profile_pic ?: "",
                    nickName = data.nickname ?: "匿名"
                )
            }

            fun convertFromGetStoryPostsResponseData(data: GetStoryPostsQuery.From): User {
                return User(
                    id = data.id,
                    avatarUrl = data.profile_pic ?: "",
                    nickName = data.nickname ?: "匿名"
                )
            }

            fun convertFromCreateOrUpdatePostResponseData(data: CreateOrUpdatePostMutation.From): User {
                return User(
                    id = data.id,
                    avatarUrl = data.profile_pic ?: "",
                    nickName = data.nickname ?: "匿名"
                )
            }
        }
    }

    /**
     * The story a post reposts; imgUrl is the link of the first media entry whatever its type, or
     * an empty string.
     */
    @Parcelize
    data class RepostStory(
        val id: String,
        val title: String,
        val imgUrl: String,
        val description: String
    ) : Parcelable {
        companion object {
            /**
             * description is copied from the repost's content field, and a null first media entry
             * or a null list both give an empty imgUrl.
             */
            fun convertFromGetAllPostsResponseData(data: GetAllPostsQuery.Repost): RepostStory {
                return RepostStory(
                    id = data.id,
                    title = data.title,
                    imgUrl = data.medias?.firstOrNull()?.link ?: "",
                    description = data.content
                )
            }

            /**
             * Same mapping as the all-posts repost converter.
             */
            fun convertFromGetStoryPostsResponseData(data: GetStoryPostsQuery.Repost): RepostStory {
                return RepostStory(
                    id = data.id,
                    title = data.title,
                    imgUrl = data.medias?.firstOrNull()?.link ?: "",
                    description = data.content
                )
            }

            /**
             * Same mapping, for the repost inside a mutation result.
             */
            fun convertFromCreateOrUpdatePostResponseData(data: CreateOrUpdatePostMutation.Repost): RepostStory {
                return RepostStory(
                    id = data.id,
                    title = data.title,
                    imgUrl = data.medias?.firstOrNull()?.link ?: "",
                    description = data.content
                )
            }
        }
    }
}
