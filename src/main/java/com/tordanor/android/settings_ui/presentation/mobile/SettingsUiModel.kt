/*
 * Holds the settings screens' state model and the actions the screens send to
 * MobileSettingsViewModel.onAction, each action carrying what its backend request needs.
 */
package com.tordanor.android.settings_ui.presentation.mobile

import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo

/**
 * UNKNOWN until a QR login ends, and again after every screen change.
 */
enum class QrLoginState {
    UNKNOWN, SUCCESS, FAIL
}

/**
 * What the settings screens show: how the last QR login went, and its error when it failed; the
 * account's profiles (null until loaded), its details and the terms of agreement.
 */
data class SettingsUiModel(
    val qrLoginState: QrLoginState = QrLoginState.UNKNOWN,
    val error: InternalErrorResult? = null,
    val profiles: List<Profile>? = null,
    val account: UserAccountInfo? = null,
    val toa: LoginAnnouncement? = null
)

/**
 * Every action except SignOutAction leads to one backend request; SignOutAction clears the token
 * and navigates to the login.
 */
sealed class SettingsAction {
    /** The camera read code from the QR code another device shows, to log that device in. */
    class QrCodeAction(val code: String) : SettingsAction()

    class CreateProfileAction(val name: String) : SettingsAction()

    /**
     * The profile's id is sent to the backend, and its name goes into the notification.
     */
    class ActivateProfileAction(val profile: Profile) : SettingsAction()

    /**
     * A null id is sent as an empty string, and the name goes into the notification.
     */
    class DeleteProfileAction(val profile: Profile) : SettingsAction()

    /**
     * Sent as is; success closes the screen and failure posts PASSWORD_CHANGED_FAILED.
     */
    class ChangePasswordAction(val password: String) : SettingsAction()

    /**
     * Sent as is; success closes the screen and failure posts USERNAME_CHANGED_FAILED.
     */
    class ChangeUsernameAction(val username: String) : SettingsAction()

    object SignOutAction : SettingsAction()
}
