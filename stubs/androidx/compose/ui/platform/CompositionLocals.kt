// Stand-in for Compose UI's Android composition locals (see README): the ComposeView provides them
// at the root of its composition.
@file:JvmName("AndroidCompositionLocalsKt")
package androidx.compose.ui.platform

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.TagElement
import androidx.compose.ui.focus.FocusManager
import androidx.lifecycle.LifecycleOwner

val LocalContext = staticCompositionLocalOf<Context> { error("CompositionLocal LocalContext not present") }
/**
 * A static local here, whereas Compose declares LocalConfiguration with compositionLocalOf, which
 * tracks the composables that read it.
 */
val LocalConfiguration = staticCompositionLocalOf<Configuration> { error("CompositionLocal LocalConfiguration not present") }
val LocalLifecycleOwner = staticCompositionLocalOf<LifecycleOwner> { error("CompositionLocal LocalLifecycleOwner not present") }
val LocalView = staticCompositionLocalOf<View> { error("CompositionLocal LocalView not present") }
val LocalFocusManager = staticCompositionLocalOf<FocusManager> { error("CompositionLocal LocalFocusManager not present") }

fun Modifier.testTag(tag: String) = then(TagElement(tag))
