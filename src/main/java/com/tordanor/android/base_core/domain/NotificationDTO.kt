package com.tordanor.android.base_core.domain

/** A notification as the phone's toast shows it: its text and its icon, as resource ids. */
data class NotificationDTO(val text: Int, val icon: Int)
