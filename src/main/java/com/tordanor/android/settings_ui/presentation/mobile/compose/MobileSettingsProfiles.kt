/*
 * Draws the profile list with its delete confirmation, and the QR login screen with its success
 * dialog. MobileSettingsProfiles shows a progress indicator until model.profiles is non-null, then
 * one row per profile. The row whose id equals the configured profileId is marked active and
 * ignores taps, while a tap on any other row sends ActivateProfileAction. A remembered toDelete
 * state holds the profile picked for deletion. While it holds a Profile, DeleteProfileDialog is
 * shown, and every way out of that dialog sets the state back to null.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.playgo.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

/**
 * The account's profiles: the active one marked, a tap on another sets it active, each one's
 * delete asks first; the last line adds a profile.
 */
@Composable
fun MobileSettingsProfiles(viewModel: MobileSettingsViewModel, model: SettingsUiModel, changeScreen: (Any?) -> Unit, composer: Composer? = null, changed: Int = 0) =
    SettingsSubScreen(R.string.profiles, changeScreen) {
        // A null list shows only the progress indicator. An empty list shows no rows but still
        // shows the add line.
        val profiles = model.profiles ?: return@SettingsSubScreen MobileCircularProgress()
        val localizator = LocalAppLocalizator.current
        // Typed Any? so it can be handed to DeleteProfileDialog as a MutableState<Any?>; below, it
        // is read back with a safe cast to Profile. It starts as null, which means no dialog.
        val toDelete = remember { mutableStateOf<Any?>(null) }
        profiles.forEach { profile ->
            Row(Modifier.fillMaxWidth().padding(horizontal = appDimens.value16dp), verticalAlignment = Alignment.CenterVertically) {
                // Compared by id against the stored auth data. For example, a profile with id 5 is
                // active when profileId is 5.
                val active = profile.id == AppConfigProvider.config.authData.profileId
                // weight(1f) gives the name the rest of the row, so the active label and the
                // delete button stay at the end.
                TextBodyB1Size16(
                    profile.name ?: "",
                    color = appColors.textAndIcons.primary,
                    modifier = Modifier.weight(1f).noRippleClickable { if (!active) viewModel.onAction(SettingsAction.ActivateProfileAction(profile)) }
                )
                // Only the active profile gets this label, drawn in the secondary text colour.
                if (active) TextLabel1S14(localizator.translateStringRes(R.string.profile_active), color = appColors.textAndIcons.secondary)
                // The tap only stores the profile, and the dialog decides whether it is deleted.
                // The active profile can be picked this way too.
                IconButton(onClick = { toDelete.value = profile }) {
                    // The content description includes the profile's name, so each delete button
                    // is announced with the profile it removes.
                    Icon(painterResource(R.drawable.ic_redesign_close), localizator.translateStringRes(R.string.profile_delete, profile.name ?: ""))
                }
            }
        }
        // Passes the NavigationItems value itself, unlike the settings list blocks, which pass its
        // name.
        SettingsLine(localizator.translateStringRes(R.string.profile_add)) { changeScreen(NavigationItems.SETTINGS_CREATE_PROFILE) }
        (toDelete.value as? Profile)?.let { DeleteProfileDialog(it, viewModel::onAction, toDelete) }
    }

/** Asks whether to delete the profile that showState holds; yes deletes it, either way it closes. */
@Composable
fun DeleteProfileDialog(profile: Profile, onAction: (Any?) -> Unit, showState: MutableState<Any?>, composer: Composer? = null, changed: Int = 0) {
    // Captured once for the buttons and the title.
    val localizator = LocalAppLocalizator.current
    // Every exit writes null, the value MobileSettingsProfiles treats as no dialog. The profile
    // deleted is the parameter, not whatever showState holds.
    AlertDialog(
        onDismissRequest = { showState.value = null },
        confirmButton = {
            BaseMobileButton(text = localizator.translateStringRes(R.string.delete), onClick = {
                showState.value = null
                onAction(SettingsAction.DeleteProfileAction(profile))
            })
        },
        dismissButton = { BaseMobileButton(text = localizator.translateStringRes(R.string.cancel), onClick = { showState.value = null }) },
        title = { TextLabel1S14(localizator.translateStringRes(R.string.profile_delete_question, profile.name ?: "")) },
    )
}

/** The QR login of another device: the camera's preview, and what the scan gave (MobileSettingsQRScreenLambda). */
@Composable
fun MobileSettingsQRScreen(viewModel: MobileSettingsViewModel, changeScreen: (Any?) -> Unit, model: SettingsUiModel, composer: Composer? = null, changed: Int = 0) =
    MobileSettingsQRScreenLambda(model, changeScreen, viewModel)(currentComposer, 0)

/** Tells the other device is signed in; OK closes the QR login. */
@Composable
fun QRSuccessDialog(show: MutableState<Boolean>, onClick: () -> Unit, composer: Composer? = null, changed: Int = 0) =
    AlertDialog(
        onDismissRequest = { show.value = false },
        confirmButton = { TextButton(onClick, content = MobileSettingsDialogOkLabels.qrSuccessOk) },
        title = MobileSettingsDialogTexts.qrSuccessTitle,
        text = MobileSettingsDialogTexts.qrSuccessMessage,
    )
