/*
 * Defines the SearchStory GraphQL query as an Apollo operation: it holds three request variables,
 * supplies the minified query text and name, builds request bodies, and parses responses into a
 * tree of immutable data classes. Parsing enters through parse or responseFieldMapper, which reach
 * Data.invoke. Each level reads its own fields from a ResponseReader and hands nested objects to
 * the next level's invoke: Data, then Search_resource, then Item and PageInfo, then AsEpisodeType
 * or AsSeriesType. Each marshaller walks the same RESPONSE_FIELDS array in the same index order to
 * write the tree back out, so the arrays, readers, writers and query text must be changed
 * together.
 */
package com.privovio.momdadstory.main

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
import com.privovio.momdadstory.main.type.SearchInputType
import com.privovio.momdadstory.main.type.Type

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Equality and hashing come only from after, first and search, because the variables object is not
 * a constructor property.
 */
data class SearchStoryQuery(val after: String, val first: Int, val search: SearchInputType) : Query<SearchStoryQuery.Data, SearchStoryQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables =
      object : Operation.Variables() {
    // The keys must match the variable names declared in QUERY_DOCUMENT and the variableName
    // entries in Data's argument map. Values go in as-is, so search stays a SearchInputType object
    // rather than becoming a map.
    override fun valueMap(): Map<String, Any> {
      return mutableMapOf<String, Any>().apply {
          this["after"] = this@SearchStoryQuery.after
          this["first"] = this@SearchStoryQuery.first
          this["search"] = this@SearchStoryQuery.search
      }
    }

    // Writes the same three variables in typed form for the request body; search is delegated to
    // its own marshaller, so the shape of the nested input is defined by SearchInputType.
    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller {
        writer ->
        writer.writeString("after", this@SearchStoryQuery.after)
        writer.writeInt("first", this@SearchStoryQuery.first)
        writer.writeObject("search", this@SearchStoryQuery.search.marshaller())
      }
    }
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Gives the runtime the same mapping as Data.Mapper(), turning the response's data object into
   * Data.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data.invoke(it)
  }

  /**
   * Every parse overload ends here. ByteString input is first copied into an okio Buffer, and the
   * overloads without adapters pass ScalarTypeAdapters.DEFAULT. The adapters are what
   * readCustomType uses when it decodes the created_at custom scalar.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this,
      scalarTypeAdapters)

  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source,
      ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  /**
   * This overload and the no-argument one fix autoPersistQueries to false and withQueryDocument to
   * true, so the full query text goes into the body; only the three-argument form lets a caller
   * change either flag.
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

  override fun operationId(): String = OPERATION_ID

  /**
   * No wrapping is needed because the query's data type and result type are both Data.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * AsEpisodeType and AsSeriesType implement this interface, and it requires nothing beyond a
   * marshaller.
   */
  interface ItemResourceInterface {
    fun marshaller(): ResponseFieldMarshaller
  }

  /**
   * Fields of an item whose __typename is EpisodeType. created_at is typed Any because it is read
   * through the custom scalar adapter for CustomType.LONG, so its concrete class depends on the
   * adapters given to parse.
   */
  data class AsEpisodeType(
    val __typename: String = "EpisodeType",
    val id: String,
    val cover_pic: String?,
    val created_at: Any,
    val title: String,
    val description: String,
    val is_accessible: Boolean?,
    val is_public: Boolean,
    val type: Type?,
    val seconds: Int
  ) : ItemResourceInterface {
    /**
     * Writes fields in RESPONSE_FIELDS order. type goes out as its rawValue string because the
     * enum field is stored as text, and null optional values (cover_pic, is_accessible, type) are
     * written as null.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this.id)
      writer.writeString(RESPONSE_FIELDS[2], this.cover_pic)
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this.created_at)
      writer.writeString(RESPONSE_FIELDS[4], this.title)
      writer.writeString(RESPONSE_FIELDS[5], this.description)
      writer.writeBoolean(RESPONSE_FIELDS[6], this.is_accessible)
      writer.writeBoolean(RESPONSE_FIELDS[7], this.is_public)
      writer.writeString(RESPONSE_FIELDS[8], this.type?.rawValue)
      writer.writeInt(RESPONSE_FIELDS[9], this.seconds)
    }

    companion object {
      /**
       * marshaller and invoke both use these index positions. The fourth argument marks a field
       * optional, matching the nullable properties, so inserting a field means updating every
       * index in both methods.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("id", "id", null, false, null),
          ResponseField.forString("cover_pic", "cover_pic", null, true, null),
          ResponseField.forCustomType("created_at", "created_at", null, false, CustomType.LONG,
          null),
          ResponseField.forString("title", "title", null, false, null),
          ResponseField.forString("description", "description", null, false, null),
          ResponseField.forBoolean("is_accessible", "is_accessible", null, true, null),
          ResponseField.forBoolean("is_public", "is_public", null, false, null),
          ResponseField.forEnum("type", "type", null, true, null),
          ResponseField.forInt("seconds", "seconds", null, false, null)
        )

      /**
       * Required fields are read with !!, so a response missing id, title, seconds or any other
       * required field throws a NullPointerException instead of producing a partial object. type
       * is passed as a raw string to Type.safeValueOf, and a null string leaves type null.
       */
      operator fun invoke(reader: ResponseReader): AsEpisodeType = AsEpisodeType(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          id = reader.readString(RESPONSE_FIELDS[1])!!,
          cover_pic = reader.readString(RESPONSE_FIELDS[2]),
          created_at = reader.readCustomType<Any>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)!!,
          title = reader.readString(RESPONSE_FIELDS[4])!!,
          description = reader.readString(RESPONSE_FIELDS[5])!!,
          is_accessible = reader.readBoolean(RESPONSE_FIELDS[6]),
          is_public = reader.readBoolean(RESPONSE_FIELDS[7])!!,
          type = reader.readString(RESPONSE_FIELDS[8])?.let { Type.safeValueOf(it) },
          seconds = reader.readInt(RESPONSE_FIELDS[9])!!
        )

      /**
       * Wraps invoke for callers that need a ResponseFieldMapper object instead of the operator
       * function.
       */
      fun Mapper(): ResponseFieldMapper<AsEpisodeType> = object : ResponseFieldMapper<AsEpisodeType>
          {
        override fun map(responseReader: ResponseReader): AsEpisodeType {
          return AsEpisodeType.invoke(responseReader)
        }
      }
    }
  }

  /**
   * Same shape as AsEpisodeType but without seconds, which the query requests only on EpisodeType.
   * Its RESPONSE_FIELDS array therefore ends at index 8.
   */
  data class AsSeriesType(
    val __typename: String = "SeriesType",
    val id: String,
    val cover_pic: String?,
    val created_at: Any,
    val title: String,
    val description: String,
    val is_accessible: Boolean?,
    val is_public: Boolean,
    val type: Type?
  ) : ItemResourceInterface {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this.id)
      writer.writeString(RESPONSE_FIELDS[2], this.cover_pic)
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this.created_at)
      writer.writeString(RESPONSE_FIELDS[4], this.title)
      writer.writeString(RESPONSE_FIELDS[5], this.description)
      writer.writeBoolean(RESPONSE_FIELDS[6], this.is_accessible)
      writer.writeBoolean(RESPONSE_FIELDS[7], this.is_public)
      writer.writeString(RESPONSE_FIELDS[8], this.type?.rawValue)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("id", "id", null, false, null),
          ResponseField.forString("cover_pic", "cover_pic", null, true, null),
          ResponseField.forCustomType("created_at", "created_at", null, false, CustomType.LONG,
          null),
          ResponseField.forString("title", "title", null, false, null),
          ResponseField.forString("description", "description", null, false, null),
          ResponseField.forBoolean("is_accessible", "is_accessible", null, true, null),
          ResponseField.forBoolean("is_public", "is_public", null, false, null),
          ResponseField.forEnum("type", "type", null, true, null)
        )

      /**
       * Null handling matches AsEpisodeType.invoke: required fields use !!, while cover_pic,
       * is_accessible and type may come back null.
       */
      operator fun invoke(reader: ResponseReader): AsSeriesType = AsSeriesType(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          id = reader.readString(RESPONSE_FIELDS[1])!!,
          cover_pic = reader.readString(RESPONSE_FIELDS[2]),
          created_at = reader.readCustomType<Any>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)!!,
          title = reader.readString(RESPONSE_FIELDS[4])!!,
          description = reader.readString(RESPONSE_FIELDS[5])!!,
          is_accessible = reader.readBoolean(RESPONSE_FIELDS[6]),
          is_public = reader.readBoolean(RESPONSE_FIELDS[7])!!,
          type = reader.readString(RESPONSE_FIELDS[8])?.let { Type.safeValueOf(it) }
        )

      fun Mapper(): ResponseFieldMapper<AsSeriesType> = object : ResponseFieldMapper<AsSeriesType> {
        override fun map(responseReader: ResponseReader): AsSeriesType {
          return AsSeriesType.invoke(responseReader)
        }
      }
    }
  }

  /**
   * One search result. The two fragment entries in RESPONSE_FIELDS carry type conditions on
   * EpisodeType and SeriesType, so the reader fills the slot whose condition matches the item's
   * __typename.
   */
  data class Item(
    val __typename: String = "ResourceInterface",
    val asEpisodeType: AsEpisodeType?,
    val asSeriesType: AsSeriesType?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      // The absent shape passes null to writeFragment, so only the populated shape writes its
      // fields after __typename.
      writer.writeFragment(this.asEpisodeType?.marshaller())
      writer.writeFragment(this.asSeriesType?.marshaller())
    }

    companion object {
      /**
       * Both fragment entries reuse the __typename key and differ only in their typeCondition
       * list; index 1 feeds asEpisodeType and index 2 feeds asSeriesType.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("EpisodeType")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("SeriesType"))))
        )

      operator fun invoke(reader: ResponseReader): Item = Item(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          asEpisodeType = reader.readFragment<AsEpisodeType>(RESPONSE_FIELDS[1]) {
            reader ->
            AsEpisodeType.invoke(reader)
          },
          asSeriesType = reader.readFragment<AsSeriesType>(RESPONSE_FIELDS[2]) {
            reader ->
            AsSeriesType.invoke(reader)
          }
        )

      fun Mapper(): ResponseFieldMapper<Item> = object : ResponseFieldMapper<Item> {
        override fun map(responseReader: ResponseReader): Item {
          return Item.invoke(responseReader)
        }
      }
    }
  }

  /**
   * Pagination state for the connection. endCursor is nullable while the query's after variable is
   * String!, so a null cursor cannot be passed back directly as the next after value.
   */
  data class PageInfo(
    val __typename: String = "PageInfo",
    val endCursor: String?,
    val hasNextPage: Boolean
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this.endCursor)
      writer.writeBoolean(RESPONSE_FIELDS[2], this.hasNextPage)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("endCursor", "endCursor", null, true, null),
          ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null)
        )

      /**
       * hasNextPage is forced with !!, so a response without it throws; a missing endCursor is
       * accepted as null.
       */
      operator fun invoke(reader: ResponseReader): PageInfo = PageInfo(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          endCursor = reader.readString(RESPONSE_FIELDS[1]),
          hasNextPage = reader.readBoolean(RESPONSE_FIELDS[2])!!
        )

      fun Mapper(): ResponseFieldMapper<PageInfo> = object : ResponseFieldMapper<PageInfo> {
        override fun map(responseReader: ResponseReader): PageInfo {
          return PageInfo.invoke(responseReader)
        }
      }
    }
  }

  /**
   * The connection object. items is optional at two levels, the list itself and each entry in it,
   * while pageInfo is required.
   */
  data class Search_resource(
    val __typename: String = "ResourceInterfaceConnection",
    val items: List<Item?>?,
    val pageInfo: PageInfo
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      // list?.forEach skips a null list. A null entry is written as a null object, which keeps the
      // positions of the remaining entries.
      writer.writeList(RESPONSE_FIELDS[1], this.items) {
          list, listItemWriter ->
          list?.forEach {
              listItemWriter.writeObject(it?.marshaller())
          }
      }
      writer.writeObject(RESPONSE_FIELDS[2], this.pageInfo.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("items", "items", null, true, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, false, null)
        )

      /**
       * readList calls the outer lambda once per element, and readObject then builds each Item.
       * pageInfo is forced with !!, so a connection without it fails the whole parse.
       */
      operator fun invoke(reader: ResponseReader): Search_resource = Search_resource(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          items = reader.readList<Item>(RESPONSE_FIELDS[1]) {
            reader ->
            reader.readObject<Item> {
              reader ->
              Item.invoke(reader)
            }
          },
          pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[2]) {
            reader ->
            PageInfo.invoke(reader)
          }!!
        )

      fun Mapper(): ResponseFieldMapper<Search_resource> = object : ResponseFieldMapper<Search_resource> {
        override fun map(responseReader: ResponseReader): Search_resource {
          return Search_resource.invoke(responseReader)
        }
      }
    }
  }

  /**
   * Root of the parsed result. search_resource is declared optional, so a null from the server
   * yields Data(null) rather than an error.
   */
  data class Data(
    val search_resource: Search_resource?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this.search_resource?.marshaller())
    }

    companion object {
      /**
       * The argument map binds each field argument to a variable by name. Those names must equal
       * the keys written by variables().valueMap() and the variables declared in QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("search_resource", "search_resource", mapOf<String, Any>(
                  "after" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "after"
                ),
                  "first" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "first"
                ),
                  "search" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "search"
                )
                ), true, null)
        )

      operator fun invoke(reader: ResponseReader): Data = Data(
          search_resource = reader.readObject<Search_resource>(RESPONSE_FIELDS[0]) {
            reader ->
            Search_resource.invoke(reader)
          }
        )

      fun Mapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data {
          return Data.invoke(responseReader)
        }
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "ba39139f5960ff6a2ae24d2ae38661a37e258bd399eaf99aae18c7812fc91324"

    /**
     * ${'$'} puts a literal dollar sign into the raw string, because a bare $ would start a Kotlin
     * template. trimMargin strips the leading | margins before minify compacts the text. The
     * selections here must stay in step with every RESPONSE_FIELDS array above.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query SearchStory(${'$'}after: String!, ${'$'}first: Int!, ${'$'}search: SearchInputType!) {
        |  search_resource(after: ${'$'}after, first: ${'$'}first, search: ${'$'}search) {
        |    __typename
        |    items {
        |      __typename
        |      ... on EpisodeType {
        |        id
        |        cover_pic
        |        created_at
        |        title
        |        description
        |        is_accessible
        |        is_public
        |        type
        |        seconds
        |      }
        |      ... on SeriesType {
        |        id
        |        cover_pic
        |        created_at
        |        title
        |        description
        |        is_accessible
        |        is_public
        |        type
        |      }
        |    }
        |    pageInfo {
        |      __typename
        |      endCursor
        |      hasNextPage
        |    }
        |  }
        |}
        """.trimMargin()
    )

    /**
     * This name must equal the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "SearchStory"
    }
  }
}
