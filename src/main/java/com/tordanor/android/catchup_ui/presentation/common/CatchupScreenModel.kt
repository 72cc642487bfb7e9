/*
 * Combines the use case's model with the locally picked date and programme into the screen state
 * on the IO dispatcher, and routes screen actions either to the use case or into those two local
 * flows. start must run before actions take effect, since it sends the initial action and begins
 * the collection.
 */
package com.tordanor.android.catchup_ui.presentation.common

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.base_core.domain.tv_core.epg.EpgProgram
import com.tordanor.android.catchup_core.CatchupAction
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.catchup_ui.presentation.mobile.compose.main.CatchupScreenAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/** The catch-up screen's state and actions, which the phone's and the TV box's view models share. */
class CatchupScreenModel(val useCase: CatchupUseCase) {
    /**
     * Starts as loading and stays so while the use case's model is null, because null results are
     * skipped, not written.
     */
    private val _uiState = mutableStateOf<CatchupMainUiState>(CatchupMainUiState.Loading)
    val uiState: State<CatchupMainUiState> = _uiState

    private val selectedDate = MutableStateFlow<Long?>(null)
    private val selectedProgram = MutableStateFlow<EpgProgram?>(null)

    /** Follows the use case in [scope], and starts it. */
    fun start(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            // combine emits again whenever any of the three changes, so picking a date rebuilds
            // the state from the current model without asking the use case.
            combine(useCase.model, selectedDate, selectedProgram) { model, date, program -> model?.let { catchupUiState(it, date, program) } }
                .collectLatest { state -> state?.let { _uiState.value = it } }
        }
        useCase.onAction(CatchupAction.InitialAction)
    }

    /**
     * A category or a channel goes to the use case; a programme picked becomes the selected one, and
     * the screen's media controller drops the live item it played for it.
     */
    fun onAction(action: CatchupScreenAction) {
        when (action) {
            is CatchupScreenAction.SelectType -> useCase.onAction(CatchupAction.SelectTypeAction(action.type))
            is CatchupScreenAction.SelectChannel -> {
                // Cleared before the new channel's programmes are asked for, so the old channel's
                // day is not paired with them.
                selectedDate.value = null
                useCase.onAction(CatchupAction.SelectChannelAction(action.channel))
            }
            is CatchupScreenAction.SelectDate -> selectedDate.value = action.date
            is CatchupScreenAction.SelectProgram -> {
                selectedProgram.value = action.program
                action.mediaController.resetPlayerIfNeed(false, true, false)
            }
        }
    }
}
