/*
 * Re-invokes one of two composables with the arguments it captured. classId 0 calls
 * StbVodPreviewContent with a BaseNameEntity, and classId 1 calls StbTvPageIndicatorContent with
 * an interaction source. Each constructor fixes the classId and stores its object in the shared
 * Any? field.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater


import com.tordanor.android.base_core.domain.BaseNameEntity

import kotlin.jvm.internal.Lambda

class `StbContentPreviewKt$StbVodPreviewContent$2` : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    // Selects which of the merged lambda bodies runs
    @JvmField val classId: Int
    @JvmField val `$$changed`: Int
    @JvmField val `$isNeedPaymentState`: Boolean
    @JvmField val `$isBanner`: Boolean
    /**
     * Holds either a BaseNameEntity or a MutableInteractionSourceImpl, and the cast in invoke must
     * match the classId.
     */
    @JvmField val `$baseNameEntity`: Any?
    @JvmField val `$$default`: Int

    /**
     * classId-1 constructor: its interaction source goes into the shared field.
     */
    constructor(
        changed: Int,
        isNeedPaymentState: Boolean,
        isBanner: Boolean,
        interactionSource: MutableInteractionSourceImpl,
        default: Int,
    ) : super(2) {
        classId = 1
        `$$changed` = changed
        `$isNeedPaymentState` = isNeedPaymentState
        `$isBanner` = isBanner
        `$baseNameEntity` = interactionSource
        `$$default` = default
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // The generic entry unboxes changedArg, but the typed invoke does not use that value.
        invoke(composerArg as Composer, (changedArg as Number).toInt())
        return Unit
    }

    constructor(
        baseNameEntity: BaseNameEntity,
        isNeedPaymentState: Boolean,
        isBanner: Boolean,
        changed: Int,
        default: Int,
    ) : super(2) {
        classId = 0
        `$baseNameEntity` = baseNameEntity
        `$isNeedPaymentState` = isNeedPaymentState
        `$isBanner` = isBanner
        `$$changed` = changed
        `$$default` = default
    }

    /**
     * The flags come from the fields, not the changed parameter.
     */
    fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> StbVodPreviewContent(`$baseNameEntity` as BaseNameEntity, `$isNeedPaymentState`, `$isBanner`,
                composer, Updater.updateChangedFlags(`$$changed` or 1), `$$default`)
            else -> StbTvPageIndicatorContent(`$$changed`, `$isNeedPaymentState`, `$isBanner`,
                `$baseNameEntity` as MutableInteractionSourceImpl, composer, Updater.updateChangedFlags(`$$default` or 1))
        }
    }
}
