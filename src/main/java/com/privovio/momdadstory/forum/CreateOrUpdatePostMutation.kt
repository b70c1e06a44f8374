/*
 * Defines the CreateOrUpdatePost GraphQL mutation for the Apollo client: it holds a single
 * PostInputType value, serializes it as the operation's only variable, and supplies the query
 * text, operation id and name that go into the request body. The response is parsed through
 * SimpleOperationResponseParser, which calls Data.Mapper. Each nested data class reads its own
 * fields from a ResponseReader, using a private RESPONSE_FIELDS array whose indexes are shared
 * with its marshaller. Reading follows the selection tree: Data builds Create_or_update_post, and
 * that builds From, Media and Repost, with Repost building Media1. The marshallers walk the same
 * tree in reverse to write a response back out.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseField.Companion.forBoolean
import com.apollographql.apollo.api.ResponseField.Companion.forCustomType
import com.apollographql.apollo.api.ResponseField.Companion.forEnum
import com.apollographql.apollo.api.ResponseField.Companion.forInt
import com.apollographql.apollo.api.ResponseField.Companion.forList
import com.apollographql.apollo.api.ResponseField.Companion.forObject
import com.apollographql.apollo.api.ResponseField.Companion.forString
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.privovio.momdadstory.forum.type.CustomType
import com.privovio.momdadstory.forum.type.PostInputType
import com.privovio.momdadstory.forum.type.Type
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The only constructor property is the input object, so data-class equality, hashCode and copy
 * compare or vary only postInputType; two mutations with equal inputs are equal.
 */
