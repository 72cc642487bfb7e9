// Stand-in for MoEngage's SDK core (see README; not served): one SDK instance per app id keeps the
// user's unique id and attributes and the events tracked, in memory, and runs its jobs in order on a
// background thread. Logging out forgets the user. No MoEngage server is reached.
package com.moengage.core.internal

import android.content.Context
import android.util.Log
import com.moengage.core.Properties
import com.moengage.core.internal.executor.Job
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class SdkInstance(val context: Context, val appId: String) {
    val taskHandler = TaskHandler()
    val logger = Logger()

    @Volatile
    var uniqueId: String? = null
    val userAttributes = ConcurrentHashMap<String, String>()

    /** The events tracked, by name, oldest first. */
    val trackedEvents = CopyOnWriteArrayList<Pair<String, Properties>>()
}

class TaskHandler {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "moengage").apply { isDaemon = true } }

    fun submit(job: Job) = executor.execute(job.block)
}

class Logger {
    fun log(message: () -> String) {
        Log.d("MoEngage", message())
    }

    fun log(level: Int, throwable: Throwable, message: () -> String) {
        Log.println(if (level == 1) Log.ERROR else Log.DEBUG, "MoEngage", message() + Log.getStackTraceString(throwable))
    }
}

object SdkInstanceManager {
    @Volatile
    var defaultInstance: SdkInstance? = null
}

object CoreInstanceProvider {
    fun getControllerForInstance(instance: SdkInstance) = CoreController(instance)
}

class CoreController(val sdkInstance: SdkInstance) {
    fun trackEvent(context: Context, name: String, properties: Properties) {
        sdkInstance.trackedEvents += name to properties
    }

    fun logoutUser(context: Context, isForced: Boolean) {
        sdkInstance.uniqueId = null
        sdkInstance.userAttributes.clear()
    }
}

fun setUniqueId(context: Context, uniqueId: String, instance: SdkInstance) {
    instance.uniqueId = uniqueId
}

/** Sets one attribute of the user of the default instance; without one it is dropped. */
fun setUserAttribute(context: Context, value: String, name: String) {
    SdkInstanceManager.defaultInstance?.userAttributes?.put(name, value)
}
