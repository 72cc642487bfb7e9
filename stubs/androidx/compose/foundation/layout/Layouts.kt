// Stand-in for Compose foundation's layouts (see README): Box, Column and Row emit a node whose
// children are their content; arrangements, sizes and paddings are kept as markers, nothing is
// measured. BoxWithConstraints offers the screen's size as its constraints.
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Node
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Marker
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * align and matchParentSize return the modifier unchanged; in Compose they add parent data that
 * the Box reads.
 */
interface BoxScope {
    fun Modifier.align(alignment: Alignment): Modifier = this
    fun Modifier.matchParentSize(): Modifier = this
}

/**
 * weight and align return the modifier unchanged; Compose's weight also throws for a weight that
 * is not above zero, which is not checked here.
 */
interface ColumnScope {
    fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier = this
    fun Modifier.align(alignment: Alignment.Horizontal): Modifier = this
}

interface RowScope {
    fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier = this
    fun Modifier.align(alignment: Alignment.Vertical): Modifier = this
}

interface BoxWithConstraintsScope : BoxScope {
    val maxWidth: Dp
    val maxHeight: Dp
}

object BoxScopeInstance : BoxScope
object ColumnScopeInstance : ColumnScope
object RowScopeInstance : RowScope

/** Emits a layout node of [kind] with [modifier], composing [content] as its children. */
fun layout(kind: String, modifier: Modifier, text: String? = null, content: () -> Unit = {}) {
    currentComposer.emit(Node(kind, text).also { it.modifier = modifier }, content)
}

/**
 * contentAlignment and propagateMinConstraints are ignored; children are composed in order.
 */
@Composable
fun Box(modifier: Modifier = Modifier, contentAlignment: Alignment = Alignment.TopStart, propagateMinConstraints: Boolean = false, content: @Composable BoxScope.() -> Unit = {}) =
    layout("Box", modifier) { BoxScopeInstance.content() }

@Composable
fun Column(modifier: Modifier = Modifier, verticalArrangement: Arrangement.Vertical = Arrangement.Top, horizontalAlignment: Alignment.Horizontal = Alignment.Start, content: @Composable ColumnScope.() -> Unit) =
    layout("Column", modifier) { ColumnScopeInstance.content() }

@Composable
fun Row(modifier: Modifier = Modifier, horizontalArrangement: Arrangement.Horizontal = Arrangement.Start, verticalAlignment: Alignment.Vertical = Alignment.Top, content: @Composable RowScope.() -> Unit) =
    layout("Row", modifier) { RowScopeInstance.content() }

/** Space takes no node: the dump shows what has content. */
@Composable
fun Spacer(modifier: Modifier) {}

@Composable
fun BoxWithConstraints(modifier: Modifier = Modifier, contentAlignment: Alignment = Alignment.TopStart, propagateMinConstraints: Boolean = false, content: @Composable BoxWithConstraintsScope.() -> Unit) {
    val configuration = LocalConfiguration.current
    val scope = object : BoxWithConstraintsScope {
        override val maxWidth = configuration.screenWidthDp.dp
        override val maxHeight = configuration.screenHeightDp.dp
    }
    layout("Box", modifier) { scope.content() }
}

object Arrangement {
    interface Horizontal
    interface Vertical
    interface HorizontalOrVertical : Horizontal, Vertical

    private class Named(val name: String) : HorizontalOrVertical {
        override fun toString() = name
    }

    val Start: Horizontal = Named("Start")
    val End: Horizontal = Named("End")
    val Top: Vertical = Named("Top")
    val Bottom: Vertical = Named("Bottom")
    val Center: HorizontalOrVertical = Named("Center")
    val SpaceBetween: HorizontalOrVertical = Named("SpaceBetween")
    val SpaceAround: HorizontalOrVertical = Named("SpaceAround")
    val SpaceEvenly: HorizontalOrVertical = Named("SpaceEvenly")

    fun spacedBy(space: Dp): HorizontalOrVertical = Named("spacedBy($space)")
    fun spacedBy(space: Dp, alignment: Alignment.Horizontal): Horizontal = Named("spacedBy($space)")
    fun spacedBy(space: Dp, alignment: Alignment.Vertical): Vertical = Named("spacedBy($space)")
}

class PaddingValues(val start: Dp = 0.dp, val top: Dp = 0.dp, val end: Dp = 0.dp, val bottom: Dp = 0.dp) {
    constructor(all: Dp) : this(all, all, all, all)
    constructor(horizontal: Dp, vertical: Dp) : this(horizontal, vertical, horizontal, vertical)

    fun calculateTopPadding() = top
    fun calculateBottomPadding() = bottom
}

enum class IntrinsicSize { Min, Max }

private fun Modifier.marker(name: String) = then(Marker(name))

/**
 * Every padding overload adds the same marker and checks nothing, while Compose throws on negative
 * padding.
 */
fun Modifier.padding(all: Dp) = marker("padding")
fun Modifier.padding(horizontal: Dp = 0.dp, vertical: Dp = 0.dp) = marker("padding")
fun Modifier.padding(start: Dp = 0.dp, top: Dp = 0.dp, end: Dp = 0.dp, bottom: Dp = 0.dp) = marker("padding")
fun Modifier.padding(paddingValues: PaddingValues) = marker("padding")
fun Modifier.fillMaxSize(fraction: Float = 1f) = marker("fillMaxSize")
fun Modifier.fillMaxWidth(fraction: Float = 1f) = marker("fillMaxWidth")
fun Modifier.fillMaxHeight(fraction: Float = 1f) = marker("fillMaxHeight")
fun Modifier.size(size: Dp) = marker("size")
fun Modifier.size(width: Dp, height: Dp) = marker("size")
fun Modifier.size(size: DpSize) = marker("size")
fun Modifier.width(width: Dp) = marker("width")
fun Modifier.height(height: Dp) = marker("height")
fun Modifier.width(intrinsicSize: IntrinsicSize) = marker("width")
fun Modifier.height(intrinsicSize: IntrinsicSize) = marker("height")
/**
 * heightIn and widthIn add the same markers as height and width, so the dump cannot tell the
 * bounds from a fixed size.
 */
fun Modifier.heightIn(min: Dp = Dp.Unspecified, max: Dp = Dp.Unspecified) = marker("height")
fun Modifier.widthIn(min: Dp = Dp.Unspecified, max: Dp = Dp.Unspecified) = marker("width")
fun Modifier.wrapContentSize(align: Alignment = Alignment.Center, unbounded: Boolean = false) = marker("wrap")
fun Modifier.wrapContentWidth(align: Alignment.Horizontal = Alignment.CenterHorizontally, unbounded: Boolean = false) = marker("wrap")
fun Modifier.wrapContentHeight(align: Alignment.Vertical = Alignment.CenterVertically, unbounded: Boolean = false) = marker("wrap")
/**
 * Compose requires a ratio above zero and throws otherwise; here any ratio gives the marker.
 */
fun Modifier.aspectRatio(ratio: Float, matchHeightConstraintsFirst: Boolean = false) = marker("aspectRatio")
fun Modifier.offset(x: Dp = 0.dp, y: Dp = 0.dp) = marker("offset")
fun Modifier.imePadding() = marker("imePadding")
