// Stand-in for MoEngage's date-part filters (see README; MoEngage is not served): which values each
// part takes. A value is one part, or with the operator "in" a JSON array of them.
package com.moengage.datatype.extractType

import org.json.JSONArray

object DayOfWeekDataType {
    private fun valid(value: Any?, operator: String?, part: (String) -> Boolean): Boolean =
        if (operator == "in" && value is JSONArray) (0 until value.length()).all { part(value.get(it).toString()) } else value != null && part(value.toString())

    private fun inRange(text: String, range: IntRange) = text.toIntOrNull()?.let { it in range } == true

    /** Day and month, as "dd-MM". */
    @JvmStatic
    fun validate(value: Any?, operator: String?) = valid(value, operator) { text ->
        text.split("-").let { it.size == 2 && inRange(it[0], 1..31) && inRange(it[1], 1..12) }
    }

    /** Day of the month, 1 to 31. */
    @JvmStatic
    fun validate1(value: Any?, operator: String?) = valid(value, operator) { inRange(it, 1..31) }

    /** Day of the week, 1 to 7. */
    @JvmStatic
    fun validate2(value: Any?, operator: String?) = valid(value, operator) { inRange(it, 1..7) }

    /** Time of the day, as "HH:mm". */
    @JvmStatic
    fun validate3(value: Any?, operator: String?) = valid(value, operator) { text ->
        text.split(":").let { it.size == 2 && inRange(it[0], 0..23) && inRange(it[1], 0..59) }
    }

    /** Month of the year, 1 to 12. */
    @JvmStatic
    fun validate4(value: Any?, operator: String?) = valid(value, operator) { inRange(it, 1..12) }
}
