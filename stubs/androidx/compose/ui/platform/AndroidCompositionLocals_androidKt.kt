// Stand-in for the compiled form's facade of Compose UI's AndroidCompositionLocals.android.kt (see README).
package androidx.compose.ui.platform

object AndroidCompositionLocals_androidKt {
    @JvmStatic
    val LocalConfiguration get() = androidx.compose.ui.platform.LocalConfiguration
}
