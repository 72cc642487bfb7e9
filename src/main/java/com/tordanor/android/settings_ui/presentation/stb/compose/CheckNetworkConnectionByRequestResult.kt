/*
 * Asks the shared connection engine for a request-based network check, answering false when no
 * engine is set.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.main_frame.connectionEngine

suspend fun checkNetworkConnectionByRequestResult(): Boolean {
    val engine = connectionEngine
    return if (engine != null) engine.checkNetworkConnectionByRequest()
    else false
}
