// Stand-in for Compose's ComposeView (see README): a focusable View that holds the activity's
// Composition, not composed while the activity is stopped, disposed with it, and gives it the keys
// it receives. dump() gives its tree as text; tap and type act on its nodes as a finger and a keyboard would.
package androidx.compose.ui.platform

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.Node
import androidx.compose.ui.focus.FocusDirection as Direction
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.input.InputModeManagerImpl
import androidx.compose.ui.onClick
import androidx.compose.ui.testTags
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A plain View here, not a ViewGroup with an inner view as Compose's ComposeView is, and it takes
 * the focus on setContent and on attach.
 */
class ComposeView(context: Context) : View(context) {
    private var composition: Composition? = null

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> composition?.dispose()
                Lifecycle.Event.ON_STOP -> composition?.stopped = true
                Lifecycle.Event.ON_START -> composition?.stopped = false
                else -> Unit
            }
        })
    }

    private val focusManager = object : FocusOwner {
        // force is ignored: the focus is always dropped, where Compose keeps captured focus unless
        // force is true.
        override fun clearFocus(force: Boolean) {
            composition?.focusedPath = null
        }

        override fun moveFocus(focusDirection: Direction): Boolean {
            // Every direction becomes a DPAD up or down key, so Left and Right act as Previous and
            // Next, unlike Compose, which searches in the given direction.
            val code = if (focusDirection == Direction.Previous || focusDirection == Direction.Up || focusDirection == Direction.Left) KeyEvent.KEYCODE_DPAD_UP else KeyEvent.KEYCODE_DPAD_DOWN
            return composition?.dispatchKey(KeyEvent(KeyEvent.ACTION_DOWN, code)) ?: false
        }
    }

    fun setContent(content: @Composable () -> Unit) {
        composition?.dispose()
        val locals = mapOf<androidx.compose.runtime.CompositionLocal<*>, Any?>(
            LocalContext to context,
            LocalConfiguration to context.resources.configuration,
            LocalLifecycleOwner to context as LifecycleOwner,
            LocalView to this,
            LocalFocusManager to focusManager,
            LocalInputModeManager to InputModeManagerImpl.forDevice(context.resources.configuration),
        )
        composition = Composition(context, locals, content)
        requestFocus()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        requestFocus()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean = composition?.dispatchKey(event) == true || super.dispatchKeyEvent(event)

    fun dump(): String = composition?.dump() ?: ""

    /** Clicks the node showing [text] or tagged with it (or the nearest clickable around it); focuses a text field. */
    fun tap(text: String): Boolean {
        val nodes = composition?.nodes ?: return false
        val node = nodes.firstOrNull { it.text == text || text in it.modifier.testTags() }
            ?: nodes.firstOrNull { it.text?.contains(text, ignoreCase = true) == true } ?: return false
        // The nearest clickable around the node takes the tap; a text field (or its label) gets the
        // focus, which typing then reaches.
        for (around in generateSequence(node) { it.parent }) {
            around.modifier.onClick()?.let { click -> click(); return true }
            if (around.onValueChange != null) {
                composition?.focusedPath = around.path
                return true
            }
        }
        val click = node.walk().firstNotNullOfOrNull { it.modifier.onClick() } ?: return false
        click()
        return true
    }

    /** Types [text] into the focused text field, or else the first one showing. */
    fun type(text: String): Boolean {
        val nodes = composition?.nodes ?: return false
        val field: Node = composition?.focused?.walk()?.firstOrNull { it.onValueChange != null }
            ?: nodes.firstOrNull { it.onValueChange != null } ?: return false
        field.onValueChange!!((field.text ?: "") + text)
        return true
    }

    /** As a layout inflates it, with the layout's id. */
    constructor(context: Context, attrs: AttributeSet?) : this(context) {
        val values = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.id))
        id = values.getResourceId(0, NO_ID)
        values.recycle()
    }

    /** The composition goes when the activity is destroyed, as the one strategy called asks. */
    fun setViewCompositionStrategy(strategy: ViewCompositionStrategy) = Unit
}
