package com.tordanor.android.repository.gateways.net

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The HTTP client of the backend API, made again for each instance URL.
 */
class ApiGet {
    lateinit var retrofit: Retrofit
        private set

    fun reCreateApiMechanism(baseUrl: String) {
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
