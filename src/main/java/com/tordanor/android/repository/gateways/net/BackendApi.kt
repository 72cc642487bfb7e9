/*
 * Wraps every BackendService call in call, which turns the result into a success DataResult and
 * any failure into an error DataResult, so callers check the status instead of catching. Login
 * also stores the session token in the shared auth data, which ApiGet's interceptor adds to later
 * requests. A profile activation records the active profile's id in the same auth data.
 */
package com.tordanor.android.repository.gateways.net

import com.google.gson.Gson
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType.CustomBundleType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.login.entity.Subscriber
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * The backend's calls as the app's data sources make them: each gives a DataResult, an error
 * carrying the server's message and code.
 */
class BackendApi(private val apiGet: ApiGet) {
    /**
     * The shape Gson reads an error body into: a code and a message.
     */
    private class ServerError(val code: String?, val message: String?)

    /**
     * apiGet.service is read at each call, so a service rebuilt for a new URL is used at once.
     */
    private suspend fun <T> call(block: suspend BackendService.() -> T): DataResult<T> = try {
        DataResult.success(apiGet.service.block())
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that coroutine cancellation still works; otherwise it would
        // become an error result.
        throw e
    } catch (e: HttpException) {
        // An error body that is missing or is not JSON gives null here, not a second exception.
        val error = runCatching { Gson().fromJson(e.response()?.errorBody()?.string(), ServerError::class.java) }.getOrNull()
        // The server's message is preferred over the HTTP reason. The code becomes the
        // InternalErrorResult constant of that name, or null when no constant has that name or the
        // body had no code.
        DataResult.error(error?.message ?: e.message(), null, e, InternalErrorResult.values().firstOrNull { it.name == error?.code })
    } catch (e: Exception) {
        // Any other failure, such as a connection error, keeps only the exception's message.
        DataResult.error(e.message, null, e)
    }

    /** A successful login keeps the session and the account it is for. */
    suspend fun login(providerId: String, username: String?, password: String?, code: String? = null, codeId: String? = null) =
        call { login(Credentials(providerId, username, password, code, codeId)) }.also { result ->
            result.data?.let { session ->
                AppConfigProvider.config.authData.apply {
                    // Only these four fields are written, and only when the login returned data; a
                    // failed login leaves the stored session as it was.
                    token = session.token
                    accountId = session.accountId
                    subscriberID = session.subscriberId
                    lastName = session.lastName
                }
            }
        }

    suspend fun getEnvironment() = call { environment() }

    /** A device that shows its serial number for a link login gives it with the provider. */
    suspend fun getProviderEnvironment(providerId: String, serialNumber: String? = null) = call { provider(providerId, serialNumber) }

    suspend fun sendCode(providerId: String, to: String, purpose: String) = call { sendCode(CodeRequest(providerId, to, purpose)) }

    suspend fun resetPassword(codeId: String, code: String, password: String) = call { resetPassword(PasswordReset(codeId, code, password)) }

    suspend fun register(providerId: String, subscriber: Subscriber, codeId: String, code: String) = call {
        register(Registration(providerId, subscriber.email, subscriber.password, subscriber.firstName, subscriber.lastName, codeId, code))
    }

    suspend fun getToa() = call { toa() }

    suspend fun acceptToa() = call { acceptToa() }

    suspend fun createProfile(name: String) = call { createProfile(NewProfile(name)) }

    suspend fun getProfiles() = call { profiles() }

    suspend fun getAccountInfo() = call { account() }

    suspend fun activateProfile(id: String?) = call { activateProfile(id) }.also {
        // The id is recorded only when the result has data, so a failed activation keeps the
        // previous profile id.
        if (it.data != null) AppConfigProvider.config.authData.profileId = id
    }

    suspend fun sendPushToken(token: String) = call { pushToken(PushToken(token)) }

    suspend fun getTvTypes() = call { tvTypes() }

    /** Whether the PIN opens a locked channel. */
    suspend fun checkPin(pin: String) = call { unlock(PinCheck(pin)) }

    /** The type's channels; with catchup, only those with recordings to watch again. */
    suspend fun getChannels(typeId: Int, catchup: Boolean = false) = call { channels(typeId, catchup.takeIf { it }) }

    suspend fun getEpg(channelId: Int) = call { epg(channelId) }

    suspend fun getMainScreenRows() = call { mainScreenRows() }

    /**
     * Only the request model's page is sent; a null search leaves the query parameter out.
     */
    suspend fun getRowContent(data: CustomData, model: BaseRequestModel, search: String? = null) = call { row(data.id, model.page, search) }

    /**
     * The same request as getRowContent, with no search.
     */
    suspend fun getMixedRowContent(data: CustomData, model: BaseRequestModel) = getRowContent(data, model)

    /**
     * Only the bundle type and the page reach the request.
     */
    suspend fun getCustomBundlesData(data: CustomData, model: BaseRequestModel, fromMainScreen: Boolean): DataResult<Content<BundleItem>> =
        call { bundles(data.bundleType, model.page) }

    suspend fun getSingleBundleById(id: Int, type: CustomBundleType): DataResult<BundleItem?> = call { bundle(id) }

    suspend fun getBanners() = call { banners() }

    suspend fun getPartnerProducts() = call { partners() }

    suspend fun getMyList(): DataResult<List<BannersContentEntity>> = call { myList() }

    suspend fun getSection(name: String) = call { section(name) }

    suspend fun getGoogleTvRows() = call { googleTvRows() }

    suspend fun getAnnouncements() = call { announcements() }

    suspend fun qrLogin(code: String) = call { qrLogin(QrCode(code)) }

    suspend fun deleteProfile(id: String) = call { deleteProfile(id) }

    suspend fun changePassword(password: String) = call { changePassword(NewPassword(password)) }

    suspend fun changeUsername(username: String) = call { changeUsername(NewUsername(username)) }
}
