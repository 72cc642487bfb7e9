/*
 * Lays out the mobile catch-up screen as a column: category tabs on top, then a no-content
 * message, the programme grids or a spinner below them. Which one shows depends on whether the
 * loaded catch-ups belong to the selected type.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault

import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState

import kotlin.reflect.KFunction1

/**
 * onAction goes to both the category row and the grids, so actions from either part reach the same
 * handler.
 */
@Composable
fun MobileCatchupsMainScreen(
    state: CatchupMainUiState.Content,
    onAction: KFunction1<CatchupScreenAction, Unit>,
    isTablet: Boolean,
) {
    // Top padding is value64dp on tablets and value10dp otherwise.
    Column(
        modifier = Modifier.fillMaxSize().padding(top = if (isTablet) getAppDimens().value64dp else getAppDimens().value10dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val feature = state.featureState
        // The category row is drawn in every state, and the selected type's id marks the active
        // category.
        MobileCatchupsScreenCategories(
            types = state.types,
            selectedTypeId = feature.type.typeId,
            onAction = onAction
        )
        val catchups = state.catchups
        val selectedTypeId = feature.type.typeId
        // Catch-ups are shown only when they belong to the selected type. For example, catch-ups
        // loaded for type 3 while type 5 is selected fall through to the spinner, and so do null
        // catch-ups.
        if (catchups != null && catchups.typeId == selectedTypeId && catchups.persistentList.isEmpty()) {
            // weight(1f) makes the box take the column height left below the categories, so the
            // message is centred in that space.
            Box(
                modifier = Modifier.fillMaxHeight().weight(1.0f),
                contentAlignment = Alignment.Center
            ) {
                MobileNoContentDefault(isRetryVisible = false, isCentered = true)
            }
        } else if (catchups != null && catchups.typeId == selectedTypeId) {
            // Non-empty catch-ups of the selected type go to the grids, together with the current
            // programme, catch-up and date selection; weight(1f) gives the grids the remaining
            // height.
            MobileCatchupsMainScreenGrids(
                modifier = Modifier.weight(1.0f),
                selectedProgramId = state.selectedProgram?.id,
                selectedCatchupPair = state.selectedCatchup,
                selectedCatchupCellData = state.selectedCatchupData,
                catchups = catchups.persistentList,
                selectedDate = state.selectedDate,
                onUserAction = onAction,
            )
        } else MobileCircularProgress()
    }
}
