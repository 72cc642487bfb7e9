/*
 * Profile screens of the login: a list to choose a profile from, and a one-field form to create
 * one. The chooser only reports taps, through onSelect and onAdd. The creation screen keeps the
 * typed name in a remembered holder and hands it to onCreate, while back goes out as an
 * OnBackAction.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import com.playgo.android.R
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens
import kotlin.reflect.KFunction1

/** The account's profiles, one under the other: a tap chooses one; the last line adds a profile. */
@Composable
fun MobileLoginChooseProfileScreen(profiles: List<Profile>, onSelect: (Profile) -> Unit, onAdd: () -> Unit, composer: Composer? = null, changed: Int = 0) {
    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        // Each profile becomes a tappable line, in list order. A profile whose name is null still
        // gets a line, shown empty but still tappable.
        profiles.forEach { profile ->
            TextLabel1B16Bold(
                text = profile.name ?: "",
                color = appColors.textAndIcons.primary,
                modifier = Modifier.noRippleClickable { onSelect(profile) }.padding(vertical = appDimens.value12dp)
            )
        }
        // The whole row, icon and text together, is one tap target for adding a profile.
        Row(Modifier.noRippleClickable(onAdd).padding(vertical = appDimens.value12dp), verticalAlignment = Alignment.CenterVertically) {
            // No content description is given, since the text beside the icon already says what
            // the row does.
            Icon(painterResource(R.drawable.ic_v3_mobile_plus), null, Modifier.size(appDimens.value20dp), tint = appColors.textAndIcons.primary)
            Spacer(Modifier.size(appDimens.value8dp))
            TextLabel1B16Bold(text = LocalAppLocalizator.current.translateStringRes(R.string.profile_add), color = appColors.textAndIcons.primary)
        }
    }
}

/** A new profile's name; back leaves the creation. */
@Composable
fun MobileLoginCreateProfileScreen(onCreate: (String) -> Unit, onBack: KFunction1<LoginAction, Unit>) {
    BackHandler { onBack(LoginAction.OnBackAction) }
    // Not keyed, so the name survives recomposition for as long as this screen stays composed.
    val name = remember { mutableStateOf(TextFieldValue("")) }
    Column(Modifier.fillMaxSize()) {
        LoginFormField(name, R.string.profile_name)
        // Enabled only while the name holds text. The text goes out exactly as typed, spaces
        // included, so a name of only spaces is accepted.
        LoginFormButton(R.string.create, name) { onCreate(name.value.text) }
    }
}
