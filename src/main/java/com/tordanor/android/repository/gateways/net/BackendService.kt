/*
 * Declares the backend's HTTP endpoints for Retrofit, with paths relative to the base URL that
 * ApiGet builds the service with, and the JSON bodies they send and receive through Gson. A
 * suspend function returns the parsed body. Functions with no return type only succeed or throw,
 * and BackendApi's call turns either outcome into a DataResult. Null query parameters are left out
 * of the URL, as Retrofit does.
 */
package com.tordanor.android.repository.gateways.net

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.announcement.Announcement
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.epg.EpgProgram
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The backend's endpoints. Calls after the login carry its session token.
 */
interface BackendService {
    /**
     * The Session's token is what BackendApi stores for the Authorization header of later
     * requests.
     */
    @POST("login")
    suspend fun login(@Body credentials: Credentials): Session

    /**
     * Also serves ConnectionEngineImpl as its reachability check.
     */
    @GET("environment")
    suspend fun environment(): Environment

    /** The provider's environment, before the login. */
    @GET("providers/{id}")
    suspend fun provider(@Path("id") id: String, @Query("serial") serial: String? = null): Environment

    /** Sends a code to a phone number or e-mail. */
    @POST("codes")
    suspend fun sendCode(@Body request: CodeRequest): SentCode

    /**
     * Takes the id and the code of a code sent with the purpose RESET.
     */
    @POST("password-reset")
    suspend fun resetPassword(@Body reset: PasswordReset)

    /**
     * Needs the id and code of a code sent with the purpose REGISTRATION; the reply has no body.
     */
    @POST("registration")
    suspend fun register(@Body registration: Registration)

    /**
     * The terms of agreement to show.
     */
    @GET("toa")
    suspend fun toa(): LoginAnnouncement

    /**
     * Records acceptance of the terms; only success or failure comes back.
     */
    @POST("toa")
    suspend fun acceptToa()

    @GET("profiles")
    suspend fun profiles(): List<Profile>

    @GET("account")
    suspend fun account(): UserAccountInfo

    @POST("profiles")
    suspend fun createProfile(@Body profile: NewProfile): Profile

    /**
     * The id goes into the path; a success with no body is the whole reply.
     */
    @POST("profiles/{id}/activate")
    suspend fun activateProfile(@Path("id") id: String?)

    @POST("push-token")
    suspend fun pushToken(@Body token: PushToken)

    @GET("tv/types")
    suspend fun tvTypes(): List<TvCategory>

    /**
     * A null catchup leaves the parameter out, which is how BackendApi asks for every channel of
     * the type.
     */
    @GET("tv/channels")
    suspend fun channels(@Query("type") typeId: Int, @Query("catchup") catchup: Boolean?): List<BaseChannel>

    /** Opens a locked channel: refused unless the PIN is the account's. */
    @POST("tv/unlock")
    suspend fun unlock(@Body pin: PinCheck)

    /**
     * One channel's programme guide, by the channel's id.
     */
    @GET("tv/epg")
    suspend fun epg(@Query("channel") channelId: Int): List<EpgProgram>

    @GET("main-screen")
    suspend fun mainScreenRows(): List<CustomSourceType>

    /**
     * A page of a row's entities; a null search drops the parameter.
     */
    @GET("rows/{id}")
    suspend fun row(@Path("id") id: Int, @Query("page") page: Int, @Query("search") search: String?): Content<BannersContentEntity>

    /**
     * A null type drops the parameter.
     */
    @GET("bundles")
    suspend fun bundles(@Query("type") type: String?, @Query("page") page: Int): Content<BundleItem>

    @GET("bundles/{id}")
    suspend fun bundle(@Path("id") id: Int): BundleItem

    /**
     * Each entity's content is read by ApiGet's content-type adapter.
     */
    @GET("banners")
    suspend fun banners(): List<BannersContentEntity>

    @GET("partners")
    suspend fun partners(): List<PartnerProductItem>

    @GET("my-list")
    suspend fun myList(): List<BannersContentEntity>

    /** The rows of a part of the app: movies, tvShows, liveEvents, bundles, search. */
    @GET("sections/{name}")
    suspend fun section(@Path("name") name: String): List<CustomSourceType>

    /** The Google TV home-screen rows' items, by the rows' title keys. */
    @GET("google-tv")
    suspend fun googleTvRows(): Map<String, List<BannersContentEntity>>

    @GET("announcements")
    suspend fun announcements(): List<Announcement>

    /** Logs in, with this session's account, the device that shows code. */
    @POST("qr-login")
    suspend fun qrLogin(@Body code: QrCode)

    /**
     * Deletes a profile by its id in the path.
     */
    @DELETE("profiles/{id}")
    suspend fun deleteProfile(@Path("id") id: String)

    @POST("account/password")
    suspend fun changePassword(@Body password: NewPassword)

    @POST("account/username")
    suspend fun changeUsername(@Body username: NewUsername)
}

/** A username (or e-mail) and password, a security code or PIN, or a sent code and its id. */
class Credentials(
    val providerId: String,
    val username: String? = null,
    val password: String? = null,
    val code: String? = null,
    val codeId: String? = null
)

/**
 * What a successful login returns; BackendApi copies these fields into the shared auth data.
 */
class Session(val token: String, val accountId: String?, val subscriberId: String?, val lastName: String?)

/**
 * The backend's feature switches and login settings, as Gson reads them from the reply.
 */
class Environment(
    val isTvEnable: Boolean,
    val isTvShowEnable: Boolean,
    val isMoviesEnable: Boolean,
    val subscriptionName: String?,
    val loginType: String?,
    val isInAppEnable: Boolean,
    val isSignUpButtonEnable: Boolean
)

/**
 * The push token to register for this device.
 */
class PushToken(val token: String)

/** purpose: LOGIN (an SMS code), RESET (a password reset) or REGISTRATION. */
class CodeRequest(val providerId: String, val to: String, val purpose: String)

/** to is where the code went: the phone number, or the account's e-mail. */
class SentCode(val id: String, val to: String, val codeTimeRetrieve: Long?)

/**
 * The sent code's id, the code itself and the new password.
 */
class PasswordReset(val codeId: String, val code: String, val password: String)

/**
 * A new account's details plus the id and code of the code sent for it.
 */
class Registration(
    val providerId: String,
    val email: String,
    val password: String,
    val firstName: String?,
    val lastName: String?,
    val codeId: String,
    val code: String
)

/**
 * The new profile's name.
 */
class NewProfile(val name: String)

/**
 * The code read from the other device's QR code.
 */
class QrCode(val code: String)

/**
 * The new password.
 */
class NewPassword(val password: String)

/**
 * The new username.
 */
class NewUsername(val username: String)

/**
 * The PIN to check.
 */
class PinCheck(val pin: String)
