package com.tordanor.android.catchup_core

class CatchupUseCase
