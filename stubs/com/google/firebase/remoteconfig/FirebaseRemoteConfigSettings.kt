// Stand-in for Firebase Remote Config's settings (see README): the app sets none of them.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor() {
    /**
     * No setters here, unlike Firebase's Builder with its fetch interval and timeout.
     */
    class Builder {
        fun build() = FirebaseRemoteConfigSettings()
    }
}
