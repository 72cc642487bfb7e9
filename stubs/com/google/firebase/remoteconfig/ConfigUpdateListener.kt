// Stand-in for Firebase Remote Config's real-time update types (see README).
package com.google.firebase.remoteconfig

/**
 * No members, unlike Firebase's ConfigUpdate, which gives the updated keys.
 */
interface ConfigUpdate

interface ConfigUpdateListener {
    fun onUpdate(configUpdate: ConfigUpdate)

    fun onError(error: FirebaseRemoteConfigException)
}

fun interface ConfigUpdateListenerRegistration {
    fun remove()
}

class FirebaseRemoteConfigException(message: String) : Exception(message)
