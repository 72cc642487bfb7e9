package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.main_frame.connectionEngine

suspend fun checkNetworkConnectionByRequestResult(): Boolean {
    val repository = connectionEngine
    // Without a connection engine, the result is false.
    return if (repository != null) repository.checkNetworkConnectionByRequest()
    else false
}
