/*
 * Formats the current local time, or an ISO-8601 date with an offset moved into a given time zone,
 * in the fixed patterns the analytics send.
 */
package com.tordanor.android.base_core

import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.TimeZone

/**
 * Dates as the analytics send them: a full date is "dd/MM/yyyy HH:mm:ss a", a short one
 * "dd/MM/yyyy". Dates read from the account are ISO-8601 with an offset, e.g.
 * "2024-05-01T10:00:00Z".
 */
object DateFormatUtils {
    /**
     * A new formatter is built at each read, in the default locale; "a" adds the AM/PM marker
     * after a 24-hour hour, e.g. "01/05/2024 14:00:00 PM".
     */
    private val full get() = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss a")
    private val short get() = DateTimeFormatter.ofPattern("dd/MM/yyyy")

    fun getCurrentTime(): String = LocalDateTime.now().format(full)

    fun getCurrentTimeShort(): String = LocalDateTime.now().format(short)

    fun fromDateToTimeZoneShortDate(date: String, zone: TimeZone): String = inZone(date, zone).format(short)

    fun fromDateToTimeZoneDate(date: String, zone: TimeZone): String = inZone(date, zone).format(full)

    /** As "yyyy-MM-dd HH:mm:ss". */
    fun fromDateForAppsFlyer(date: String, zone: TimeZone): String =
        inZone(date, zone).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

    /**
     * The instant is kept and only the zone changes: "2024-05-01T23:30:00Z" in a UTC+3 zone
     * becomes 02/05/2024 02:30:00 AM. A string without an offset throws DateTimeParseException.
     */
    private fun inZone(date: String, zone: TimeZone): ZonedDateTime =
        OffsetDateTime.parse(date).atZoneSameInstant(zone.toZoneId())
}
