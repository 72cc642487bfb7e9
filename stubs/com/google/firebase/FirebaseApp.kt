// Stand-in for Firebase's app object (see README; Firebase needs Google Play services): it holds the
// application context that the other Firebase stand-ins read.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        @Volatile
        private var instance: FirebaseApp? = null

        /**
         * Each call makes and keeps a new app; Firebase returns the existing default app when one
         * is already initialized.
         */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp =
            FirebaseApp(context.applicationContext).also { instance = it }

        @JvmStatic
        fun getInstance(): FirebaseApp = instance ?: error("Default FirebaseApp is not initialized")
    }
}
