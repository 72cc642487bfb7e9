// Stand-in for Compose's animated content scopes (see README): nothing animates, content shows at
// its end state.
package androidx.compose.animation

interface AnimatedVisibilityScope

interface AnimatedContentScope : AnimatedVisibilityScope {
    /**
     * A shared instance that Compose's interface does not have.
     */
    companion object : AnimatedContentScope
}
