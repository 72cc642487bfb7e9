/*
 * Builds the Retrofit BackendService for a base URL. Its OkHttp interceptor adds a Bearer header
 * from the shared auth data, and its Gson reads each BannersContentEntity's content by the
 * entity's content type. service is unset until reCreateApiMechanism has run once, so reading it
 * before then throws; each later call replaces the service with a new one.
 */
package com.tordanor.android.repository.gateways.net

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The HTTP client of the backend API, made again for each instance URL. Requests carry the
 * session token of the login, once there is one.
 */
class ApiGet {
    lateinit var service: BackendService
        private set

    fun reCreateApiMechanism(baseUrl: String) {
        // The token is read on every request, not when the client is built, so a login or sign-out
        // takes effect without rebuilding the client.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = AppConfigProvider.config.authData.token
            val request = chain.request()
            // Without a token the request goes out unchanged.
            chain.proceed(if (token == null) request else request.newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        service = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(BackendService::class.java)
    }

    private companion object {
        /**
         * Maps each contentType string to the class its content is read as.
         */
        val contentClasses = mapOf(
            "TV_CHANNEL" to BaseChannel::class.java,
            "MOVIE" to Movie::class.java,
            "TV_SHOW" to TvShow::class.java,
            "BUNDLE" to BundleItem::class.java,
            "PARTNER_PRODUCT" to PartnerProductItem::class.java,
            "LIVE_EVENT" to LiveEvent::class.java
        )

        /** An entity's content is read as the class its content type names. */
        val gson = GsonBuilder().registerTypeAdapter(
            BannersContentEntity::class.java,
            JsonDeserializer { json, _, context ->
                val entity = json.asJsonObject
                val type = entity["contentType"].asString
                // A type missing from the map gives the entity null content instead of failing the
                // whole response.
                BannersContentEntity(type, contentClasses[type]?.let { context.deserialize<Any>(entity["content"], it) })
            }
        ).create()
    }
}
