// Stand-in for Compose UI's ContentScale and layout callbacks (see README): nothing is scaled or
// positioned, so these are names and no-ops.
package androidx.compose.ui.layout

import androidx.compose.ui.Modifier

/**
 * No computeScaleFactor here, unlike Compose's ContentScale.
 */
interface ContentScale {
    companion object {
        val Crop = object : ContentScale {}
        val Fit = object : ContentScale {}
        val FillWidth = object : ContentScale {}
        val FillHeight = object : ContentScale {}
        val FillBounds = object : ContentScale {}
        val Inside = object : ContentScale {}
    }
}
