// Stand-in for Compose foundation's modifiers and Image (see README): background, border and scroll
// are kept as markers; clickable and focusable keep their handlers, which taps and keys reach.
package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.layout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ClickElement
import androidx.compose.ui.FocusableElement
import androidx.compose.ui.Marker
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp

fun Modifier.background(color: Color, shape: Shape = RectangleShape) = then(Marker("background"))
fun Modifier.background(brush: Brush, shape: Shape = RectangleShape, alpha: Float = 1f) = then(Marker("background"))
fun Modifier.border(width: Dp, color: Color, shape: Shape = RectangleShape) = then(Marker("border"))
fun Modifier.border(width: Dp, brush: Brush, shape: Shape) = then(Marker("border"))
fun Modifier.border(border: BorderStroke, shape: Shape = RectangleShape) = then(Marker("border"))

class BorderStroke(val width: Dp, val brush: Brush?, val color: Color? = null) {
    constructor(width: Dp, color: Color) : this(width, null, color)
}

interface Indication

/**
 * The onClickLabel and role arguments are dropped, whereas Compose puts them into accessibility
 * semantics.
 */
fun Modifier.clickable(enabled: Boolean = true, onClickLabel: String? = null, role: Any? = null, onClick: () -> Unit) = then(ClickElement(enabled, onClick))

fun Modifier.clickable(interactionSource: MutableInteractionSource?, indication: Indication?, enabled: Boolean = true, onClickLabel: String? = null, role: Any? = null, onClick: () -> Unit) =
    then(ClickElement(enabled, onClick))

/**
 * The interactionSource is dropped, whereas Compose emits focus interactions to it.
 */
fun Modifier.focusable(enabled: Boolean = true, interactionSource: MutableInteractionSource? = null) = then(FocusableElement(enabled))

/**
 * Adds nothing, whereas Compose's focusGroup groups its children for focus traversal.
 */
fun Modifier.focusGroup() = this

class ScrollState(initial: Int) {
    /**
     * Never changes here, whereas Compose's value follows scrolling.
     */
    var value: Int = initial
        private set
}

@Composable
fun rememberScrollState(initial: Int = 0) = remember { ScrollState(initial) }

fun Modifier.verticalScroll(state: ScrollState, enabled: Boolean = true) = then(Marker("verticalScroll"))
fun Modifier.horizontalScroll(state: ScrollState, enabled: Boolean = true) = then(Marker("horizontalScroll"))

/** An image names the picture it shows: its description, else its painter's name. */
@Composable
fun Image(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1f,
    colorFilter: ColorFilter? = null,
) = layout("Image", modifier, contentDescription?.takeIf { it.isNotEmpty() } ?: painter.name)
