package com.tordanor.android.settings_ui.presentation.mobile

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.repository.gateways.net.BackendApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MobileSettingsViewModel(
    private val api: BackendApi
) : MobileBaseViewModel() {

    private val _uiState = mutableStateOf(SettingsUiModel())
    val uiState: State<SettingsUiModel> = _uiState

    /** The screens pass their actions as Any?; those that are not the view model's are ignored. */
    fun onAction(action: Any?) {
        when (action) {
            is SettingsAction.QrCodeAction -> viewModelScope.launch(Dispatchers.IO) {
                val status = api.qrLogin(action.code).requestStatus
                _uiState.value = if (status is RequestStatus.ERROR) {
                    SettingsUiModel(QrLoginState.FAIL, status.internalError)
                } else {
                    SettingsUiModel(QrLoginState.SUCCESS)
                }
            }
        }
    }
}
