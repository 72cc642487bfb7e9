package com.tordanor.android.settings_ui.presentation.mobile

import com.tordanor.android.base_core.domain.InternalErrorResult

enum class QrLoginState {
    UNKNOWN, SUCCESS, FAIL
}

/**
 * What the settings screens show: how the last QR login went, and its error when it failed.
 */
data class SettingsUiModel(val qrLoginState: QrLoginState = QrLoginState.UNKNOWN, val error: InternalErrorResult? = null)

sealed class SettingsAction {
    /** The camera read code from the QR code another device shows, to log that device in. */
    class QrCodeAction(val code: String) : SettingsAction()
}
