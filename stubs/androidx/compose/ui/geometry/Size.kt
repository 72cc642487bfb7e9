// Stand-in for Compose's Size (see README): a width and a height in pixels; nothing is measured.
package androidx.compose.ui.geometry

/**
 * A data class here, where Compose packs both floats in one Long.
 */
data class Size(val width: Float, val height: Float)
