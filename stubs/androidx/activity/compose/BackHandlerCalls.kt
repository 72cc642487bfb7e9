// Stand-in for activity-compose's BackHandler as compiled code calls it (see README): with its
// composer, changed flags and default mask, whose bit 0 leaves enabled at its default (true).
package androidx.activity.compose

import androidx.compose.runtime.Composer

/**
 * The composer and changed arguments go unused.
 */
fun BackHandler(enabled: Boolean, onBack: () -> Unit, composer: Composer?, changed: Int, default: Int) =
    BackHandler(enabled || default and 1 != 0, onBack)
