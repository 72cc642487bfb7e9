// Stand-in for Jetpack Compose's composition (see README): composing runs the content, which emits
// Nodes into a tree; a state write recomposes the whole tree once, on the main looper. Nothing is
// measured or drawn.
package androidx.compose.runtime

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

/** One element of the composed screen: its kind (Box, Image, ...) and the text it shows. */
class Node(val kind: String, val text: String? = null) {
    val children = mutableListOf<Node>()

    fun dump(indent: String, out: StringBuilder) {
        out.append(indent).append(kind)
        if (text != null) out.append(" \"").append(text).append('"')
        out.append('\n')
        children.forEach { it.dump("$indent  ", out) }
    }
}

/** The composer of the composition that runs now; content reaches it through [currentComposer]. */
class Composer internal constructor(val context: Context) {
    internal val root = Node("Root")
    private val parents = ArrayDeque(listOf(root))

    /** Adds [node] under the node being composed, and composes [content] as its children. */
    fun emit(node: Node, content: () -> Unit = {}) {
        parents.last().children += node
        parents.addLast(node)
        try {
            content()
        } finally {
            parents.removeLast()
        }
    }
}

val currentComposer: Composer
    get() = Composition.composing ?: error("Composable called outside a composition")

class Composition(private val context: Context, private val content: @Composable () -> Unit) {
    private var root = Node("Root")

    init {
        live += this
        compose()
    }

    private fun compose() {
        val composer = Composer(context)
        val outer = composing
        composing = composer
        try {
            content()
        } finally {
            composing = outer
        }
        root = composer.root
    }

    /** The composed tree as indented text, one node a line. */
    fun dump(): String = StringBuilder().also { out -> root.children.forEach { it.dump("", out) } }.toString()

    fun dispose() {
        live -= this
    }

    companion object {
        internal var composing: Composer? = null
        private val live = CopyOnWriteArraySet<Composition>()
        private val scheduled = AtomicBoolean(false)
        private val main by lazy { Handler(Looper.getMainLooper()) }

        internal fun invalidateAll() {
            if (live.isNotEmpty() && scheduled.compareAndSet(false, true)) {
                main.post {
                    scheduled.set(false)
                    live.forEach { it.compose() }
                }
            }
        }
    }
}
