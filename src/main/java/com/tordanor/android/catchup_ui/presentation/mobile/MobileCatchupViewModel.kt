/*
 * Phone view model for catch-up: it wraps a CatchupScreenModel built on the use case, exposes that
 * model's state to Compose and forwards user actions to it. The model is handed viewModelScope on
 * the first onCreateLogic only.
 */
package com.tordanor.android.catchup_ui.presentation.mobile

import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.catchup_ui.presentation.common.CatchupScreenModel
import com.tordanor.android.catchup_ui.presentation.mobile.compose.main.CatchupScreenAction

class MobileCatchupViewModel(
    val useCase: CatchupUseCase
) : MobileBaseViewModel() {

    private val screen = CatchupScreenModel(useCase)
    /**
     * A getter, so each read returns the screen model's current state holder.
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
