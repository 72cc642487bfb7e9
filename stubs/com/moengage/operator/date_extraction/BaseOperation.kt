// Stand-in for MoEngage's date-part operations (see README; MoEngage is not served): compares the
// attribute's part with the filter's value (and value1 for "between", both ends included).
package com.moengage.operator.date_extraction

import com.moengage.datatype.extractType.DayOfWeekDataType

object BaseOperation {
    @JvmStatic
    fun apply(operator: String, attribute: DayOfWeekDataType, value: DayOfWeekDataType, value1: DayOfWeekDataType): Boolean {
        val part = attribute.parts()?.singleOrNull() ?: return false
        if (operator == "exists") return true
        val values = value.parts() ?: return false
        if (operator == "in") return part in values
        val one = values.singleOrNull() ?: return false
        return when (operator) {
            "is" -> part == one
            "before" -> part < one
            "after" -> part > one
            "between" -> value1.parts()?.singleOrNull()?.let { part in one..it } == true
            else -> false
        }
    }
}
