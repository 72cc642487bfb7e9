// Stand-in for Compose foundation's bring-into-view requester (see README): nothing scrolls, so the
// requester is kept and does nothing.
package androidx.compose.foundation.relocation

import androidx.compose.ui.Marker
import androidx.compose.ui.Modifier

interface BringIntoViewRequester {
    suspend fun bringIntoView() {}
}

class BringIntoViewRequesterImpl : BringIntoViewRequester

fun BringIntoViewRequester(): BringIntoViewRequester = BringIntoViewRequesterImpl()

fun Modifier.bringIntoViewRequester(bringIntoViewRequester: BringIntoViewRequester) = then(Marker("bringIntoView"))

/** The facade the compiled form reaches the modifier through. */
object ScrollIntoView {
    @JvmStatic
    fun `bringIntoViewRequester$1`(modifier: Modifier, requester: BringIntoViewRequester) = modifier.bringIntoViewRequester(requester)
}
