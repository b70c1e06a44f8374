/*
 * Sends a GraphQL mutation that adds a comment to a post and turns the reply into typed Kotlin
 * objects through Apollo's operation API. The two constructor values become the operation
 * variables, and composeRequestBody joins them with QUERY_DOCUMENT to build the request. On the
 * way back, parse hands the response bytes to SimpleOperationResponseParser, which calls
 * responseFieldMapper to build Data. Data reads comment_on_post, which in turn reads its nested
 * From. Each nested class keeps a RESPONSE_FIELDS array whose indices must line up between its
 * reader and its marshaller.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.privovio.momdadstory.forum.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class CommentOnPostMutation(
        val post_id: String,
        val message: String
) : Mutation<CommentOnPostMutation.Data, CommentOnPostMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Keys match the $post_id and $message names declared in QUERY_DOCUMENT. Both values are
    // non-null Strings, so the map never holds null.
    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      result["post_id"] = post_id
      result["message"] = message
      return result
    }

    // Writes the same two variables as valueMap. A renamed variable must change here, in valueMap
    // and in the query text together.
    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller { writer ->
        writer.writeString("post_id", post_id)
        writer.writeString("message", message)
      }
    }
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * SimpleOperationResponseParser calls this to turn the top-level data object into Data.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data.invoke(it)
  }

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into an okio Buffer so that the BufferedSource overload does the parsing.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * With no adapters given, created_at is read with whatever adapter ScalarTypeAdapters.DEFAULT
   * holds for CustomType.LONG.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Always sends the full query text and never asks for a persisted query. Use the three-argument
   * overload to change either choice.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    return OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = false,
      withQueryDocument = true,
      scalarTypeAdapters = scalarTypeAdapters
    )
  }

  override fun composeRequestBody(): ByteString {
    return composeRequestBody(ScalarTypeAdapters.DEFAULT)
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    return OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = autoPersistQueries,
      withQueryDocument = withQueryDocument,
      scalarTypeAdapters = scalarTypeAdapters
    )
  }

  /**
   * OperationRequestBodyComposer uses this ID when persisted queries are requested.
   */
  override fun operationId(): String = OPERATION_ID

  /**
   * Data is passed through unchanged, so the operation's data type and its wrapped type are the
   * same class.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * 增加了一則留言
   */
  data class Data(
    val comment_on_post: Comment_on_post?
  ) : Operation.Data {
    /**
     * A null comment_on_post is written as a null object.
     */
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeObject(RESPONSE_FIELDS[0], comment_on_post?.marshaller())
      }
    }

    companion object {
      /**
       * The arguments map ties the post_id and message arguments of comment_on_post to the
       * operation variables of the same names. The true flag marks the field as optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("comment_on_post", "comment_on_post", mapOf<String, Any>(
        "post_id" to mapOf(
            "kind" to "Variable", 
            "variableName" to "post_id"), 
        "message" to mapOf(
            "kind" to "Variable", 
            "variableName" to "message")), true, null))

      /**
       * A null comment_on_post in the response yields Data with a null field rather than an error.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(
          comment_on_post = reader.readObject<Comment_on_post>(RESPONSE_FIELDS[0]) { reader ->
        Comment_on_post.invoke(reader)
      }
      )

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data.invoke(reader)
      }
    }
  }

  data class Comment_on_post(
    val __typename: String = "CommentType",
    val id: String,
    val message: String,
    val from: From?,
    /**
     * like數
     */
    val like_count: Int?,
    /**
     * 是否有like
     */
    val liked: Boolean?,
    val created_at: Any
  ) {
    /**
     * Writes fields in RESPONSE_FIELDS index order. The cast at index 6 relies on that slot being
     * built with forCustomType.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], id)
        writer.writeString(RESPONSE_FIELDS[2], message)
        writer.writeObject(RESPONSE_FIELDS[3], from?.marshaller())
        writer.writeInt(RESPONSE_FIELDS[4], like_count)
        writer.writeBoolean(RESPONSE_FIELDS[5], liked)
        writer.writeCustom(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField, created_at)
      }
    }

    companion object {
      /**
       * Index order is __typename, id, message, from, like_count, liked, created_at. Only from,
       * like_count and liked are optional, and created_at maps to CustomType.LONG.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("id", "id", null, false, null), ResponseField.forString("message", "message", null, false, null), ResponseField.forObject("from", "from", null, true, null), ResponseField.forInt("like_count", "like_count", null, true, null), ResponseField.forBoolean("liked", "liked", null, true, null), ResponseField.forCustomType("created_at", "created_at", null, false, CustomType.LONG, null))

      /**
       * Each !! throws NullPointerException when a required field (__typename, id, message or
       * created_at) comes back null, while from, like_count and liked may stay null. created_at is
       * kept as Any, so callers must cast whatever the custom-type adapter produced. The reader
       * overwrites the CommentType default of __typename with the server's value.
       */
      operator fun invoke(reader: ResponseReader): Comment_on_post = Comment_on_post(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          id = reader.readString(RESPONSE_FIELDS[1])!!,
          message = reader.readString(RESPONSE_FIELDS[2])!!,
          from = reader.readObject<From>(RESPONSE_FIELDS[3]) { reader ->
        From.invoke(reader)
      },
          like_count = reader.readInt(RESPONSE_FIELDS[4]),
          liked = reader.readBoolean(RESPONSE_FIELDS[5]),
          created_at = reader.readCustomType<Any>(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField)!!
      )

      fun Mapper(): ResponseFieldMapper<Comment_on_post> = ResponseFieldMapper { reader ->
        Comment_on_post.invoke(reader)
      }
    }
  }

  data class From(
    val __typename: String = "UserType",
    val id: String,
    /**
     * 大頭貼
     */
    val profile_pic: String?,
    val nickname: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], id)
        writer.writeString(RESPONSE_FIELDS[2], profile_pic)
        writer.writeString(RESPONSE_FIELDS[3], nickname)
      }
    }

    companion object {
      /**
       * Only profile_pic and nickname are optional. A missing __typename or id makes the !! in
       * invoke throw.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("id", "id", null, false, null), ResponseField.forString("profile_pic", "profile_pic", null, true, null), ResponseField.forString("nickname", "nickname", null, true, null))

      /**
       * For example, a user with no avatar gives profile_pic = null, while an absent id aborts
       * parsing of the whole response.
       */
      operator fun invoke(reader: ResponseReader): From = From(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          id = reader.readString(RESPONSE_FIELDS[1])!!,
          profile_pic = reader.readString(RESPONSE_FIELDS[2]),
          nickname = reader.readString(RESPONSE_FIELDS[3])
      )

      fun Mapper(): ResponseFieldMapper<From> = ResponseFieldMapper { reader ->
        From.invoke(reader)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "8f1f72e6ef5ffef9566643baff6fb7491a4f527720b2e2d5982d5d816363370c"

    /**
     * Minified once when the companion object is first used. The selection set must match the
     * RESPONSE_FIELDS arrays, since the readers look fields up by those names. ${'$'} puts a
     * literal dollar sign inside the raw string.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
        mutation CommentOnPost(${'$'}post_id:String!, ${'$'}message: String!) {
          comment_on_post(post_id: ${'$'}post_id, message: ${'$'}message) {
            __typename
            id
            message
            from {
              __typename
              id
              profile_pic
              nickname
            }
            like_count
            liked
            created_at
          }
        }
        """.trimIndent()
    )

    /**
     * Returns CommentOnPost, the same name the mutation is given in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "CommentOnPost"
    }
  }
}
