// Stand-in for Compose foundation's selection cursor handle (see README): nothing is selected or
// drawn, so it emits nothing.
package androidx.compose.foundation.text

import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

fun CursorHandle(offsetProvider: OffsetProvider, modifier: Modifier, minTouchTargetSize: Long, composer: Composer?, changed: Int, default: Int) {}
