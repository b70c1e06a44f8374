/*
 * Serves the Apollo client one GraphQL query and maps its reply onto immutable Kotlin classes. The
 * three constructor values become the request variables, and the companion supplies the minified
 * operation text, name and id. composeRequestBody assembles the request, and every parse overload
 * ends in SimpleOperationResponseParser walking the reply with Data.Mapper(). Each nested class
 * mirrors one selection set: its RESPONSE_FIELDS lists the fields, invoke reads them by index, and
 * marshaller writes them back by the same indexes, so all three must change together. Fields
 * marked non-null there are read with !!, so a null in the reply fails the parse.
 */
package com.privovio.momdadstory.forum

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
import com.privovio.momdadstory.forum.type.CustomType
import com.privovio.momdadstory.forum.type.Type
import java.io.IOException
import kotlin.jvm.Transient
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Paged query for the posts made about one story: the story is a post (postId) and the posts
 * about it are its reposts, paged by the cursor after and the page size first.
 */
data class GetStoryPostsQuery(
  val postId: String,
  val after: String,
  val first: Int
) : Query<GetStoryPostsQuery.Data, GetStoryPostsQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * This returns the single variables instance built at construction, not a new one per call.
   */
  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Each call returns a new DataMapper, which reads through Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = Data.Mapper()

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
    SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * The bytes are copied into a new Buffer, so every parse path ends in the BufferedSource
   * overload above.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
    parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * This overload uses ScalarTypeAdapters.DEFAULT, so no adapters from the caller take part in
   * converting created_at.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The positional false and true are autoPersistQueries and withQueryDocument, so the full query
   * text is sent with no persisted-query flag.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
    OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
    OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * The caller's two flags pass straight through. This is the only overload that can omit the
   * query text or turn on persisted queries.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
    scalarTypeAdapters)

  /**
   * Data is both the raw and the wrapped type, so it passes through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  data class Data(
    val get_post: Get_post?
  ) : Operation.Data {
    /**
     * get_post may be null, and then a null object is written for the field.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], get_post?.marshaller())
    }

    /**
     * A named mapper class whose map just calls Data.invoke. Mapper() returns a new one each time.
     */
    class DataMapper : ResponseFieldMapper<Data> {
      public override fun map(responseReader: ResponseReader): Data =
          Data.invoke(responseReader)
    }

    companion object {
      /**
       * The arguments map binds get_post's post_id argument to the postId variable. The optional
       * flag true lets get_post come back null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject(
          "get_post", "get_post", mapOf(
            "post_id" to mapOf(
              "kind" to "Variable", "variableName" to "postId"
            )
          ), true,
          null
        )
      )

      fun Mapper(): ResponseFieldMapper<Data> = DataMapper()

      /**
       * readObject hands the nested object's reader to GetPostReader and yields null when get_post
       * is null in the reply.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        Data(
          get_post = readObject<Get_post>(RESPONSE_FIELDS[0], GetPostReader)
        )
      }
    }
  }

  /**
   * __typename defaults to "Post" only for Kotlin code that builds an instance by hand. invoke
   * always takes it from the reply, as in the other nested classes.
   */
  data class Get_post(
    val __typename: String = "Post",
    val reposts: Reposts?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // reposts may be null, and then a null object is written.
      writer.writeObject(RESPONSE_FIELDS[1], reposts?.marshaller())
    }

    companion object {
      /**
       * reposts takes two arguments, after and first, each bound to the query variable of the same
       * name. The reposts object itself may be null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("reposts", "reposts", mapOf(
          "after" to mapOf(
            "kind" to "Variable", "variableName" to "after"
          ),
          "first" to mapOf(
            "kind" to "Variable", "variableName" to "first"
          )
        ), true,
          null)
      )

      fun Mapper(): ResponseFieldMapper<Get_post> = GetPostMapper()

      operator fun invoke(reader: ResponseReader): Get_post = reader.run {
        // The !! on __typename turns a missing or null typename into a NullPointerException during
        // parsing, instead of a null in a non-null property.
        Get_post(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          reposts = readObject<Reposts>(RESPONSE_FIELDS[1], GetPostRepostsReader)
        )
      }
    }
  }

  /**
   * items is a nullable list of nullable items, so callers must handle a null list and null
   * entries. pageInfo is required.
   */
  data class Reposts(
    val __typename: String = "PostConnection",
    val items: List<Item?>?,
    val pageInfo: PageInfo
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeList(RESPONSE_FIELDS[1], items, RepostsItemsWriter)
      // pageInfo is non-null, so its marshaller is called without a null check.
      writer.writeObject(RESPONSE_FIELDS[2], pageInfo.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("items", "items", null, true, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<Reposts> = RepostsMapper()

      operator fun invoke(reader: ResponseReader): Reposts = reader.run {
        // pageInfo is declared non-null, so a null pageInfo in the reply fails here with a
        // NullPointerException.
        Reposts(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          items = readList<Item>(RESPONSE_FIELDS[1], RepostsItemsReader),
          pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[2], RepostsPageInfoReader)!!
        )
      }
    }
  }

  /**
   * The fields of a GetAllPostsQuery item but repost_count, which no caller reads.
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
    val title: String
  ) {
    /**
     * Fields are written in RESPONSE_FIELDS order, and each index must line up with the matching
     * entry in the companion. For example, index 3 is created_at, the custom-type field.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeInt(RESPONSE_FIELDS[1], comment_count)
      writer.writeString(RESPONSE_FIELDS[2], content)
      // created_at goes through the custom type field, so the scalar adapter for CustomType.LONG
      // handles it. The cast to CustomTypeField holds because index 3 is built with forCustomType.
      writer.writeCustom(
        RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, created_at
      )
      writer.writeObject(RESPONSE_FIELDS[4], from?.marshaller())
      writer.writeString(RESPONSE_FIELDS[5], id)
      writer.writeInt(RESPONSE_FIELDS[6], like_count)
      writer.writeBoolean(RESPONSE_FIELDS[7], liked)
      writer.writeList(RESPONSE_FIELDS[8], medias, ItemMediasWriter)
      writer.writeBoolean(RESPONSE_FIELDS[9], my_post)
      writer.writeObject(RESPONSE_FIELDS[10], repost?.marshaller())
      writer.writeString(RESPONSE_FIELDS[11], title)
    }

    class ItemMapper : ResponseFieldMapper<Item> {
      public override fun map(responseReader: ResponseReader): Item = Item.invoke(responseReader)
    }

    companion object {
      /**
       * created_at is the only custom scalar here, tied to CustomType.LONG. from and repost are
       * nullable objects, and medias is a nullable list.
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
        ResponseField.forString("title", "title", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<Item> = ItemMapper()

      operator fun invoke(reader: ResponseReader): Item = reader.run {
        // created_at comes back as Any, and its actual class is whatever the CustomType.LONG
        // adapter in the parse's ScalarTypeAdapters produces, so callers cast it.
        Item(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          comment_count = readInt(RESPONSE_FIELDS[1]),
          content = readString(RESPONSE_FIELDS[2])!!,
          created_at = readCustomType<Any>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)!!,
          from = readObject<From>(RESPONSE_FIELDS[4], ItemFromReader),
          id = readString(RESPONSE_FIELDS[5])!!,
          like_count = readInt(RESPONSE_FIELDS[6]),
          liked = readBoolean(RESPONSE_FIELDS[7]),
          medias = readList<Media>(RESPONSE_FIELDS[8], ItemMediasReader),
          my_post = readBoolean(RESPONSE_FIELDS[9]),
          repost = readObject<Repost>(RESPONSE_FIELDS[10], ItemRepostReader),
          title = readString(RESPONSE_FIELDS[11])!!
        )
      }
    }
  }

  data class Media(
    val __typename: String = "MediaType",
    val link: String?,
    val media_enum: Type?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], link)
      // The enum is written back as its rawValue, the same string form that invoke reads.
      writer.writeString(RESPONSE_FIELDS[2], media_enum?.rawValue)
    }

    class MediaMapper : ResponseFieldMapper<Media> {
      public override fun map(responseReader: ResponseReader): Media =
          Media.invoke(responseReader)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("link", "link", null, true, null),
        ResponseField.forEnum("media_enum", "media_enum", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<Media> = MediaMapper()

      operator fun invoke(reader: ResponseReader): Media = reader.run {
        // A null media_enum string stays null without calling Type.safeValueOf. Any other string
        // is converted by Type.safeValueOf.
        Media(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          link = readString(RESPONSE_FIELDS[1]),
          media_enum = readString(RESPONSE_FIELDS[2])?.let { Type.safeValueOf(it) }
        )
      }
    }
  }

  /**
   * The quoted post carries only id, title, content and media links, so it has no author, counts
   * or nested repost.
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
      writer.writeList(RESPONSE_FIELDS[4], medias, RepostMediasWriter)
    }

    class RepostMapper : ResponseFieldMapper<Repost> {
      public override fun map(responseReader: ResponseReader): Repost =
          Repost.invoke(responseReader)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, false, null),
        ResponseField.forString("title", "title", null, false, null),
        ResponseField.forString("content", "content", null, false, null),
        ResponseField.forList("medias", "medias", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<Repost> = RepostMapper()

      operator fun invoke(reader: ResponseReader): Repost = reader.run {
        // The quoted post's id, title and content are all forced with !!, while its medias list
        // may be null.
        Repost(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          id = readString(RESPONSE_FIELDS[1])!!,
          title = readString(RESPONSE_FIELDS[2])!!,
          content = readString(RESPONSE_FIELDS[3])!!,
          medias = readList<Media1>(RESPONSE_FIELDS[4], RepostMediasReader)
        )
      }
    }
  }

  /**
   * A second media class is needed because the repost's medias select only __typename and link,
   * not media_enum.
   */
  data class Media1(
    val __typename: String = "MediaType",
    val link: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], link)
    }

    class Media1Mapper : ResponseFieldMapper<Media1> {
      public override fun map(responseReader: ResponseReader): Media1 =
          Media1.invoke(responseReader)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("link", "link", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<Media1> = Media1Mapper()

      operator fun invoke(reader: ResponseReader): Media1 = reader.run {
        Media1(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          link = readString(RESPONSE_FIELDS[1])
        )
      }
    }
  }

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

    class FromMapper : ResponseFieldMapper<From> {
      public override fun map(responseReader: ResponseReader): From = From.invoke(responseReader)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, false, null),
        ResponseField.forString("nickname", "nickname", null, true, null),
        ResponseField.forString("profile_pic", "profile_pic", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<From> = FromMapper()

      operator fun invoke(reader: ResponseReader): From = reader.run {
        // A null id in the author object fails the parse. nickname and profile_pic stay null when
        // absent.
        From(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          id = readString(RESPONSE_FIELDS[1])!!,
          nickname = readString(RESPONSE_FIELDS[2]),
          profile_pic = readString(RESPONSE_FIELDS[3])
        )
      }
    }
  }

  /**
   * Under the cursor-connection convention this selection follows, endCursor is the value for the
   * next query's after. after is a non-null String and endCursor is nullable, so a null endCursor
   * needs handling before it is reused.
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

    class PageInfoMapper : ResponseFieldMapper<PageInfo> {
      public override fun map(responseReader: ResponseReader): PageInfo =
          PageInfo.invoke(responseReader)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("endCursor", "endCursor", null, true, null),
        ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<PageInfo> = PageInfoMapper()

      operator fun invoke(reader: ResponseReader): PageInfo = reader.run {
        // hasNextPage is read as Boolean? and forced with !!, so a null value in the reply fails
        // the parse.
        PageInfo(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          endCursor = readString(RESPONSE_FIELDS[1]),
          hasNextPage = readBoolean(RESPONSE_FIELDS[2])!!
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "c4e30bf4f60120d6f79fd5e3855b6cbc25a03a3c1ab1d81ad4672e8e5cee367e"

    /**
     * The raw string uses ${'$'} to put a literal dollar sign before each variable, and trimMargin
     * strips everything up to each leading |. The result is then minified before being stored. All
     * three variables are declared non-null, matching the non-null constructor properties.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
        |query GetStoryPosts(${'$'}postId: String!, ${'$'}after: String!, ${'$'}first: Int!) {
        |  get_post(post_id: ${'$'}postId) {
        |    __typename
        |    reposts(after: ${'$'}after, first: ${'$'}first) {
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

    val OPERATION_NAME: OperationName = object: OperationName {
      override fun name(): String = "GetStoryPosts"
    }
  }

  @Transient
  private val variables: Operation.Variables = GetStoryPostsQueryVariables(this)
}
