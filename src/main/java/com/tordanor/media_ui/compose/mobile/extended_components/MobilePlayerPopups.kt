/*
 * Shows a popup's message in a Dialog with one Close button. Back, a tap outside and Close all
 * call onCancel; the dialog stays while it is composed, so the caller removes it.
 * MobilePaymentDialog shows exactly the InternalPopup dialog.
 */
package com.tordanor.media_ui.compose.mobile.extended_components

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.window.Dialog
import com.playgo.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.stb.PopupDto

// The player's popups. Compiled restart blocks call them with their composer and changed flags,
// which a plain call leaves out.

/** The popup's message over the player, with Close. */
@Composable
fun InternalPopup(popupDto: PopupDto, onCancel: () -> Unit, composer: Composer? = null, changed: Int = 0) =
    Dialog(onDismissRequest = onCancel) {
        Column {
            TextLabel1S14(popupDto.message)
            // The label is localized through LocalAppLocalizator, and the button calls the same
            // onCancel as the dialog's dismiss.
            BaseMobileButton(text = LocalAppLocalizator.current.translateStringRes(R.string.close), onClick = onCancel)
        }
    }

/** The payment dialog of an item not bought: its message and Close; nothing is bought here. */
@Composable
fun MobilePaymentDialog(popupDto: PopupDto, onCancel: () -> Unit, composer: Composer? = null, changed: Int = 0) =
    InternalPopup(popupDto, onCancel)
