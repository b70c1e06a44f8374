/*
 * Maps three response item types (a comments query result, a comment-on-post result and an
 * edit-comment result) onto one Comment model with a nested User, using the same rules for
 * defaults and timestamps each time. Both classes implement Parcelable by hand, so their
 * writeToParcel methods and Creator classes must read and write the same fields in the same order.
 */
package com.privovio.momdadstory.models.forum

import android.os.Parcel
import android.os.Parcelable
import com.privovio.momdadstory.forum.CommentOnPostMutation
import com.privovio.momdadstory.forum.EditCommentMutation
import com.privovio.momdadstory.forum.GetCommentsQuery
import java.math.BigDecimal

data class Comment(val id: String,
                   val content: String,
                   val user: User,
                   val likeCount: Int,
                   val isLiked: Boolean,
                   val createdAt: Long): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Comment> = Creator()

        /**
         * Returns null only when the item has no author, because the User converters always return
         * a value. Missing like counts become 0 and missing liked flags become false. created_at
         * is cast to BigDecimal and multiplied by 1000, so 1600000000 becomes 1600000000000.
         * longValueExact throws if the value has a fraction or does not fit in a Long, and the
         * cast throws if the value is not a BigDecimal.
         */
        fun convertFromGetCommentsResponseData(data: GetCommentsQuery.Item): Comment? {
            return data.from?.let { from ->
                User.convertFromGetCommentsResponseData(from)?.let { user ->
                    Comment(data.id,
                            data.message,
                            user,
                            data.like_count ?: 0,
                            data.liked ?: false,
                            (data.created_at as BigDecimal).longValueExact() * 1000)
                }
            }
        }

        /**
         * Follows the same rules as the comments-query converter, applied to the comment-on-post
         * result.
         */
        fun convertFromCommentOnPostResponseData(data: CommentOnPostMutation.Comment_on_post): Comment? {
            return data.from?.let { from ->
                User.convertFromCommentOnPostResponseData(from)?.let { user ->
                    Comment(data.id,
                            data.message,
                            user,
                            data.like_count ?: 0,
                            data.liked ?: false,
                            (data.created_at as BigDecimal).longValueExact() * 1000)
                }
            }
        }

        /**
         * Follows the same rules as the comments-query converter, applied to the edit-comment
         * result.
         */
        fun convertFromEditCommentResponseData(data: EditCommentMutation.Edit_comment): Comment? {
            return data.from?.let { from ->
                User.convertFromEditCommentResponseData(from)?.let { user ->
                    Comment(data.id,
                            data.message,
                            user,
                            data.like_count ?: 0,
                            data.liked ?: false,
                            (data.created_at as BigDecimal).longValueExact() * 1000)
                }
            }
        }
    }

    /**
     * Reads the fields in the order writeToParcel writes them. The user is read inline through
     * User.CREATOR, and the boolean is read back as any non-zero int.
     */
    class Creator : Parcelable.Creator<Comment> {
        override fun createFromParcel(`in`: Parcel): Comment = Comment(`in`.readString()!!,
                `in`.readString()!!,
                User.CREATOR.createFromParcel(`in`),
                `in`.readInt(),
                `in`.readInt() != 0,
                `in`.readLong())

        override fun newArray(size: Int): Array<Comment?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /**
     * The user is flattened directly into this parcel rather than written with writeParcelable,
     * which is why Creator reads it with User.CREATOR and not readParcelable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(content)
        user.writeToParcel(dest, 0)
        dest.writeInt(likeCount)
        // Parcel has no boolean write here, so the flag is stored as 1 or 0.
        dest.writeInt(if (isLiked) 1 else 0)
        dest.writeLong(createdAt)
    }

    data class User(val id: String,
                    val avatarUrl: String,
                    val nickName: String) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<User> = Creator()

            /**
             * A missing profile picture becomes an empty string and a missing nickname becomes a
             * fixed placeholder, so no User field is null.
             */
            fun convertFromGetCommentsResponseData(data: GetCommentsQuery.From): User = User(data.id,
                    data.profile_pic ?: "",
                    data.nickname ?: "匿名")

            fun convertFromCommentOnPostResponseData(data: CommentOnPostMutation.From): User = User(data.id,
                    data.profile_pic ?: "",
                    data.nickname ?: "匿名")

            fun convertFromEditCommentResponseData(data: EditCommentMutation.From): User = User(data.id,
                    data.profile_pic ?: "",
                    data.nickname ?: "匿名")
        }

        class Creator : Parcelable.Creator<User> {
            /**
             * The !! calls throw if a string slot is null; writeToParcel only writes non-null
             * Strings.
             */
            override fun createFromParcel(`in`: Parcel): User = User(`in`.readString()!!, `in`.readString()!!, `in`.readString()!!)

            override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(avatarUrl)
            dest.writeString(nickName)
        }
    }
}
