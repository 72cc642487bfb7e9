/*
 * Robolectric tests of the login use case, run end to end through a TestApp component and its test
 * server; the server is stopped after every test. Each test logs in a user known to the server,
 * then checks the use case's state or the master brain's destination. It also checks what the
 * server, shared preferences and AppConfigProvider recorded. The users differ in setup: one has
 * several profiles, one has a single profile, one has none, and one has not accepted the terms.
 */
package com.tordanor.android.login_core

import com.google.firebase.messaging.FirebaseMessaging
import com.tordanor.android.TestApp
import com.tordanor.android.await
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginUseCaseTest {
    private val app = TestApp()
    private val login = app.component.loginUseCase
    private val brain = app.component.masterBrain

    /**
     * Each test builds a new TestApp, so its server is stopped here to leave nothing running into
     * the next test.
     */
    @After
    fun stop() = app.server.stop()

    @Test
    fun severalProfilesAreChosenFromThenTheChosenOneIsActivated() {
        app.login("anna")
        val state = login.state.value as LoginDomainState.ChooseProfile
        assertEquals(listOf("Anna", "Kids"), state.profiles.map { it.name })
        // Choosing the second profile makes 12 the active profile recorded for account 100001, and
        // also the stored default. The account info still carries the account holder's first name.
        login.onAction(LoginAction.SelectProfileAction(state.profiles[1]))
        // The brain moves on asynchronously, so the test polls until it reaches HOME.
        await { brain.destination.value == NavigationItems.HOME }
        assertEquals("12", app.server.activeProfiles["100001"])
        assertEquals("12", app.component.sharedPreferencesGet.getDefaultProfileId())
        assertEquals("Anna", AppConfigProvider.config.userAccountInfo?.firstName)
    }

    @Test
    fun aSingleProfileIsActivatedAndTheLoginIsDone() {
        // A single profile is activated without any choice, and its account id lands in the auth
        // data.
        app.login("olle")
        await { brain.destination.value == NavigationItems.HOME }
        assertEquals("21", app.server.activeProfiles["100002"])
        assertEquals("100002", AppConfigProvider.config.authData.accountId)
    }

    @Test
    fun noProfileAsksToCreateOne() {
        app.login("nova")
        assertEquals(LoginDomainState.CreateProfile, login.state.value)
    }

    @Test
    fun termsNotAcceptedSendTheBrainBackToTheLoginStartToUpdateThem() {
        app.login("ture")
        // The use case waits in the terms state while the brain is sent back to the start of the
        // login.
        await { login.state.value is LoginDomainState.TOA }
        assertEquals(NavigationItems.LOGIN_BEGIN, brain.destination.value)
    }

    @Test
    fun aWrongPasswordShowsInTheCredentialsWithTheServersMessage() {
        app.login("anna", password = "nope")
        // The !! fails the test if the credentials state carries no error block.
        val error = (login.state.value as LoginDomainState.CredentialUsPsw).errorBlock!!
        assertEquals("Wrong username or password", error.errorMessage)
        assertEquals(InternalErrorResult.SUBSCRIBER_PASSWORD_IS_WRONG, error.internalError)
    }

    @Test
    fun theDevicesPushTokenIsSentForTheAccount() {
        app.login("olle")
        // The token is compared with the device's Firebase token, and the test waits because it
        // reaches the server asynchronously.
        await { app.server.pushTokens["100002"] == FirebaseMessaging.getInstance().token.result }
    }
}
