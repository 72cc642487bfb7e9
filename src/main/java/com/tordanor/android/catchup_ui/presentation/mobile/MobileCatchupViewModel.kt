package com.tordanor.android.catchup_ui.presentation.mobile

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.catchup_core.CatchupAction
import com.tordanor.android.catchup_core.CatchupModel
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.catchup_core.entity.CatchupsDto
import com.tordanor.android.catchup_ui.presentation.common.CatchupFeatureState
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MobileCatchupViewModel(
    val useCase: CatchupUseCase
) : MobileBaseViewModel() {

    private val _uiState = mutableStateOf<CatchupMainUiState>(CatchupMainUiState.Loading)
    val uiState: State<CatchupMainUiState> = _uiState

    override fun onCreateLogic() {
        // The collector is launched once, even if this is called again.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true

            viewModelScope.launch(Dispatchers.IO) {
                useCase.model.collectLatest { model -> model?.let { _uiState.value = generateUiState(it) } }
            }

            useCase.onAction(CatchupAction.InitialAction)
        }
    }

    private fun generateUiState(model: CatchupModel) = CatchupMainUiState.Content(
        CatchupFeatureState(model.type),
        model.types.toPersistentList(),
        CatchupsDto(model.type.typeId, model.channels.toPersistentList())
    )
}
