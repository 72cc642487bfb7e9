// Stand-in for a helper class the shrinker made in CameraX's impl package (see README): it ends a
// compiled toString() by appending the last strings, and holds outlined remember and node steps of
// compiled composables.
package androidx.camera.core.impl

import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.node.ComposeUiNode

object `Config$_CC` {
    @JvmStatic
    fun m(builder: StringBuilder, first: String, second: String): String =
        builder.append(first).append(second).toString()

    /** Remembers a new interaction source. */
    @JvmStatic
    fun m(composer: ComposerImpl): MutableInteractionSourceImpl =
        MutableInteractionSourceImpl().also { composer.updateRememberedValue(it) }

    /** Remembers the composite key hash and writes it to the node. */
    @JvmStatic
    fun m(hash: Int, composer: ComposerImpl, value: Int, setter: (ComposeUiNode, Int) -> Unit) {
        // The hash takes its own slot: a compiled caller reads it only when not inserting, which
        // this composer always is, so the slot last read may belong to another value.
        composer.rememberedValue()
        composer.updateRememberedValue(hash)
        composer.apply(value, setter)
    }
}
