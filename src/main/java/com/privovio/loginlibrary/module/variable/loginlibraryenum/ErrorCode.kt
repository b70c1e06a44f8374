/*
 * Groups EventCode constants into kinds that LoginFail events record by name.
 */
package com.privovio.loginlibrary.module.variable.loginlibraryenum

enum class ErrorCode {
    DEFAULT,
    LOGIN_CANCEL,
    INVALID_TOKEN,
    VERIFY
}
