/*
 * Resolves string ids in the user's selected language rather than the device's language.
 */
package com.tordanor.android.base_core.domain.localization

import android.content.res.Configuration
import android.content.res.Resources
import com.tordanor.android.base_core.domain.AppConfigProvider

/** Translates the app's strings into the language the user chose. */
class I18nEngine {
    fun translateById(resources: Resources, id: Int): String {
        // Works on a copy, so the passed resources keep their own locale; a new Resources is built
        // on every call.
        val configuration = Configuration(resources.configuration).apply { setLocale(AppConfigProvider.config.selectedLanguageLocale) }
        @Suppress("DEPRECATION")
        return Resources(resources.assets, resources.displayMetrics, configuration).getString(id)
    }
}

object I18nEngineProvider {
    val i18nEngine = I18nEngine()
}
