/*
 * Defines a GraphQL query operation that asks the server for get_recently_series with the optional
 * paging arguments after, first and search_base, and maps the reply into nested Kotlin data
 * classes. The constructor's three Input values feed the variables object, and composeRequestBody
 * sends those variables together with the minified QUERY_DOCUMENT. On the way back, parse hands
 * the bytes to SimpleOperationResponseParser, which calls responseFieldMapper and then
 * Data.invoke. That in turn runs Get_recently_series.invoke, which reads each Item, its Episodes
 * and the PageInfo. Every nested class reads and writes its fields by position in its own
 * RESPONSE_FIELDS array, so each array, its invoke and its marshaller must keep the same order.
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
import com.privovio.momdadstory.main.type.Search_base
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Each argument defaults to Input.absent(), which leaves that variable out of both valueMap and
 * the marshaller. An Input that is defined but holds null is still sent, with a null value.
 */
data class GetRecentlySeriesQuery(
    val after: Input<String> = Input.absent(),
    val first: Input<Int> = Input.absent(),
    val search_base: Input<Search_base> = Input.absent()
) : Query<GetRecentlySeriesQuery.Data, GetRecentlySeriesQuery.Data, Operation.Variables> {
    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Returns the parsed data unchanged, which is why Data appears twice among the Query type
     * parameters.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = variables

    /**
     * This is the entry point the parser uses to turn the root response reader into a Data
     * instance.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
            responseReader -> Data.invoke(responseReader)
    }

    /**
     * Both ByteString overloads and both default-adapter overloads end up here.
     */
    @Throws(IOException::class)
    override fun parse(
        source: BufferedSource,
        scalarTypeAdapters: ScalarTypeAdapters
    ): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    @Throws(IOException::class)
    override fun parse(
        byteString: ByteString,
        scalarTypeAdapters: ScalarTypeAdapters
    ): Response<Data> {
        // Wraps the bytes in a new okio Buffer so they can be read through the BufferedSource
        // overload.
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Always includes the full query text and turns off automatic persisted queries; only the
     * scalar adapters can be chosen here.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(
            operation = this, autoPersistQueries = false, withQueryDocument = true,
            scalarTypeAdapters = scalarTypeAdapters
        )

    override fun composeRequestBody(): ByteString =
        OperationRequestBodyComposer.compose(
            operation = this, autoPersistQueries = false, withQueryDocument = true,
            scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
        )

    /**
     * The only overload that lets the caller choose whether to use persisted queries and whether
     * to include the query text.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString =
        OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = autoPersistQueries,
            withQueryDocument = withQueryDocument,
            scalarTypeAdapters = scalarTypeAdapters
        )

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Example: with first = Input.fromNullable(10) and the other two absent, the result is
        // {"first": 10}, and the keys after and search_base do not appear at all.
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

        // Writes the same three keys under the same defined checks as valueMap, so the two views
        // of the variables stay in step.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            if (after.defined) {
                writer.writeString("after", after.value)
            }
            if (first.defined) {
                writer.writeInt("first", first.value)
            }
            if (search_base.defined) {
                // The enum is sent as its rawValue string rather than as the Kotlin object; a
                // defined null value writes null.
                writer.writeString("search_base", search_base.value?.rawValue)
            }
        }
    }

    /**
     * This is the root of the response. get_recently_series is nullable, so a null object from the
     * server yields Data(null) instead of a parse failure.
     */
    data class Data(
        val get_recently_series: Get_recently_series?
    ) : Operation.Data {
        /**
         * Passes a null marshaller when get_recently_series is null, so the field is written as
         * null.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(
                RESPONSE_FIELDS[0],
                get_recently_series?.marshaller()
            )
        }

        companion object {
            /**
             * The field arguments point to the operation variables by name instead of holding
             * literal values. The true flag marks the field as nullable, which matches the
             * nullable property.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "get_recently_series",
                    "get_recently_series",
                    mapOf("after" to mapOf("kind" to "Variable", "variableName" to "after"),
                        "first" to mapOf("kind" to "Variable", "variableName" to "first"),
                        "search_base" to mapOf("kind" to "Variable", "variableName" to "search_base")),
                    true,
                    null
                )
            )

            /**
             * Reads the single root field. The lambda builds the nested object from the child
             * reader that it is given.
             */
            operator fun invoke(reader: ResponseReader): Data =
                Data(
                    get_recently_series = reader.readObject<Get_recently_series>(RESPONSE_FIELDS[0]) {
                        Get_recently_series.invoke(it)
                    }
                )

            /**
             * Does the same job as the operation's responseFieldMapper, for callers that hold only
             * the Data type.
             */
            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
                    responseReader -> Data.invoke(responseReader)
            }
        }
    }

    /**
     * Wraps one page: a nullable list of nullable items plus a required PageInfo.
     */
    data class Get_recently_series(
        val __typename: String,
        val items: List<Item?>?,
        val pageInfo: PageInfo
    ) {
        /**
         * Writes the fields in index order, 0 to 2. Each list element goes through its own
         * marshaller, and null elements are written as null objects.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeList(RESPONSE_FIELDS[1], items) { value, listItemWriter ->
                value?.forEach { value ->
                    listItemWriter.writeObject(value?.marshaller())
                }
            }
            writer.writeObject(RESPONSE_FIELDS[2], pageInfo.marshaller())
        }

        companion object {
            /**
             * invoke and marshaller refer to these entries by index, so any reordering means
             * updating both of them. items is nullable here, while pageInfo is not.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("items", "items", null, true, null),
                ResponseField.forObject("pageInfo", "pageInfo", null, false, null)
            )

            /**
             * The !! on __typename and pageInfo throws a NullPointerException if the server sends
             * null for them, which stops the whole parse. items and its elements are allowed to be
             * null.
             */
            operator fun invoke(reader: ResponseReader): Get_recently_series =
                Get_recently_series(
                    __typename =
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    items = reader.readList<Item>(RESPONSE_FIELDS[1]) { listItemReader ->
                        listItemReader.readObject<Item> { itemReader ->
                            Item.invoke(itemReader)
                        }
                    },
                    pageInfo =
                    reader.readObject<PageInfo>(RESPONSE_FIELDS[2]) { PageInfo.invoke(it) }!!,
                )

            fun Mapper(): ResponseFieldMapper<Get_recently_series> = ResponseFieldMapper {
                responseReader ->
                Get_recently_series.invoke(responseReader)
            }
        }
    }

    /**
     * updated_at is typed Any because it is a custom scalar declared as CustomType.LONG. Its
     * runtime type depends on the adapter registered in ScalarTypeAdapters.
     */
    data class Item(
        val __typename: String,
        val cover_pic: String?,
        val description: String,
        val episodes: List<Episode?>?,
        val id: String,
        val is_accessible: Boolean?,
        val is_public: Boolean,
        val sub_title: String?,
        val title: String,
        val updated_at: Any
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], cover_pic)
            writer.writeString(RESPONSE_FIELDS[2], description)
            writer.writeList(RESPONSE_FIELDS[3], episodes) { value, listItemWriter ->
                value?.forEach { value ->
                    listItemWriter.writeObject(value?.marshaller())
                }
            }
            writer.writeString(RESPONSE_FIELDS[4], id)
            writer.writeBoolean(RESPONSE_FIELDS[5], is_accessible)
            writer.writeBoolean(RESPONSE_FIELDS[6], is_public)
            writer.writeString(RESPONSE_FIELDS[7], sub_title)
            writer.writeString(RESPONSE_FIELDS[8], title)
            // The cast is needed because the array is typed as plain ResponseField. It succeeds
            // only while index 9 is still built with forCustomType.
            writer.writeCustom(RESPONSE_FIELDS[9] as ResponseField.CustomTypeField, updated_at)
        }

        companion object {
            /**
             * Holds ten entries, one for each constructor property. The nullable flags (true for
             * cover_pic, episodes, is_accessible and sub_title) match the Kotlin nullability of
             * those properties.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("cover_pic", "cover_pic", null, true, null),
                ResponseField.forString("description", "description", null, false, null),
                ResponseField.forList("episodes", "episodes", null, true, null),
                ResponseField.forString("id", "id", null, false, null),
                ResponseField.forBoolean("is_accessible", "is_accessible", null, true,
                null),
                ResponseField.forBoolean("is_public", "is_public", null, false,
                null),
                ResponseField.forString("sub_title", "sub_title", null, true, null),
                ResponseField.forString("title", "title", null, false, null),
                ResponseField.forCustomType("updated_at", "updated_at", null, false, CustomType.LONG,
                null)
            )

            /**
             * Six fields are unwrapped with !!: __typename, description, id, is_public, title and
             * updated_at. An item arriving with "title": null, for example, throws here instead of
             * producing an Item.
             */
            operator fun invoke(reader: ResponseReader): Item =
                Item(
                    __typename =
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    cover_pic =
                    reader.readString(RESPONSE_FIELDS[1]),
                    description =
                    reader.readString(RESPONSE_FIELDS[2])!!,
                    episodes = reader.readList<Episode>(RESPONSE_FIELDS[3]) { listItemReader ->
                        listItemReader.readObject<Episode> { episodeReader ->
                            Episode.invoke(episodeReader)
                        }
                    },
                    id =
                    reader.readString(RESPONSE_FIELDS[4])!!,
                    is_accessible =
                    reader.readBoolean(RESPONSE_FIELDS[5]),
                    is_public =
                    reader.readBoolean(RESPONSE_FIELDS[6])!!,
                    sub_title =
                    reader.readString(RESPONSE_FIELDS[7]),
                    title =
                    reader.readString(RESPONSE_FIELDS[8])!!,
                    updated_at = reader.readCustomType<Any>(RESPONSE_FIELDS[9] as
                    ResponseField.CustomTypeField)!!,
                )

            fun Mapper(): ResponseFieldMapper<Item> = ResponseFieldMapper { responseReader ->
                Item.invoke(responseReader)
            }
        }
    }

    /**
     * Has the same shape as Item but adds a required audio_url and a required seconds count, and
     * has no sub_title or nested list.
     */
    data class Episode(
        val __typename: String,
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
            writer.writeCustom(RESPONSE_FIELDS[9] as ResponseField.CustomTypeField, updated_at)
        }

        companion object {
            /**
             * The indices differ from Item's: audio_url sits at 1, which moves description to 3
             * and id to 4, so index logic cannot be copied between the two classes.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("audio_url", "audio_url", null, false, null),
                ResponseField.forString("cover_pic", "cover_pic", null, true, null),
                ResponseField.forString("description", "description", null, false, null),
                ResponseField.forString("id", "id", null, false, null),
                ResponseField.forBoolean("is_accessible", "is_accessible", null, true,
                null),
                ResponseField.forBoolean("is_public", "is_public", null, false,
                null),
                ResponseField.forInt("seconds", "seconds", null, false, null),
                ResponseField.forString("title", "title", null, false, null),
                ResponseField.forCustomType("updated_at", "updated_at", null, false, CustomType.LONG,
                null)
            )

            /**
             * seconds is read with readInt and is required, so a missing or null duration fails
             * the parse.
             */
            operator fun invoke(reader: ResponseReader): Episode =
                Episode(
                    __typename =
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    audio_url =
                    reader.readString(RESPONSE_FIELDS[1])!!,
                    cover_pic =
                    reader.readString(RESPONSE_FIELDS[2]),
                    description =
                    reader.readString(RESPONSE_FIELDS[3])!!,
                    id =
                    reader.readString(RESPONSE_FIELDS[4])!!,
                    is_accessible =
                    reader.readBoolean(RESPONSE_FIELDS[5]),
                    is_public =
                    reader.readBoolean(RESPONSE_FIELDS[6])!!,
                    seconds =
                    reader.readInt(RESPONSE_FIELDS[7])!!,
                    title =
                    reader.readString(RESPONSE_FIELDS[8])!!,
                    updated_at = reader.readCustomType<Any>(RESPONSE_FIELDS[9] as
                    ResponseField.CustomTypeField)!!,
                )

            fun Mapper(): ResponseFieldMapper<Episode> = ResponseFieldMapper { responseReader ->
                Episode.invoke(responseReader)
            }
        }
    }

    /**
     * hasNextPage is required but endCursor is nullable, so code that passes endCursor back as
     * after has to handle a page with no cursor.
     */
    data class PageInfo(
        val __typename: String,
        val hasNextPage: Boolean,
        val endCursor: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeBoolean(RESPONSE_FIELDS[1], hasNextPage)
            writer.writeString(RESPONSE_FIELDS[2], endCursor)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null),
                ResponseField.forString("endCursor", "endCursor", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): PageInfo =
                PageInfo(
                    __typename =
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    hasNextPage =
                    reader.readBoolean(RESPONSE_FIELDS[1])!!,
                    endCursor =
                    reader.readString(RESPONSE_FIELDS[2]),
                )

            fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper { responseReader ->
                PageInfo.invoke(responseReader)
            }
        }
    }

    companion object {
        /**
         * Returned by operationId(). It is a compile-time constant that does not depend on the
         * constructor arguments.
         */
        const val OPERATION_ID: String =
                "7ce881286c96c0635e2e7cc1711dcf244b45ba1d9019f04ad59d4e68b4cd3a60"

        /**
         * ${'$'} puts a literal dollar sign into the raw string without starting a Kotlin
         * template. The text is minified once, when the class is initialised, and the fields it
         * selects must match the RESPONSE_FIELDS arrays, because the readers look up values by
         * these response names.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                """
                query GetRecentlySeries(${'$'}after: String, ${'$'}first: Int, ${'$'}search_base: search_base) { get_recently_series(after: ${'$'}after, first: ${'$'}first, search_base: ${'$'}search_base) { __typename items { __typename cover_pic description episodes { __typename audio_url cover_pic description id is_accessible is_public seconds title updated_at } id is_accessible is_public sub_title title updated_at } pageInfo { __typename hasNextPage endCursor } } }
                """
        )

        /**
         * Matches the operation name given in QUERY_DOCUMENT and is returned by name().
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "GetRecentlySeries"
        }
    }
}
