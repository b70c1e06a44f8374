/*
 * Formats millisecond values either as a yyyy-MM-dd date or as a zero-padded mm:ss duration.
 */
package com.privovio.momdadstory.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MyTimestampFormatter {
    fun timesMillisToDate(timestamp: Long): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN).format(Date(timestamp))
    }

    fun timeMillisToMinutesSeconds(timestamp: Long): String {
        val second: Long = 1000
        val minute = second * 60
        // For example, 125000 ms gives 2 minutes and then 5 seconds, shown as "02:05". Minutes
        // never wrap into hours, so 3600000 ms shows as "60:00".
        val minutesCount = timestamp / second / 60
        val secondsCount = (timestamp - minutesCount * minute) / second
        return String.format("%02d:%02d", minutesCount, secondsCount)
    }
}
