// Stand-in for a helper class the shrinker made beside Compose UI's Modifier (see README): the
// outlined remember of a click handler that the compiled D-pad modifier calls.
package androidx.compose.ui

import androidx.compose.runtime.ComposerImpl

object `Modifier$_CC` {
    /** Remembers the handler that calls [onClick], if any (the compiled form's body 26). */
    @JvmStatic
    fun m(onClick: Function0<*>?, id: Int, composer: ComposerImpl): Function0<Unit> {
        val handler = { onClick?.invoke(); Unit }
        composer.updateRememberedValue(handler)
        return handler
    }
}
