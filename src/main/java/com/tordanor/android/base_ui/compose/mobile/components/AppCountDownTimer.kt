package com.tordanor.android.base_ui.compose.mobile.components

/** A screen's count-down, kept in a remembered state. */
class AppCountDownTimer
