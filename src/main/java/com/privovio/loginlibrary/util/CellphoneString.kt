package com.privovio.loginlibrary.util

/**
 * A cellphone number in its international form, e.g. "0912345678" with "+886" is "+886912345678".
 */
class CellphoneString(private val areaCode: String, private val cellphone: String) {
    fun value(): String {
        val number = cellphone.filter { it.isDigit() || it == '+' }
        // Keeps a number's own "+" code; otherwise one leading 0 gives way to the area code.
        return if (number.startsWith("+")) number else areaCode + number.removePrefix("0")
    }
}
