/*
 * Writes one media attachment as a GraphQL input object, with link always written and type only
 * when set.
 */
package com.privovio.momdadstory.forum.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class MediaInputType(
        val link: String,
        val type: Input<Type> = Input.absent()
) : InputType {
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
        writer.writeString("link", link)
        // An absent type omits the field, but a defined null still writes it as null.
        if (type.defined) {
            writer.writeString("type", type.value?.rawValue)
        }
    }
}
