// Stand-in for a helper class the shrinker made in coil's size package (see README): the outlined
// start of a group that the compiled D-pad modifier keys its focus effect with.
package coil.size

import androidx.compose.runtime.ComposerImpl

object `_Sizes$$ExternalSyntheticOutline0` {
    /** Starts the group [key] and gives back [value]. */
    @JvmStatic
    fun m(value: Boolean, composer: ComposerImpl, key: Int): Boolean {
        composer.startReplaceGroup(key)
        return value
    }

    /** Remembers the click that runs [action] (the compiled form's bodies [id] 17 and 18). */
    @JvmStatic
    fun m(action: Function0<*>, id: Int, composer: ComposerImpl): Function0<Unit> {
        val click = { action(); Unit }
        composer.updateRememberedValue(click)
        return click
    }
}
