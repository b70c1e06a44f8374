/*
 * Whether the update succeeded, parsed by the field name isSuccess; null if absent.
 */
package com.privovio.backend2.mobileocean.service.api.updatechanneldescription

data class UpdateChannelIdDescriptionResponse(
    val isSuccess: Boolean?
)
