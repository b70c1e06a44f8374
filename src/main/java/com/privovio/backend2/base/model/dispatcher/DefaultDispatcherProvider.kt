/*
 * Supplies Dispatchers.IO as the default dispatcher provider for every web implementation shown.
 */
package com.privovio.backend2.base.model.dispatcher

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DefaultDispatcherProvider : DispatcherProvider {
    override fun io(): CoroutineDispatcher = Dispatchers.IO
}
