package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.mainscreen_core.MainScreenRepository
import com.tordanor.android.mainscreen_core.SectionUseCase
import com.tordanor.android.repository.gateways.net.BackendApi

/**
 * TV shows: the section's rows.
 */
class TvShowUseCase(api: BackendApi, repository: MainScreenRepository) : SectionUseCase("tvShows", api, repository)
