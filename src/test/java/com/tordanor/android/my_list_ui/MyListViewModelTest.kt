/*
 * Checks the My List view models on both form factors against the test server. The mobile and
 * TV-box models are made by the app's view model factory. They are started by onCreateLogic or by
 * a lifecycle observer, and polled through their uiState flow. A payment-state refresh sent
 * through the app's event hub makes the state go to Loading, and after 200 ms of main-looper time
 * it goes back to what it showed. One test feeds a paging source by hand during that window, to
 * check that its outcome is kept. Each test logs in its own user, and the server is stopped after
 * every test.
 */
package com.tordanor.android.my_list_ui

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.viewModelScope
import com.tordanor.android.TestApp
import com.tordanor.android.await
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel
import com.tordanor.android.my_list_ui.stb.handlePagingSource
import com.tordanor.android.my_list_ui.stb.compose.MyListUiStateMain
import java.time.Duration
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyListViewModelTest {
    private val app = TestApp()

    @After
    fun stop() = app.server.stop()

    @Test
    fun theListShowsOneRowAContentTypeAndAPaymentRefreshFlashesAndRestores() {
        app.login("anna")
        val list = app.component.viewModelFactory.create(MobileMyListViewModel::class.java)
        // The state is Loading until onCreateLogic has been called.
        assertEquals(MyListUiStateMain.Loading, list.uiState.value)
        list.onCreateLogic()
        await { list.uiState.value is MyListUiStateMain.Content }
        val content = list.uiState.value as MyListUiStateMain.Content
        // For this user the list's data provider holds three rows.
        assertEquals(3, content.listItems.dataProvider.rows.size)

        // The event is sent as a server-sent one with no payload; runBlocking waits for sendEvent
        // to finish before the wait below starts.
        runBlocking { app.component.masterBrain.sendEvent(CommonEvent.RefreshPaymentStateEvent(null, isSseEvent = true)) }
        await { list.uiState.value == MyListUiStateMain.Loading }
        // Advancing the main looper's clock by 200 ms ends the flash, and the state must then
        // equal the Content captured earlier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(content, list.uiState.value)
    }

    @Test
    fun anEmptyListIsEmptyOnTheTvBox() {
        app.login("olle")
        val list = app.component.viewModelFactory.create(StbMyListViewModel::class.java)
        list.onCreateLogic()
        await { list.uiState.value == MyListUiStateMain.Empty }
    }

    @Test
    fun aListThatComesDuringTheTvBoxsRefreshFlashStays() {
        app.login("anna")
        val list = app.component.viewModelFactory.create(StbMyListViewModel::class.java).apply { onCreateLogic() }
        await { list.uiState.value is MyListUiStateMain.Content }
        runBlocking { app.component.masterBrain.sendEvent(CommonEvent.RefreshPaymentStateEvent(null, isSseEvent = true)) }
        await { list.uiState.value == MyListUiStateMain.Loading }
        // This paging source has no rows, and its loader fails if it is ever called. It acts as a
        // list that arrives empty during the flash: the state must turn Empty at once and still be
        // Empty after the 200 ms.
        list.handlePagingSource(RowsPagingSource("my_list", null, DataProvider(emptyList()) { _, _ -> error("no rows") }, 0))
        await { list.uiState.value == MyListUiStateMain.Empty }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(MyListUiStateMain.Empty, list.uiState.value)
    }

    @Test
    fun theViewModelStartsOnCreateAndStopsOnDestroy() {
        app.login("anna")
        val list = app.component.viewModelFactory.create(MobileMyListViewModel::class.java)
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        owner.registry.addObserver(list)
        // Moving the registry to CREATED is what starts the model here, instead of a direct call
        // to onCreateLogic.
        owner.registry.currentState = Lifecycle.State.CREATED
        await { list.uiState.value is MyListUiStateMain.Content }
        owner.registry.currentState = Lifecycle.State.DESTROYED
        // Once the lifecycle reaches DESTROYED, the model's coroutine scope must no longer be
        // active.
        assertFalse(list.viewModelScope.isActive)
    }
}
