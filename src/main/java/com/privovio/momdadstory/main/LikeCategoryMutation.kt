/*
 * Defines an Apollo GraphQL mutation that sends a category id and a liked flag and reads back one
 * nullable boolean, like_category. To send it, composeRequestBody hands the operation to
 * OperationRequestBodyComposer, which takes the minified QUERY_DOCUMENT and the two values from
 * the variables object. To read the reply, every parse overload ends in
 * SimpleOperationResponseParser. The parser uses responseFieldMapper, which builds Data through
 * the companion invoke and its single RESPONSE_FIELDS entry.
 */
package com.privovio.momdadstory.main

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

data class LikeCategoryMutation(
  val category_id: String,
  val is_liked: Boolean
) : Mutation<LikeCategoryMutation.Data, LikeCategoryMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The keys must match the $-prefixed variable names in QUERY_DOCUMENT. A new map is built on
    // each call from the current constructor values.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["category_id"] = category_id
      result["is_liked"] = is_liked
      return result
    }

    override fun marshaller(): InputFieldMarshaller {
      // Writes the same two values as valueMap, but with typed writers, a string and a boolean.
      return InputFieldMarshaller { writer ->
        writer.writeString("category_id", category_id)
        writer.writeBoolean("is_liked", is_liked)
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Does the same as Data.Mapper(): each reader becomes a Data through the companion invoke
   * operator.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
    LikeCategoryMutation.Data(responseReader)
  }

  /**
   * Returned unchanged because Data serves as both the operation's data type and its view type.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun parse(
    source: BufferedSource,
    scalarTypeAdapters: ScalarTypeAdapters
  ): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into an okio Buffer so they go through the BufferedSource overload. The
   * no-adapter overloads below fall back to ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<LikeCategoryMutation.Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source,
      ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  /**
   * Both fixed variants send the full query text and turn off automatic persisted queries. Only
   * the three-argument overload lets the caller change those flags.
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

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = autoPersistQueries,
      withQueryDocument = withQueryDocument,
      scalarTypeAdapters = scalarTypeAdapters
  )

  data class Data(
    val like_category: Boolean?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        // A null like_category is written as a null field.
        it.writeBoolean(RESPONSE_FIELDS[0], like_category)
      }
    }

    companion object {
      /**
       * Arguments are the response name, the field name, each argument bound to a variable of the
       * same name, nullable true, and no conditions.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forBoolean("like_category", "like_category", mapOf(
          "category_id" to mapOf(
          "kind" to "Variable",
          "variableName" to "category_id"
        ),
          "is_liked" to mapOf(
          "kind" to "Variable",
          "variableName" to "is_liked"
        )
        ), true, null)
      )

      operator fun invoke(reader: ResponseReader): LikeCategoryMutation.Data {
        // Yields null when the server returns null for the field, which matches the Boolean?
        // property.
        val like_category = reader.readBoolean(RESPONSE_FIELDS[0])
        return Data(
          like_category = like_category
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
        LikeCategoryMutation.Data(responseReader)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "7ad503250b37b678c3bd87cdf73555cf73ff2d5b6a71e41cd35e8d9461bc6d06"

    /**
     * Minified once, when the companion object is initialized. ${'$'} produces a literal $, and
     * trimMargin strips the | margins.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
        |mutation LikeCategory(${'$'}category_id: String!, ${'$'}is_liked: Boolean!) {
        |  like_category(category_id: ${'$'}category_id, is_liked: ${'$'}is_liked)
        |}
        """.trimMargin()
        )

    /**
     * The name "LikeCategory" matches the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "LikeCategory"
    }
  }
}
