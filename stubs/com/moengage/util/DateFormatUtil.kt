// Stand-in for MoEngage's date parsing (see README; MoEngage is not served).
package com.moengage.util

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.util.Date
import java.util.TimeZone

object DateFormatUtil {
    /** An ISO-8601 date, date-time or date-time with offset; without an offset it is in timeZone. */
    @JvmStatic
    fun parseDate(value: String, timeZone: TimeZone?): Date? {
        val zone = (timeZone ?: TimeZone.getDefault()).toZoneId()
        val instant = runCatching { OffsetDateTime.parse(value).toInstant() }
            .recoverCatching { LocalDateTime.parse(value).atZone(zone).toInstant() }
            .recoverCatching { LocalDate.parse(value).atStartOfDay(zone).toInstant() }
            .getOrNull()
        return instant?.let { Date.from(it) }
    }
}
