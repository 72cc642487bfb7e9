/*
 * A user profile as an id and a name, either of which may be null.
 */
package com.tordanor.android.base_core.domain

data class Profile(val id: String?, val name: String?)
