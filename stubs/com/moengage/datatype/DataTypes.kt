// Stand-in for MoEngage's filter data types (see README; MoEngage is not served): values as the
// filters compare them.
package com.moengage.datatype

import com.moengage.util.DateFormatUtil
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/** A boolean, or the text "true" or "false". */
class MOEBool(private val value: Any?) : Comparable<MOEBool> {
    fun cast(): Boolean? = value as? Boolean ?: value?.toString()?.toBooleanStrictOrNull()

    override fun compareTo(other: MOEBool) = compareValues(cast(), other.cast())
}

/**
 * A moment. An attribute, or an absolute value, is a date (or epoch milliseconds); a relative value
 * is a number of days before now (relative_past) or after it.
 */
class MOEDatetime(
    private val value: Any?,
    private val valueType: String?,
    private val operator: String?,
    private val timeZone: TimeZone?,
    private val isAttribute: Boolean = false
) : Comparable<MOEDatetime> {
    /** Moves the moment to the last millisecond of its day. */
    var isEndOfDay = false

    fun cast(): Date? {
        val text = value?.toString() ?: return null
        val calendar = Calendar.getInstance(timeZone ?: TimeZone.getDefault())
        if (isAttribute || valueType == "absolute") {
            calendar.time = DateFormatUtil.parseDate(text, timeZone) ?: text.toLongOrNull()?.let(::Date) ?: return null
        } else {
            val days = text.toDoubleOrNull()?.toInt() ?: return null
            calendar.add(Calendar.DAY_OF_YEAR, if (valueType == "relative_past") -days else days)
        }
        if (isEndOfDay) {
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)
            calendar.set(Calendar.MILLISECOND, 999)
        }
        return calendar.time
    }

    override fun compareTo(other: MOEDatetime) = compareValues(cast(), other.cast())
}
