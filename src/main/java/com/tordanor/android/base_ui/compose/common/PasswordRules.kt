/*
 * Compiles the password pattern once, and every caller shares it.
 */
package com.tordanor.android.base_ui.compose.common

import java.util.regex.Pattern

/**
 * The + rejects an empty password.
 */
private val passMatcher: Pattern = Pattern.compile("^[!-~]+$")

/** The characters a password may hold: printable ASCII, no spaces. */
fun getPassMatcher(): Pattern = passMatcher
