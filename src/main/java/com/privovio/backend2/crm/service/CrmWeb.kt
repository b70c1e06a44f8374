package com.privovio.backend2.crm.service

/**
 * Crm api end point.
 */
interface CrmWeb {
    /**
     * Create live chat.
     *
     * @return The request url for live chat.
     */
    suspend fun createLiveChat(isPro: Boolean): Result<String>
}
