package com.privovio.loginlibrary.module.variable.loginlibraryenum

/**
 * How the member logged in; [FOR_APP] marks a login screen the app opened.
 */
enum class LoginType(val value: Int) {
    DEFAULT(0),
    LOGOUT(1),
    FOR_APP(2),
    EMAIL(3),
    CELLPHONE(4),
    GUEST(5),
    FACEBOOK_LOGIN(6),
    FACEBOOK_REGISTER(7),
    AUTO(8),
    AUTO_EMAIL(9),
    AUTO_CELLPHONE(10),
    AUTO_FACEBOOK(11),
    AUTO_GUEST(12);

    companion object {
        /**
         * A value no constant holds maps to DEFAULT; for example, fromValue(13) returns DEFAULT.
         */
        fun fromValue(value: Int): LoginType = values().find { it.value == value } ?: DEFAULT

        /**
         * The auto-login type that follows a login of the given type's value.
         */
        fun getAutoLoginType(value: Int): LoginType = when (fromValue(value)) {
            // A plain or auto type maps to its auto form: 4 gives AUTO_CELLPHONE, while 0, 1, 2, 8
            // or an unknown value gives AUTO.
            EMAIL, AUTO_EMAIL -> AUTO_EMAIL
            CELLPHONE, AUTO_CELLPHONE -> AUTO_CELLPHONE
            FACEBOOK_LOGIN, FACEBOOK_REGISTER, AUTO_FACEBOOK -> AUTO_FACEBOOK
            GUEST, AUTO_GUEST -> AUTO_GUEST
            else -> AUTO
        }
    }
}
