package com.privovio.backend2.base.model.calladapter

/**
 * Marks a Retrofit service method whose calls are recorded by the API-log recorder.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RecordApi
