package com.tordanor.android.settings_ui.presentation.stb.compose

import coil.util._Contexts

suspend fun checkNetworkConnectionByRequestResult(): Boolean {
    val repository = _Contexts.connectionEngine
    // Without a connection engine, the result is false.
    return if (repository != null) repository.checkNetworkConnectionByRequest()
    else false
}
