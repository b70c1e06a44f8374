package com.privovio.remoteconfig_library.model.config

/**
 * Whether the app may be used, told by the remote config's status code; the announcement is shown
 * to the user.
 */
sealed class AppStatus(val code: Int, val announcement: String) {

    /**
     * Code 0 has no branch in create; it reaches CanUse through the else branch.
     */
    class CanUse(announcement: String) : AppStatus(0, announcement)

    class SuggestUpdate(announcement: String) : AppStatus(1, announcement)

    class NeedUpdate(announcement: String) : AppStatus(2, announcement)

    class IsInMaintain(announcement: String) : AppStatus(3, announcement)

    class IsUnderReview(announcement: String) : AppStatus(4, announcement)

    companion object {
        /**
         * An unknown code lets the app be used.
         */
        fun create(code: Int, announcement: String): AppStatus = when (code) {
            // Each branch gives back the class whose code is the matched number, so
            // create(status.code, ...) keeps the same status.
            1 -> SuggestUpdate(announcement)
            2 -> NeedUpdate(announcement)
            3 -> IsInMaintain(announcement)
            4 -> IsUnderReview(announcement)
            else -> CanUse(announcement)
        }
    }
}
