/*
 * Checks two view models of the phone's frame on their own, with no screen shown. The first test
 * covers the main frame's announcements after a login. The second covers the error view model's
 * state after the master brain navigates to the error destination. Each view model comes from the
 * TestApp component's factory, and onCreateLogic runs before its state is read.
 */
package com.tordanor.android.ui_mobile

import com.tordanor.android.TestApp
import com.tordanor.android.await
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.announcement.Announcement
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.error_feature.domain.ErrorAction
import com.tordanor.android.error_feature.presentation.mobile.ErrorUiState
import com.tordanor.android.error_feature.presentation.mobile.MobileErrorViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FrameViewModelsTest {
    private val app = TestApp()
    private val factory = app.component.viewModelFactory

    @After
    fun stop() = app.server.stop()

    @Test
    fun theProvidersAnnouncementsComeOnceTheAppIsHome() {
        app.login("olle")
        val frame = factory.create(MobileMainFrameViewModel::class.java).apply { onCreateLogic() }
        // Waits for the first value of the announcements flow and fails after 5000 milliseconds if
        // the flow never emits, so the test cannot hang.
        val result = runBlocking { withTimeout(5000) { frame.getAnnouncementsChannelFlow().first() } }
        result as DataResult.Success
        // Types are compared in order, with the second item's null type kept, so a reordered list
        // or a dropped untyped item fails.
        assertEquals(listOf(Announcement.Type.Announcement, null, Announcement.Type.Announcement), result.data.map { it.type })
        assertEquals("Welcome to PlayGo", result.data[0].subject)
        assertFalse(frame.linkUiBlockedState().value)
    }

    @Test
    fun theErrorScreenShowsTheErrorTheBrainNavigatedWith() {
        val error = factory.create(MobileErrorViewModel::class.java).apply { onCreateLogic() }
        assertEquals(ErrorUiState.Empty, error.uiState.value)
        val action = ErrorAction.ShowErrorAction(InternalErrorResult.NETWORK_EXCEPTION)
        // The navigate action carries the ShowErrorAction with the network error. The error view
        // model takes it up asynchronously, so the check polls with await.
        app.component.masterBrain.onAction(BrainAction.NavigateAction(null, NavigationItems.ERROR, NavigationItems.ERROR, action, false))
        await { error.uiState.value == ErrorUiState.Content(InternalErrorResult.NETWORK_EXCEPTION, null) }
    }
}
