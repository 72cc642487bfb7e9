/*
 * Tests MobileEpgViewModel with the app signed in as olle on a BackendServer. It covers the ui
 * state moving from Loading to Content with categories and a paging source of channels, the events
 * sent for channel-by-number actions, the new source after an update, and the Empty state for a
 * source with no items. started() does the sign-in, creation and first load that every test needs.
 */
package com.tordanor.android.epg_ui

import com.tordanor.android.TestApp
import com.tordanor.android.await
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.live.TvEvent
import com.tordanor.android.epg_core.EpgState
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import com.tordanor.android.epg_ui.presentation.EpgUiModel
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgViewModel
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MobileEpgViewModelTest {
    private val app = TestApp()

    @After
    fun stop() = app.server.stop()

    private fun started(): MobileEpgViewModel {
        app.login("olle")
        // Created through the component's view-model factory, so it gets the app's use cases. It
        // stays Loading until onCreateLogic starts the load.
        val epg = app.component.viewModelFactory.create(MobileEpgViewModel::class.java)
        assertEquals(EpgMainUiState.Loading, epg.uiState.value)
        epg.onCreateLogic()
        await { epg.uiState.value is EpgMainUiState.Content }
        return epg
    }

    @Test
    fun goesFromLoadingToContentWithTheTypesAndAPagingSourceOfEpgItems() {
        val content = started().uiState.value as EpgMainUiState.Content
        assertEquals(listOf("News", "Sports", "Kids", "Music"), content.types.map { (it as SourceDataType.TvBaseCategoryType).name })
        assertEquals(SourceDataType.DefaultType, content.type)
        // getPage suspends, hence runBlocking. Page 0 holds the default type's five channels in
        // the server's order.
        val page = runBlocking { content.source!!.getPage(0) }
        assertEquals(listOf("News 24", "Business Now", "Sport One", "Arena", "Cartoon Land"), page.map { (it as EpgItem).name })
    }

    @Test
    fun aChannelByNumberAndACategoryRefreshReachTheScreen() {
        val epg = started()
        val events = CopyOnWriteArrayList<Event>()
        // Unconfined runs the collector in the emitting thread, with no dispatch, so events are
        // recorded as they are sent. The copy-on-write list lets the test read while the collector
        // adds.
        GlobalScope.launch(Dispatchers.Unconfined) { epg.specialEventFlow.collect { events += it } }
        // Number 6 with the flag true and then false gives two events, naming Arena and then Sport
        // One.
        epg.useCase.onAction(EpgAction.ChannelByNumberAction(6, true))
        await { events.size == 1 }
        epg.useCase.onAction(EpgAction.ChannelByNumberAction(6, false))
        await { events.size == 2 }
        assertEquals(listOf("Arena", "Sport One"), events.map { (it as TvEvent.RefreshSingleChannelEvent).channel?.name })

        val before = epg.uiState.value as EpgMainUiState.Content
        epg.useCase.onAction(EpgAction.UpdateAction)
        // Compared by identity: the UpdateAction must produce a new source object, not the one
        // seen before.
        await { (epg.uiState.value as? EpgMainUiState.Content)?.source.let { it != null && it !== before.source } }
        // The default source's key. The paging storage holds the shown source under it.
        assertEquals("0|Default||DefaultType|0", epg.currentModel.sourceKey)
        assertEquals(epg.useCase.pagingEngine.pagingObjectsStorage[epg.currentModel.sourceKey], (epg.uiState.value as EpgMainUiState.Content).source)
    }

    @Test
    fun anEmptyAllChannelsSourceUnderItsDefaultKeyIsEmpty() {
        val epg = started()
        // Requests the default type with an empty list. single() then requires the storage to hold
        // exactly one source.
        epg.useCase.requestData(SourceDataType.DefaultType, arrayListOf())
        val source = epg.useCase.pagingEngine.pagingObjectsStorage.values.single()
        // A model built by hand around that source, with the source's own identityKey, must
        // produce the Empty state.
        val model = EpgUiModel(persistentListOf(SourceDataType.DefaultType), source, EpgState.Main(SourceDataType.DefaultType), false, null, source.identityKey)
        assertEquals(EpgMainUiState.Empty, epg.generateUiState(model))
    }
}
