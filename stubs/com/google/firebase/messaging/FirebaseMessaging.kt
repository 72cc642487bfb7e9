// Stand-in for Firebase Cloud Messaging's registration (see README; FCM needs Google Play
// services): this app instance's token, made once a run. Its task is play-services-tasks' own.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    private val registration = UUID.randomUUID().toString()

    val token: Task<String>
        get() = Tasks.forResult(registration)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
