// Stand-in for Compose foundation's selection handle position (see README).
package androidx.compose.foundation.text.selection

fun interface OffsetProvider {
    fun provide(): Long
}
