/*
 * Reading apiGet before it is assigned throws UninitializedPropertyAccessException.
 */
package com.tordanor.android.utils

import com.tordanor.android.repository.gateways.net.ApiGet

/**
 * The API in use, for code that is not injected.
 */
object ServiceRepository {
    lateinit var apiGet: ApiGet
}
