/*
 * Reads and writes the default profile and the account info in one private preferences file. Saves
 * use apply, so they return at once and are written in the background.
 */
package com.tordanor.android.repository.gateways.db

import android.content.Context
import com.google.gson.Gson
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo

/**
 * The app's stored preferences.
 */
class SharedPreferencesGet(context: Context) {
    private val preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /**
     * Null when no id has been saved yet.
     */
    fun getDefaultProfileId(): String? = preferences.getString("default_profile_id", null)

    fun saveDefaultProfileId(id: String) = preferences.edit().putString("default_profile_id", id).apply()

    fun saveDefaultProfileName(name: String) = preferences.edit().putString("default_profile_name", name).apply()

    /**
     * The account is stored as its Gson JSON text under a single key.
     */
    fun saveUserAccountInfo(info: UserAccountInfo) = preferences.edit().putString("user_account_info", Gson().toJson(info)).apply()
}
