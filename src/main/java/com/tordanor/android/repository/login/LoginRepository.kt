/*
 * Groups the login data sources, one over the stored preferences and one over the backend API;
 * they only hold their dependency.
 */
package com.tordanor.android.repository.login

import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.gateways.net.BackendApi

class LoginRepository(val loginSharedPrefDataSource: LoginSharedPrefDataSource, val netDataSource: LoginNetSource)

class LoginSharedPrefDataSource(val sharedPreferencesGet: SharedPreferencesGet)

class LoginNetSource(val api: BackendApi)
