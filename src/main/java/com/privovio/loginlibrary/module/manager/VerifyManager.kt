package com.privovio.loginlibrary.module.manager

/**
 * The verify-code flow outside visitor binding; this app opens none of its screens.
 */
class VerifyManager
