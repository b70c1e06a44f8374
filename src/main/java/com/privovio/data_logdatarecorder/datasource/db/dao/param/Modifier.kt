/*
 * Models SQLite date and time modifiers as typed values whose value string goes into date
 * functions. The numeric variants build that string from a sign and a number, while the objects
 * carry fixed keywords.
 */
package com.privovio.data_logdatarecorder.datasource.db.dao.param

/**
 *
 * https://www.sqlite.org/lang_datefunc.html
 *
 * the sign defaults to "+", so [Days](3) == "+3 days", and [Days](3, "-") == "-3 days"
 *
 * but using [Custom]("-3 days") also "-3 days"
 */
sealed class Modifier(override val value: String) : Param {
    /**
     * The sign is put in front of the number as given, with no check, so Days(-3) yields "+-3
     * days". Hours through Years build their strings the same way.
     */
    data class Days(val number: Int, val sign: String = "+") : Modifier("$sign$number days")
    data class Hours(val number: Int, val sign: String = "+") : Modifier("$sign$number hours")
    data class Minutes(val number: Int, val sign: String = "+") : Modifier("$sign$number minutes")
    data class Seconds(val number: Int, val sign: String = "+") : Modifier("$sign$number seconds")
    data class Months(val number: Int, val sign: String = "+") : Modifier("$sign$number months")
    data class Years(val number: Int, val sign: String = "+") : Modifier("$sign$number years")
    /**
     * Takes no sign. SQLite moves the date forward to the next day whose weekday number, with 0
     * for Sunday, equals number.
     */
    data class WeekDay(val number: Int) : Modifier("weekday $number")
    data class Custom(override val value: String) : Modifier(value)

    /**
     * Makes SQLite read a numeric time string as seconds since 1970.
     */
    object UNIXEPOCH : Modifier("unixepoch")
    object LOCAL_TIME : Modifier("localtime")
    object UTC : Modifier("utc")

    object START_OF_DAY : Modifier("start of day")
    object START_OF_MONTH : Modifier("start of month")
    object START_OF_YEAR : Modifier("start of year")

}
