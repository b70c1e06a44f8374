/*
 * Describes a GraphQL query that fetches one page of comments for a post, together with the data
 * classes its JSON response is read into. The three constructor values become the query's
 * variables and are written into the request body next to the minified query text by the
 * composeRequestBody overloads. Every parse overload ends in SimpleOperationResponseParser, which
 * calls responseFieldMapper and so starts a chain of nested readers: Data, then Get_post, then
 * Comments, then each Item with its From, and PageInfo. In every nested class, the RESPONSE_FIELDS
 * array is indexed by position, and invoke and marshaller must use the same indices in the same
 * order as the query's selections.
 */
package com.privovio.momdadstory.forum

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
import com.privovio.momdadstory.forum.type.CustomType
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The constructor values are the only state, so equals, hashCode and copy of two queries compare
 * post_id, after and first. The variables field below is left out of that comparison because it is
 * declared in the body.
 */
data class GetCommentsQuery(
  val post_id: String,
  val after: String,
  val first: Int
) : Query<GetCommentsQuery.Data, GetCommentsQuery.Data, Operation.Variables> {
  /**
   * Marked so Java serialization skips it. The anonymous object reads the enclosing vals directly,
   * so it always reflects this instance's constructor values.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The keys must match the $-names declared in QUERY_DOCUMENT and the "variableName" entries in
    // the RESPONSE_FIELDS argument maps. A key that does not match leaves that variable unbound on
    // the server.
    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      result["post_id"] = post_id
      result["after"] = after
      result["first"] = first
      return result
    }

    // The write calls follow the declared GraphQL types String!, String! and Int!. Changing a
    // Kotlin type here without changing QUERY_DOCUMENT would send a value the server rejects.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
        writer.writeString("post_id", post_id)
        writer.writeString("after", after)
        writer.writeInt("first", first)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Always sends the full query text without persisted-query mode, using whatever scalar adapters
   * the caller supplies.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,	
    scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * Same as the previous overload but uses ScalarTypeAdapters.DEFAULT, so created_at is encoded
   * and decoded with the default mapping for CustomType.LONG.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,
    scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
  )

  /**
   * The only overload that lets the caller choose whether the query text is included and whether
   * persisted-query mode is used.
   */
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
   * All four parse overloads funnel into the BufferedSource version. A ByteString is first copied
   * into a fresh okio Buffer so it can be read as a source.
   */
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source,
      ScalarTypeAdapters.DEFAULT)

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * This is the entry point the response parser uses to turn the "data" object into a Data
   * instance.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = Data.Mapper()

  override fun variables(): Operation.Variables = variables

  /**
   * Both the raw and wrapped data types are Data, so the value is passed through unchanged,
   * including null.
   */
  override fun wrapData(data: Data?): Data? = data

  data class Data(
    val get_post: Get_post?
  ) : Operation.Data {
    /**
     * Writes null for get_post when the post is absent, mirroring how invoke reads it.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], get_post?.marshaller())
    }

    companion object {
      /**
       * The argument map ties the field's post_id argument to the query variable of the same name.
       * The true flag marks get_post as nullable, which matches the nullable Kotlin property.
       */
      private val RESPONSE_FIELDS = arrayOf(ResponseField.forObject("get_post", "get_post",
          mapOf<String, Any>(
          "post_id" to mapOf<String, Any>(
          "kind" to "Variable", 
          "variableName" to "post_id"
        )
          ), true, null))

      /**
       * readObject yields null when the JSON value is null, and calls the lambda with a nested
       * reader only when an object is present.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(get_post = reader.readObject<Get_post>(RESPONSE_FIELDS[0]) { reader ->
        Get_post(reader)
      }
      )

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        invoke(reader)
      }
    }
  }

  data class Get_post(
    val __typename: String = "Post",
    val comments: Comments?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], comments?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null,
          false, null), ResponseField.forObject("comments", "comments", mapOf<String, Any>(
          "after" to mapOf<String, Any>(
          "kind" to "Variable", 
          "variableName" to "after"
        ), 
          "first" to mapOf<String, Any>(
          "kind" to "Variable", 
          "variableName" to "first"
        )
          ), true, null))

      /**
       * __typename is required, so a response without it throws NullPointerException here;
       * comments may be null.
       */
      operator fun invoke(reader: ResponseReader): Get_post = Get_post(__typename = reader.readString(RESPONSE_FIELDS[0])!!,
          comments = reader.readObject<Comments>(RESPONSE_FIELDS[1]) { reader ->
        Comments(reader)
      }
      )

      fun Mapper(): ResponseFieldMapper<Get_post> = ResponseFieldMapper { reader ->
        invoke(reader)
      }
    }
  }

  data class Comments(
    val __typename: String = "CommentConnection",
    val items: List<Item?>?,
    val pageInfo: PageInfo
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The outer value is the whole nullable list and the inner lambda's value shadows it. Null
      // items are written as null entries instead of being dropped, so the list keeps its length
      // and positions.
      writer.writeList(RESPONSE_FIELDS[1], items) { value, listItemWriter ->
          value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
      }

      writer.writeObject(RESPONSE_FIELDS[2], pageInfo.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null,
          false, null), ResponseField.forList("items", "items", null, true, null), ResponseField.forObject("pageInfo",
          "pageInfo", null, false, null))

      /**
       * Each list element is read as an object through Item's invoke, and null elements stay null.
       * pageInfo is non-null, so its absence throws at the trailing !!.
       */
      operator fun invoke(reader: ResponseReader): Comments = Comments(__typename =
          reader.readString(RESPONSE_FIELDS[0])!!, items = reader.readList<Item>(RESPONSE_FIELDS[1]) {
        it.readObject<Item> { reader ->
        Item(reader)
      }
      }, pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
        PageInfo(reader)
      }!!)

      fun Mapper(): ResponseFieldMapper<Comments> = ResponseFieldMapper { reader ->
        invoke(reader)
      }
    }
  }

  data class Item(
    val __typename: String = "CommentType",
    val id: String,
    val message: String,
    val from: From?,
    val like_count: Int?,
    val liked: Boolean?,
    val created_at: Any
  ) {
    /**
     * The seven writes follow RESPONSE_FIELDS indices 0 to 6. Reordering the array without
     * updating both this method and invoke would pair values with the wrong field names.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], id)
      writer.writeString(RESPONSE_FIELDS[2], message)
      writer.writeObject(RESPONSE_FIELDS[3], from?.marshaller())
      writer.writeInt(RESPONSE_FIELDS[4], like_count)
      writer.writeBoolean(RESPONSE_FIELDS[5], liked)
      // The array is typed as plain ResponseField, so index 6 must be cast to CustomTypeField
      // before custom-scalar writing. The cast holds only while that slot stays a forCustomType
      // entry.
      writer.writeCustom(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField, created_at)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null,
          false, null), ResponseField.forString("id", "id", null, false, null), ResponseField.forString("message",
          "message", null, false, null), ResponseField.forObject("from", "from", null, true, null),
          ResponseField.forInt("like_count", "like_count", null, true, null),
          ResponseField.forBoolean("liked", "liked", null, true, null),
          ResponseField.forCustomType("created_at", "created_at", null, false, CustomType.LONG, null))

      /**
       * __typename, id, message and created_at are required and throw on null through !!. from,
       * like_count and liked may be null.
       */
      operator fun invoke(reader: ResponseReader): Item = Item(__typename =
          reader.readString(RESPONSE_FIELDS[0])!!, id = reader.readString(RESPONSE_FIELDS[1])!!,
          message = reader.readString(RESPONSE_FIELDS[2])!!, from =
          reader.readObject<From>(RESPONSE_FIELDS[3]) { reader ->
        From(reader)
      }
      , like_count = reader.readInt(RESPONSE_FIELDS[4]),
          liked = reader.readBoolean(RESPONSE_FIELDS[5]), created_at = reader.readCustomType<Any>(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField)!!)

      fun Mapper(): ResponseFieldMapper<Item> = ResponseFieldMapper { reader ->
        invoke(reader)
      }
    }
  }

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
      private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null,
          false, null), ResponseField.forString("id", "id", null, false, null), ResponseField.forString("profile_pic",
          "profile_pic", null, true, null), ResponseField.forString("nickname", "nickname", null, true, null))

      /**
       * Only __typename and id are required here; a user without a picture or nickname yields
       * nulls.
       */
      operator fun invoke(reader: ResponseReader): From = From(__typename =
          reader.readString(RESPONSE_FIELDS[0])!!, id = reader.readString(RESPONSE_FIELDS[1])!!,
          profile_pic = reader.readString(RESPONSE_FIELDS[2]), nickname =
          reader.readString(RESPONSE_FIELDS[3]))

      fun Mapper(): ResponseFieldMapper<From> = ResponseFieldMapper { reader ->
        invoke(reader)
      }
    }
  }

  data class PageInfo(
    val __typename: String = "PageInfo",
    val hasNextPage: Boolean,
    val endCursor: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], hasNextPage)
      writer.writeString(RESPONSE_FIELDS[2], endCursor)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null,
          false, null), ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null),
          ResponseField.forString("endCursor", "endCursor", null, true, null))

      /**
       * hasNextPage is required. endCursor may be null, so a caller feeding it back as the
       * non-null after variable has to handle that case first.
       */
      operator fun invoke(reader: ResponseReader): PageInfo = PageInfo(__typename =
          reader.readString(RESPONSE_FIELDS[0])!!, hasNextPage = reader.readBoolean(RESPONSE_FIELDS[1])!!,
          endCursor = reader.readString(RESPONSE_FIELDS[2]))

      fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper { reader ->
        invoke(reader)
      }
    }
  }

  companion object {
    /**
     * Returned by operationId() to identify this operation.
     */
    const val OPERATION_ID: String = "41b8aba5a3ac1c6092eed2f8b83e63d9bc13c1bd672cf9d47fd7bf271b0e0dbe"

    /**
     * The query text is minified once when the companion is initialized. Each level selects
     * __typename, which is why every reader can treat RESPONSE_FIELDS[0] as required.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      "query GetComments(\$post_id:String!, \$after:String!, \$first:Int!) {\n  get_post(post_id: \$post_id) {\n    __typename\n    comments(after: \$after, first: \$first) {\n      __typename\n      items {\n        __typename\n        id\n        message\n        from {\n          __typename\n          id\n          profile_pic\n          nickname\n        }\n        like_count\n        liked\n        created_at\n      }\n      pageInfo {\n        __typename\n        hasNextPage\n        endCursor\n      }\n    }\n  }\n}"
        )

    /**
     * The name matches the one declared in QUERY_DOCUMENT, "query GetComments".
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "GetComments"
    }
  }
}
