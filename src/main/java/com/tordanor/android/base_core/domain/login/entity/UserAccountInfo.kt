/*
 * Account details in which every field is optional and defaults to null, so a partial account can
 * still be built.
 */
package com.tordanor.android.base_core.domain.login.entity

data class UserAccountInfo(
    val firstName: String? = null,
    val username: String? = null,
    val phoneNumber: String? = null,
    val email: String? = null,
    val foreignPlatformSubscriberId: String? = null,
    val registrationDate: String? = null
)
