// The media the backend stand-in streams (see README): a short Matroska file written by code, with
// two audio tracks (16-bit PCM, 8 kHz mono: a tone and silence) in English and Swedish, and one
// English subtitle track, so a player finds real tracks in it, and a cue, so it can seek. About 160 kB per second.
package server

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

object StandInStream {
    private const val RATE = 8000
    private const val BLOCK_MS = 100

    /** A stream of [seconds] seconds; [title] is its subtitle, shown from the start for one second. */
    fun matroska(seconds: Int, title: String): ByteArray {
        val tracks = element(0x1654AE6B, audioTrack(1, "eng") + audioTrack(2, "swe") + element(0xAE,
            uint(0xD7, 3) + uint(0x73C5, 3) + uint(0x83, 0x11) + string(0x86, "S_TEXT/UTF8") + string(0x22B59C, "eng")))
        val info = element(0x1549A966, uint(0x2AD7B1, 1_000_000) + element(0x4489, ByteBuffer.allocate(8).putDouble(seconds * 1000.0).array()))
        val blocks = ByteArrayOutputStream()
        blocks.write(uint(0xE7, 0))
        for (time in 0 until seconds * 1000 step BLOCK_MS) {
            for (track in 1..2) blocks.write(element(0xA3, block(track, time, 0x80, pcm(time, tone = track == 1))))
        }
        blocks.write(element(0xA0, element(0xA1, block(3, 0, 0, title.toByteArray())) + uint(0x9B, 1000)))
        // One cue, at the start of the one cluster, which follows it: players may seek in the stream.
        val cues = element(0x1C53BB6B, element(0xBB, uint(0xB3, 0) + element(0xB7, uint(0xF7, 1) + uint(0xF1, 0))))
        val clusterPosition = (info.size + tracks.size + cues.size).toLong()
        val seekable = element(0x1C53BB6B, element(0xBB, uint(0xB3, 0) + element(0xB7, uint(0xF7, 1) + uint(0xF1, clusterPosition))))
        val segment = element(0x18538067, info + tracks + seekable + element(0x1F43B675, blocks.toByteArray()))
        val header = element(0x1A45DFA3, uint(0x4286, 1) + uint(0x42F7, 1) + uint(0x42F2, 4) + uint(0x42F3, 8) +
            string(0x4282, "matroska") + uint(0x4287, 4) + uint(0x4285, 2))
        return header + segment
    }

    private fun audioTrack(number: Int, language: String) = element(0xAE, uint(0xD7, number.toLong()) + uint(0x73C5, number.toLong()) +
        uint(0x83, 2) + string(0x86, "A_PCM/INT/LIT") + string(0x22B59C, language) +
        element(0xE1, element(0xB5, ByteBuffer.allocate(8).putDouble(RATE.toDouble()).array()) + uint(0x9F, 1) + uint(0x6264, 16)))

    /** A block of one track: its number, the time from the cluster's start, flags, then the data. */
    private fun block(track: Int, time: Int, flags: Int, data: ByteArray) =
        byteArrayOf((0x80 or track).toByte(), (time shr 8).toByte(), time.toByte(), flags.toByte()) + data

    private fun pcm(time: Int, tone: Boolean): ByteArray {
        val samples = RATE * BLOCK_MS / 1000
        val buffer = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until samples) {
            val t = (time * RATE / 1000 + i).toDouble() / RATE
            buffer.putShort(if (tone) (Math.sin(2 * Math.PI * 440 * t) * 3000).toInt().toShort() else 0)
        }
        return buffer.array()
    }

    private fun element(id: Long, body: ByteArray): ByteArray {
        val idBytes = ByteBuffer.allocate(8).putLong(id).array().dropWhile { it == 0.toByte() }.toByteArray()
        return idBytes + ByteBuffer.allocate(8).putLong(body.size.toLong() or (1L shl 56)).array() + body
    }

    private fun element(id: Int, body: ByteArray) = element(id.toLong(), body)

    private fun uint(id: Int, value: Long) = element(id, ByteBuffer.allocate(8).putLong(value).array())

    private fun uint(id: Int, value: Int) = uint(id, value.toLong())

    private fun string(id: Int, value: String) = element(id, value.toByteArray())
}
