// Stand-in for a helper class the shrinker made in coil's size package (see README): the outlined
// calls of compiled composables, which the first commit's coil/size/SizeHelpers.kt holds under their
// own names.
package coil.size

import androidx.compose.runtime.ComposerImpl

object `_Sizes$$ExternalSyntheticOutline0` {
    /** Starts the group [key] and gives back [value] (unboxAndStartReplaceGroup). */
    @JvmStatic
    fun m(value: Boolean, composer: ComposerImpl, key: Int): Boolean = unboxAndStartReplaceGroup(value, composer, key)!!

    /** Remembers the click that runs [action] (memoCert; the compiled form's bodies [id] 17 and 18). */
    @JvmStatic
    fun m(action: Function0<*>, id: Int, composer: ComposerImpl): Function0<Unit> = memoCert(action, id, composer)
}
