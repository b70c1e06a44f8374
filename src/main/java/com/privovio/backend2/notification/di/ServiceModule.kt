package com.privovio.backend2.notification.di

import org.koin.dsl.module

/**
 * Nothing in the app resolves a notification service yet.
 */
val notificationServiceModule = module { }
