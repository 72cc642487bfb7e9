/*
 * The application class. On creation it sets the global app context, starts Firebase and builds
 * the injection component, in that order.
 */
package com.tordanor.android.base_ui.di

import android.app.Application
import com.google.firebase.FirebaseApp
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.di.ApplicationComponentImpl

open class AppTordanor : Application() {
    /**
     * lateinit, so reading it before onCreate has run throws UninitializedPropertyAccessException.
     */
    lateinit var applicationComponent: ApplicationComponent
    val trueIdLoginProvider = TrueIdLoginProvider()

    override fun onCreate() {
        super.onCreate()
        SystemProvider.appContext = this
        FirebaseApp.initializeApp(this)
        applicationComponent = ApplicationComponentImpl(this)
    }
}
