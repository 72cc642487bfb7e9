// Stand-in for Compose's ViewCompositionStrategy (see README): when a ComposeView disposes its
// composition. The stand-in's ComposeView disposes it when its activity is destroyed.
package androidx.compose.ui.platform

/**
 * Unlike Compose's, this interface has no installFor method.
 */
interface ViewCompositionStrategy {
    object DisposeOnViewTreeLifecycleDestroyed : ViewCompositionStrategy
}
