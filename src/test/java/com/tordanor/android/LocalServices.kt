/*
 * Registers every service the app's manifest declares, each created once through Robolectric's
 * service controller, as the answer to binds on its own intent. Later bindService calls by the app
 * are then connected to that live binder.
 */
package com.tordanor.android

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Binds the app's own services as the system does: each that gives a binder is made once, and the
 * app's binds to it get that binder.
 */
fun bindLocalServices() {
    val app = RuntimeEnvironment.getApplication()
    // GET_SERVICES fills services from the manifest. orEmpty covers an app that declares no
    // service, where the array is null.
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services.orEmpty().forEach { info ->
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<Service>
        val intent = Intent(app, type)
        // A service whose onBind gives null is not registered, so binds to it find no binder.
        Robolectric.buildService(type, intent).create().get().onBind(intent)?.let { binder ->
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, type), binder)
        }
    }
}
