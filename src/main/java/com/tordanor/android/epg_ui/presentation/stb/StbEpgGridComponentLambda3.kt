/*
 * Packs the arguments of two different composables, the EPG grid and the expanded VOD description,
 * into one restart lambda. Each secondary constructor fixes classId and writes its arguments into
 * the shared fields by position, so the field names fit only the grid's parameters. invoke then
 * casts the fields back to the chosen composable's types and calls it with the saved flags. The
 * two mappings must change together: moving an argument in a constructor but not in invoke hands
 * it to the wrong parameter.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.common.entity.ListDto

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodDetailsExpandedDescription

/**
 * Restart lambda shared by two composables; [classId] selects which one is re-invoked.
 */
class StbEpgGridComponentLambda3 private constructor(
    val classId: kotlin.Int,
    val modifier: androidx.compose.ui.Modifier,
    val selectedId: kotlin.Int?,
    val source: kotlin.Any?,
    val playerItemStateFlow: kotlin.reflect.KFunction<*>,
    val gridRequester: androidx.compose.ui.focus.FocusRequester,
    val previewRequester: androidx.compose.ui.focus.FocusRequester,
    val categoryRequester: androidx.compose.ui.focus.FocusRequester,
    val onTvAction: kotlin.Any?,
    val onEpgAction: kotlin.Any?,
    val updateSelectFunc: kotlin.jvm.functions.Function1<*, *>,
    val type: kotlin.Any?,
    val changed: kotlin.Int,
    val changed1: kotlin.Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * Grid variant with classId 0; its arguments go into the fields in the same order and with the
     * same meaning.
     */
    constructor(
        modifier: androidx.compose.ui.Modifier,
        selectedId: kotlin.Int?,
        source: com.tordanor.android.base_core.paging.PagingSource,
        playerItemStateFlow: kotlin.reflect.KFunction<*>,
        gridRequester: androidx.compose.ui.focus.FocusRequester,
        previewRequester: androidx.compose.ui.focus.FocusRequester,
        categoryRequester: androidx.compose.ui.focus.FocusRequester,
        onTvAction: kotlin.reflect.KFunction<*>,
        onEpgAction: kotlin.reflect.KFunction<*>,
        updateSelectFunc: kotlin.jvm.functions.Function1<*, *>,
        type: com.tordanor.android.base_core.domain.SourceDataType,
        changed: kotlin.Int,
        changed1: kotlin.Int,
    ) : this(
        0,
        modifier,
        selectedId,
        source,
        playerItemStateFlow,
        gridRequester,
        previewRequester,
        categoryRequester,
        onTvAction,
        onEpgAction,
        updateSelectFunc,
        type,
        changed,
        changed1,
    )

    /**
     * Description variant with classId 1, stored by slot rather than by meaning: uiState goes to
     * source, onButtonCloseClick to playerItemStateFlow, and the first, details-first and last
     * focus requesters to gridRequester, previewRequester and categoryRequester.
     * onDetailsButtonClick goes to onTvAction, onDetailButtonAction to onEpgAction,
     * vodActionsCallBack to updateSelectFunc, playedItemId to selectedId and playedItemType to
     * type.
     */
    constructor(
        uiState: com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState,
        vodActionsCallBack: kotlin.jvm.functions.Function1<*, *>,
        modifier: androidx.compose.ui.Modifier,
        firstFocusRequester: androidx.compose.ui.focus.FocusRequester,
        detailsFirstFocusRequester: androidx.compose.ui.focus.FocusRequester,
        onDetailsButtonClick: kotlin.jvm.functions.Function0<*>,
        onDetailButtonAction: com.tordanor.android.base_ui.compose.common.entity.ListDto,
        onButtonCloseClick: kotlin.reflect.KFunction<*>,
        playedItemId: kotlin.Int?,
        playedItemType: com.tordanor.android.base_core.domain.BaseNameEntity,
        lastFocusRequester: androidx.compose.ui.focus.FocusRequester,
        changed: kotlin.Int,
        changed1: kotlin.Int,
    ) : this(
        1,
        modifier,
        playedItemId,
        uiState,
        onButtonCloseClick,
        firstFocusRequester,
        detailsFirstFocusRequester,
        lastFocusRequester,
        onDetailsButtonClick,
        onDetailButtonAction,
        vodActionsCallBack,
        playedItemType,
        changed,
        changed1,
    )

    /**
     * The flags argument is unused; both branches pass the stored changed value with its lowest
     * bit set, and changed1 unchanged, each through updateChangedFlags.
     */
    override fun invoke(composer: Composer, flags: Int) {
        // Any classId other than 0 takes the description branch. The private primary constructor
        // means only the two secondary constructors set classId, and each pairs it with matching
        // argument types, so the casts below line up with what was stored.
        when (this.classId) {
            // Reverses the grid mapping one for one, casting source, both action slots and type
            // back from Any.
            0 -> StbEpgGridComponent(
                modifier,
                selectedId,
                source as com.tordanor.android.base_core.paging.PagingSource,
                playerItemStateFlow,
                gridRequester,
                previewRequester,
                categoryRequester,
                onTvAction as kotlin.reflect.KFunction<*>,
                onEpgAction as kotlin.reflect.KFunction<*>,
                updateSelectFunc,
                type as com.tordanor.android.base_core.domain.SourceDataType,
                composer,
                Updater.updateChangedFlags(changed or 1),
                Updater.updateChangedFlags(changed1)
            )
            else -> StbVodDetailsExpandedDescription(
                source as com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState,
                updateSelectFunc,
                modifier,
                gridRequester,
                previewRequester,
                onTvAction as kotlin.jvm.functions.Function0<*>,
                onEpgAction as ListDto,
                playerItemStateFlow,
                selectedId,
                type as BaseNameEntity,
                categoryRequester,
                composer,
                Updater.updateChangedFlags(changed or 1),
                Updater.updateChangedFlags(changed1)
            )
        }
    }
}
