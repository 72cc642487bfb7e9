/*
 * Walks the mobile settings screens end to end on the mobile activity fixture, which supplies the
 * app, the screen, tap and awaitShown. Every test logs in, waits for home, taps Settings and then
 * one entry. type and back also idle the main looper, so the next dump sees their result. The
 * tests check the toasts and texts shown, the test server's records of active profiles and QR
 * logins, and the app's navigation destination. The QR test draws PNG frames with ZXing and shows
 * them to StandInCamera after granting the camera permission by hand.
 */
package com.tordanor.android.settings_ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import androidx.camera.lifecycle.StandInCamera
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.tordanor.android.await
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.ui_mobile.MobileActivityTest
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MobileSettingsTest : MobileActivityTest() {
    private fun type(text: String) {
        // The test fails right here if screen.type reports that it could not type the text.
        assertTrue(screen.type(text))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun back() {
        // Back goes through the activity's back dispatcher, so registered back callbacks run as
        // they would for the system back gesture.
        controller.get().onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openSettings(entry: String) {
        app.login("olle")
        awaitShown("Live now")
        tap("Settings")
        tap(entry)
    }

    /** A picture of text as a QR code, as another device's screen shows it; empty text, a blank picture. */
    private fun picture(text: String): File {
        // fillRect covers the whole 240 by 240 frame in the graphics' current colour, which gives
        // the blank background.
        val image = BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB).apply { graphics.fillRect(0, 0, 240, 240) }
        // Each set module of the encoded matrix is painted with RGB 0, which is black.
        if (text.isNotEmpty()) QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240).let { matrix ->
            for (x in 0 until 240) for (y in 0 until 240) if (matrix[x, y]) image.setRGB(x, y, 0)
        }
        // Every call writes to a new temporary PNG file.
        return File.createTempFile("frame", ".png").also { ImageIO.write(image, "png", it) }
    }

    @Test
    fun aProfileIsCreatedSetActiveAndDeletedEachWithItsToast() {
        openSettings("Profiles")
        awaitShown("Olle", "Active", "Add profile")
        tap("Add profile")
        type("Guest")
        tap("Create")
        awaitShown("The profile was added", "Guest")
        tap("Guest")
        awaitShown("The profile is active now")
        // The server must record the new profile, 100002-2, as the active one for the account.
        assertEquals("100002-2", app.server.activeProfiles["100002"])
        tap("Delete Guest")
        tap("Delete")
        awaitShown("The profile was deleted")
        // This waits until the quoted name has left the dump, so the row itself is gone and not
        // just covered by the toast.
        await { "\"Guest\"" !in screen.dump() }
    }

    @Test
    fun aChangedPasswordSignsInAfterSigningOut() {
        openSettings("Change password")
        tap("Password")
        type("olle-new-7")
        tap("Confirm password")
        type("olle-new-7")
        tap("Submit")
        awaitShown("The password was changed", "Sign out")
        tap("Sign out")
        tap("OK")
        awaitShown("Provider ID")
        // Logging in again with the new password must reach home, which shows the server now holds
        // the new password.
        app.login("olle", password = "olle-new-7")
        assertEquals(NavigationItems.HOME, app.component.masterBrain.destination.value)
    }

    @Test
    fun aboutAccountAndDeviceInformationShowTheirValuesAndBackLeavesThem() {
        openSettings("About")
        awaitShown("PlayGo", "Version: 1.0")
        back()
        tap("Account")
        awaitShown("E-mail: olle@example.com", "Change username")
        tap("Change username")
        type("olle2")
        tap("Submit")
        awaitShown("The username was changed")
        back()
        tap("Device information")
        awaitShown("Android: 15")
    }

    @Test
    fun aScannedCodeOfALinkLoginSignsThatDeviceInAndAPictureWithoutOneOrNoServerShowTheirErrors() {
        // A TV box on the provider's link login shows its serial number as the code to scan.
        app.component.loginUseCase.onAction(LoginAction.ProviderAction("5005", "TV-0042"))
        // The login use case must be in CredentialLink before the scan, so that a pending link
        // login exists for the scanned code to complete.
        await { app.component.loginUseCase.state.value is LoginDomainState.CredentialLink }
        openSettings("Scan QR code")
        awaitShown("Camera access")
        tap("OK")
        val request = shadowOf(controller.get()).lastRequestedPermission
        shadowOf(controller.get().application).grantPermissions(Manifest.permission.CAMERA)
        // The permission is granted on the shadow application, and the result is passed to the
        // activity directly, because Robolectric shows no permission dialog.
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        awaitShown("PreviewView", "Scan QR code")

        // The frame carries the serial that the pending link login shows, and the server must
        // record that this account signed the box in.
        assertTrue(StandInCamera.see(picture("TV-0042")))
        awaitShown("Signed in")
        assertEquals("100002", app.server.qrLogins["TV-0042"])
        tap("OK")
        tap("Scan QR code")
        // A blank frame holds no code, so the read error must be shown.
        StandInCamera.see(picture(""))
        awaitShown("No QR code could be read")
        // With the server stopped, a readable code cannot be sent on, and the screen reports that
        // there is no connection.
        app.server.stop()
        StandInCamera.see(picture("TV-0043"))
        awaitShown("No internet connection")
    }
}
