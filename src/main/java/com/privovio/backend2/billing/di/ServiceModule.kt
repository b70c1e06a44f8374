package com.privovio.backend2.billing.di

import org.koin.dsl.module

/**
 * Nothing in the app resolves a billing service yet.
 */
val billingServiceModule = module { }
