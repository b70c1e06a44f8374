/*
 * Holds fixed IDs and the page size for API loads.
 */
package com.privovio.momdadstory.models

object Constants {
    val BOARD_ID = "6102186f7d74f50f3dfecb5c"

    const val KOL_MEMBER_ID = "5807583"

    const val API_LOAD_AMOUNT = 20

}
