package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.mainscreen_core.MainScreenRepository
import com.tordanor.android.mainscreen_core.SectionUseCase
import com.tordanor.android.repository.gateways.net.BackendApi

/**
 * TV shows: the section's rows.
 */
class TvShowUseCase(api: BackendApi, repository: MainScreenRepository, masterBrain: MasterBrain) : SectionUseCase("tvShows", api, repository, masterBrain)
