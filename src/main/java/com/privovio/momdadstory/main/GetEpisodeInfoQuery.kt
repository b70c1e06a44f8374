/*
 * Defines one Apollo GraphQL query that fetches a single episode by id and turns the JSON reply
 * into typed Kotlin objects. Apollo's request composer takes the query's variables and document
 * text and turns them into a request body. The parse overloads pass the response bytes to
 * SimpleOperationResponseParser, which builds Data through responseFieldMapper. Data reads the
 * nullable get_episode object, and Get_episode reads its ten fields in the order set by its
 * RESPONSE_FIELDS array. Each marshaller walks the same arrays in the same order to write the
 * objects back out.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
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
import com.privovio.momdadstory.main.type.CustomType
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * 通过 id 获取 Episode
 */
data class GetEpisodeInfoQuery(
  val id: Input<String> = Input.absent()
) : Query<GetEpisodeInfoQuery.Data, GetEpisodeInfoQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      // An absent Input leaves the key out entirely, while Input.fromNullable(null) is defined and
      // stores id mapped to null, so the request can tell an omitted variable apart from an
      // explicit null.
      if (id.defined) {
        result["id"] = id.value
      }
      return result
    }

    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller { writer ->
        if (id.defined) {
          writer.writeString("id", id.value)
        }
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Data serves as both the raw and the wrapped type here, so no conversion is needed.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
    Data(reader)
  }

  /**
   * All the other parse overloads end here: ByteString input is first copied into an okio Buffer,
   * and a missing adapter set falls back to ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(
    source: BufferedSource,
    scalarTypeAdapters: ScalarTypeAdapters
  ): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  override fun parse(
    byteString: ByteString,
    scalarTypeAdapters: ScalarTypeAdapters
  ): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Includes the full query text and turns automatic persisted queries off; only the
   * three-argument overload lets a caller change either setting.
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
    val get_episode: Get_episode?
  ) : Operation.Data {
    // When get_episode is null, a null marshaller is passed and the field is written as null.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], get_episode?.marshaller())
    }

    companion object {
      /**
       * The argument map tells Apollo to fill the field's id argument from the operation variable
       * named id; the true marks get_episode as nullable.
       */
      private val RESPONSE_FIELDS = arrayOf<ResponseField>(
          ResponseField.forObject("get_episode", "get_episode",
              mapOf<String, Any>("id" to mapOf<String, Any>("kind" to "Variable", "variableName" to
                  "id")), true, null)
      )

      /**
       * The lambda runs only for a present object; when the server sends null, Data holds a null
       * get_episode.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(
          reader.readObject<Get_episode>(RESPONSE_FIELDS[0]) { reader ->
            Get_episode(reader)
          }
      )

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  data class Get_episode(
    val __typename: String = "EpisodeType",
    val audio_url: String,
    val cover_pic: String?,
    val description: String,
    val id: String,
    val is_accessible: Boolean?,
    val is_public: Boolean,
    val seconds: Int,
    val title: String,
    val updated_at: Any
  ) {
    /**
     * Writes fields in the same index order as RESPONSE_FIELDS, and each index must match that
     * field's type, so adding a field means updating the array, this method and invoke together.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], audio_url)
      writer.writeString(RESPONSE_FIELDS[2], cover_pic)
      writer.writeString(RESPONSE_FIELDS[3], description)
      writer.writeString(RESPONSE_FIELDS[4], id)
      writer.writeBoolean(RESPONSE_FIELDS[5], is_accessible)
      writer.writeBoolean(RESPONSE_FIELDS[6], is_public)
      writer.writeInt(RESPONSE_FIELDS[7], seconds)
      writer.writeString(RESPONSE_FIELDS[8], title)
      // The cast is needed because writeCustom takes a CustomTypeField; index 9 is the only entry
      // built with forCustomType, so the runtime type of updated_at depends on the adapter
      // registered for CustomType.LONG.
      writer.writeCustom(RESPONSE_FIELDS[9] as ResponseField.CustomTypeField, updated_at)
    }

    companion object {
      /**
       * This index order is the contract shared by marshaller and invoke; cover_pic and
       * is_accessible pass true as the nullable flag and are the only ones read without !!.
       */
      private val RESPONSE_FIELDS = arrayOf<ResponseField>(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("audio_url", "audio_url", null, false, null),
          ResponseField.forString("cover_pic", "cover_pic", null, true, null),
          ResponseField.forString("description", "description", null, false, null),
          ResponseField.forString("id", "id", null, false, null),
          ResponseField.forBoolean("is_accessible", "is_accessible", null, true, null),
          ResponseField.forBoolean("is_public", "is_public", null, false, null),
          ResponseField.forInt("seconds", "seconds", null, false, null),
          ResponseField.forString("title", "title", null, false, null),
          ResponseField.forCustomType("updated_at", "updated_at", null, false, CustomType.LONG,
              null)
      )

      /**
       * Reads values by position into the constructor; every non-nullable field is forced with !!,
       * so a response that omits or nulls one of them throws NullPointerException while the object
       * is built.
       */
      operator fun invoke(reader: ResponseReader): Get_episode = Get_episode(
          reader.readString(RESPONSE_FIELDS[0])!!,
          reader.readString(RESPONSE_FIELDS[1])!!,
          reader.readString(RESPONSE_FIELDS[2]),
          reader.readString(RESPONSE_FIELDS[3])!!,
          reader.readString(RESPONSE_FIELDS[4])!!,
          reader.readBoolean(RESPONSE_FIELDS[5]),
          reader.readBoolean(RESPONSE_FIELDS[6])!!,
          reader.readInt(RESPONSE_FIELDS[7])!!,
          reader.readString(RESPONSE_FIELDS[8])!!,
          reader.readCustomType<Any>(RESPONSE_FIELDS[9] as ResponseField.CustomTypeField)!!
      )

      fun Mapper(): ResponseFieldMapper<Get_episode> = ResponseFieldMapper { reader ->
        Get_episode(reader)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "0cd19b7ae82e55dc7899b69e890bbe18104a694b311b4674f060662f677d86d4"

    /**
     * Minified once, when the companion object is first loaded; the ${'$'} escape puts a literal
     * dollar sign into the raw string instead of starting Kotlin interpolation, and the selected
     * fields must match Get_episode's RESPONSE_FIELDS.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        query GetEpisodeInfo(${'$'}id: String) {
          get_episode(id: ${'$'}id) {
            __typename
            audio_url
            cover_pic
            description
            id
            is_accessible
            is_public
            seconds
            title
            updated_at
          }
        }
        """.trimIndent())

    /**
     * Returned by name(); it matches the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "GetEpisodeInfo"
    }
  }
}
