/*
 * Describes one GraphQL query for recent episodes to the Apollo client: it holds optional paging
 * and filter variables, supplies the query text, and converts between the JSON response and typed
 * Kotlin objects. On the way out, variables() feeds its value map and marshaller into
 * OperationRequestBodyComposer, which builds the request body around QUERY_DOCUMENT. On the way
 * back, the parse overloads pass the bytes to SimpleOperationResponseParser. The parser calls
 * responseFieldMapper() to build Data, which builds Get_recently_episodes, which builds each Item.
 * Each nested class keeps a RESPONSE_FIELDS array whose positions its reader and marshaller share.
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
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.privovio.momdadstory.main.type.CustomType
import com.privovio.momdadstory.main.type.Search_base
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Each variable defaults to Input.absent(), so a query built with no arguments sends no variables
 * at all. A variable given as a present null is sent as an explicit null instead.
 */
data class GetRecentlyEpisodesQuery(
  val after: Input<String> = Input.absent(),
  val first: Input<Int> = Input.absent(),
  val search_base: Input<Search_base> = Input.absent()
) : Query<GetRecentlyEpisodesQuery.Data, GetRecentlyEpisodesQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Only defined inputs become entries, so with after absent, first = 10 and search_base absent,
    // the map is just {first=10}.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (after.defined) {
        result["after"] = after.value
      }
      if (first.defined) {
        result["first"] = first.value
      }
      if (search_base.defined) {
        result["search_base"] = search_base.value
      }
      return result
    }

    // This writes the same keys as valueMap() under the same defined checks, and its output is
    // what goes into the JSON request body.
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(
        writer: InputFieldWriter
      ) {
        if (after.defined) {
          writer.writeString("after", after.value)
        }
        if (first.defined) {
          writer.writeInt("first", first.value)
        }
        if (search_base.defined) {
          // The enum is written as its rawValue string rather than as the Kotlin constant, and a
          // present null writes null.
          writer.writeString("search_base", search_base.value?.rawValue)
        }
      }
    }
  }

  override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data(responseReader)
  }

  override fun parse(source: BufferedSource,
      scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source,
      this, scalarTypeAdapters)

  /**
   * This overload copies the bytes into an okio Buffer and reuses the BufferedSource path. The
   * one-argument overloads add ScalarTypeAdapters.DEFAULT, so every parse ends in
   * SimpleOperationResponseParser.parse.
   */
  override fun parse(byteString: ByteString,
      scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString),
      scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source,
      ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  /**
   * This sends the full query text without automatic persisted queries; the three-argument
   * overload below lets callers choose both flags.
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
   * Data is both the raw and the wrapped result type, so it passes through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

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
    val get_recently_episodes: Get_recently_episodes?
  ) : Operation.Data {
    // This writes get_recently_episodes back under the same descriptor the reader uses, or null
    // when the property is null.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeObject(RESPONSE_FIELDS[0],
        get_recently_episodes?.marshaller())
    }

    companion object {
      /**
       * The arguments refer to the operation variables by name rather than holding fixed values.
       * The true flag marks the field nullable, so a null get_recently_episodes yields Data with a
       * null property instead of failing.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("get_recently_episodes", "get_recently_episodes",
          mapOf<String, Any>(
          "after" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "after"
          ),
          "first" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "first"
          ),
          "search_base" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "search_base"
          )
          ), true, null)
          )

      operator fun invoke(reader: ResponseReader): Data = reader.let { responseReader ->
          Data(
          get_recently_episodes = responseReader.readObject<Get_recently_episodes>(RESPONSE_FIELDS[0])
              { episodesReader ->
              Get_recently_episodes(episodesReader)
              }
          )
      }

      fun Mapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data(responseReader)
      }
    }
  }

  data class Get_recently_episodes(
    val __typename: String = "EpisodeConnection",
    val items: List<Item?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // Both the list and its elements may be null: a null list writes null, and a null element
        // writes a null object in its slot.
        writer.writeList(RESPONSE_FIELDS[1], items) { value, listItemWriter ->
            value?.forEach { value ->
                listItemWriter.writeObject(value?.marshaller())
      }
          }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("items", "items", null, true, null)
          )

      /**
       * __typename is non-optional, so a missing value throws at the !!. items keeps nulls at both
       * levels, matching the property's nullable types.
       */
      operator fun invoke(reader: ResponseReader): Get_recently_episodes = reader.let { responseReader ->
          Get_recently_episodes(
          __typename = responseReader.readString(RESPONSE_FIELDS[0])!!,
          items = responseReader.readList<Item>(RESPONSE_FIELDS[1]) { listItemReader ->
            listItemReader.readObject<Item> { itemReader ->
                Item(itemReader)
                }
              }
          )
      }

      fun Mapper(): ResponseFieldMapper<Get_recently_episodes> = object :
          ResponseFieldMapper<Get_recently_episodes> {
        override fun map(responseReader: ResponseReader): Get_recently_episodes =
            Get_recently_episodes(responseReader)
      }
    }
  }

  /**
   * cover_pic and is_accessible are the only nullable properties, matching the two fields marked
   * optional in RESPONSE_FIELDS.
   */
  data class Item(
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
        // forCustomType builds a CustomTypeField, but the array is typed as ResponseField, so the
        // cast is needed here and in invoke().
        writer.writeCustom(RESPONSE_FIELDS[9] as ResponseField.CustomTypeField, updated_at)
    }

    companion object {
      /**
       * marshaller() and invoke() use indexes 0 to 9 directly, so inserting or reordering an entry
       * shifts every later index in both.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("audio_url", "audio_url", null, false, null),
          ResponseField.forString("cover_pic", "cover_pic", null, true, null),
          ResponseField.forString("description", "description", null, false, null),
          ResponseField.forString("id", "id", null, false, null),
          ResponseField.forBoolean("is_accessible", "is_accessible", null, true, null),
          ResponseField.forBoolean("is_public", "is_public", null, false, null),
          ResponseField.forInt("seconds", "seconds", null, false, null),
          ResponseField.forString("title", "title", null, false, null),
          ResponseField.forCustomType("updated_at", "updated_at", null, false,
          CustomType.LONG, null)
          )

      /**
       * Every non-optional field is forced with !!. A response with a null title therefore throws
       * NullPointerException here and the parse fails, while a null cover_pic or is_accessible
       * passes through.
       */
      operator fun invoke(reader: ResponseReader): Item = reader.let { responseReader ->
          Item(
          __typename = responseReader.readString(RESPONSE_FIELDS[0])!!,
          audio_url = responseReader.readString(RESPONSE_FIELDS[1])!!,
          cover_pic = responseReader.readString(RESPONSE_FIELDS[2]),
          description = responseReader.readString(RESPONSE_FIELDS[3])!!,
          id = responseReader.readString(RESPONSE_FIELDS[4])!!,
          is_accessible = responseReader.readBoolean(RESPONSE_FIELDS[5]),
          is_public = responseReader.readBoolean(RESPONSE_FIELDS[6])!!,
          seconds = responseReader.readInt(RESPONSE_FIELDS[7])!!,
          title = responseReader.readString(RESPONSE_FIELDS[8])!!,
          updated_at = responseReader.readCustomType<Any>(RESPONSE_FIELDS[9] as ResponseField.CustomTypeField)!!
          )
      }

      fun Mapper(): ResponseFieldMapper<Item> = object : ResponseFieldMapper<Item> {
        override fun map(responseReader: ResponseReader): Item = Item(responseReader)
      }
    }
  }

  companion object {
    /**
     * operationId() returns this constant for every instance, whatever the variable values are.
     */
    const val OPERATION_ID: String =
        "d668605a77277b16cd4251d2dd001d043c5a71e7e10ff37121acf8a5b87693df"

    /**
     * ${'$'} puts a literal dollar sign into the raw string, and trimMargin drops everything up to
     * each |. minify then compacts the text once, when the companion loads. The selected fields
     * must stay in step with the RESPONSE_FIELDS arrays.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query GetRecentlyEpisodes(${'$'}after: String, ${'$'}first: Int, ${'$'}search_base: search_base) {
          |  get_recently_episodes(after: ${'$'}after, first: ${'$'}first, search_base: ${'$'}search_base) {
          |    __typename
          |    items {
          |      __typename
          |      audio_url
          |      cover_pic
          |      description
          |      id
          |      is_accessible
          |      is_public
          |      seconds
          |      title
          |      updated_at
          |    }
          |  }
          |}
          """.trimMargin())

    /**
     * name() reports GetRecentlyEpisodes, the same operation name that QUERY_DOCUMENT declares.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "GetRecentlyEpisodes"
    }
  }
}
