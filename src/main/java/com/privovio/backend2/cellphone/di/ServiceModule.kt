package com.privovio.backend2.cellphone.di

import org.koin.dsl.module

/**
 * Nothing in the app resolves a cellphone service yet.
 */
val cellphoneServiceModule = module { }
