/*
 * Defines a GraphQL query with no variables that fetches a main page holding recent episodes,
 * recommended episodes and categories, each category carrying its first two episodes. It also maps
 * the JSON response into a tree of nested data classes and back. Parsing runs from the parse
 * overloads through SimpleOperationResponseParser, which uses responseFieldMapper() to reach
 * Data.invoke. Each nested class then reads its own fields through its companion's RESPONSE_FIELDS
 * array. marshaller() walks the same arrays in the same index order to write a tree back, so each
 * array must stay in step with QUERY_DOCUMENT and with its class's constructor.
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
import com.privovio.momdadstory.main.type.CustomType
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The same Data type is used as both the raw and the wrapped result, and Operation.Variables is
 * used because the query takes no arguments.
 */
class GetMainPageQuery : Query<GetMainPageQuery.Data, GetMainPageQuery.Data, Operation.Variables> {
    /**
     * Root of the response tree; get_mainpage is nullable, so a response whose get_mainpage is
     * null still parses into a Data holding null.
     */
    data class Data(val get_mainpage: Get_mainpage?) : Operation.Data {
        /**
         * When get_mainpage is null, null is passed to writeObject instead of a nested marshaller,
         * and the field is written as null.
         */
        override fun marshaller() = ResponseFieldMarshaller {
            it.writeObject(RESPONSE_FIELDS[0], get_mainpage?.marshaller())
        }
        companion object {
            /**
             * The single entry is marked nullable (the fourth argument, true), which is what
             * allows get_mainpage to come back as null.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject("get_mainpage", "get_mainpage", null, true, null)
            )

            /**
             * Reads the one object field and hands its nested reader to Get_mainpage.invoke, so
             * parsing goes down the tree in the order the fields are declared.
             */
            operator fun invoke(reader: ResponseReader) = Data(
                reader.readObject<Get_mainpage>(RESPONSE_FIELDS[0]) { reader ->
                    Get_mainpage(reader)
                }
            )

            /**
             * Wraps Data.invoke as a mapper, and responseFieldMapper() returns this to the
             * response parser.
             */
            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }
        }

    }
    companion object {
        /**
         * Returned unchanged by operationId(); it is a constant, so editing QUERY_DOCUMENT does
         * not alter it.
         */
        const val OPERATION_ID = "ee82a7121a4617c91ad65cf8df97cf801c207060dc1db4ea134352a95fe167fd"

        /**
         * Every selection here must match a RESPONSE_FIELDS entry in the matching nested class, by
         * both name and nesting. For example, get_recommended_episodes selects no updated_at, so
         * Get_recommended_episode has nine fields while the other two episode classes have ten.
         * The string is minified once, when the companion object is first initialised.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
                query GetMainPage {
                  get_mainpage {
                    __typename
                    get_recently_episodes {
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
                    get_recommended_episodes {
                      __typename
                      audio_url
                      cover_pic
                      description
                      id
                      is_accessible
                      is_public
                      seconds
                      title
                    }
                    get_categories {
                      __typename
                      id
                      title
                      get_episodes(first: 2) {
                        __typename
                        items {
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
                    }
                  }
                }
            """.trimIndent()
        )

        /**
         * Anonymous OperationName; name() always returns the same literal as the query's operation
         * name in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "GetMainPage"
            }
        }
    }
    override fun operationId() = OPERATION_ID

    override fun queryDocument() = QUERY_DOCUMENT

    override fun name() = OPERATION_NAME

    /**
     * The query declares no variables, so the shared empty variables object is returned.
     */
    override fun variables() = Operation.EMPTY_VARIABLES

    override fun responseFieldMapper() = Data.Mapper()

    /**
     * No unwrapping is needed because the raw and wrapped types are both Data, so the value, null
     * included, is returned as it is.
     */
    override fun wrapData(data: Data?) = data

    /**
     * Every other parse overload ends up here, and the response parser reads the source using this
     * query's field mapper together with the given adapters.
     */
    override fun parse(source: BufferedSource,
                       scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    /**
     * Copies the bytes into a fresh okio Buffer so that the BufferedSource overload can parse
     * them.
     */
    override fun parse(byteString: ByteString,
                       scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
    /**
     * The overloads that take no adapters use ScalarTypeAdapters.DEFAULT, which must be able to
     * handle CustomType.LONG for updated_at to be read.
     */
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * The body includes the full query document and does not ask for automatic persisted queries.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) =
            OperationRequestBodyComposer.compose(
                    operation = this,
                    autoPersistQueries = false,
                    withQueryDocument = true,
                    scalarTypeAdapters = scalarTypeAdapters
            )

    /**
     * Same body as the overload above, but built with the default scalar adapters.
     */
    override fun composeRequestBody() = OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = false,
            withQueryDocument = true,
            scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
    )

    /**
     * The only overload that lets the caller turn on persisted queries or leave out the document
     * text.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
                                    scalarTypeAdapters: ScalarTypeAdapters) =
            OperationRequestBodyComposer.compose(
                    operation = this,
                    autoPersistQueries = autoPersistQueries,
                    withQueryDocument = withQueryDocument,
                    scalarTypeAdapters = scalarTypeAdapters
            )

    /**
     * The default __typename applies only when this class is built directly; invoke always passes
     * the value it reads. Each of the three lists, and each element inside them, may be null.
     */
    data class Get_mainpage(val __typename: String = "MainpageType",
                                   val get_recently_episodes: List<Get_recently_episode?>?,
                                   val get_recommended_episodes: List<Get_recommended_episode?>?,
                                   val get_categories: List<Get_category?>?) {
        // Fields are written in index order 0 to 3, which matches the order of RESPONSE_FIELDS.
        fun marshaller() = ResponseFieldMarshaller {
            it.writeString(RESPONSE_FIELDS[0], __typename)
            // A null list reaches the writer as null and forEach is skipped by the safe call. A
            // null element inside a list is written as a null object, so the list keeps its
            // length.
            it.writeList(RESPONSE_FIELDS[1], get_recently_episodes) { value, listItemWriter ->
                value?.forEach { value ->
                    listItemWriter.writeObject(value?.marshaller())
                }
            }
            it.writeList(RESPONSE_FIELDS[2], get_recommended_episodes) { value, listItemWriter ->
                value?.forEach { value ->
                    listItemWriter.writeObject(value?.marshaller())
                }
            }
            it.writeList(RESPONSE_FIELDS[3], get_categories) { value, listItemWriter ->
                value?.forEach { value ->
                    listItemWriter.writeObject(value?.marshaller())
                }
            }
        }
        companion object {
            /**
             * Index 0 is the required __typename, and indices 1 to 3 are the three optional lists.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("get_recently_episodes", "get_recently_episodes",
                        null, true, null),
                ResponseField.forList("get_recommended_episodes",
                        "get_recommended_episodes", null, true, null),
                ResponseField.forList("get_categories", "get_categories", null, true, null)
            )

            /**
             * The !! on __typename throws a NullPointerException if the response omits it. Each
             * list item is read as an object through the matching class's invoke.
             */
            operator fun invoke(reader: ResponseReader) = Get_mainpage(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readList<Get_recently_episode>(RESPONSE_FIELDS[1]) { reader -> reader.readObject { reader ->
                        Get_recently_episode.invoke(reader)
                    } },
                    reader.readList<Get_recommended_episode>(RESPONSE_FIELDS[2]) { reader -> reader.readObject { reader ->
                        Get_recommended_episode.invoke(reader)
                    } },
                    reader.readList<Get_category>(RESPONSE_FIELDS[3]) { reader -> reader.readObject { reader ->
                        Get_category.invoke(reader)
                    } }
            )

            fun Mapper(): ResponseFieldMapper<Get_mainpage> = ResponseFieldMapper.invoke { Get_mainpage(it) }
        }

    }

    /**
     * updated_at is typed Any because its value comes from whatever adapter is registered for
     * CustomType.LONG, so its runtime class depends on those adapters.
     */
    data class Get_recently_episode(val __typename: String = "EpisodeType",
                                           val audio_url: String,
                                           val cover_pic: String?,
                                           val description: String,
                                           val id: String,
                                           val is_accessible: Boolean?,
                                           val is_public: Boolean,
                                           val seconds: Int,
                                           val title: String,
                                           val updated_at: Any) {
        /**
         * Fields are written in the same order as RESPONSE_FIELDS, from 0 to 9.
         */
        fun marshaller() = ResponseFieldMarshaller {
            it.writeString(RESPONSE_FIELDS[0], __typename)
            it.writeString(RESPONSE_FIELDS[1], audio_url)
            it.writeString(RESPONSE_FIELDS[2], cover_pic)
            it.writeString(RESPONSE_FIELDS[3], description)
            it.writeString(RESPONSE_FIELDS[4], id)
            it.writeBoolean(RESPONSE_FIELDS[5], is_accessible)
            it.writeBoolean(RESPONSE_FIELDS[6], is_public)
            it.writeInt(RESPONSE_FIELDS[7], seconds)
            it.writeString(RESPONSE_FIELDS[8], title)
            // The cast is needed because the array is typed as plain ResponseField, even though
            // entry 9 is built by forCustomType.
            it.writeCustom(RESPONSE_FIELDS[9] as com.apollographql.apollo.api.ResponseField.CustomTypeField, updated_at)
        }
        companion object {
            /**
             * Only cover_pic and is_accessible are marked nullable here, which matches the only
             * two nullable constructor parameters. Every other entry is required.
             */
            private val RESPONSE_FIELDS = arrayOf(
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
             * Each !! turns a missing required field into a NullPointerException that aborts the
             * whole parse. For example, if seconds comes back null, no episode object is built and
             * parsing fails.
             */
            operator fun invoke(reader: ResponseReader) = Get_recently_episode(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readString(RESPONSE_FIELDS[1])!!,
                    reader.readString(RESPONSE_FIELDS[2]),
                    reader.readString(RESPONSE_FIELDS[3])!!,
                    reader.readString(RESPONSE_FIELDS[4])!!,
                    reader.readBoolean(RESPONSE_FIELDS[5]),
                    reader.readBoolean(RESPONSE_FIELDS[6])!!,
                    reader.readInt(RESPONSE_FIELDS[7])!!,
                    reader.readString(RESPONSE_FIELDS[8])!!,
                    reader.readCustomType<Any>(RESPONSE_FIELDS[9] as ResponseField.CustomTypeField
                            )!!
            )

            /**
             * A mapper that reads a single episode with invoke; the parent classes call invoke
             * directly instead.
             */
            fun Mapper(): ResponseFieldMapper<Get_recently_episode> = ResponseFieldMapper.invoke { Get_recently_episode(it) }
        }

    }

    /**
     * Has the same fields as Get_recently_episode except updated_at, because the query does not
     * select it for recommended episodes.
     */
    data class Get_recommended_episode(val __typename: String = "EpisodeType",
                                              val audio_url: String,
                                              val cover_pic: String?,
                                              val description: String,
                                              val id: String,
                                              val is_accessible: Boolean?,
                                              val is_public: Boolean,
                                              val seconds: Int,
                                              val title: String) {
        /**
         * Writes nine fields, indices 0 to 8, in declaration order.
         */
        fun marshaller() = ResponseFieldMarshaller {
            it.writeString(RESPONSE_FIELDS[0], __typename)
            it.writeString(RESPONSE_FIELDS[1], audio_url)
            it.writeString(RESPONSE_FIELDS[2], cover_pic)
            it.writeString(RESPONSE_FIELDS[3], description)
            it.writeString(RESPONSE_FIELDS[4], id)
            it.writeBoolean(RESPONSE_FIELDS[5], is_accessible)
            it.writeBoolean(RESPONSE_FIELDS[6], is_public)
            it.writeInt(RESPONSE_FIELDS[7], seconds)
            it.writeString(RESPONSE_FIELDS[8], title)
        }
        companion object {
            /**
             * These nullability flags must match the constructor: only cover_pic and is_accessible
             * are optional.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("audio_url", "audio_url", null, false, null),
                ResponseField.forString("cover_pic", "cover_pic", null, true, null),
                ResponseField.forString("description", "description", null, false, null),
                ResponseField.forString("id", "id", null, false, null),
                ResponseField.forBoolean("is_accessible", "is_accessible", null, true, null),
                ResponseField.forBoolean("is_public", "is_public", null, false, null),
                ResponseField.forInt("seconds", "seconds", null, false, null),
                ResponseField.forString("title", "title", null, false, null)
            )

            /**
             * As with the other episode readers, a required field that comes back null throws on
             * its !!.
             */
            operator fun invoke(reader: ResponseReader) = Get_recommended_episode(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readString(RESPONSE_FIELDS[1])!!,
                    reader.readString(RESPONSE_FIELDS[2]),
                    reader.readString(RESPONSE_FIELDS[3])!!,
                    reader.readString(RESPONSE_FIELDS[4])!!,
                    reader.readBoolean(RESPONSE_FIELDS[5]),
                    reader.readBoolean(RESPONSE_FIELDS[6])!!,
                    reader.readInt(RESPONSE_FIELDS[7])!!,
                    reader.readString(RESPONSE_FIELDS[8])!!
            )

            fun Mapper(): ResponseFieldMapper<Get_recommended_episode> = ResponseFieldMapper.invoke { Get_recommended_episode(it) }
        }

    }

    /**
     * get_episodes is nullable, and its default __typename applies only to direct construction.
     */
    data class Get_category(val __typename: String = "CategoryType",
                                   val id: String,
                                   val title: String,
                                   val get_episodes: Get_episodes?) {
        fun marshaller() = ResponseFieldMarshaller {
            it.writeString(RESPONSE_FIELDS[0], __typename)
            it.writeString(RESPONSE_FIELDS[1], id)
            it.writeString(RESPONSE_FIELDS[2], title)
            // A null get_episodes writes a null object here instead of calling a nested
            // marshaller.
            it.writeObject(RESPONSE_FIELDS[3], get_episodes?.marshaller())
        }
        companion object {
            /**
             * The argument map on get_episodes mirrors the get_episodes(first: 2) argument in
             * QUERY_DOCUMENT, and the two need to change together.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("id", "id", null, false, null),
                ResponseField.forString("title", "title", null, false, null),
                ResponseField.forObject("get_episodes", "get_episodes",
                        mapOf<String, Any>(
                         "first" to "2"
                        ), true, null)
            )

            /**
             * id and title are required and throw on null, while get_episodes is read as an
             * optional nested object.
             */
            operator fun invoke(reader: ResponseReader) = Get_category(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readString(RESPONSE_FIELDS[1])!!,
                    reader.readString(RESPONSE_FIELDS[2])!!,
                    reader.readObject<Get_episodes>(RESPONSE_FIELDS[3]) { reader ->
                        Get_episodes(reader)
                    }
            )

            fun Mapper(): ResponseFieldMapper<Get_category> = ResponseFieldMapper.invoke { Get_category(it) }
        }

    }

    /**
     * A wrapper object whose items list, and each element within it, may be null.
     */
    data class Get_episodes(val __typename: String = "EpisodeConnection",
                                   val items: List<Item?>?) {
        fun marshaller() = ResponseFieldMarshaller {
            it.writeString(RESPONSE_FIELDS[0], __typename)
            // A null items list skips forEach, and null elements are written as null objects.
            it.writeList(RESPONSE_FIELDS[1], items) { value, listItemWriter ->
                value?.forEach { value ->
                    listItemWriter.writeObject(value?.marshaller())
                }
            }
        }
        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("items", "items", null, true, null)
            )

            /**
             * Reads the required __typename, then each list element as an object through
             * Item.invoke.
             */
            operator fun invoke(reader: ResponseReader) = Get_episodes(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readList<Item>(RESPONSE_FIELDS[1]) { reader -> reader.readObject { reader ->
                        Item.invoke(reader)
                    } }
            )

            fun Mapper(): ResponseFieldMapper<Get_episodes> = ResponseFieldMapper.invoke { Get_episodes(it) }
        }

    }

    /**
     * Same shape as Get_recently_episode, including updated_at, because the category's episode
     * items select the same fields.
     */
    data class Item(val __typename: String = "EpisodeType",
                           val audio_url: String,
                           val cover_pic: String?,
                           val description: String,
                           val id: String,
                           val is_accessible: Boolean?,
                           val is_public: Boolean,
                           val seconds: Int,
                           val title: String,
                           val updated_at: Any) {
        fun marshaller() = ResponseFieldMarshaller {
            it.writeString(RESPONSE_FIELDS[0], __typename)
            it.writeString(RESPONSE_FIELDS[1], audio_url)
            it.writeString(RESPONSE_FIELDS[2], cover_pic)
            it.writeString(RESPONSE_FIELDS[3], description)
            it.writeString(RESPONSE_FIELDS[4], id)
            it.writeBoolean(RESPONSE_FIELDS[5], is_accessible)
            it.writeBoolean(RESPONSE_FIELDS[6], is_public)
            it.writeInt(RESPONSE_FIELDS[7], seconds)
            it.writeString(RESPONSE_FIELDS[8], title)
            // As in the other episode classes, entry 9 must be cast to CustomTypeField before
            // writeCustom can use it.
            it.writeCustom(RESPONSE_FIELDS[9] as com.apollographql.apollo.api.ResponseField.CustomTypeField, updated_at)
        }
        companion object {
            /**
             * Must stay identical in order and flags to the constructor and to the items selection
             * in QUERY_DOCUMENT.
             */
            private val RESPONSE_FIELDS = arrayOf(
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
             * The required fields throw on null, so a single bad item makes the whole response
             * fail to parse.
             */
            operator fun invoke(reader: ResponseReader) = Item(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readString(RESPONSE_FIELDS[1])!!,
                    reader.readString(RESPONSE_FIELDS[2]),
                    reader.readString(RESPONSE_FIELDS[3])!!,
                    reader.readString(RESPONSE_FIELDS[4])!!,
                    reader.readBoolean(RESPONSE_FIELDS[5]),
                    reader.readBoolean(RESPONSE_FIELDS[6])!!,
                    reader.readInt(RESPONSE_FIELDS[7])!!,
                    reader.readString(RESPONSE_FIELDS[8])!!,
                    reader.readCustomType<Any>(RESPONSE_FIELDS[9] as ResponseField.CustomTypeField
                            )!!
            )

            /**
             * Maps a lone Item with invoke; Get_episodes builds its items by calling invoke
             * directly.
             */
            fun Mapper(): ResponseFieldMapper<Item> = ResponseFieldMapper.invoke { Item(it) }
        }

    }
}
