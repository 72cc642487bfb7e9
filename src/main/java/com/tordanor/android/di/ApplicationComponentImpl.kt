package com.tordanor.android.di

import android.content.Context
import com.tordanor.android.StartActivity
import com.tordanor.android.base_ui.di.ApplicationComponent
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.gateways.net.ApiGet

/**
 * The app's long-lived objects, made once and handed to those that need them.
 */
class ApplicationComponentImpl(context: Context) : ApplicationComponent {
    val apiGet = ApiGet()
    val sharedPreferencesGet = SharedPreferencesGet(context)

    override fun inject(activity: StartActivity) {
        activity.apiGet = apiGet
        activity.sharedPreferencesGet = sharedPreferencesGet
    }
}
