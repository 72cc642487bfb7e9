package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens

/**
 * The mobile screens' main button: its text on the accent colour. It follows the enabled state the
 * screen keeps (enabled without one). Screens name the text, the click and the state as text,
 * onClick and enabled, or as textValue, clickEvent and enable.
 */
@Composable
fun BaseMobileButton(
    modifier: Modifier = Modifier,
    text: String = "",
    onClick: () -> Unit = {},
    enabled: State<Boolean>? = null,
    textValue: String = text,
    clickEvent: () -> Unit = onClick,
    enable: State<Boolean>? = enabled,
) {
    Button(
        onClick = clickEvent,
        modifier = modifier,
        enabled = enable?.value ?: true,
        shape = RoundedCornerShape(appDimens.value8dp),
        colors = ButtonDefaults.buttonColors(containerColor = appColors.accent.tertiary.startColor, contentColor = appColors.textAndIcons.primary),
    ) {
        TextLabel1B16Bold(text = textValue, color = appColors.textAndIcons.primary)
    }
}
