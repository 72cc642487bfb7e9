package com.tordanor.android.base_ui.compose.common

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** A click without the ripple that marks a press. */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = clickable(interactionSource = null, indication = null, onClick = onClick)
