/*
 * Defines the GetCategories GraphQL operation for the Apollo client. The class carries the
 * minified query text, a fixed operation id and name, and no variables. Responses go through
 * SimpleOperationResponseParser, which calls responseFieldMapper and so Data.invoke, and
 * Data.invoke reads each list element through Get_category.invoke. The marshaller methods write
 * the same fields back in the same order. The parse and composeRequestBody overloads that take no
 * adapters pass ScalarTypeAdapters.DEFAULT to the full versions.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

class GetCategoriesQuery : Query<GetCategoriesQuery.Data, GetCategoriesQuery.Data, Operation.Variables> {
  companion object {
    /**
     * Returned by operationId(), so the server can identify this exact query document.
     */
    const val OPERATION_ID: String =
        "8dd77ca160ff8bd124731b02c205e4fdfe2d80c3c1244be0cf1421e40c273db9"

    /**
     * trimMargin strips the leading bars, and the minifier then collapses whitespace before the
     * text is sent in request bodies.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |query GetCategories {
      |  get_categories {
      |    __typename
      |    id
      |    title
      |    is_liked
      |  }
      |}
      """.trimMargin()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "GetCategories"
    }
  }

  override fun name() = OPERATION_NAME

  override fun queryDocument() = QUERY_DOCUMENT

  /**
   * Data already serves as the result type, so it is returned unchanged.
   */
  override fun wrapData(data: Data?) = data

  override fun variables() = Operation.EMPTY_VARIABLES

  /**
   * Builds a Data from a ResponseReader positioned on the response's data object.
   */
  override fun responseFieldMapper() = ResponseFieldMapper<Data> { Data.invoke(it) }

  override fun parse(
    source: BufferedSource,
    scalarTypeAdapters: ScalarTypeAdapters
  ): Response<Data> {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  }

  /**
   * Copies the bytes into an okio Buffer so the BufferedSource overload does the parsing.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Always includes the full query text and never uses automatic persisted queries.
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
   * Lets the caller choose persisted-query and document flags, which the other two overloads fix
   * to false and true.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters,
  ) = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  override fun operationId(): String = OPERATION_ID

  data class Data(
    val get_categories: List<Get_category?>?,
  ) : Operation.Data {
    override fun marshaller() = ResponseFieldMarshaller {
      // The writer callback receives the list; null entries pass a null marshaller, and a null
      // list calls forEach on nothing.
      it.writeList(RESPONSE_FIELDS[0], this.get_categories) { value, listItemWriter ->
        value?.forEach { item ->
          listItemWriter.writeObject(item?.marshaller())
        }
      }
    }

    companion object {
      /**
       * The list field is declared optional, so a missing or null get_categories reads as null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forList("get_categories", "get_categories", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        return Data(
            get_categories = reader.readList(RESPONSE_FIELDS[0]) {
              // Each list element is read as an object and mapped field by field into a
              // Get_category.
              it.readObject<Get_category> { Get_category.invoke(it) }
            }
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data.invoke(it) }
    }
  }

  /**
   * One category entry; __typename defaults to CategoryType when the class is built directly.
   */
  data class Get_category(
    val __typename: String = "CategoryType",
    val id: String,
    val title: String,
    val is_liked: Boolean?,
  ) {
    fun marshaller() = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], this.__typename)
      it.writeString(RESPONSE_FIELDS[1], this.id)
      it.writeString(RESPONSE_FIELDS[2], this.title)
      it.writeBoolean(RESPONSE_FIELDS[3], this.is_liked)
    }

    companion object {
      /**
       * The indices used in marshaller and invoke depend on this order: typename, id, title,
       * is_liked.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, false, null),
        ResponseField.forString("title", "title", null, false, null),
        ResponseField.forBoolean("is_liked", "is_liked", null, true, null)
      )

      /**
       * The !! on the three non-optional fields throws if the response omits them, while is_liked
       * may be null.
       */
      operator fun invoke(reader: ResponseReader): Get_category {
        return Get_category(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          id = reader.readString(RESPONSE_FIELDS[1])!!,
          title = reader.readString(RESPONSE_FIELDS[2])!!,
          is_liked = reader.readBoolean(RESPONSE_FIELDS[3])
        )
      }

      fun Mapper(): ResponseFieldMapper<Get_category> = ResponseFieldMapper { Get_category.invoke(it) }
    }
  }
}
