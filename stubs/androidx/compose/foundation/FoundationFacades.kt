// Stand-in for the file facades of Compose foundation's clickable and indication as the compiled
// form calls them (see README): a clickable keeps its handler; an indication draws nothing.
package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Marker
import androidx.compose.ui.Modifier

fun Modifier.indication(interactionSource: MutableInteractionSource, indication: Indication?) = then(Marker("indication"))

object ClickableKt {
    // Ignores enabled, role and the defaults mask, so a click always runs onClick; in Compose,
    // enabled false takes no clicks.
    @JvmStatic
    fun `clickable_O2vRcR0$default`(modifier: Modifier, interactionSource: MutableInteractionSource?, indication: Indication?, enabled: Boolean, role: Any?, onClick: Function0<*>, mask: Int) =
        modifier.clickable(interactionSource, indication) { onClick() }
}

object IndicationKt {
    @JvmStatic
    fun indication(modifier: Modifier, interactionSource: MutableInteractionSource, indication: Indication?) = modifier.indication(interactionSource, indication)
}
