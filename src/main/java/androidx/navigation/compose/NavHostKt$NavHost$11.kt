package androidx.navigation.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.StbMainScreenVerticalComponentInternalController

/**
 * A vertical row's effect (the merged class's body 26; the shrinker named it after a library
 * lambda): the row's controller starts when the row comes, and when it leaves the controller stops
 * and the row's place inside the row is kept in minaIndex for its return.
 */
class `NavHostKt$NavHost$11`(
    @Suppress("UNUSED_PARAMETER") classId: Int,
    private val controller: StbMainScreenVerticalComponentInternalController,
    private val minaIndex: MutableIntState,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        controller.start()
        return scope.onDispose {
            controller.stop()
            minaIndex.intValue = controller.insideRowIndex
        }
    }
}
