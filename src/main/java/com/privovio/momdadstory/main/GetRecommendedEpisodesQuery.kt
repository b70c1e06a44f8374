/*
 * Defines a GraphQL query with no variables that fetches a list of recommended episodes, along
 * with the code that turns the server's JSON into typed objects and back again. composeRequestBody
 * builds the request from the minified QUERY_DOCUMENT. The parse overloads all end in
 * SimpleOperationResponseParser, which receives this operation and the scalar adapters. Reading
 * goes from Data.invoke to readList and then to Get_recommended_episode.invoke for each item. The
 * marshaller methods write the same fields back out, in the same index order that the readers use.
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
 * The query takes no arguments, so a single instance can be reused. The same Data type serves as
 * both the parsed response and the wrapped result.
 */
class GetRecommendedEpisodesQuery() : Query<GetRecommendedEpisodesQuery.Data, GetRecommendedEpisodesQuery.Data, Operation.Variables> {
    companion object {
        const val OPERATION_ID: String =
            "1fe2ca758823fcd31270b65a0aa18dd69b8493675d221eb80bc882a7b2581dad"

        /**
         * Minified once, when the companion is first loaded. Each field selected here must also
         * appear in Get_recommended_episode's RESPONSE_FIELDS, because the reader looks values up
         * by response name.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
                query GetRecommendedEpisodes {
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
                    updated_at
                  }
                }
            """
        )

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "GetRecommendedEpisodes"
        }
    }



    /**
     * Both the list and each element may be null, so an absent list stays null instead of becoming
     * empty.
     */
    data class Data(
        val get_recommended_episodes: List<Get_recommended_episode?>?
    ) :
        Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller {
            // A null list is passed straight to writeList, and a null element is written as
            // writeObject(null).
            return ResponseFieldMarshaller { writer ->
                writer.writeList(RESPONSE_FIELDS[0], get_recommended_episodes) { value, listItemWriter ->
                    value?.forEach { listItem ->
                        listItemWriter.writeObject(listItem?.marshaller())
                    }
                }
            }
        }

        companion object {
            /**
             * The true argument marks the field as optional, which matches the nullable list
             * property.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forList(
                    "get_recommended_episodes",
                    "get_recommended_episodes",
                    null,
                    true,
                    null
                )
            )

            /**
             * Each element of the list is read as a nested object and built by
             * Get_recommended_episode.invoke.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                    get_recommended_episodes = reader.readList(RESPONSE_FIELDS[0]) { listItemReader ->
                        listItemReader.readObject<Get_recommended_episode> { reader ->
                            Get_recommended_episode.invoke(
                                reader
                            )
                        }
                    }
                )
            }

            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }
        }
    }

    /**
     * The default __typename only applies when an instance is built by hand; invoke always
     * replaces it with the value read from the response.
     */
    data class Get_recommended_episode(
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
         * Writes fields in RESPONSE_FIELDS index order. Index 9 has to be cast to CustomTypeField
         * because the array is typed as plain ResponseField.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeString(RESPONSE_FIELDS[1], audio_url)
                writer.writeString(RESPONSE_FIELDS[2], cover_pic)
                writer.writeString(RESPONSE_FIELDS[3], description)
                writer.writeString(RESPONSE_FIELDS[4], id)
                writer.writeBoolean(RESPONSE_FIELDS[5], is_accessible)
                writer.writeBoolean(RESPONSE_FIELDS[6], is_public)
                writer.writeInt(RESPONSE_FIELDS[7], seconds)
                writer.writeString(RESPONSE_FIELDS[8], title)
                writer.writeCustom(
                    RESPONSE_FIELDS[9] as ResponseField.CustomTypeField,
                    updated_at
                )
            }
        }

        companion object {
            /**
             * The positions in this array are shared by both marshaller and invoke, so reordering
             * it means changing both. Only cover_pic and is_accessible are flagged optional
             * (true), which matches their nullable properties. updated_at is declared as
             * CustomType.LONG, but the property is Any, so its runtime type depends on the scalar
             * adapters passed to parse.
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
                ResponseField.forCustomType(
                    "updated_at",
                    "updated_at",
                    null,
                    false,
                    CustomType.LONG,
                    null
                )
            )

            /**
             * Each non-optional field is forced with !!. If the response holds null for, say,
             * title, Kotlin throws NullPointerException here and the episode is not built.
             */
            operator fun invoke(reader: ResponseReader): Get_recommended_episode {
                return Get_recommended_episode(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    audio_url = reader.readString(RESPONSE_FIELDS[1])!!,
                    cover_pic = reader.readString(RESPONSE_FIELDS[2]),
                    description = reader.readString(RESPONSE_FIELDS[3])!!,
                    id = reader.readString(RESPONSE_FIELDS[4])!!,
                    is_accessible = reader.readBoolean(RESPONSE_FIELDS[5]),
                    is_public = reader.readBoolean(RESPONSE_FIELDS[6])!!,
                    seconds = reader.readInt(RESPONSE_FIELDS[7])!!,
                    title = reader.readString(RESPONSE_FIELDS[8])!!,
                    updated_at = reader.readCustomType<Any>(RESPONSE_FIELDS[9] as ResponseField.CustomTypeField)!!
                )
            }

            /**
             * Wraps invoke so a reader can be mapped without the caller naming the companion.
             */
            fun Mapper(): ResponseFieldMapper<Get_recommended_episode> =
                ResponseFieldMapper { invoke(it) }
        }
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun variables(): Operation.Variables {
        return Operation.EMPTY_VARIABLES
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    /**
     * Builds a new mapper on every call. It does the same work as Data.Mapper(), delegating to
     * Data.invoke.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
            override fun map(responseReader: ResponseReader): Data {
                return Data.invoke(responseReader)
            }
        }
    }

    override fun parse(
        source: BufferedSource,
        scalarTypeAdapters: ScalarTypeAdapters
    ): Response<Data> {
        // Passes this operation along with the adapters that decide how custom scalars such as
        // updated_at are decoded.
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // Copies the bytes into a fresh okio Buffer so they can be read through the BufferedSource
        // overload.
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    override fun parse(source: BufferedSource): Response<Data> {
        // With no adapters supplied, ScalarTypeAdapters.DEFAULT handles updated_at.
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    /**
     * Goes through the ByteString overload with the default adapters, and from there through the
     * Buffer path.
     */
    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        // Always embeds the full query document and turns off automatic persisted queries.
        return OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = false,
            withQueryDocument = true,
            scalarTypeAdapters = scalarTypeAdapters
        )
    }

    override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = false,
            withQueryDocument = true,
            scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
        )
    }

    /**
     * Unlike the other two overloads, this one lets the caller choose persisted-query and
     * document-inclusion behaviour.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    /**
     * Returns the data unchanged because the wrapped type and the response type are the same.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    /**
     * Supplies the constant identifier that the request composer can send alongside, or in place
     * of, the document.
     */
    override fun operationId(): String {
        return OPERATION_ID
    }
}
