/*
 * Wraps a MobileEpgViewModel so the TV box reuses its EPG logic. Creation is forwarded to it, and
 * the stub strategy cancels its scope.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.epg_core.EpgUseCase
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgViewModel
import com.tordanor.android.tv_core.TvUseCase
import kotlinx.coroutines.cancel

/** The TV box's EPG: the EPG's state and programmes as the phone's EPG view model builds them. */
class StbEpgViewModel(useCase: EpgUseCase, tvUseCase: TvUseCase) : StbBaseViewModel() {
    /**
     * Created directly rather than through a ViewModelProvider, so nothing here clears it on its
     * own.
     */
    val epg = MobileEpgViewModel(useCase, tvUseCase)

    override fun onCreateLogic() = epg.onCreateLogic()

    /** The EPG's work ends with this view model. */
    override fun setStubStrategy() = epg.viewModelScope.cancel()
}
