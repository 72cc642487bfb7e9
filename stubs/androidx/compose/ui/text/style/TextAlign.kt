// Stand-in for Compose's TextAlign (see README): how a text lines up; compiled callers box its Int.
package androidx.compose.ui.text.style

@JvmInline
value class TextAlign(val value: Int) {
    override fun toString() = when (this) {
        Left -> "Left"
        Center -> "Center"
        Start -> "Start"
        else -> "TextAlign($value)"
    }

    /**
     * Only three alignments exist here; Compose also has Right, Justify and End.
     */
    companion object {
        val Left = TextAlign(1)
        val Center = TextAlign(3)
        val Start = TextAlign(5)
    }
}
