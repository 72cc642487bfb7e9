// Stand-in for androidx.tvprovider's PreviewChannelHelper (androidx.tvprovider:tvprovider), which no
// registry this build uses serves: the app's preview channels and programmes on the Android TV /
// Google TV home screen. The system's TV provider keeps them; here TvProviderContent does, in
// memory for the process. Only the members the app calls.
package androidx.tvprovider.media.tv

import android.content.Context

/**
 * The context is not used; the library's helper reaches the system's TV provider through the
 * context's content resolver.
 */
class PreviewChannelHelper(@Suppress("UNUSED_PARAMETER") context: Context) {
    /** The app's channels. */
    val allChannels: List<PreviewChannel>
        get() = TvProviderContent.channels.toList()

    /** Adds the channel; it shows on the home screen once the user makes it browsable. */
    fun publishChannel(channel: PreviewChannel): Long = TvProviderContent.add(channel, false)

    /** Adds the channel as the app's default one, which the home screen shows at once. */
    fun publishDefaultChannel(channel: PreviewChannel): Long = TvProviderContent.add(channel, true)

    fun publishPreviewProgram(program: PreviewProgram): Long {
        val id = TvProviderContent.nextId()
        TvProviderContent.programs += program.copy(id = id)
        return id
    }

    /** Removes the channel and its programmes. */
    fun deletePreviewChannel(channelId: Long) {
        TvProviderContent.channels.removeAll { it.id == channelId }
        TvProviderContent.programs.removeAll { it.channelId == channelId }
    }
}

/** What the system's TV provider holds of the app: its channels and their programmes. */
object TvProviderContent {
    val channels: MutableList<PreviewChannel> = java.util.concurrent.CopyOnWriteArrayList()
    val programs: MutableList<PreviewProgram> = java.util.concurrent.CopyOnWriteArrayList()
    private val ids = java.util.concurrent.atomic.AtomicLong()

    internal fun nextId() = ids.incrementAndGet()

    internal fun add(channel: PreviewChannel, browsable: Boolean): Long {
        val id = nextId()
        channels += channel.copy(id = id, isBrowsable = browsable)
        return id
    }
}
