// Stand-in for Compose runtime's composable lambdas (see README): no compiler plugin wraps lambdas,
// so a remembered composable lambda is the lambda itself.
package androidx.compose.runtime.internal

import androidx.compose.runtime.Composer

/**
 * Gives back block unwrapped, where Compose wraps it in a remembered ComposableLambda.
 */
fun <T> rememberComposableLambda(key: Int, block: T, composer: Composer): T = block

object ComposableLambdaKt {
    fun <T> rememberComposableLambda(key: Int, block: T, composer: Composer): T = block
}
