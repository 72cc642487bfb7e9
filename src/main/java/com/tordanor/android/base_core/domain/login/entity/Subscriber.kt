package com.tordanor.android.base_core.domain.login.entity

/** The subscriber the in-app registration creates. */
data class Subscriber(val email: String, val password: String, val firstName: String? = null, val lastName: String? = null)
