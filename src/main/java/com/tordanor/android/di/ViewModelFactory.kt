package com.tordanor.android.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgViewModel
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel
import com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel

/**
 * Makes the screens' view models with the component's use cases.
 */
class ViewModelFactory(private val component: ApplicationComponentImpl) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = with(component) {
        when (modelClass) {
            MobileLoginViewModel::class.java -> MobileLoginViewModel(loginUseCase)
            MainScreenViewModel::class.java -> MainScreenViewModel(mainScreenUseCase, tvUseCase, moviesUseCase, tvShowUseCase)
            StbMainViewModel::class.java -> StbMainViewModel(mainScreenUseCase, tvUseCase, catchupUseCase, moviesUseCase, tvShowUseCase)
            MobileEpgViewModel::class.java -> MobileEpgViewModel(epgUseCase, tvUseCase)
            MobileMyListViewModel::class.java -> MobileMyListViewModel(myListUseCase)
            StbMyListViewModel::class.java -> StbMyListViewModel(myListUseCase)
            else -> throw IllegalArgumentException("No view model $modelClass")
        }
    } as T
}
