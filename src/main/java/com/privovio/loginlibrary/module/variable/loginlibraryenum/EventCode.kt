/*
 * Pairs each outcome with an ErrorCode group and a message for the user. Several outcomes share
 * one group, so the group alone cannot tell, say, LOGIN_FAILED apart from DEFAULT_ERROR.
 */
package com.privovio.loginlibrary.module.variable.loginlibraryenum

/**
 * What happened in a login flow, with the message the library's dialog shows for it.
 */
enum class EventCode(val errorCode: ErrorCode, val message: String) {
    DEFAULT_ERROR(ErrorCode.DEFAULT, "發生錯誤，請稍後再試"),
    UNKNOWN_ERROR(ErrorCode.DEFAULT, "發生未知的錯誤"),
    LOGIN_FAILED(ErrorCode.DEFAULT, "帳號或密碼錯誤"),
    LOGIN_CANCEL(ErrorCode.LOGIN_CANCEL, "已取消登入"),
    ANONYMOUS_REGISTER_FAILED(ErrorCode.DEFAULT, "訪客登入失敗"),
    /**
     * ERROR_UID and INVALID_TOKEN both map to ErrorCode.INVALID_TOKEN, so anything keyed on
     * errorCode sees the same value for both.
     */
    ERROR_UID(ErrorCode.INVALID_TOKEN, "登入資訊有誤，請重新登入"),
    INVALID_TOKEN(ErrorCode.INVALID_TOKEN, "登入已過期，請重新登入"),
    GIVE_UP_REGISTRY_VERIFY(ErrorCode.VERIFY, "確定要放棄驗證嗎？"),
    OPERATION_OVERTIME(ErrorCode.VERIFY, "驗證碼已過期，請重新發送"),
    VERIFY_CODE_ERROR(ErrorCode.VERIFY, "驗證碼錯誤"),
    CELLPHONE_IS_ALREADY_REGISTRY(ErrorCode.VERIFY, "此手機號碼已註冊"),
    ALREADY_REGISTRY_MOBILE(ErrorCode.VERIFY, "此帳號已綁定手機號碼")
}
