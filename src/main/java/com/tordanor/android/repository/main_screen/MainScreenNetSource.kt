/*
 * Holds a BackendApi and adds no calls of its own.
 */
package com.tordanor.android.repository.main_screen

import com.tordanor.android.repository.gateways.net.BackendApi

class MainScreenNetSource(val api: BackendApi)
