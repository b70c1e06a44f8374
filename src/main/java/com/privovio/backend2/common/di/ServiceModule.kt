package com.privovio.backend2.common.di

import org.koin.dsl.module

/**
 * Nothing in the app resolves a common service yet.
 */
val commonServiceModule = module { }
