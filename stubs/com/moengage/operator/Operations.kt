// Stand-in for MoEngage's filter operations (see README; MoEngage is not served).
package com.moengage.operator

import com.moengage.datatype.MOEDatetime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DatetimeOperation(private val timeZone: TimeZone?) {
    private fun format(pattern: String) = SimpleDateFormat(pattern, Locale.US).apply { timeZone = this@DatetimeOperation.timeZone ?: TimeZone.getDefault() }

    fun getISOStringFromDate(date: Date): String = format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(date)

    /** Both moments fall on the same day. */
    fun on(attribute: MOEDatetime, value: MOEDatetime): Boolean {
        val day = format("yyyy-MM-dd")
        return attribute.cast()?.let(day::format).let { it != null && it == value.cast()?.let(day::format) }
    }
}

object DoubleOperation {
    @JvmStatic
    fun <T : Comparable<T>> between(value: T, lower: T, upper: T) = value >= lower && value <= upper
}
