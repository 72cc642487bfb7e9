// Stand-in for mediarouter's MediaRoute2ProviderServiceAdapter (see README), which hands the system's
// media-router service its binder: mediarouter is not served, and the app offers no media routes.
package androidx.mediarouter.media

import android.content.Intent
import android.os.IBinder

class MediaRoute2ProviderServiceAdapter {
    /** No route provider runs here, so the system gets no binder. */
    fun onBind(intent: Intent): IBinder? = null
}
