/*
 * Function-object form of GetMainPageQuery.Get_mainpage.invoke, turning a ResponseReader
 * positioned on a main-page object into a Get_mainpage.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseReader

private object GetMainpageReader : (ResponseReader) -> GetMainPageQuery.Get_mainpage {
  override fun invoke(reader: ResponseReader): GetMainPageQuery.Get_mainpage {
    return GetMainPageQuery.Get_mainpage.invoke(reader)
  }
}
