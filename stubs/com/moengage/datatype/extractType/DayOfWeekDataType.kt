// Stand-in for MoEngage's date-part filters (see README; MoEngage is not served): one part of a
// moment (kind 0 day of the week, 1 day and month, 2 day of the month, 3 time of the day, 4 month of
// the year), and which values each part takes. A value is one part, or with the operator "in" a JSON
// array of them; an attribute is a moment, whose part is taken in the app's time zone.
package com.moengage.datatype.extractType

import com.moengage.datatype.MOEDatetime
import java.util.Calendar
import java.util.TimeZone
import org.json.JSONArray

class DayOfWeekDataType @JvmOverloads constructor(
    private val value: Any?,
    private val valueType: String?,
    private val operator: String?,
    private val timeZone: TimeZone?,
    private val isAttribute: Boolean = false,
    private val kind: Int
) {
    /** The parts as numbers (day and month as month * 100 + day, time as minutes), or null. */
    fun parts(): List<Int>? = when {
        isAttribute -> MOEDatetime(value, "absolute", operator, timeZone, true).cast()?.let { date ->
            val calendar = Calendar.getInstance(timeZone ?: TimeZone.getDefault()).apply { time = date }
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            listOf(
                when (kind) {
                    0 -> calendar.get(Calendar.DAY_OF_WEEK)
                    1 -> month * 100 + day
                    2 -> day
                    3 -> calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
                    else -> month
                }
            )
        }
        value is JSONArray -> (0 until value.length()).map { part(value.get(it).toString()) ?: return null }
        else -> value?.let { part(it.toString()) }?.let(::listOf)
    }

    private fun part(text: String): Int? = when (kind) {
        1 -> text.split("-").takeIf { it.size == 2 }?.let { (day, month) -> (month.toIntOrNull() ?: return null) * 100 + (day.toIntOrNull() ?: return null) }
        3 -> text.split(":").takeIf { it.size == 2 }?.let { (hour, minute) -> (hour.toIntOrNull() ?: return null) * 60 + (minute.toIntOrNull() ?: return null) }
        else -> text.toIntOrNull()
    }

    companion object {
        private fun valid(value: Any?, operator: String?, part: (String) -> Boolean): Boolean =
            if (operator == "in" && value is JSONArray) (0 until value.length()).all { part(value.get(it).toString()) } else value != null && part(value.toString())

        private fun inRange(text: String, range: IntRange) = text.toIntOrNull()?.let { it in range } == true

        /** Day and month, as "dd-MM". */
        @JvmStatic
        fun validateDayAndMonth(value: Any?, operator: String?) = valid(value, operator) { text ->
            text.split("-").let { it.size == 2 && inRange(it[0], 1..31) && inRange(it[1], 1..12) }
        }

        /** Day of the month, 1 to 31. */
        @JvmStatic
        fun validateDayOfMonth(value: Any?, operator: String?) = valid(value, operator) { inRange(it, 1..31) }

        /** Day of the week, 1 (Sunday) to 7. */
        @JvmStatic
        fun validateDayOfWeek(value: Any?, operator: String?) = valid(value, operator) { inRange(it, 1..7) }

        /** Time of the day, as "HH:mm". */
        @JvmStatic
        fun validateTimeOfDay(value: Any?, operator: String?) = valid(value, operator) { text ->
            text.split(":").let { it.size == 2 && inRange(it[0], 0..23) && inRange(it[1], 0..59) }
        }

        /** Month of the year, 1 to 12. */
        @JvmStatic
        fun validateMonthOfYear(value: Any?, operator: String?) = valid(value, operator) { inRange(it, 1..12) }
    }
}
