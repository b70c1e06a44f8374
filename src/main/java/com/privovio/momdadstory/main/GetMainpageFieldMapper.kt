/*
 * Supplies the Apollo ResponseFieldMapper for the Get_mainpage object; map forwards the reader
 * unchanged to Get_mainpage.invoke and returns the object that call builds.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class GetMainpageFieldMapper : ResponseFieldMapper<GetMainPageQuery.Get_mainpage> {
    override fun map(responseReader: ResponseReader): GetMainPageQuery.Get_mainpage {
        return GetMainPageQuery.Get_mainpage.invoke(responseReader)
    }
}
