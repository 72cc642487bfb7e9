// Stand-in for Jetpack Compose's composition (see README): composing runs the content, which emits
// Nodes into a tree; a state write recomposes the whole tree once, on the main looper. Remembered
// values live in slots keyed by the enclosing group path and the call site, so they survive
// recompositions; a slot that a pass no longer reaches is forgotten. Nothing is measured or drawn.
package androidx.compose.runtime

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.ui.FocusChangedElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.elements
import androidx.compose.ui.flags
import androidx.compose.ui.isFocusable
import androidx.compose.ui.onClick
import androidx.compose.ui.onKey
import androidx.compose.ui.onPreviewKey
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.node.ComposeUiNode
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** One element of the composed screen: its kind (Box, Text, ...), the text it shows and its modifier. */
class Node(var kind: String, var text: String? = null) : ComposeUiNode {
    val children = mutableListOf<Node>()
    var parent: Node? = null
    override var modifier: Modifier = Modifier

    /** Where the node stands in the composition; it stays the same across recompositions. */
    var path: String = ""

    /** Set by the node's composable: flags the dump shows (selected, disabled, ...). */
    val flags = mutableListOf<String>()

    /** The value a text field shows, and what typing into it calls. */
    var onValueChange: ((String) -> Unit)? = null

    fun walk(): Sequence<Node> = sequence {
        yield(this@Node)
        children.forEach { yieldAll(it.walk()) }
    }

    fun dump(indent: String, out: StringBuilder, focused: String?) {
        out.append(indent).append(kind)
        if (text != null) out.append(" \"").append(text).append('"')
        val shown = flags + modifier.flags() + listOfNotNull("focused".takeIf { path == focused })
        if (shown.isNotEmpty()) out.append(" [").append(shown.joinToString(", ")).append(']')
        out.append('\n')
        children.forEach { it.dump("$indent  ", out, focused) }
    }
}

/** The composer of the composition that runs now; plain composables reach it through [currentComposer]. */
interface Composer {
    val skipping: Boolean
    val inserting: Boolean
    val compoundKeyHash: Int
    val applier: Applier<*>
    val currentCompositionLocalMap: CompositionLocalMap
    val context: Context

    fun startReplaceGroup(key: Int)
    fun endReplaceGroup()
    fun startReplaceableGroup(key: Int) = startReplaceGroup(key)
    fun endReplaceableGroup() = endReplaceGroup()
    fun startRestartGroup(key: Int): Composer
    fun endRestartGroup(): ScopeUpdateScope?
    fun startMovableGroup(key: Int, dataKey: Any?)
    fun endMovableGroup()
    fun rememberedValue(): Any?
    fun updateRememberedValue(value: Any?)
    fun changed(value: Any?): Boolean
    fun changed(value: Int): Boolean = changed(value as Any?)
    fun changed(value: Long): Boolean = changed(value as Any?)
    fun changed(value: Float): Boolean = changed(value as Any?)
    fun changed(value: Boolean): Boolean = changed(value as Any?)
    fun changedInstance(value: Any?): Boolean
    fun skipToGroupEnd()
    fun startReusableNode()
    fun <T> createNode(factory: () -> T)
    fun useNode()
    fun endNode()
    fun <T> consume(key: CompositionLocal<T>): T

    /** Writes [value] to the node being composed through [block]. */
    @Suppress("UNCHECKED_CAST")
    fun <V, T> apply(value: V, block: T.(V) -> Unit) = (this as ComposerImpl).node.let { (it as T).block(value) }

    /** Adds [node] under the node being composed, and composes [content] as its children. */
    fun emit(node: Node, content: () -> Unit = {})

    companion object {
        val Empty: Any = object {
            override fun toString() = "Empty"
        }
    }
}

interface ScopeUpdateScope {
    fun updateScope(block: (Composer, Int) -> Unit)
}

interface Applier<N> {
    val current: N
}

/** Something remembered that wants to know when it is kept and when it is forgotten. */
interface RememberObserver {
    fun onRemembered()
    fun onForgotten()
    /**
     * Nothing here ever calls onAbandoned. Compose calls it, instead of onRemembered, for objects
     * remembered during a composition that is then abandoned.
     */
    fun onAbandoned() {}
}

class ComposerImpl internal constructor(private val composition: Composition) : Composer {
    override val context: Context get() = composition.context
    internal val root = Node("Root")
    private val parents = ArrayDeque(listOf(root))
    private val groups = ArrayDeque(listOf(Group("")))
    private var pendingSlot: String? = null
    private val locals = ArrayDeque(listOf(composition.locals))
    internal val effects = mutableListOf<() -> Unit>()

    private class Group(val path: String) {
        val counts = HashMap<String, Int>()
        fun next(key: String): String {
            val n = counts[key] ?: 0
            counts[key] = n + 1
            return "$key#$n"
        }
    }

