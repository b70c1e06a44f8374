/*
 * Describes one GraphQL query that fetches a category by id together with a page of its episodes,
 * with an optional cursor `after` and an optional page size `first`. The query object gives the
 * Apollo runtime its variables, the minified document and a root mapper. Parsing runs top-down:
 * Data reads get_category, which reads Get_episodes, which reads every Item and the PageInfo, each
 * class reading through its own RESPONSE_FIELDS array. Each class's marshaller writes back through
 * the same arrays in the same index order. The parse and request-body overloads all funnel into
 * the three-argument forms.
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
import com.privovio.momdadstory.main.type.Type

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The id is required, while after and first default to Input.absent(). A defined Input holding
 * null is still sent as an explicit null, but an absent one is left out completely.
 */
data class GetCategoryStoryEpisodesQuery(
  val id: String,
  val after: Input<String> = Input.absent(),
  val first: Input<Int> = Input.absent()
) : Query<GetCategoryStoryEpisodesQuery.Data, GetCategoryStoryEpisodesQuery.Data,
    Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> {
      // Example: a query built with id "c1" and first = 10 gives {id=c1, first=10}, with no
      // "after" key at all.
      val result = mutableMapOf<String, Any?>()
      result["id"] = id
      if (after.defined) {
        result["after"] = after.value
      }
      if (first.defined) {
        result["first"] = first.value
      }
      return result
    }

    // Writes the same keys as valueMap, and they must stay in step when a variable is added. The
    // writer calls must match the types declared in QUERY_DOCUMENT, so $first: Int is written with
    // writeInt and the String variables with writeString.
    override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
          writer.writeString("id", id)
          if (after.defined) {
            writer.writeString("after", after.value)
          }
          if (first.defined) {
            writer.writeInt("first", first.value)
          }
        }
      }
    }
  }

  /**
   * The document is minified once, in the companion, and shared by every instance.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * This is the entry point for reading a response: a fresh mapper is made on each call, and it
   * delegates to Data.Mapper().
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> =
      object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.Mapper().map(responseReader)
  }

  /**
   * Passes this operation to the parser, so the data payload is decoded through
   * responseFieldMapper and the given adapters.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer and reuses the BufferedSource overload.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * The custom scalars created_at and updated_at are decoded by the adapters that are passed in;
   * this overload and the next one pass ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource): Response<Data> = parse(source,
      ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  /**
   * Both this overload and the next fix autoPersistQueries = false and withQueryDocument = true,
   * so the full document text goes into the body; only the three-argument form lets the caller
   * change them.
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

  /**
   * Returns the fixed OPERATION_ID string from the companion.
   */
  override fun operationId(): String = OPERATION_ID

  /**
   * Data is already the result type, so it is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * The marshaller writes the fields by index into RESPONSE_FIELDS, so the array order and the
   * write order must match.
   */
  data class Get_category(
    val __typename: String = "CategoryType",
    val id: String,
    val title: String,
    val get_episodes: Get_episodes?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], id)
      writer.writeString(RESPONSE_FIELDS[2], title)
      // When get_episodes is null, a null marshaller is passed and the field is written as null.
      writer.writeObject(RESPONSE_FIELDS[3], get_episodes?.marshaller())
    }

    companion object {
      /**
       * The get_episodes entry binds its after and first arguments to the operation variables of
       * those names, so they must match the keys that valueMap uses.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("id", "id", null, false, null),
          ResponseField.forString("title", "title", null, false, null),
          ResponseField.forObject("get_episodes", "get_episodes", mapOf<String, Any>(
              "after" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "after"
              ),
              "first" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "first"
              )
          ), true, null)
      )

      /**
       * Every `!!` turns a missing required field into a NullPointerException, which fails the
       * parse; get_episodes is nullable and stays null when absent.
       */
      operator fun invoke(reader: ResponseReader): Get_category = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readString(RESPONSE_FIELDS[1])!!
        val title = readString(RESPONSE_FIELDS[2])!!
        val get_episodes = readObject<Get_episodes>(RESPONSE_FIELDS[3]) { reader ->
          Get_episodes(reader)
        }

        Get_category(
            __typename = __typename,
            id = id,
            title = title,
            get_episodes = get_episodes
        )
      }

      /**
       * Adapts invoke to the ResponseFieldMapper interface for callers that need a mapper object.
       */
      fun Mapper(): ResponseFieldMapper<Get_category> = ResponseFieldMapper<Get_category> {
        reader ->
        invoke(reader)
      }
    }
  }

  /**
   * Both the list and each of its entries may be null, while pageInfo is required.
   */
  data class Get_episodes(
    val __typename: String = "EpisodeConnection",
    val items: List<Item?>?,
    val pageInfo: PageInfo
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The null check covers a null items list; a null entry inside the list is written as a null
      // object through the safe call.
      writer.writeList(RESPONSE_FIELDS[1], items) { value, listItemWriter ->
        if (value != null) {
          value.forEach { value ->
            listItemWriter.writeObject(value?.marshaller())
          }
        }
      }
      writer.writeObject(RESPONSE_FIELDS[2], pageInfo.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("items", "items", null, true, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Get_episodes = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Each list element is read as an Item object, and a null element stays null in the
        // resulting list.
        val items = readList<Item>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Item> { reader ->
            Item(reader)
          }
        }
        // pageInfo is declared non-nullable, so a missing pageInfo throws here.
        val pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo(reader)
        }!!

        Get_episodes(
            __typename = __typename,
            items = items,
            pageInfo = pageInfo
        )
      }

      fun Mapper(): ResponseFieldMapper<Get_episodes> = ResponseFieldMapper<Get_episodes> { reader ->
        invoke(reader)
      }
    }
  }

  /**
   * endCursor may be null, while hasNextPage must always be present.
   */
  data class PageInfo(
    val __typename: String = "PageInfo",
    val endCursor: String?,
    val hasNextPage: Boolean
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], endCursor)
      writer.writeBoolean(RESPONSE_FIELDS[2], hasNextPage)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("endCursor", "endCursor", null, true, null),
          ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): PageInfo = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val endCursor = readString(RESPONSE_FIELDS[1])
        // A missing hasNextPage throws rather than defaulting to false.
        val hasNextPage = readBoolean(RESPONSE_FIELDS[2])!!

        PageInfo(
            __typename = __typename,
            endCursor = endCursor,
            hasNextPage = hasNextPage
        )
      }

      fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper<PageInfo> { reader ->
        invoke(reader)
      }
    }
  }

  /**
   * A null get_category is not treated as an error here: it yields Data(get_category = null).
   */
  data class Data(
    val get_category: Get_category?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer ->
      writer.writeObject(RESPONSE_FIELDS[0], get_category?.marshaller())
    }

    companion object {
      /**
       * Binds the get_category argument id to the required $id variable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("get_category", "get_category", mapOf<String, Any>(
              "id" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "id"
              )
          ), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val get_category = readObject<Get_category>(RESPONSE_FIELDS[0]) { reader ->
          Get_category(reader)
        }

        Data(
            get_category = get_category
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper<Data> { reader ->
        invoke(reader)
      }
    }
  }

  /**
   * created_at and updated_at are typed Any because they are CustomType.LONG scalars, so their
   * runtime class depends on the ScalarTypeAdapters used in parse.
   */
  data class Item(
    val __typename: String = "EpisodeType",
    val audio_url: String,
    val cover_pic: String?,
    val created_at: Any,
    val description: String,
    val id: String,
    val is_accessible: Boolean?,
    val is_collected: Boolean?,
    val is_public: Boolean,
    val seconds: Int,
    val title: String,
    val type: Type?,
    val updated_at: Any
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], audio_url)
      writer.writeString(RESPONSE_FIELDS[2], cover_pic)
      // The cast holds only because indexes 3 and 12 are built with forCustomType; reordering the
      // array would break it at runtime.
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, created_at)
      writer.writeString(RESPONSE_FIELDS[4], description)
      writer.writeString(RESPONSE_FIELDS[5], id)
      writer.writeBoolean(RESPONSE_FIELDS[6], is_accessible)
      writer.writeBoolean(RESPONSE_FIELDS[7], is_collected)
      writer.writeBoolean(RESPONSE_FIELDS[8], is_public)
      writer.writeInt(RESPONSE_FIELDS[9], seconds)
      writer.writeString(RESPONSE_FIELDS[10], title)
      // The enum is written by its rawValue, which mirrors the string read in invoke.
      writer.writeString(RESPONSE_FIELDS[11], type?.rawValue)
      writer.writeCustom(RESPONSE_FIELDS[12] as ResponseField.CustomTypeField, updated_at)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("audio_url", "audio_url", null, false, null),
          ResponseField.forString("cover_pic", "cover_pic", null, true, null),
          ResponseField.forCustomType("created_at", "created_at", null, false,
              CustomType.LONG, null),
          ResponseField.forString("description", "description", null, false, null),
          ResponseField.forString("id", "id", null, false, null),
          ResponseField.forBoolean("is_accessible", "is_accessible", null, true, null),
          ResponseField.forBoolean("is_collected", "is_collected", null, true, null),
          ResponseField.forBoolean("is_public", "is_public", null, false, null),
          ResponseField.forInt("seconds", "seconds", null, false, null),
          ResponseField.forString("title", "title", null, false, null),
          ResponseField.forEnum("type", "type", null, true, null),
          ResponseField.forCustomType("updated_at", "updated_at", null, false, CustomType.LONG,
              null)
      )

      operator fun invoke(reader: ResponseReader): Item = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val audio_url = readString(RESPONSE_FIELDS[1])!!
        val cover_pic = readString(RESPONSE_FIELDS[2])
        // The custom scalar is decoded through the field's CustomType.LONG adapter, and `!!`
        // rejects a missing value.
        val created_at = readCustomType<Any>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)!!
        val description = readString(RESPONSE_FIELDS[4])!!
        val id = readString(RESPONSE_FIELDS[5])!!
        val is_accessible = readBoolean(RESPONSE_FIELDS[6])
        val is_collected = readBoolean(RESPONSE_FIELDS[7])
        val is_public = readBoolean(RESPONSE_FIELDS[8])!!
        val seconds = readInt(RESPONSE_FIELDS[9])!!
        val title = readString(RESPONSE_FIELDS[10])!!
        // A null type stays null; a non-null string is mapped through Type.safeValueOf.
        val type = readString(RESPONSE_FIELDS[11])?.let { Type.safeValueOf(it) }
        val updated_at = readCustomType<Any>(RESPONSE_FIELDS[12] as ResponseField.CustomTypeField)!!

        Item(
            __typename = __typename,
            audio_url = audio_url,
            cover_pic = cover_pic,
            created_at = created_at,
            description = description,
            id = id,
            is_accessible = is_accessible,
            is_collected = is_collected,
            is_public = is_public,
            seconds = seconds,
            title = title,
            type = type,
            updated_at = updated_at
        )
      }

      /**
       * This is the per-Item counterpart of the other Mapper functions; the list reading above
       * calls Item(reader) directly instead.
       */
      fun Mapper(): ResponseFieldMapper<Item> = ResponseFieldMapper<Item> { reader ->
        invoke(reader)
      }
    }
  }

  companion object {
    /**
     * A fixed identifier returned by operationId(); it is kept next to QUERY_DOCUMENT and used as
     * a constant string only.
     */
    const val OPERATION_ID: String =
        "daa6d7ac610072320c4786d5c5db1f3bcbf2d9e68594b2ea7cbf0b127777bb6d"

    /**
     * In the raw string, ${'$'} yields a literal $, and trimMargin strips the leading | markers.
     * The selection set must name the same fields as each class's RESPONSE_FIELDS, because the
     * readers look values up by those names.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
        |query GetCategoryStoryEpisodes(${'$'}id: String!, ${'$'}after: String, ${'$'}first: Int) {
        |  get_category(id: ${'$'}id) {
        |    __typename
        |    id
        |    title
        |    get_episodes(after: ${'$'}after, first: ${'$'}first) {
        |      __typename
        |      items {
        |        __typename
        |        audio_url
        |        cover_pic
        |        created_at
        |        description
        |        id
        |        is_accessible
        |        is_collected
        |        is_public
        |        seconds
        |        title
        |        type
        |        updated_at
        |      }
        |      pageInfo {
        |        __typename
        |        endCursor
        |        hasNextPage
        |      }
        |    }
        |  }
        |}
      """.trimMargin()
    )

    /**
     * This name must stay equal to the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "GetCategoryStoryEpisodes"
    }
  }
}
