package com.privovio.loginlibrary.module.service.base

/**
 * Holds the requests a screen started, so they can be cancelled together.
 */
interface ServiceManager {
    fun getServiceCollection(): MutableList<GetServiceContract<*, *>>
    /**
     * Backend2Service.execute adds itself here before its request starts.
     */
    fun addService(service: GetServiceContract<*, *>)
    fun cancelServices()
}
