// Stand-in for Compose UI's focus owner (see README): the composition's focus manager, as the
// compiled form reads LocalFocusManager.
package androidx.compose.ui.focus

/**
 * Adds nothing to FocusManager, unlike Compose's FocusOwner.
 */
interface FocusOwner : FocusManager