data class CreateOrUpdatePostMutation(val postInputType: PostInputType) :
    Mutation<CreateOrUpdatePostMutation.Data, CreateOrUpdatePostMutation.Data, Operation.Variables> {
    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Returns the single variables object built once per instance below, rather than creating a
     * new one on each call.
     */
    override fun variables(): Operation.Variables = variables

    override fun wrapData(data: Data?): Data? = data

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return Data.Mapper()
    }

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // The key "postInputType" has to match the $postInputType variable declared in
        // QUERY_DOCUMENT, or the server will not bind the input to the mutation argument.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            this["postInputType"] = postInputType
        }

        // Writes the input under the same variable name, handing the nested field layout off to
        // PostInputType's own marshaller.
        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller { writer ->
                writer.writeObject("postInputType", postInputType.marshaller())
            }
        }
    }

    /**
     * Every parse overload ends up here; the parser reads the JSON response and calls
     * responseFieldMapper() to build Data, using the given adapters for custom scalars such as
     * created_at.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> {
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    /**
     * Passes autoPersistQueries = false and withQueryDocument = true, so this body always carries
     * the full query text and does not rely on a persisted-query lookup.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(
            this,
            false,
            true,
            scalarTypeAdapters)
    }

    override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)

    /**
     * Lets the caller choose whether to use persisted queries and whether to include the query
     * document, for example false/false together with the operation id.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters,
    ): ByteString {
        return OperationRequestBodyComposer.compose(
            this,
            autoPersistQueries,
            withQueryDocument,
            scalarTypeAdapters)
    }

    /**
     * Root of the response; create_or_update_post is nullable, so a null result from the server
     * gives a Data with a null field rather than failing.
     */
    data class Data(
        val create_or_update_post: Create_or_update_post?,
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], create_or_update_post?.marshaller())
            }
        }

        companion object {
            /**
             * The arguments map binds the field's "post" argument to the variable named
             * postInputType; it is passed as a Variable reference and not a literal, which matches
             * the query text.
             */
            private val RESPONSE_FIELDS = arrayOf(
                forObject("create_or_update_post",
                    "create_or_update_post",
                    mapOf<String, Any>("post" to mapOf<String, Any>(
                        "kind" to "Variable",
                        "variableName" to "postInputType")), true, null)
            )

            /**
             * readObject returns null when the field is null in the JSON, and only then is the
             * nested invoke skipped.
             */
            fun invoke(reader: ResponseReader): Data {
                val create_or_update_post = reader.readObject<Create_or_update_post>(RESPONSE_FIELDS[0]) { reader ->
                    Create_or_update_post.invoke(reader)
                }

                return Data(
                    create_or_update_post = create_or_update_post)
            }

            fun Mapper(): ResponseFieldMapper<Data> {
                return ResponseFieldMapper { invoke(it) }
            }
        }
    }

    /**
     * __typename defaults to "Post" for objects built in code; invoke always overwrites it with
     * the value the server returns.
     */
    data class Create_or_update_post(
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
        val title: String,
    ) {
        /**
         * Each write uses the same RESPONSE_FIELDS index that invoke reads, so adding or
         * reordering a field means updating the array, invoke and this marshaller together.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeInt(RESPONSE_FIELDS[1], comment_count)
                writer.writeString(RESPONSE_FIELDS[2], content)
                // The cast is needed because the array is typed as plain ResponseField, and
                // writeCustom accepts only a CustomTypeField; index 3 is the only custom-type
                // entry here.
                writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, created_at)
                writer.writeObject(RESPONSE_FIELDS[4], from?.marshaller())
                writer.writeString(RESPONSE_FIELDS[5], id)
                writer.writeInt(RESPONSE_FIELDS[6], like_count)
                writer.writeBoolean(RESPONSE_FIELDS[7], liked)
                // A null medias list is passed through as a null field, and null entries inside
                // the list are written as null objects, so they round-trip as List<Media?>.
                writer.writeList(RESPONSE_FIELDS[8], medias) { value, listItemWriter ->
                    value?.forEach { value ->
                        listItemWriter.writeObject(value?.marshaller())
                    }
                }
                writer.writeBoolean(RESPONSE_FIELDS[9], my_post)
                writer.writeObject(RESPONSE_FIELDS[10], repost?.marshaller())
                writer.writeString(RESPONSE_FIELDS[11], title)
            }
        }

        companion object {
            /**
             * created_at is declared as CustomType.LONG but the property is typed Any, so the
             * runtime type it holds comes from whichever adapter is registered for that scalar.
             */
            private val RESPONSE_FIELDS = arrayOf(
                forString("__typename", "__typename", null, false, null),
                forInt("comment_count", "comment_count", null, true, null),
                forString("content", "content", null, false, null),
                forCustomType("created_at",
                    "created_at",
                    null,
                    false,
                    CustomType.LONG,
                    null),
                forObject("from", "from", null, true, null),
                forString("id", "id", null, false, null),
                forInt("like_count", "like_count", null, true, null),
                forBoolean("liked", "liked", null, true, null),
                forList("medias", "medias", null, true, null),
                forBoolean("my_post", "my_post", null, true, null),
                forObject("repost", "repost", null, true, null),
                forString("title", "title", null, false, null)
            )

            fun invoke(reader: ResponseReader): Create_or_update_post {
                // The !! on the non-nullable fields (__typename, content, created_at, id, title)
                // throws a NullPointerException if the server sends null for them, which aborts
                // parsing of the whole response.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val comment_count = reader.readInt(RESPONSE_FIELDS[1])
                val content = reader.readString(RESPONSE_FIELDS[2])!!
                val created_at = reader.readCustomType<Any>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)!!
                val from = reader.readObject<From>(RESPONSE_FIELDS[4]) { reader ->
                    From.invoke(reader)
                }

                val id = reader.readString(RESPONSE_FIELDS[5])!!
                val like_count = reader.readInt(RESPONSE_FIELDS[6])
                val liked = reader.readBoolean(RESPONSE_FIELDS[7])
                // The outer lambda receives a list-item reader for each element, and a null
                // element stays null, so medias can hold null entries as well as being null
                // itself.
                val medias = reader.readList<Media>(RESPONSE_FIELDS[8]) { reader ->
                    reader.readObject<Media> { reader ->
                        Media.invoke(reader)
                    }
                }

                val my_post = reader.readBoolean(RESPONSE_FIELDS[9])
                val repost = reader.readObject<Repost>(RESPONSE_FIELDS[10]) { reader ->
                    Repost.invoke(reader)
                }

                val title = reader.readString(RESPONSE_FIELDS[11])!!
                return Create_or_update_post(
                    __typename = __typename,
                    comment_count = comment_count,
                    content = content,
                    created_at = created_at,
                    from = from,
                    id = id,
                    like_count = like_count,
                    liked = liked,
                    medias = medias,
                    my_post = my_post,
                    repost = repost,
                    title = title)
            }

            fun Mapper(): ResponseFieldMapper<Create_or_update_post> {
                return ResponseFieldMapper { invoke(it) }
            }
        }
    }

    /**
     * Carries the smaller field set selected under repost; it uses Media1 instead of Media because
     * that nested medias selection leaves out media_enum.
     */
    data class Repost(
        val __typename: String = "Post",
        val id: String,
        val title: String,
        val content: String,
        val medias: List<Media1?>?,
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeString(RESPONSE_FIELDS[1], id)
                writer.writeString(RESPONSE_FIELDS[2], title)
                writer.writeString(RESPONSE_FIELDS[3], content)
                // Same null handling as in Create_or_update_post: a null list is written as null
                // and null items as null objects.
                writer.writeList(RESPONSE_FIELDS[4], medias) { value, listItemWriter ->
                    value?.forEach { value ->
                        listItemWriter.writeObject(value?.marshaller())
                    }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                forString("__typename", "__typename", null, false, null),
                forString("id", "id", null, false, null),
                forString("title", "title", null, false, null),
                forString("content", "content", null, false, null),
                forList("medias", "medias", null, true, null)
            )

            fun invoke(reader: ResponseReader): Repost {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val id = reader.readString(RESPONSE_FIELDS[1])!!
                val title = reader.readString(RESPONSE_FIELDS[2])!!
                val content = reader.readString(RESPONSE_FIELDS[3])!!
                val medias = reader.readList<Media1>(RESPONSE_FIELDS[4]) { reader ->
                    reader.readObject<Media1> { reader ->
                        Media1.invoke(reader)
                    }
                }

                return Repost(
                    __typename = __typename,
                    id = id,
                    title = title,
                    content = content,
                    medias = medias)
            }

            fun Mapper(): ResponseFieldMapper<Repost> {
                return ResponseFieldMapper { invoke(it) }
            }
        }
    }

    /**
     * Holds only __typename and link, which matches the repost medias selection; link is nullable,
     * so a missing link does not fail the read.
     */
    data class Media1(
        val __typename: String = "MediaType",
        val link: String?,
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeString(RESPONSE_FIELDS[1], link)
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                forString("__typename", "__typename", null, false, null),
                forString("link", "link", null, true, null)
            )

            fun invoke(reader: ResponseReader): Media1 {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val link = reader.readString(RESPONSE_FIELDS[1])
                return Media1(
                    __typename = __typename,
                    link = link)
            }

            fun Mapper(): ResponseFieldMapper<Media1> {
                return ResponseFieldMapper { invoke(it) }
            }
        }
    }

    /**
     * The top-level medias entries also carry media_enum, which maps a raw string to the Type
     * enum.
     */
    data class Media(
        val __typename: String = "MediaType",
        val link: String?,
        val media_enum: Type?,
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeString(RESPONSE_FIELDS[1], link)
                // The enum goes out as its rawValue string, which mirrors the read path, where the
                // raw string is turned back into Type.
                writer.writeString(RESPONSE_FIELDS[2], media_enum?.rawValue)
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                forString("__typename", "__typename", null, false, null),
                forString("link", "link", null, true, null),
                forEnum("media_enum", "media_enum", null, true, null)
            )

            fun invoke(reader: ResponseReader): Media {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val link = reader.readString(RESPONSE_FIELDS[1])
                // A null or absent string short-circuits to a null enum without calling
                // Type.safeValueOf; non-null strings are converted by that method.
                val media_enum = reader.readString(RESPONSE_FIELDS[2])?.let { Type.safeValueOf(it) }
                return Media(
                    __typename = __typename,
                    link = link,
                    media_enum = media_enum)
            }

            fun Mapper(): ResponseFieldMapper<Media> {
                return ResponseFieldMapper { invoke(it) }
            }
        }
    }

    /**
     * Holds the selection under from; only id is required, and nickname and profile_pic may be
     * null.
     */
    data class From(
        val __typename: String = "UserType",
        val id: String,
        val nickname: String?,
        val profile_pic: String?,
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeString(RESPONSE_FIELDS[1], id)
                writer.writeString(RESPONSE_FIELDS[2], nickname)
                writer.writeString(RESPONSE_FIELDS[3], profile_pic)
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                forString("__typename", "__typename", null, false, null),
                forString("id", "id", null, false, null),
                forString("nickname", "nickname", null, true, null),
                forString("profile_pic", "profile_pic", null, true, null)
            )

            fun invoke(reader: ResponseReader): From {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val id = reader.readString(RESPONSE_FIELDS[1])!!
                val nickname = reader.readString(RESPONSE_FIELDS[2])
                val profile_pic = reader.readString(RESPONSE_FIELDS[3])
                return From(
                    __typename = __typename,
                    id = id,
                    nickname = nickname,
                    profile_pic = profile_pic)
            }

            fun Mapper(): ResponseFieldMapper<From> {
                return ResponseFieldMapper { invoke(it) }
            }
        }
    }

    companion object {
        /**
         * Fixed identifier returned by operationId(); it has to stay in step with QUERY_DOCUMENT
         * wherever the server looks operations up by id.
         */
        const val OPERATION_ID: String = "17d151d532be4525ead2e9a28edff04566af11fbbedc825d39b29edbdadffd60"

        /**
         * Built once when the companion object is initialized: trimMargin strips everything up to
         * each leading '|', ${'$'} yields a literal $ inside the Kotlin raw string, and the
         * minifier then compacts the text that is sent.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
      |mutation CreateOrUpdatePost(${'$'}postInputType: PostInputType!) {
      |  create_or_update_post(post: ${'$'}postInputType) {
      |    __typename
      |    comment_count
      |    content
      |    created_at
      |    from {
      |      __typename
      |      id
      |      nickname
      |      profile_pic
      |    }
      |    id
      |    like_count
      |    liked
      |    medias {
      |      __typename
      |      link
      |      media_enum
      |    }
      |    my_post
      |    repost {
      |      __typename
      |      id
      |      title
      |      content
      |      medias {
      |        __typename
      |        link
      |      }
      |    }
      |    title
      |  }
      |}
    """.trimMargin())

        /**
         * The name returned here matches the operation name after the mutation keyword in
         * QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "CreateOrUpdatePost"
        }
    }
}
