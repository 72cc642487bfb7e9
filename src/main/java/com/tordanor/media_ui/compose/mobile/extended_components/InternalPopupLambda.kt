/*
 * Packs a popup's content into a (Composer, Int) -> Unit, so a caller can run it later with just a
 * composer. The popup data, cancel action, flags and classId are all fixed when it is built.
 */
package com.tordanor.media_ui.compose.mobile.extended_components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import com.tordanor.android.base_ui.compose.stb.PopupDto

class InternalPopupLambda(
    val popupDto: PopupDto,
    val onCancel: () -> Unit,
    val changed: Int,
    val classId: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // classId 0 selects InternalPopup, any other value MobilePaymentDialog; both get the
        // captured flags with bit 0 set, not the invoke argument.
        when (classId) {
            0 -> InternalPopup(popupDto, onCancel, composer, Updater.updateChangedFlags(this.changed or 1))
            else -> MobilePaymentDialog(popupDto, onCancel, composer, Updater.updateChangedFlags(this.changed or 1))
        }
    }
}
