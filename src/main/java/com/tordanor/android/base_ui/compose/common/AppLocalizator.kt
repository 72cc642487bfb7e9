/*
 * Resolves string resources in the configured language rather than the device's, by building a
 * context whose configuration carries the selected locale. Composables reach one instance through
 * LocalAppLocalizator, and reading it throws when nothing provides it.
 */
package com.tordanor.android.base_ui.compose.common

import android.content.Context
import android.content.res.Configuration
import androidx.compose.runtime.staticCompositionLocalOf
import com.playgo.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider

/**
 * The app's strings in the language chosen in the configuration, whatever the device's own
 * language is.
 */
class AppLocalizator(private val context: Context) {
    fun translateStringRes(stringResId: Int, vararg args: String): String {
        // Works on a copy of the configuration, so setting the locale leaves the context's own
        // resources untouched.
        val configuration = Configuration(context.resources.configuration).apply { setLocale(AppConfigProvider.config.selectedLanguageLocale) }
        val localized = context.createConfigurationContext(configuration)
        // Without arguments the raw string comes back, so a literal % in it is not read as a
        // format.
        return if (args.isEmpty()) localized.getString(stringResId) else localized.getString(stringResId, *args)
    }

    /** The greeting of the provider screen: the welcome title with the app's name. */
    val welcomeText: String
        get() = translateStringRes(R.string.welcome_to_app_title, AppConfigProvider.config.appName)
}

/** The localizator of the activity's content, which the activity provides with its own context. */
val LocalAppLocalizator = staticCompositionLocalOf<AppLocalizator> { error("CompositionLocal LocalAppLocalizator not present") }
