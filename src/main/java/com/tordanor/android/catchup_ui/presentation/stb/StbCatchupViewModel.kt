/*
 * TV box view model that reuses the phone's CatchupScreenModel: it exposes that model's state and
 * passes actions to it, and onCreateLogic hands the model viewModelScope on its first call only,
 * guarded by isAlreadyCreateLogicDone.
 */
package com.tordanor.android.catchup_ui.presentation.stb

import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.catchup_ui.presentation.common.CatchupScreenModel
import com.tordanor.android.catchup_ui.presentation.mobile.compose.main.CatchupScreenAction

/** The TV box's catch-up: the categories, their channels, a picked channel's programmes, as on the phone. */
class StbCatchupViewModel(
    val useCase: CatchupUseCase
) : StbBaseViewModel() {

    private val screen = CatchupScreenModel(useCase)
    /**
     * A getter, so the screen always reads the model's current state holder.
     */
    val uiState get() = screen.uiState

    override fun onCreateLogic() {
        // The collector is launched once, even if this is called again.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true
            screen.start(viewModelScope)
        }
    }

    fun onAction(action: CatchupScreenAction) = screen.onAction(action)
}
