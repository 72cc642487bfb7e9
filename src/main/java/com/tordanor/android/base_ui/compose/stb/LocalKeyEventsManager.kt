package com.tordanor.android.base_ui.compose.stb

import kotlinx.coroutines.CoroutineScope

/** Hands a screen's key events to its items, in the screen's scope. */
class LocalKeyEventsManager(val scope: CoroutineScope)
