package com.tordanor.android.base_ui.compose.common

/**
 * The message with each `{token}` it names replaced by the token's value.
 */
fun formAnnouncementMessage(message: String, tokens: Map<String, String>?): CharSequence =
    tokens.orEmpty().entries.fold(message) { text, (token, value) -> text.replace("{$token}", value) }