    /**
     * This is always false, so every composable body runs in full on each pass. In Compose it is
     * true when a restartable group's inputs are unchanged and its body can be skipped.
     */
    override val skipping get() = false
    /**
     * This is always true, while in Compose it is true only while new groups are being inserted,
     * not while existing ones recompose.
     */
    override val inserting get() = true
    override val compoundKeyHash get() = groups.last().path.hashCode()
    override val applier: Applier<*> = object : Applier<Node> {
        override val current get() = parents.last()
    }
    override val currentCompositionLocalMap: CompositionLocalMap get() = CompositionLocalMap(locals.last())

    fun currentCompositionLocalScope(): CompositionLocalMap = currentCompositionLocalMap

    /** The path of a new child group under the current one; [key] tells apart the call sites. */
    internal fun childPath(key: String) = groups.last().let { "${it.path}/${it.next(key)}" }

    internal fun startGroup(key: String) {
        groups.addLast(Group(childPath(key)))
        pendingSlot = null
    }

    internal fun endGroup() {
        groups.removeLast()
        pendingSlot = null
    }

    override fun startReplaceGroup(key: Int) = startGroup(key.toString())
    override fun endReplaceGroup() = endGroup()
    override fun startRestartGroup(key: Int): Composer = apply { startGroup(key.toString()) }
    override fun endRestartGroup(): ScopeUpdateScope? {
        endGroup()
        return object : ScopeUpdateScope {
            // The whole tree recomposes on every change: the scope's own restart is not needed.
            override fun updateScope(block: (Composer, Int) -> Unit) {}
        }
    }

    override fun startMovableGroup(key: Int, dataKey: Any?) = startGroup("$key:$dataKey")
    override fun endMovableGroup() = endGroup()
    fun startDefaults() = startGroup("defaults")
    fun endDefaults() = endGroup()
    fun end(isNode: Boolean) = if (isNode) endNode() else endGroup()

    /** The slot of the next remembered value of the current group. */
    override fun rememberedValue(): Any? {
        val slot = childPath("slot")
        pendingSlot = slot
        return composition.read(slot)
    }

    /** Writes the slot just read, or else (a write with no read before it) the next slot. */
    override fun updateRememberedValue(value: Any?) {
        composition.write(pendingSlot ?: childPath("slot"), value)
        pendingSlot = null
    }

    /** A slot for a plain remember call, keyed by the calculation's class (its call site). */
    internal fun slot(site: Any): String = childPath(site.javaClass.name)
    internal fun read(slot: String) = composition.read(slot)
    internal fun write(slot: String, value: Any?) = composition.write(slot, value)

    override fun changed(value: Any?): Boolean {
        val previous = rememberedValue()
        if (previous == value) return false
        updateRememberedValue(value)
        return true
    }

    /**
     * This compares by equality through changed, where Compose compares by identity, so two equal
     * but distinct objects count as unchanged here and as changed there.
     */
    override fun changedInstance(value: Any?) = changed(value)
    /**
     * This does nothing here, while in Compose it moves past the rest of the current group's slots
     * when the body is skipped.
     */
    override fun skipToGroupEnd() {}

    override fun startReusableNode() {}

    override fun <T> createNode(factory: () -> T) {
        val node = factory() as Node
        parents.last().children += node
        node.parent = parents.last()
        startGroup("node")
        node.path = groups.last().path
        parents.addLast(node)
    }

    override fun useNode() {}

    override fun endNode() {
        parents.removeLast()
        endGroup()
    }

    /** The node being composed, which the compiled form's setters write. */
    internal val node: Node get() = parents.last()

