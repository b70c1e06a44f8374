/*
 * Reads one category from a list: readObject enters the element's object, and
 * MainpageCategoryReader builds the Get_category from that nested reader.
 */
package com.privovio.momdadstory.main

import com.apollographql.apollo.api.internal.ResponseReader

private object MainpageCategoriesListReader : (ResponseReader.ListItemReader) -> GetMainPageQuery.Get_category {
            override fun invoke(reader: ResponseReader.ListItemReader): GetMainPageQuery.Get_category {
                return reader.readObject(MainpageCategoryReader)
            }
        }
