// Stand-in for Firebase Remote Config (see README; not served, and it needs Google Play services):
// it serves the in-app defaults, read from the XML resource the app gives. With no Firebase backend
// a fetch brings nothing new, so the defaults stay active; an update the backend would push is given
// to the listeners with deliverUpdate. Its tasks are play-services-tasks' own.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val app: FirebaseApp) {
    private val defaults = ConcurrentHashMap<String, String>()
    private val updateListeners = CopyOnWriteArrayList<ConfigUpdateListener>()
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "remote-config").apply { isDaemon = true } }
    @Volatile
    private var settings = FirebaseRemoteConfigSettings.Builder().build()

    /** Reads a `<defaultsMap>` of `<entry><key/><value/></entry>` elements. */
    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val parser = app.applicationContext.resources.getXml(resourceId)
        var key: String? = null
        var tag: String? = null
        // Keys are merged into earlier defaults here, where Firebase replaces them all; a parse
        // error is thrown here, where Firebase's defaults parser logs it and keeps what it read.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.END_TAG -> tag = null
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> key?.let { defaults[it] = parser.text.trim() }
                }
            }
        }
        parser.close()
        return Tasks.forResult(null)
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        // Kept but not read here, so no fetch interval or timeout takes effect.
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Completes with false: no fetched values were activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun addOnConfigUpdateListener(listener: ConfigUpdateListener): ConfigUpdateListenerRegistration {
        updateListeners += listener
        return ConfigUpdateListenerRegistration { updateListeners -= listener }
    }

    /** Gives [update] to each registered listener, as the backend does when a new config is published. */
    fun deliverUpdate(update: ConfigUpdate) = updateListeners.forEach { it.onUpdate(update) }

    /** Runs [task] on Remote Config's background thread. */
    fun schedule(task: Runnable) = executor.execute(task)

    /** The active value, or "" for a key with none, as Firebase gives. */
    fun getString(key: String): String = defaults[key] ?: ""

    companion object {
        @Volatile
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseRemoteConfig =
            instance ?: FirebaseRemoteConfig(FirebaseApp.getInstance()).also { instance = it }
    }
}
