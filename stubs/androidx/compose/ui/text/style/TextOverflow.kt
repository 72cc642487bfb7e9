// Stand-in for Compose's TextOverflow (see README): nothing is laid out, so it is a name.
package androidx.compose.ui.text.style

enum class TextOverflow { Clip, Ellipsis, Visible }
