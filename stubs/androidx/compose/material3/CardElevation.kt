// Stand-in for Material 3's card elevation (see README): kept as a value, nothing is drawn.
package androidx.compose.material3

import androidx.compose.ui.unit.Dp

class CardElevation(val defaultElevation: Dp)
