package com.privovio.loginlibrary.module.manager

/**
 * The password-reset flow; this app opens none of its screens.
 */
class ForgotPasswordManager
