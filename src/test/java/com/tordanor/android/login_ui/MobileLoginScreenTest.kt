/*
 * Robolectric tests of the mobile login screen. A view model from the TestApp component is
 * composed into a bare activity, and each test drives the screen the way a user would. type finds
 * a text field through its label and appends text through the field's value-change callback. tap
 * presses a shown text, and awaitShown polls the text dump of the ComposeView. The flows cover the
 * provider ID, username and password, password reset, terms, and profile creation; results are
 * checked on the screen, in the view model's state, or in the brain's destination and the server's
 * active profiles.
 */
package com.tordanor.android.login_ui

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import com.tordanor.android.TestApp
import com.tordanor.android.await
import com.tordanor.android.runMainLooper
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.login_ui.presentation.mobile.compose.LoginScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MobileLoginScreenTest {
    private val app = TestApp()
    /**
     * onCreateLogic runs before the screen is composed, so the view model's logic is already
     * started when LoginScreen first reads it.
     */
    private val vm = app.component.viewModelFactory.create(MobileLoginViewModel::class.java).apply { onCreateLogic() }
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply {
        setContent { CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(this)) { LoginScreen(vm) {} } }
    }
    private val screen get() = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView

    @After
    fun stop() = app.server.stop()

    private fun awaitShown(text: String) = await { text in screen.dump() }

    /**
     * tap's result is passed through also. It tells whether the text could be tapped, and the
     * two-digit provider test relies on it being false.
     */
    private fun tap(text: String) = screen.tap(text).also { shadowOf(Looper.getMainLooper()).idle() }

    /** Types into the text field that shows label. */
    private fun type(label: String, text: String) {
        // The first node in this activity's composition that has a value-change callback and a
        // child with the label's text is taken as the field.
        val field = Composition.all.first { it.context === activity }.nodes.first { node -> node.onValueChange != null && node.children.any { it.text == label } }
        // The typed text is appended to what the field already holds. So a field must be cleared
        // first, as the unknown-provider test does with Clear, before it can be retyped.
        field.onValueChange!!(field.text + text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The credential form appears only after the provider answers, so signIn waits for its label
     * before typing into it.
     */
    private fun signIn(user: String, password: String) {
        type("Provider ID", "1001")
        tap("Submit")
        awaitShown("Username or e-mail")
        type("Username or e-mail", user)
        type("Password", password)
        tap("Submit")
    }

    @Test
    fun annaSignsInWithProviderUsernameAndPasswordAndIsShownHerProfiles() {
        signIn("anna", "anna-pass")
        awaitShown("Select profile")
        assertTrue(screen.dump().let { "\"Anna\"" in it && "\"Kids\"" in it })
    }

    @Test
    fun aTwoDigitProviderIdIsRefusedWithTheValidationMessage() {
        type("Provider ID", "12")
        // The validation message shows while typing, and the login state stays the initial
        // PROVIDER state because nothing was submitted.
        assertTrue("A provider ID has 3 to 60 digits" in screen.dump())
        assertFalse(tap("Submit"))
        assertEquals(LoginDomainState.PROVIDER(), vm.loginState.value)
    }

    @Test
    fun anUnknownProviderShowsItsMessageAndThen1001GoesOn() {
        type("Provider ID", "9999")
        tap("Submit")
        // The main looper runs as a device's while the request is under way, so the form leaves the screen and comes back with the error.
        runMainLooper(5000) { (vm.loginState.value as? LoginDomainState.PROVIDER)?.loginStateErrorBlock != null }
        awaitShown("Unknown provider")
        // Clear empties the provider field; without it, type would append 1001 to 9999.
        tap("Clear")
        type("Provider ID", "1001")
        tap("Submit")
        awaitShown("Username or e-mail")
    }

    @Test
    fun aWrongPasswordShowsTheBackendsError() {
        signIn("anna", "wrong")
        awaitShown("Wrong username or password")
    }

    @Test
    fun aNewPasswordWithAWrongResetCodeShowsTheBackendsError() {
        type("Provider ID", "1001")
        tap("Submit")
        awaitShown("Forgot password?")
        tap("Forgot password?")
        awaitShown("Next")
        type("Username or e-mail", "olle")
        tap("Next")
        awaitShown("A code was sent to")
        // The code moves the flow on to the new password, but the server refuses it on submit, and
        // that error is shown.
        type("Code", "12345")
        tap("Next")
        awaitShown("Confirm password")
        type("Password", "olle-new1")
        type("Confirm password", "olle-new1")
        tap("Submit")
        awaitShown("The code is not valid")
    }

    @Test
    fun declinedTermsAskAgainAndAcceptedTermsGoOn() {
        // This login goes through app.login rather than the form, and the screen follows the use
        // case's state to the terms.
        app.login("ture")
        awaitShown("PlayGo Demo is for your household's own viewing.")
        tap("Disagree")
        assertTrue("The app can only be used once its terms are accepted" in screen.dump())
        // A back press dismisses the refusal notice and returns to the terms, where Agree can then
        // be tapped.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("The app can only be used once its terms are accepted" in screen.dump())
        tap("Agree")
        await { app.component.masterBrain.destination.value == NavigationItems.HOME }
        // Accepting the terms activates profile 41 for account 100004.
        assertEquals("41", app.server.activeProfiles["100004"])
    }

    @Test
    fun novaWithoutProfilesCreatesOne() {
        app.login("nova")
        awaitShown("Create profile")
        type("Profile name", "Nova")
        tap("Create")
        await { app.component.masterBrain.destination.value == NavigationItems.HOME }
        // The newly created profile becomes the active one for its account, with id 100003-1.
        assertEquals("100003-1", app.server.activeProfiles["100003"])
    }
}
