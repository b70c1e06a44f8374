package com.privovio.loginlibrary.module.service.base

import com.privovio.loginlibrary.module.response.LoginResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent

/**
 * A login request to backend2; [execute] runs it for a screen and answers on the main thread.
 */
abstract class Backend2Service : KoinComponent, GetServiceContract<Any?, LoginResponse> {

    /**
     * Set by execute; cancelService does nothing before execute has run.
     */
    private var job: Job? = null

    abstract suspend fun request(param: Any?): Result<LoginResponse>

    fun execute(param: Any?, serviceManager: ServiceManager, callback: (Result<LoginResponse>) -> Unit) {
        // Registered before the launch, so the screen's cancelServices reaches this request.
        serviceManager.addService(this)
        job = GlobalScope.launch(Dispatchers.Main) {
            // A failed Result and an exception thrown by request both reach the callback as a
            // failure.
            callback(runCatching { request(param).getOrThrow() })
        }
    }

    override fun cancelService() {
        job?.cancel()
    }
}
