/*
 * Builds the GraphQL input object for a post and writes its fields through Apollo's marshaller.
 * Only content is required. Each other field is written only when its Input was defined, so absent
 * fields are left out rather than sent as null. Media items reuse MediaInputType's own marshaller.
 */
package com.privovio.momdadstory.forum.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class PostInputType(
        val id: Input<String> = Input.absent(),
        val board_id: Input<String> = Input.absent(),
        val content: String,
        val repost: Input<String> = Input.absent(),
        val title: Input<String> = Input.absent(),
        val anonymous: Input<Boolean> = Input.absent(),
        val medias: Input<List<MediaInputType?>?> = Input.absent()
) : InputType {
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
        if (id.defined) {
            writer.writeString("id", id.value)
        }
        if (board_id.defined) {
            writer.writeString("board_id", board_id.value)
        }
        writer.writeString("content", content)
        if (repost.defined) {
            writer.writeString("repost", repost.value)
        }
        if (title.defined) {
            writer.writeString("title", title.value)
        }
        if (anonymous.defined) {
            writer.writeBoolean("anonymous", anonymous.value)
        }
        if (medias.defined) {
            // A defined null list writes medias as null. Otherwise each item is written as an
            // object, and a null item passes a null marshaller.
            writer.writeList("medias", if (medias.value != null) InputFieldWriter.ListWriter { listItemWriter ->
                medias.value!!.forEach { listItemWriter.writeObject(it?.marshaller()) }
            } else null)
        }
    }
}