    override fun emit(node: Node, content: () -> Unit) {
        createNode { node }
        try {
            content()
        } finally {
            endNode()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> consume(key: CompositionLocal<T>): T =
        if (locals.last().containsKey(key)) locals.last()[key] as T else key.defaultValue()

    internal fun provide(values: Array<out ProvidedValue<*>>, content: () -> Unit) {
        locals.addLast(locals.last() + values.associate { it.local to it.value })
        try {
            content()
        } finally {
            locals.removeLast()
        }
    }

    fun materializeModifier(modifier: Modifier): Modifier = modifier

    val focusedPath: String? get() = composition.focusedPath
    internal val owner: Composition get() = composition
}

val currentComposer: Composer
    get() = Composition.composing ?: error("Composable called outside a composition")

class Composition(val context: Context, internal val locals: Map<CompositionLocal<*>, Any?> = emptyMap(), private val content: @Composable () -> Unit) {
    private var root = Node("Root")
    private var slots = HashMap<String, Any?>()
    private var reached = HashSet<String>()
    private var disposed = false

    /** A stopped activity's composition is not composed; it composes again as soon as it starts. */
    var stopped = false
        set(value) {
            if (field == value) return
            field = value
            if (!value) compose()
        }

    /** The scope that effects and remembered coroutine scopes of this composition run in. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** The path of the node that has the focus. */
    var focusedPath: String? = null
        set(value) {
            if (field != value) {
                field = value
                invalidateAll()
            }
        }

    // Set before the first composition, whose focus the composition tells too.
    private val focusStates = HashMap<String, Boolean>()

    init {
        // One application runs at a time: compositions of one that is gone are ended.
        live.filter { it.context.applicationContext !== context.applicationContext }.forEach { it.dispose() }
        live += this
        compose()
    }

    internal fun read(slot: String): Any? {
        reached += slot
        return if (slots.containsKey(slot)) slots[slot] else Composer.Empty
    }

    internal fun write(slot: String, value: Any?) {
        reached += slot
        val old = slots.put(slot, value)
        // onRemembered runs the moment the slot is written, in the middle of the pass, while
        // Compose calls it only after the composition's changes are applied.
        if (old !== value) {
            (old as? RememberObserver)?.onForgotten()
            (value as? RememberObserver)?.onRemembered()
        }
    }

    private fun compose() {
        if (disposed || stopped) return
        val composer = ComposerImpl(this)
        val outer = composing
        composing = composer
        reached = HashSet()
        try {
            content()
        } finally {
            composing = outer
        }
        // What this pass did not reach is forgotten: its effects end.
        slots.keys.filter { it !in reached }.forEach { (slots.remove(it) as? RememberObserver)?.onForgotten() }
        root = composer.root
        composer.effects.forEach { it() }
        if (root.walk().none { it.path == focusedPath }) focusedPath = null
        tellFocus()
    }

    /** Calls the focus-changed handlers whose node gained or lost the focus (and each new one once). */
    private fun tellFocus() {
        for (node in root.walk()) {
            val handlers = node.modifier.elements.filterIsInstance<FocusChangedElement>()
            if (handlers.isEmpty()) continue
            val has = focusedPath?.let { it == node.path || it.startsWith(node.path + "/") } ?: false
            if (focusStates.put(node.path, has) == has) continue
            val state = object : FocusState {
                override val isFocused = focusedPath == node.path
                override val hasFocus = has
            }
            handlers.forEach { it.onChanged(state) }
        }
    }

    /** The composed tree as indented text, one node a line. */
    fun dump(): String = StringBuilder().also { out -> root.children.forEach { it.dump("", out, focusedPath) } }.toString()

    /** The nodes of the screen, in tree order. */
    val nodes: List<Node> get() = root.walk().drop(1).toList()

    val focused: Node? get() = root.walk().firstOrNull { it.path == focusedPath }

    /**
     * Gives a key to the focused node and its parents (previews from the root down, then the node's
     * own handlers up); unhandled D-pad keys move the focus to the next or previous focusable node,
     * and an unhandled ENTER clicks the focused node. Returns whether something took it.
     */
    fun dispatchKey(event: AndroidKeyEvent): Boolean {
        val chain = generateSequence(focused) { it.parent }.toList()
        if (chain.reversed().any { it.modifier.onPreviewKey(event) }) return true
        if (chain.any { it.modifier.onKey(event) }) return true
        if (event.action != AndroidKeyEvent.ACTION_DOWN) return false
        // A dialog is a window over the rest: while one shows, the focus moves within it.
        val window = root.walk().lastOrNull { it.kind == "Dialog" } ?: root
        val focusable = window.walk().drop(1).filter { it.modifier.isFocusable() }.toList()
        val at = focusable.indexOfFirst { it.path == focusedPath }
        when (event.keyCode) {
            AndroidKeyEvent.KEYCODE_DPAD_DOWN, AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> focusable.getOrNull(at + 1)
            AndroidKeyEvent.KEYCODE_DPAD_UP, AndroidKeyEvent.KEYCODE_DPAD_LEFT -> focusable.getOrNull(if (at < 0) 0 else at - 1)
            AndroidKeyEvent.KEYCODE_ENTER, AndroidKeyEvent.KEYCODE_DPAD_CENTER -> return chain.firstNotNullOfOrNull { it.modifier.onClick() }?.let { it(); true } ?: false
            else -> return false
        }?.let { focusedPath = it.path; return true }
        return false
    }

    fun dispose() {
        disposed = true
        live -= this
        slots.values.forEach { (it as? RememberObserver)?.onForgotten() }
        slots.clear()
        scope.cancel()
    }

    companion object {
        internal var composing: ComposerImpl? = null
        private val live = CopyOnWriteArraySet<Composition>()

        /** The live compositions, the newest last. */
        val all: Collection<Composition> get() = live.reversed()
        private val scheduled = AtomicBoolean(false)
        private val main by lazy { Handler(Looper.getMainLooper()) }

        private val recompose = Runnable {
            scheduled.set(false)
            live.forEach { it.compose() }
        }

        // A recomposition the looper dropped unrun (a test's end resets it) is asked for again.
        internal fun invalidateAll() {
            // Every live composition recomposes in full from a main-looper post, while Compose
            // recomposes only the scopes that read the changed state, driven by its frame clock.
            if (live.isNotEmpty() && (scheduled.compareAndSet(false, true) || !main.hasCallbacks(recompose))) main.post(recompose)
        }
    }
}
