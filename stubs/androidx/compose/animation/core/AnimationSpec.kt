// Stand-in for Compose's animation specs (see README): nothing animates, values show at their end.
package androidx.compose.animation.core

/**
 * Declares no vectorize, which Compose's AnimationSpec requires.
 */
interface AnimationSpec<T>
