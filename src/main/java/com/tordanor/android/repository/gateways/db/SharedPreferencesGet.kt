package com.tordanor.android.repository.gateways.db

import android.content.Context

/**
 * The app's stored preferences.
 */
class SharedPreferencesGet(context: Context) {
    private val preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
}
