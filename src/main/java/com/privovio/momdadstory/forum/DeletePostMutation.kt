/*
 * Wraps one GraphQL mutation for the Apollo client. The companion holds the minified mutation
 * text, the operation name and an id, and variables turns postId into request variables.
 * composeRequestBody builds the request through OperationRequestBodyComposer. Every parse overload
 * ends in SimpleOperationResponseParser, which reads the single delete_post field into Data via
 * responseFieldMapper.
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
import com.apollographql.apollo.api.internal.InputFieldWriter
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
 * Deletes one post; postId defaults to Input.absent(), and an absent postId is left out of the
 * variables.
 */
data class DeletePostMutation(val postId:Input<String> = Input.absent()):
        Mutation<DeletePostMutation.Data, DeletePostMutation.Data, Operation.Variables> {

    /**
     * delete_post is nullable, matching the optional flag true in its field definition, so a null
     * value in the reply gives Data(null) rather than an error.
     */
    data class Data(val delete_post: Boolean?):Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller { writer ->
                writer.writeBoolean(RESPONSE_FIELDS[0], delete_post)
            }

        companion object {
            /**
             * The arguments map binds the field argument post_id to the operation variable postId
             * instead of a literal value. The field name and the response alias are both
             * delete_post.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forBoolean("delete_post","delete_post",
                mapOf(Pair("post_id",mapOf(Pair("kind","Variable"), Pair("variableName","postId")))),
                true,null)
            )

            operator fun invoke(reader: ResponseReader): DeletePostMutation.Data {
                return DeletePostMutation.Data(
                    delete_post = reader.readBoolean(RESPONSE_FIELDS[0])
                )
            }

            fun Mapper():ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
                invoke(
                    reader
                )
            }
        }
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun operationId(): String {
        return OPERATION_ID
    }

    /**
     * Data serves as both the operation data and the wrapped type, so no conversion is done.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        // Each call builds a new mapper that reads through Data.invoke, the same path as
        // Data.Mapper().
        return ResponseFieldMapper { responseReader -> Data.invoke(responseReader) }
    }

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source,this,scalarTypeAdapters)
    }

    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    override fun parse(source: BufferedSource): Response<Data> {
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    /**
     * This overload sends the full query text and leaves the persisted-query flag off. Only the
     * three-argument overload lets callers change those.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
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

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries,
            withQueryDocument,
            scalarTypeAdapters
        )
    }

    companion object {
        const val OPERATION_ID:String = "c248c9111baeb471ce02ec4bf4622cd746c7e49a94b29a06d2046e1993c5bb9b"
        /**
         * postId is declared as a nullable String in the mutation, so the request stays valid when
         * the variable is left out.
         */
        val QUERY_DOCUMENT:String = QueryDocumentMinifier.minify(
        "mutation DeletePost(\$postId: String) {\n" +
                    "  delete_post(post_id: \$postId)\n" +
                    "}"
        )
        val OPERATION_NAME:OperationName = object : OperationName {
            override fun name(): String = "DeletePost"
        }
    }

    @Transient
    private val variables = object : Operation.Variables(){
        // Each call returns a fresh map. An absent postId gives an empty map, while a defined
        // Input whose value is null puts postId into the map with a null value.
        override fun valueMap(): Map<String, Any?> {
            return mutableMapOf<String,Any?>().also {
                if (this@DeletePostMutation.postId.defined){
                    it["postId"] = this@DeletePostMutation.postId.value
                }
            }
        }

        override fun marshaller(): InputFieldMarshaller {
            return object:InputFieldMarshaller{
                override fun marshal(writer: InputFieldWriter) {
                    // This uses the same defined check as valueMap, so the written variables and
                    // the map agree. Keep the two in step when changing either.
                    if (this@DeletePostMutation.postId.defined){
                        writer.writeString("postId",this@DeletePostMutation.postId.value)
                    }
                }
            }
        }
    }
}
