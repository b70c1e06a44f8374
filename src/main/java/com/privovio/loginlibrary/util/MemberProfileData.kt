package com.privovio.loginlibrary.util

/**
 * What the library keeps of the logged-in member.
 */
data class MemberProfileData(
    val memberPk: Int = 0,
    val nickName: String? = null,
    val headImagePath: String? = null,
    val cellphone: String = "",
    val fbEmail: String? = null
)
