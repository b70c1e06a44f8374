/*
 * Defines a GraphQL mutation for the Apollo client that deletes a comment by id and reads back a
 * nullable boolean result. On the request side, the body is built from the minified query document
 * and a variables object that writes "id" only when the Input is defined. On the response side,
 * SimpleOperationResponseParser reads the reply through responseFieldMapper into Data. Data's
 * marshaller and its reader share one RESPONSE_FIELDS array, so writing and reading use the same
 * field description.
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
 * id defaults to Input.absent(), and an absent id is left out of the request variables altogether.
 */
data class DeleteCommentMutation(val id:Input<String> = Input.absent()):
        Mutation<DeleteCommentMutation.Data, DeleteCommentMutation.Data, Operation.Variables> {

    /**
     * delete_comment is nullable because its ResponseField is built with the optional flag set to
     * true.
     */
    data class Data(val delete_comment: Boolean?):Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller { writer ->
                writer.writeBoolean(RESPONSE_FIELDS[0], delete_comment)
            }

        companion object {
            /**
             * The arguments map binds the server argument comment_id to the operation variable id.
             * Index 0 is read by both marshaller and invoke, so adding fields must keep that order
             * in step.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forBoolean("delete_comment","delete_comment",
                mapOf(Pair("comment_id",mapOf(Pair("kind","Variable"), Pair("variableName","id")))),
                true,null)
            )

            /**
             * As an operator, invoke lets callers write Data(reader) as if it were a constructor,
             * building Data straight from the response reader.
             */
            operator fun invoke(reader: ResponseReader): DeleteCommentMutation.Data {
                return DeleteCommentMutation.Data(
                    delete_comment = reader.readBoolean(RESPONSE_FIELDS[0])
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
     * Data is also the wrapped type, so the value passes through unchanged.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { responseReader -> Data.invoke(responseReader) }
    }

    /**
     * Every other parse overload funnels here. ByteString input is wrapped in an okio Buffer, and
     * missing adapters become ScalarTypeAdapters.DEFAULT.
     */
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
     * This overload and the no-argument one always send the full query text with auto persisted
     * queries off. Only the three-argument overload lets the caller turn persisted queries on.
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
        /**
         * This identifier is what the library can send in place of the document when persisted
         * queries are enabled.
         */
        const val OPERATION_ID:String = "65b1de8c723b27d97165fcfa0fbf6fccc6e9b48ed548c141e6867908c2105da6"
        /**
         * The document is minified once, when the companion initialises. The \$ escapes keep
         * GraphQL's variable sign out of Kotlin string templates.
         */
        val QUERY_DOCUMENT:String = QueryDocumentMinifier.minify(
        "mutation DeleteComment(\$id: String) {\n" +
                    "  delete_comment(comment_id: \$id)\n" +
                    "}"
        )
        val OPERATION_NAME:OperationName = object : OperationName {
            override fun name(): String = "DeleteComment"
        }
    }

    @Transient
    private val variables = object : Operation.Variables(){
        override fun valueMap(): Map<String, Any?> {
            return mutableMapOf<String,Any?>().also {
                // Example: DeleteCommentMutation(Input.fromNullable("42")) gives the map {id=42},
                // while the default absent id gives an empty map.
                if (this@DeleteCommentMutation.id.defined){
                    it["id"] = this@DeleteCommentMutation.id.value
                }
            }
        }

        override fun marshaller(): InputFieldMarshaller {
            return object:InputFieldMarshaller{
                override fun marshal(writer: InputFieldWriter) {
                    // This uses the same defined check as valueMap, so the serialized variables
                    // always match the map.
                    if (this@DeleteCommentMutation.id.defined){
                        writer.writeString("id",this@DeleteCommentMutation.id.value)
                    }
                }
            }
        }
    }
}
