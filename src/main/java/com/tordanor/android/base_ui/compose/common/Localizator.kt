package com.tordanor.android.base_ui.compose.common

import android.content.res.Resources
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider

/** The string in the language the user chose. */
fun Resources.localizator(id: Int): String = I18nEngineProvider.i18nEngine.translateById(this, id)
