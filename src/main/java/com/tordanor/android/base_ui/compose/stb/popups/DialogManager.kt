/*
 * An empty popup manager, and a composition local whose default creates one when nothing provides
 * it.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.runtime.staticCompositionLocalOf

/** The popups a screen's clicks may open; the phone's rows open none of their own. */
class DialogManager

val LocalDialogManager = staticCompositionLocalOf { DialogManager() }
