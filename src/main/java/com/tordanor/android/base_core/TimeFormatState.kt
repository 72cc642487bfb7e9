/*
 * Time display format choices: a default, 24-hour or 12-hour.
 */
package com.tordanor.android.base_core

enum class TimeFormatState {
    DEFAULT,
    DATE_FORMAT_24,
    DATE_FORMAT_12,
}
