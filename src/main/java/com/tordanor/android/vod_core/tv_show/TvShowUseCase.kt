package com.tordanor.android.vod_core.tv_show

class TvShowUseCase
