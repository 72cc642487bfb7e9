/*
 * Holds ready-made button contents that render a translated OK label. QRSuccessDialog passes
 * qrSuccessOk as its TextButton content.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

import com.tordanor.android.base_ui.compose.common.getAppColors

import com.playgo.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator

/**
 * permissionOk and qrSuccessOk show the same OK label and differ only in colour: the MaterialTheme
 * primary versus the app palette's tertiary accent.
 */
object MobileSettingsDialogOkLabels {

    /**
     * The RowScope receiver means this can only be placed in a Row-scoped slot, such as a
     * Material3 button's content.
     */
    public val permissionOk: @Composable() RowScope.() -> Unit = {
        Text(
            color = MaterialTheme.colorScheme.primary,
            text = LocalAppLocalizator.current.translateStringRes(R.string.ok)
        )
    }

    /**
     * The colour comes from getAppColors, given the current composer, so this label follows the
     * app palette whatever MaterialTheme surrounds it. The text is translated again on each
     * composition.
     */
    public val qrSuccessOk: @Composable() RowScope.() -> Unit = {
        Text(
            color = getAppColors(currentComposer).accent.tertiary.startColor,
            text = LocalAppLocalizator.current.translateStringRes(R.string.ok)
        )
    }
}
