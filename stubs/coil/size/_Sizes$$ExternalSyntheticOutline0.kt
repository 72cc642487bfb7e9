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
}
