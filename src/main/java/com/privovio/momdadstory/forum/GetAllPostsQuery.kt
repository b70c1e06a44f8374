/*
 * Builds one GraphQL query that fetches a page of posts for a board, together with its query text,
 * its three variables and a tree of immutable classes that mirrors the response shape. Apollo
 * calls the query's methods in two phases. To build the request it uses the document, the id and
 * the variables. To read the reply it parses the bytes through Data.Mapper, which walks down
 * through Get_board, Posts and Item into the nested types. Each nested type pairs a private
 * RESPONSE_FIELDS array with a reader and a marshaller, and both must index that array in the same
 * order.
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
import com.privovio.momdadstory.forum.type.Type
import java.io.IOException
import kotlin.jvm.Transient
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The constructor values are the query variables. after and first are passed to the posts field,
 * and board_id is passed to get_board. Because this is a data class, two queries built with the
 * same three values are equal.
 */
data class GetAllPostsQuery(
  val after: String,
  val first: Int,
  val board_id: String
) : Query<GetAllPostsQuery.Data, GetAllPostsQuery.Data, Operation.Variables> {
  /**
   * Returns the constant OPERATION_ID rather than deriving it from QUERY_DOCUMENT, so editing the
   * query text leaves the id unchanged.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Returns the transient variables object below, which reads the constructor properties each time
   * it is asked.
   */
  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Each call makes a new mapper, and that mapper reads only the fields listed in
   * Data.RESPONSE_FIELDS.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = Data.Mapper()

  /**
   * Parsing is handed to SimpleOperationResponseParser, which builds Data through this query's
   * responseFieldMapper. The other three parse overloads all end up here.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
    SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in a fresh okio Buffer so the stream-based overload above can read them.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
    parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Uses ScalarTypeAdapters.DEFAULT, so custom scalars such as created_at are decoded with the
   * default adapters rather than ones the caller configured.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * Also uses the default adapters, going through the ByteString overload and then into a Buffer.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The two flags are autoPersistQueries false and withQueryDocument true, so the body carries the
   * full query text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
    OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Produces the same body as above, with the default scalar adapters.
   */
  override fun composeRequestBody(): ByteString =
    OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Lets the caller choose both flags. Passing withQueryDocument false leaves QUERY_DOCUMENT out
   * of the body.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
    scalarTypeAdapters)

  /**
   * The wrapped and raw data types are both Data, so the parsed value passes through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Root of the response tree. get_board is null when the response holds null for it, because its
   * field is declared nullable.
   */
  data class Data(
    val get_board: Get_board?
  ) : Operation.Data {
    /**
     * Writes get_board at index 0, and a null board writes a null object.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], get_board?.marshaller())
    }

    companion object {
      /**
       * The argument map marks board_id as coming from the query variable of that name rather than
       * from a literal. The value is therefore looked up in the variables when the field's
       * arguments are resolved.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject(
          "get_board", "get_board", mapOf(
            "board_id" to mapOf(
              "kind" to "Variable", "variableName" to "board_id"
            )
          ), true,
          null
        )
      )

      /**
       * Builds a mapper that only forwards to invoke; every nested type uses the same pattern.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        invoke(reader)
      }

      operator fun invoke(reader: ResponseReader): GetAllPostsQuery.Data = reader.run {
        // The lambda receives a reader scoped to the get_board object and hands it to Get_board's
        // mapper. It is not called when the value is null.
        val getBoard = readObject<Get_board>(RESPONSE_FIELDS[0]) { reader ->
          Get_board.Mapper().map(reader)
        }
        Data(
          get_board = getBoard
        )
      }
    }
  }

  /**
   * The __typename default applies only when an instance is built by hand; the mapper always fills
   * it from the response.
   */
  data class Get_board(
    val __typename: String = "BoardType",
    val posts: Posts?
  ) {
    /**
     * Writes __typename and then posts, at the same indices the reader uses; a null posts writes
     * null.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], posts?.marshaller())
    }

    companion object {
      /**
       * posts takes its after and first arguments from the query variables of the same names.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("posts", "posts", mapOf(
          "after" to mapOf(
            "kind" to "Variable", "variableName" to "after"
          ),
          "first" to mapOf(
            "kind" to "Variable", "variableName" to "first"
          )
        ), true,
          null)
      )

      fun Mapper(): ResponseFieldMapper<Get_board> = ResponseFieldMapper { reader ->
        invoke(reader)
      }

      operator fun invoke(reader: ResponseReader): Get_board = reader.run {
        // __typename is required, so the !! turns a null value into a NullPointerException.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val posts = readObject<Posts>(RESPONSE_FIELDS[1]) { reader ->
          Posts.Mapper().map(reader)
        }
        Get_board(
          __typename = __typename,
          posts = posts
        )
      }
    }
  }

  /**
   * One page of posts. items may be null or may contain null entries, while pageInfo is always
   * present.
   */
  data class Posts(
    val __typename: String = "PostConnection",
    val items: List<Item?>?,
    val pageInfo: PageInfo
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Each list entry is written as an object, and a null entry writes a null object. When the
      // list itself is null, value?.forEach does nothing.
      writer.writeList(RESPONSE_FIELDS[1], items) { value, listItemWriter ->
        value?.forEach { item ->
          listItemWriter.writeObject(item?.marshaller())
        }
      }
      // pageInfo is non-null, so its marshaller is called directly.
      writer.writeObject(RESPONSE_FIELDS[2], pageInfo.marshaller())
    }

    companion object {
      /**
       * pageInfo is declared non-nullable here, while items is nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("items", "items", null, true, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<Posts> = ResponseFieldMapper { reader ->
        invoke(reader)
      }

      operator fun invoke(reader: ResponseReader): Posts = reader.run {
         val __typename = readString(RESPONSE_FIELDS[0])!!
         // Each list element is read as an object through Item's mapper, and null elements stay
         // null in the resulting list.
         val items = readList<Item>(RESPONSE_FIELDS[1]) { reader ->
           reader.readObject<Item>{ reader->
             Item.Mapper().map(reader)
           }
         }
        // The !! makes a null pageInfo throw, instead of producing a Posts without paging data.
        val pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo.Mapper().map(reader)
        }!!
        Posts(
          __typename = __typename,
          items = items,
          pageInfo = pageInfo
        )
      }
    }
  }

  /**
   * One post. The required fields are __typename, content, created_at, id and title; all others
   * may be null. created_at is typed Any because its value comes from whatever adapter handles
   * CustomType.LONG.
   */
  data class Item(
    val __typename: String = "Post",
    val comment_count: Int?,
    val content: String,
    val created_at: Any,
    val from: From?,
    val id: String,
    val like_count: Int?,
    val liked: Boolean?,
    val medias: List<Media?>?,
    val my_post: Boolean?,
    val repost: Repost?,
    val repost_count: Int?,
    val title: String
  ) {
    /**
     * Indices 0 to 12 follow RESPONSE_FIELDS exactly. Inserting a field means shifting every later
     * index both here and in invoke.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeInt(RESPONSE_FIELDS[1], comment_count)
      writer.writeString(RESPONSE_FIELDS[2], content)
      // The cast is needed because writeCustom takes a CustomTypeField. Entry 3 is created by
      // forCustomType, so the cast holds.
      writer.writeCustom(
        RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, created_at
      )
      writer.writeObject(RESPONSE_FIELDS[4], from?.marshaller())
      writer.writeString(RESPONSE_FIELDS[5], id)
      writer.writeInt(RESPONSE_FIELDS[6], like_count)
      writer.writeBoolean(RESPONSE_FIELDS[7], liked)
      writer.writeList(RESPONSE_FIELDS[8], medias) { value, listItemWriter ->
        value?.forEach { media ->
          listItemWriter.writeObject(media?.marshaller())
        }
      }
      writer.writeBoolean(RESPONSE_FIELDS[9], my_post)
      writer.writeObject(RESPONSE_FIELDS[10], repost?.marshaller())
      writer.writeInt(RESPONSE_FIELDS[11], repost_count)
      writer.writeString(RESPONSE_FIELDS[12], title)
    }

    companion object {
      /**
       * Entry 3 is the only custom-type field in this array; it ties created_at to CustomType.LONG
       * so the scalar adapters can decode it.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("comment_count", "comment_count", null, true, null),
        ResponseField.forString("content", "content", null, false, null),
        ResponseField.forCustomType("created_at", "created_at", null, false, CustomType.LONG,
          null),
        ResponseField.forObject("from", "from", null, true, null),
        ResponseField.forString("id", "id", null, false, null),
        ResponseField.forInt("like_count", "like_count", null, true, null),
        ResponseField.forBoolean("liked", "liked", null, true, null),
        ResponseField.forList("medias", "medias", null, true, null),
        ResponseField.forBoolean("my_post", "my_post", null, true, null),
        ResponseField.forObject("repost", "repost", null, true, null),
        ResponseField.forInt("repost_count", "repost_count", null, true, null),
        ResponseField.forString("title", "title", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<Item> = ResponseFieldMapper { reader ->
        invoke(reader)
      }

      /**
       * Kotlin evaluates named arguments in the order they are written, so fields are read in
       * RESPONSE_FIELDS order. The five required fields use !! and throw a NullPointerException
       * when they are null.
       */
      operator fun invoke(reader: ResponseReader): Item = reader.run {
        Item(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          comment_count = readInt(RESPONSE_FIELDS[1]),
          content = readString(RESPONSE_FIELDS[2])!!,
          created_at = readCustomType<Any>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)!!,
          from = readObject<From>(RESPONSE_FIELDS[4]) { reader ->
            From.Mapper().map(reader)
          },
          id = readString(RESPONSE_FIELDS[5])!!,
          like_count = readInt(RESPONSE_FIELDS[6]),
          liked = readBoolean(RESPONSE_FIELDS[7]),
          medias = readList<Media>(RESPONSE_FIELDS[8]) { reader ->
            reader.readObject { reader ->
              Media.Mapper().map(reader)
            }
          },
          my_post = readBoolean(RESPONSE_FIELDS[9]),
          repost = readObject<Repost>(RESPONSE_FIELDS[10]) { reader ->
            Repost.Mapper().map(reader)
          },
          repost_count = readInt(RESPONSE_FIELDS[11]),
          title = readString(RESPONSE_FIELDS[12])!!
        )
      }
    }
  }

  /**
   * A media entry attached to a post. media_enum holds the parsed Type, or null.
   */
  data class Media(
    val __typename: String = "MediaType",
    val link: String?,
    val media_enum: Type?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], link)
      // The enum is written back as its rawValue string.
      writer.writeString(RESPONSE_FIELDS[2], media_enum?.rawValue)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("link", "link", null, true, null),
        ResponseField.forEnum("media_enum", "media_enum", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<Media> = ResponseFieldMapper { reader ->
        invoke(reader)
      }

      operator fun invoke(reader: ResponseReader): Media = reader.run {
        // Only __typename is required here; link and media_enum may both be null.
        val __typename = readString(RESPONSE_FIELDS[0])!!
          val link = readString(RESPONSE_FIELDS[1])
          // The enum arrives as a string and is turned into a Type through Type.safeValueOf. A
          // null string skips the conversion and leaves media_enum null.
          val media_enum = readString(RESPONSE_FIELDS[2])?.let{
            Type.safeValueOf(it)
          }
          Media(
            __typename = __typename,
            link = link,
            media_enum = media_enum
          )
      }
    }
  }

  /**
   * The reposted post uses a smaller selection than Item: it has no author, counters or flags, and
   * its medias use Media1.
   */
  data class Repost(
    val __typename: String = "Post",
    val id: String,
    val title: String,
    val content: String,
    val medias: List<Media1?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], id)
      writer.writeString(RESPONSE_FIELDS[2], title)
      writer.writeString(RESPONSE_FIELDS[3], content)
      writer.writeList(RESPONSE_FIELDS[4], medias) { value, listItemWriter ->
        value?.forEach { media ->
          listItemWriter.writeObject(media?.marshaller())
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, false, null),
        ResponseField.forString("title", "title", null, false, null),
        ResponseField.forString("content", "content", null, false, null),
        ResponseField.forList("medias", "medias", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<Repost> = ResponseFieldMapper { reader ->
        invoke(reader)
      }

      operator fun invoke(reader: ResponseReader): Repost = reader.run {
        // All four scalar fields of a repost are required, so any null among them throws on its
        // !!.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readString(RESPONSE_FIELDS[1])!!
        val title = readString(RESPONSE_FIELDS[2])!!
        val content = readString(RESPONSE_FIELDS[3])!!
        val medias = readList<Media1>(RESPONSE_FIELDS[4]) { reader ->
          reader.readObject<Media1>{ reader ->
            Media1.Mapper().map(reader)
          }
        }
        Repost(
          __typename = __typename,
          id = id,
          title = title,
          content = content,
          medias = medias
        )
      }
    }
  }

  /**
   * Like Media but without media_enum, matching the repost's narrower medias selection.
   */
  data class Media1(
    val __typename: String = "MediaType",
    val link: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], link)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("link", "link", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<Media1> = ResponseFieldMapper { reader ->
        invoke(reader)
      }

      operator fun invoke(reader: ResponseReader): Media1 = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val link = readString(RESPONSE_FIELDS[1])
        Media1(
          __typename = __typename,
          link = link
        )
      }
    }
  }

  /**
   * The post's author. Besides __typename, only id is required.
   */
  data class From(
    val __typename: String = "UserType",
    val id: String,
    val nickname: String?,
    val profile_pic: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], id)
      writer.writeString(RESPONSE_FIELDS[2], nickname)
      writer.writeString(RESPONSE_FIELDS[3], profile_pic)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, false, null),
        ResponseField.forString("nickname", "nickname", null, true, null),
        ResponseField.forString("profile_pic", "profile_pic", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<From> = ResponseFieldMapper { reader ->
        invoke(reader)
      }

      operator fun invoke(reader: ResponseReader): From = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // id goes through !!, while nickname and profile_pic keep a null from the response.
        val id = readString(RESPONSE_FIELDS[1])!!
        val nickname = readString(RESPONSE_FIELDS[2])
        val profile_pic = readString(RESPONSE_FIELDS[3])
        From(
          __typename = __typename,
          id = id,
          nickname = nickname,
          profile_pic = profile_pic
        )
      }
    }
  }

  /**
   * hasNextPage is required and read with !!, while endCursor may be null.
   */
  data class PageInfo(
    val __typename: String = "PageInfo",
    val endCursor: String?,
    val hasNextPage: Boolean
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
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

      fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper { reader ->
        invoke(reader)
      }

      operator fun invoke(reader: ResponseReader): PageInfo = reader.run{
        PageInfo(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          endCursor = readString(RESPONSE_FIELDS[1]),
          hasNextPage = readBoolean(RESPONSE_FIELDS[2])!!
        )
      }
    }
  }

  companion object {
    /**
     * A fixed identifier sent as the operation id; it is not computed from QUERY_DOCUMENT at
     * runtime.
     */
    const val OPERATION_ID: String =
        "aae312985441ff1758c3debc796b6613698ed7c7c26b598ed94c297b53f942a2"

    /**
     * The margin-prefixed text is trimmed with trimMargin and minified once, when the companion is
     * initialized. The ${'$'} escapes produce literal dollar signs for the GraphQL variables. This
     * selection and the RESPONSE_FIELDS arrays describe the same shape, so changing one without
     * the other leaves fields either unread or expected but absent.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
        |query GetAllPosts(${'$'}after: String!, ${'$'}first: Int!, ${'$'}board_id: String!) {
        |  get_board(board_id: ${'$'}board_id) {
        |    __typename
        |    posts(after: ${'$'}after, first: ${'$'}first) {
        |      __typename
        |      items {
        |        __typename
        |        comment_count
        |        content
        |        created_at
        |        from {
        |          __typename
        |          id
        |          nickname
        |          profile_pic
        |        }
        |        id
        |        like_count
        |        liked
        |        medias {
        |          __typename
        |          link
        |          media_enum
        |        }
        |        my_post
        |        repost {
        |          __typename
        |          id
        |          title
        |          content
        |          medias {
        |            __typename
        |            link
        |          }
        |        }
        |        repost_count
        |        title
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
     * The operation name returned by name(), which matches the name declared in the query text.
     */
    val OPERATION_NAME: OperationName = object: OperationName {
      override fun name(): String = "GetAllPosts"
    }
  }

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a new mutable map on each call, keyed by the variable names declared in
    // QUERY_DOCUMENT.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["after"] = this@GetAllPostsQuery.after
      this["first"] = this@GetAllPostsQuery.first
      this["board_id"] = this@GetAllPostsQuery.board_id
    }

    // Writes the same three variables with typed writers, so first goes out as an Int to match its
    // Int! declaration.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeString("after", this@GetAllPostsQuery.after)
      writer.writeInt("first", this@GetAllPostsQuery.first)
      writer.writeString("board_id", this@GetAllPostsQuery.board_id)
    }
  }
}
