// Stand-in for androidx.tvprovider's PreviewProgram and its Builder (see PreviewChannelHelper).
package androidx.tvprovider.media.tv

import android.net.Uri

data class PreviewProgram(
    val id: Long = -1,
    val channelId: Long = -1,
    val title: String? = null,
    val description: String? = null,
    val posterArtUri: Uri? = null,
    val intentUri: Uri? = null
) {
    class Builder {
        private var program = PreviewProgram()

        fun setChannelId(channelId: Long) = apply { program = program.copy(channelId = channelId) }

        fun setTitle(title: String?) = apply { program = program.copy(title = title) }

        fun setDescription(description: String?) = apply { program = program.copy(description = description) }

        fun setPosterArtUri(uri: Uri?) = apply { program = program.copy(posterArtUri = uri) }

        fun setIntentUri(uri: Uri?) = apply { program = program.copy(intentUri = uri) }

        fun build() = program
    }
}
