// Stand-in for Compose foundation's lazy grids (see README): nothing is measured, so a grid composes
// every item, each in a group of its own.
package androidx.compose.foundation.lazy.grid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.layout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

interface GridCells {
    class Fixed(val count: Int) : GridCells
    class Adaptive(val minSize: Dp) : GridCells
}

interface LazyGridItemScope

private object LazyGridItemScopeInstance : LazyGridItemScope

class LazyGridScope internal constructor() {
    internal val items = mutableListOf<Pair<Any, () -> Unit>>()

    /**
     * span is ignored, and duplicate keys are not checked, while Compose throws on them.
     */
    fun item(key: Any? = null, span: Any? = null, contentType: Any? = null, content: @Composable LazyGridItemScope.() -> Unit) {
        items += (key ?: items.size) to { LazyGridItemScopeInstance.content() }
    }

    fun items(count: Int, key: ((Int) -> Any)? = null, span: Any? = null, contentType: (Int) -> Any? = { null }, itemContent: @Composable LazyGridItemScope.(Int) -> Unit) {
        repeat(count) { index -> items += (key?.invoke(index) ?: items.size) to { LazyGridItemScopeInstance.itemContent(index) } }
    }

    internal fun compose() = items.forEach { (itemKey, content) -> key(itemKey) { content() } }
}

fun <T> LazyGridScope.items(items: List<T>, key: ((T) -> Any)? = null, contentType: (T) -> Any? = { null }, itemContent: @Composable LazyGridItemScope.(T) -> Unit) =
    items(items.size, key?.let { k -> { index: Int -> k(items[index]) } }) { itemContent(items[it]) }

class LazyGridState(firstVisibleItemIndex: Int = 0, firstVisibleItemScrollOffset: Int = 0) {
    var firstVisibleItemIndex: Int = firstVisibleItemIndex
        private set

    /**
     * scrollOffset is ignored and the index is stored as given.
     */
    suspend fun scrollToItem(index: Int, scrollOffset: Int = 0) {
        firstVisibleItemIndex = index
    }

    suspend fun animateScrollToItem(index: Int, scrollOffset: Int = 0) = scrollToItem(index, scrollOffset)
}

@Composable
fun rememberLazyGridState(initialFirstVisibleItemIndex: Int = 0, initialFirstVisibleItemScrollOffset: Int = 0) =
    remember { LazyGridState(initialFirstVisibleItemIndex, initialFirstVisibleItemScrollOffset) }

/**
 * columns is ignored: items are composed as one flat sequence, not split into cells.
 */
@Composable
fun LazyVerticalGrid(
    columns: GridCells,
    modifier: Modifier = Modifier,
    state: LazyGridState = rememberLazyGridState(),
    contentPadding: PaddingValues = PaddingValues(),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    userScrollEnabled: Boolean = true,
    content: LazyGridScope.() -> Unit,
) = layout("LazyVerticalGrid", modifier) { LazyGridScope().apply(content).compose() }
