/*
 * Edits a forum comment through an Apollo GraphQL mutation: it sends a comment id and a new
 * message to the server's edit_comment field and reads back the edited comment with its author.
 * The two inputs are given to Apollo both as a plain map and as a marshaller, and both skip any
 * input left absent. Parsing runs through SimpleOperationResponseParser, which calls
 * responseFieldMapper, so Data.invoke, Edit_comment.invoke and From.invoke are called in turn, and
 * each reads its fields by index from its own RESPONSE_FIELDS array. The marshallers write those
 * same fields back in the same order, and request bodies are built by
 * OperationRequestBodyComposer.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.Input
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
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Both inputs default to absent, and being a data class, two mutations with equal inputs compare
 * equal.
 */
data class EditCommentMutation(val commentId: Input<String> = Input.absent(), val message:
	Input<String> = Input.absent()) : Mutation<EditCommentMutation.Data, EditCommentMutation.Data,
	Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      // Only defined inputs become keys, so an absent commentId leaves the key out entirely, while
      // a defined Input holding null adds the key with a null value.
      if (commentId.defined) {
        result["commentId"] = commentId.value
      }

      if (message.defined) {
        result["message"] = message.value
      }

      return result
    }

    // Must apply the same defined checks and names as valueMap, or the written body and the map
    // would disagree.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      if (commentId.defined) {
        writer.writeString("commentId", commentId.value)
      }

      if (message.defined) {
        writer.writeString("message", message.value)
      }
    }
  }

  override fun variables(): Operation.Variables = variables

  /**
   * Each call builds a new mapper that hands the reader to Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data(responseReader)
  }

  /**
   * Returned unchanged, because this mutation uses Data for both its raw and wrapped type
   * parameters.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Writes the bytes into a fresh okio Buffer so that the BufferedSource overload can read them.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  /**
   * Sends the full query text and does not try automatic persisted queries.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = false,
      withQueryDocument = true,
      scalarTypeAdapters = scalarTypeAdapters
  )

  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = false,
      withQueryDocument = true,
      scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
  )

  /**
   * Lets the caller choose whether to use automatic persisted queries and whether to include
   * QUERY_DOCUMENT.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * edit_comment is nullable, so a null result from the server parses to Data(null) without
   * failing.
   */
  data class Data(val edit_comment: Edit_comment?) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeObject(RESPONSE_FIELDS[0],
          edit_comment?.marshaller())
    }

    companion object {
      /**
       * The argument map binds the field arguments comment_id and message to the variables
       * commentId and message, and the true flag marks the field as nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("edit_comment", "edit_comment", mapOf("comment_id" to mapOf("kind" to "Variable",
          "variableName" to "commentId"), "message" to mapOf("kind" to "Variable",
          "variableName" to "message")), true, null))

      operator fun invoke(reader: ResponseReader): Data {
        // The lambda runs only when the object is present; a null field gives null.
        val edit_comment_ = reader.readObject<Edit_comment>(RESPONSE_FIELDS[0]) {
          Edit_comment.invoke(it)
        }

        return Data(edit_comment = edit_comment_)
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
        invoke(responseReader)
      }
    }
  }

  data class Edit_comment(
    val __typename: String = "CommentType",
    val id: String,
    val message: String,
    val from: From?,
    val like_count: Int?,
    val liked: Boolean?,
    val created_at: Any
  ) {
    /**
     * Writes fields in the same index order that invoke reads them.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], id)
      writer.writeString(RESPONSE_FIELDS[2], message)
      writer.writeObject(RESPONSE_FIELDS[3], from?.marshaller())
      writer.writeInt(RESPONSE_FIELDS[4], like_count)
      writer.writeBoolean(RESPONSE_FIELDS[5], liked)
      writer.writeCustom(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField, created_at)
    }

    companion object {
      /**
       * invoke and marshaller both depend on the order of this array, so inserting an entry would
       * shift index 3 away from from and break both. created_at is declared as CustomType.LONG,
       * yet it is held as Any.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forString("id", "id", null, false, null),
          ResponseField.forString("message", "message", null, false, null), ResponseField.forObject("from", "from", null, true, null), ResponseField.forInt("like_count",
          "like_count", null, true, null), ResponseField.forBoolean("liked", "liked", null, true,
          null), ResponseField.forCustomType("created_at", "created_at", null, false, CustomType.LONG,
          null))

      operator fun invoke(reader: ResponseReader): Edit_comment {
        // The !! on __typename, id, message and created_at makes a null value for any of them
        // throw NullPointerException and fail the parse, whereas from, like_count and liked simply
        // stay null.
        val __typename_ = reader.readString(RESPONSE_FIELDS[0])!!

        val id_ = reader.readString(RESPONSE_FIELDS[1])!!

        val message_ = reader.readString(RESPONSE_FIELDS[2])!!

        val from_ = reader.readObject<From>(RESPONSE_FIELDS[3]) {
          From.invoke(it)
        }

        val like_count_ = reader.readInt(RESPONSE_FIELDS[4])

        val liked_ = reader.readBoolean(RESPONSE_FIELDS[5])

        // The cast is needed because readCustomType takes a CustomTypeField; the result is typed
        // Any, so callers must cast it themselves.
        val created_at_ = reader.readCustomType<Any>(RESPONSE_FIELDS[6] as
            ResponseField.CustomTypeField)!!

        return Edit_comment(__typename = __typename_, id = id_, message = message_, from = from_,
            like_count = like_count_, liked = liked_, created_at = created_at_)
      }

      fun Mapper(): ResponseFieldMapper<Edit_comment> = ResponseFieldMapper { responseReader ->
        invoke(responseReader)
      }
    }
  }

  /**
   * The comment's author, read from the nested from object.
   */
  data class From(
    val __typename: String = "UserType",
    val id: String,
    val profile_pic: String?,
    val nickname: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], id)
      writer.writeString(RESPONSE_FIELDS[2], profile_pic)
      writer.writeString(RESPONSE_FIELDS[3], nickname)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forString("id", "id", null, false, null),
          ResponseField.forString("profile_pic", "profile_pic", null, true, null),
          ResponseField.forString("nickname", "nickname", null, true, null))

      /**
       * __typename and id must be non-null or !! throws, while profile_pic and nickname may be
       * null.
       */
      operator fun invoke(reader: ResponseReader): From {
        val __typename_ = reader.readString(RESPONSE_FIELDS[0])!!

        val id_ = reader.readString(RESPONSE_FIELDS[1])!!

        val profile_pic_ = reader.readString(RESPONSE_FIELDS[2])

        val nickname_ = reader.readString(RESPONSE_FIELDS[3])

        return From(__typename = __typename_, id = id_, profile_pic = profile_pic_, nickname =
            nickname_)
      }

      fun Mapper(): ResponseFieldMapper<From> = ResponseFieldMapper { responseReader ->
        invoke(responseReader)
      }
    }
  }

  companion object {
    /**
     * Returned by operationId().
     */
    const val OPERATION_ID: String =
        "edfe54f0f8e1a45b979e028155b2ff0751d1a1562e593cd9fcbe6a2ab9e46765"

    /**
     * Minified once when the class loads; ${'$'} writes a literal dollar sign inside the raw
     * string, and the variable names here must match the keys used in valueMap and marshaller.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |mutation EditComment(${'$'}commentId: String, ${'$'}message: String) {
          |  edit_comment(comment_id: ${'$'}commentId, message: ${'$'}message) {
          |    __typename
          |    id
          |    message
          |    from {
          |      __typename
          |      id
          |      profile_pic
          |      nickname
          |    }
          |    like_count
          |    liked
          |    created_at
          |  }
          |}
          """.trimMargin()
        )

    /**
     * Returns the same name as the mutation declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "EditComment"
    }
  }
}
