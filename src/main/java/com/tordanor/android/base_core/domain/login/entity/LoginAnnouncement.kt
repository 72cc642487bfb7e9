package com.tordanor.android.base_core.domain.login.entity

/** A text the login shows, such as the terms of agreement. */
data class LoginAnnouncement(val id: String? = null, val subject: String? = null, val message: String? = null)
