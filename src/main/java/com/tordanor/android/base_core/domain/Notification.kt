package com.tordanor.android.base_core.domain

/** One in-app toast; [time] is when it was made, in ms. */
data class Notification(val type: NotificationType, val name: String, val message: String, val time: Long)
