/*
 * Lets a KFunction be called with a TvAction.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.tv_core.TvAction
import kotlin.reflect.KFunction

/** Sends a click's action to the TV screen's handler, onActionFunc, which takes a TvAction. */
class StbTvMainScreenOnClick(private val onActionFunc: KFunction<Unit>) {
    /**
     * The function must take exactly one TvAction; otherwise this unchecked cast throws when it is
     * invoked.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(action: TvAction) = (onActionFunc as (TvAction) -> Unit).invoke(action)
}
