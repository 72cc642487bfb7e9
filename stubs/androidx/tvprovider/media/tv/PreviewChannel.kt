// Stand-in for androidx.tvprovider's PreviewChannel and its Builder (see PreviewChannelHelper).
package androidx.tvprovider.media.tv

import android.net.Uri

data class PreviewChannel(
    val id: Long = -1,
    val displayName: CharSequence? = null,
    val internalProviderId: String? = null,
    val appLinkIntentUri: Uri? = null,
    val isBrowsable: Boolean = false
) {
    class Builder {
        private var channel = PreviewChannel()

        fun setDisplayName(name: CharSequence?) = apply { channel = channel.copy(displayName = name) }

        fun setInternalProviderId(id: String?) = apply { channel = channel.copy(internalProviderId = id) }

        fun setAppLinkIntentUri(uri: Uri?) = apply { channel = channel.copy(appLinkIntentUri = uri) }

        fun build() = channel
    }
}
