// Stand-in for MoEngage's filter data types (see README; MoEngage is not served): values as the
// filters compare them.
package com.moengage.datatype

import com.moengage.util.DateFormatUtil
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.json.JSONArray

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

/** Text; lower-cased unless the filter is case-sensitive. */
class MOEString(private val value: Any?, private val caseSensitive: Boolean) : Comparable<MOEString> {
    fun cast(): String? = value?.toString()?.let { if (caseSensitive) it else it.lowercase() }

    /** The value as the filters compare it: the same text as [cast]. */
    fun getValue(): Any? = cast()

    override fun compareTo(other: MOEString) = compareValues(cast(), other.cast())
}

/** A JSON array of texts as a list, or one text; lower-cased unless the filter is case-sensitive. */
class MOEStringArray(private val value: Any?, private val caseSensitive: Boolean) {
    fun cast(): Any? = if (value is JSONArray) value.items().mapTo(ArrayList()) { MOEString(it, caseSensitive).cast() } else MOEString(value, caseSensitive).cast()
}

/** A number, or text that reads as one. */
class MOEDouble(private val value: Any?) : Comparable<MOEDouble> {
    fun cast(): Double? = (value as? Number)?.toDouble() ?: value?.toString()?.toDoubleOrNull()

    override fun compareTo(other: MOEDouble) = compareValues(cast(), other.cast())
}

/** A JSON array of numbers as a list, or one number. */
class MOEDoubleArray(private val value: Any?) {
    fun cast(): Any? = if (value is JSONArray) value.items().mapTo(ArrayList()) { MOEDouble(it).cast() } else MOEDouble(value).cast()
}

private fun JSONArray.items() = (0 until length()).map { opt(it) }
