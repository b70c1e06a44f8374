/*
 * Maps integer platform codes to fixed singletons, keeping any unknown code in Other so no value
 * is lost.
 */
package com.privovio.domain_logdatarecorder.data.information

/**
 * 平台標記
 */
sealed class Platform(open val code: Int) {
    /**
     * ios
     */
    object IOS : Platform(1)

    /**
     * android
     */
    object Android : Platform(2)

    /**
     * web
     */
    object Web : Platform(3)

    /**
     * pc
     */
    object Pc : Platform(4)

    /**
     * huawei
     */
    object Huawei : Platform(5)

    /**
     * 其他
     */
    data class Other(override val code: Int) : Platform(code)

    companion object {
        /**
         * Matches the known codes 1 to 5 first; any other code, such as 7 or -1, becomes Other(7)
         * or Other(-1).
         */
        fun valueOf(code: Int): Platform = when (code) {
            IOS.code -> IOS
            Android.code -> Android
            Web.code -> Web
            Pc.code -> Pc
            Huawei.code -> Huawei
            else -> {
                Other(code)
            }
        }
    }
}
