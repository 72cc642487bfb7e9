// Stand-in for Compose foundation's tap gesture detector (androidx.compose.foundation.gestures): in
// the stand-in's pointer input the scope's one event is a tap, which goes to onTap.
package androidx.compose.foundation.gestures

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Calls onTap once, straight away, at offset zero; Compose instead waits for each real tap and
 * passes its position.
 */
suspend fun PointerInputScope.detectTapGestures(onTap: ((Offset) -> Unit)? = null) {
    onTap?.invoke(Offset(0f, 0f))
}
