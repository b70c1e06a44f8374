/*
 * Plain key/value parameter that UserEvent's string-based setters build and store.
 */
package com.privovio.analytics.user.model.event

data class DataParameter(override val key: String, override val value: String) : UserEvent.Parameter
