/*
 * Lays out the TV box's catch-up screen: a top gap, the category row, then a no-content box, the
 * loading screen or the channel grids. The catchups shown come from a remembered snapshot copied
 * in by an effect, and the branch taken depends on whether that snapshot's typeId matches the
 * current category. The focus requester and the three focus managers are made once here and handed
 * down, so the category row and the grids share them.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.theme.appDimens
import com.tordanor.android.catchup_core.entity.CatchupsDto
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState

import kotlin.reflect.KFunction1

/**
 * state supplies categories, the current type, the selections and the catchups; onAction receives
 * every action from the row and the grids.
 */
@Composable
fun StbCatchupsMainScreen(
    state: CatchupMainUiState.Content,
    onAction: KFunction1<CatchupAction, Unit>,
) {
    // Shared by the category row and the grids as the initial TV focus target.
    val requester: FocusRequester = remember { FocusRequester() }
    // Remembered so each section keeps its focus manager across recompositions.
    val channelsFocusManager: CustomFocusManager = remember { CustomFocusManager(true) }
    val calendarFocusManager: CustomFocusManager = remember { CustomFocusManager(true) }
    val programFocusManager: CustomFocusManager = remember { CustomFocusManager(true) }

    // Starts null, so the first frame shows the loading screen until the effect copies the state
    // in.
    val catchupsState: MutableState<CatchupsDto?> = remember { mutableStateOf(null) }

    // Refreshes the displayed catchups whenever the UI state changes: the state's own, stamped with
    // the category they were loaded for
    LaunchedEffect(state) {
        // Keyed on state, so each new Content restarts the effect and the copy lands after that
        // frame; until then the old snapshot stays, which the typeId checks below turn into
        // loading. E.g. switching from type 1 to type 2 shows loading for a frame, then the grids.
        catchupsState.value = state.catchups
    }

    // Fills the screen from the top-left; the grids' weight(1f) gives them the height left under
    // the category row.
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Fixed 80dp gap above the category row.
        Spacer(modifier = Modifier.height(appDimens.value80dp))

        // The category row is composed in every branch, so categories stay reachable while loading
        // or empty.
        StbCatchupsScreenCategories(
            list = state.types,
            currentCategory = state.featureState.type.typeId,
            onAction = onAction,
            requester = requester,
        )

        // Show the empty state only when the snapshot belongs to the current category, so an empty
        // list from another category never shows "no content".
        if (catchupsState.value != null && catchupsState.value!!.typeId == state.featureState.type.typeId && catchupsState.value!!.persistentList.isEmpty()) {
            // E.g. snapshot typeId 3, current type 3 and an empty list give this box; the same
            // empty list while the current type is 4 gives loading instead.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                StbNoContentDefault()
            }
        } else {
            // Null means the effect has not run yet or no catchups came, and a different typeId means
            // the snapshot still holds the previous category, so show loading instead of stale catchups.
            if (catchupsState.value == null || catchupsState.value!!.typeId != state.featureState.type.typeId) {
                // The loading screen takes only the area under the category row.
                StbLoadingPlayerScreen()
            } else {
                // Reached only when the snapshot's typeId equals the current type, so the list
                // matches the selected category.
                StbCatchupsMainScreenGrids(
                    modifier = Modifier.weight(1f),
                    selectedProgram = state.selectedProgram?.id,
                    selectedCatchup = state.selectedCatchup,
                    selectedCatchupListState = state.selectedCatchupData,
                    catchups = catchupsState.value!!.persistentList,
                    selectedDate = state.selectedDate,
                    onAction = onAction,
                    initTvFocus = requester,
                    channelsFocusManager = channelsFocusManager,
                    calendarFocusManager = calendarFocusManager,
                    programFocusManager = programFocusManager,
                    calendarVisible = state.featureState.backFromScreen != null,
                )
            }
        }
    }
}
