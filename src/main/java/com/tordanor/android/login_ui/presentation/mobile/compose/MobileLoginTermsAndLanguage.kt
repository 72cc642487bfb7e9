/*
 * Two login screens outside the credential flow: the terms of agreement to accept or decline, and
 * the language chooser. The terms screen only shows the announcement and reports the choice
 * through onAccept or onDecline. The language screen builds one row per language tag in the
 * build's list. It compares each tag's language with the configured locale to place the checkmark,
 * and sends a tapped tag as a LanguageAction.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.playgo.android.R
import com.tordanor.android.BuildConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens
import java.util.Locale
import kotlin.reflect.KFunction1

/**
 * The terms of agreement, with a button that accepts them and one that does not. On a tablet the
 * screen shows their title itself (a phone's top bar does).
 */
@Composable
fun MobileLoginToaScreen(toa: LoginAnnouncement, onAccept: () -> Unit, onDecline: () -> Unit, composer: Composer? = null, changed: Int = 0) {
    val localizator = LocalAppLocalizator.current
    Column(Modifier.fillMaxSize()) {
        // isTablet alone decides whether the title is drawn in the screen's body.
        if (isTablet()) TextTitleS20(text = localizator.translateStringRes(R.string.terms_of_agreements))
        // Subject and message are each optional; a null one is left out, with no placeholder in
        // its place.
        toa.subject?.let { TextLabel1B16Bold(text = it, color = appColors.textAndIcons.primary, modifier = Modifier.padding(vertical = appDimens.value8dp)) }
        toa.message?.let { TextBodyB1Size16(text = it, color = appColors.textAndIcons.secondary) }
        Spacer(Modifier.size(appDimens.value24dp))
        // One modifier is shared by both buttons, so agree and disagree always have the same width
        // and height.
        val buttonModifier = Modifier.fillMaxWidth().height(appDimens.value48dp)
        BaseMobileButton(modifier = buttonModifier, text = localizator.translateStringRes(R.string.agree), onClick = onAccept)
        Spacer(Modifier.size(appDimens.value16dp))
        BaseMobileButton(modifier = buttonModifier, text = localizator.translateStringRes(R.string.disagree), onClick = onDecline)
    }
}

/** The app's languages, each in its own tongue; the one in use is checked, a tap chooses one. */
@Composable
fun MobileLoginLanguageScreen(state: LoginDomainState.ChangeLanguage, onAction: KFunction1<LoginAction, Unit>) {
    // System back goes out through the same onAction callback as a language choice.
    BackHandler { onAction(LoginAction.OnBackAction) }
    // Only the language code of the selected locale is kept, so regions play no part in the
    // comparison below.
    val current = AppConfigProvider.config.selectedLanguageLocale.language
    Column(Modifier.fillMaxSize()) {
        BuildConfig.LANG_LIST.forEach { tag ->
            val locale = Locale.forLanguageTag(tag)
            // The whole row is the tap target. The action carries the full tag from the list, not
            // just its language code.
            Row(
                Modifier.fillMaxWidth().noRippleClickable { onAction(LoginAction.LanguageAction(tag)) }.padding(appDimens.value16dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The name is taken in the language itself and capitalised by that locale's rules:
                // "fr" gives "français", shown as "Français". The weight fills the row's width,
                // which pushes the checkmark to its end.
                TextLabel1B16Bold(
                    text = locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) },
                    color = appColors.textAndIcons.primary,
                    modifier = Modifier.weight(1f)
                )
                // Language codes alone are compared, so tags "en-US" and "en-GB" would both show
                // the checkmark while English is selected.
                if (locale.language == current) {
                    Icon(painterResource(R.drawable.ic_v3_mobile_checkmark), LocalAppLocalizator.current.translateStringRes(R.string.selected), tint = appColors.textAndIcons.primary)
                }
            }
        }
    }
}
