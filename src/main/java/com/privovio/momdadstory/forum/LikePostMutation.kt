/*
 * Builds the GraphQL LikePost mutation request and decodes its reply through the Apollo runtime:
 * it sends an optional post id and like flag and reads back a nullable like_post boolean. The
 * constructor inputs are read through the shared variables object. The request body composer and
 * valueMap both use that object, and they leave out absent inputs instead of sending them as null.
 * Parsing goes through SimpleOperationResponseParser, which calls responseFieldMapper to build
 * Data from the single entry in RESPONSE_FIELDS.
 */
package com.privovio.momdadstory.forum

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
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
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Both inputs default to Input.absent(), so LikePostMutation() sends no variables at all. An Input
 * that is defined but holds null is still written, as a null value.
 */
data class LikePostMutation(
    val postId: Input<String> = Input.absent(),
    val isLike: Input<Boolean> = Input.absent()
) : Mutation<LikePostMutation.Data, LikePostMutation.Data, Operation.Variables> {

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    override fun variables(): Operation.Variables = variables

    override fun parse(source: BufferedSource): Response<Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: ByteString): Response<Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    override fun parse(
        source: BufferedSource,
        scalarTypeAdapters: ScalarTypeAdapters
    ): Response<Data> =
        SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * The bytes are wrapped in a fresh okio Buffer and handed to the BufferedSource overload, so
     * both input forms parse the same way.
     */
    override fun parse(
        byteString: ByteString,
        scalarTypeAdapters: ScalarTypeAdapters
    ): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

    /**
     * This default body always includes the full query document and never turns on automatic
     * persisted queries; only the three-argument overload lets a caller change either choice.
     */
    override fun composeRequestBody(): ByteString =
        OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = false,
            withQueryDocument = true,
            scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
        )

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = false,
            withQueryDocument = true,
            scalarTypeAdapters = scalarTypeAdapters
        )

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

    /**
     * Data needs no wrapping here, so it is passed through unchanged, null included.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = Data.Mapper()

    /**
     * like_post is nullable because the field is declared optional, so readBoolean may return
     * null.
     */
    data class Data(val like_post: Boolean?) : Operation.Data {
        // Writes through the same field definition that the reader uses, so a marshalled Data maps
        // back to the same like_post value.
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeBoolean(RESPONSE_FIELDS[0], like_post)
        }

        companion object {
            operator fun invoke(reader: ResponseReader): Data {
                val like_post = reader.readBoolean(RESPONSE_FIELDS[0])
                return Data(like_post)
            }

            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }

            /**
             * The reader and the marshaller both look up index 0, so any new field must keep this
             * order in step with both. The arguments bind post_id and is_like to the postId and
             * isLike variables.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forBoolean(
                    responseName = "like_post",
                    fieldName = "like_post",
                    arguments = mapOf(
                        "post_id" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "postId"
                        ),
                        "is_like" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "isLike"
                        )
                    ),
                    optional = true,
                    conditions = null
                )
            )
        }
    }

    @Transient
    private val variables = object : Operation.Variables() {
        // For example, postId = Input.fromNullable("42") with isLike left absent yields {"postId":
        // "42"}, with no isLike key.
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            if (postId.defined) {
                result["postId"] = postId.value
            }
            if (isLike.defined) {
                result["isLike"] = isLike.value
            }
            return result
        }

        // These keys must match $postId and $isLike in QUERY_DOCUMENT, or the server will not bind
        // them.
        override fun marshaller() = InputFieldMarshaller { writer ->
            if (postId.defined) {
                writer.writeString("postId", postId.value)
            }
            if (isLike.defined) {
                writer.writeBoolean("isLike", isLike.value)
            }
        }
    }

    companion object {
        const val OPERATION_ID: String =
            "0480f5c0a9cf46529089f2376437456b42edf3026a769d14015042841e5f7c9f"

        /**
         * The \$ escapes stop Kotlin from reading $postId as a string template. minify then
         * compacts the whitespace before the document is sent.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "mutation LikePost(\$postId: String, \$isLike: Boolean) {\n" +
                    "  like_post(post_id: \$postId, is_like: \$isLike)\n" +
                    "}"
        )

        /**
         * This name must match the LikePost operation name in the query document.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "LikePost"
        }
    }
}
