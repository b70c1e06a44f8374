/*
 * Describes the LikeComment GraphQL mutation for the Apollo client: it holds the commentId and
 * isLike inputs, composes the request body from them and parses the reply into Data. Parsing goes
 * through SimpleOperationResponseParser, which uses responseFieldMapper and so Data's reader,
 * whose single field is described by RESPONSE_FIELDS.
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
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Both inputs default to Input.absent(), so LikeCommentMutation() sends no variables; as a data
 * class, instances with equal inputs compare equal.
 */
public data class LikeCommentMutation(
  public val commentId: Input<String> = Input.absent(),
  public val isLike: Input<Boolean> = Input.absent()
) : Mutation<LikeCommentMutation.Data, LikeCommentMutation.Data, Operation.Variables> {
  public override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The field is JVM transient, and the object reads commentId and isLike from the enclosing
   * instance on each call rather than storing them.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    public override fun valueMap(): Map<String, kotlin.Any?> {
      val result = mutableMapOf<String, kotlin.Any?>()
      // An absent Input leaves its key out, while a defined Input holding null still adds the key,
      // e.g. Input.fromNullable(null) gives {commentId=null}.
      if (commentId.defined) {
        result["commentId"] = commentId.value
      }
      if (isLike.defined) {
        result["isLike"] = isLike.value
      }
      return result
    }

    // Applies the same defined checks as valueMap, so both forms of the variables hold the same
    // keys.
    public override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      writer ->
      if (commentId.defined) {
        writer.writeString("commentId", commentId.value)
      }
      if (isLike.defined) {
        writer.writeBoolean("isLike", isLike.value)
      }
    }
  }

  public override fun variables(): Operation.Variables = variables

  public override fun name(): OperationName = OPERATION_NAME

  public override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    public override fun map(responseReader: ResponseReader): Data = Data(responseReader)
  }

  /**
   * Overloads without adapters use ScalarTypeAdapters.DEFAULT, and the ByteString overloads copy
   * the bytes into a new okio Buffer and reuse the BufferedSource path.
   */
  public override fun parse(source: BufferedSource): Response<Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  public override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  public override fun parse(byteString: ByteString): Response<Data> = parse(Buffer().write(byteString)
      )

  public override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Sends the full query text with automatic persisted queries turned off.
   */
  public override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = false,
      withQueryDocument = true,
      scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
  )

  public override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = false,
      withQueryDocument = true,
      scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * Lets the caller set both flags instead of the fixed false and true used above.
   */
  public override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = autoPersistQueries,
      withQueryDocument = withQueryDocument,
      scalarTypeAdapters = scalarTypeAdapters
  )

  public override fun operationId(): String = OPERATION_ID

  /**
   * Data passes through unchanged, so the result type and the data type are the same.
   */
  public override fun wrapData(data: Data?): Data? = data

  /**
   * like_comment is nullable because its field is declared optional, so a null or missing value in
   * the reply gives null.
   */
  public data class Data(
    public val like_comment: Boolean?
  ) : Operation.Data {
    public override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer ->
      writer.writeBoolean(RESPONSE_FIELDS[0], this@Data.like_comment)
    }

    public companion object {
      /**
       * Index 0 is the only field, and its arguments bind comment_id and is_like to the commentId
       * and isLike variables.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forBoolean(
          responseName = "like_comment",
          fieldName = "like_comment",
          arguments = mapOf(
            "comment_id" to mapOf(
              "kind" to "Variable",
              "variableName" to "commentId"
            ),
            "is_like" to mapOf(
              "kind" to "Variable",
              "variableName" to "isLike"
            )
          ),
          optional = true,
          conditions = null
        )
      )

      public operator fun invoke(reader: ResponseReader): Data {
        val like_comment = reader.readBoolean(RESPONSE_FIELDS[0])
        return Data(
          like_comment = like_comment
        )
      }

      public fun Mapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        public override fun map(responseReader: ResponseReader): Data = Data(responseReader)
      }
    }
  }

  public companion object {
    public const val OPERATION_ID: String =
        "ef2a044a4fc96890d4cc5dc03398d7f5f7dcab1766f90c1bc4092c04e4110a50"

    /**
     * Minified once when the companion is initialized, and ${'$'} puts in a literal dollar sign so
     * the GraphQL variables are not read as Kotlin string templates.
     */
    public val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
        |mutation LikeComment(${'$'}commentId: String, ${'$'}isLike: Boolean) {
        |  like_comment(comment_id: ${'$'}commentId, is_like: ${'$'}isLike)
        |}
        """.trimMargin()
    )

    public val OPERATION_NAME: OperationName = object : OperationName {
      public override fun name(): String = "LikeComment"
    }
  }
}
