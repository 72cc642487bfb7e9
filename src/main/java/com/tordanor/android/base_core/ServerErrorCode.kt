/*
 * Server error kinds with their code strings; PAGE_NOT_FOUND, "404", is the only one.
 */
package com.tordanor.android.base_core

enum class ServerErrorCode(
    val code: String,
) {
    PAGE_NOT_FOUND("404")
}
