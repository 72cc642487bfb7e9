/*
 * Drives the live events section. The base section view model turns the use case's rows source
 * into Loading, Empty or Content, and this class also watches the brain's opened item. When that
 * item is a LiveEvent, the player state is built from the event and the row that holds it. Any
 * other item clears the player state.
 */
package com.tordanor.android.live_events_ui.presentation.mobile

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.compose.mobile.components.rows.rowItems
import com.tordanor.android.base_ui.mobile.base_controls.MobileSectionViewModel
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPlayerUiState
import com.tordanor.android.mainscreen_core.SectionUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class MobileLiveEventsViewModel(
    val useCase: SectionUseCase
) : MobileSectionViewModel<LiveEventsMainUiState>(useCase, LiveEventsMainUiState.Loading) {

    private val _playerState = mutableStateOf<MobileLiveEventsPlayerUiState.Content?>(null)

    /** The player of the live event the brain opened, among the events of its row; null while the rows show. */
    val playerState: State<MobileLiveEventsPlayerUiState.Content?> = _playerState

    /**
     * An empty rows source gives the Empty state rather than Content with no rows.
     */
    override fun generateUiState(source: RowsPagingSource) =
        if (source.isEmpty()) LiveEventsMainUiState.Empty else LiveEventsMainUiState.Content(source)

    override fun onCreateLogic() {
        // The opened-item collector starts only while isAlreadyCreateLogicDone is false;
        // super.onCreateLogic runs either way.
        if (!isAlreadyCreateLogicDone) viewModelScope.launch(Dispatchers.IO) {
            // collectLatest cancels a rowOf search still running when a newer item is opened, so a
            // stale row never overwrites the newer player state.
            useCase.masterBrain.openedItem.collectLatest { item ->
                _playerState.value = (item as? LiveEvent)?.let { MobileLiveEventsPlayerUiState.Content(it, rowOf(it)) }
            }
        }
        super.onCreateLogic()
    }

    /** The player's actions: another event of the row opened in it, or back to the section's rows. */
    fun onAction(action: LiveEventsAction) {
        when (action) {
            is LiveEventsAction.SelectItemAction -> openItem(action.item)
            is LiveEventsAction.OnBackAction -> useCase.masterBrain.onAction(
                BrainAction.NavigateAction(null, NavigationItems.LIVE_EVENTS_MAIN, NavigationItems.LIVE_EVENTS_MAIN, null, true)
            )
        }
    }

    /** The events of the section's row that holds [event], or the event alone; the rows' pages as the screen loaded them. */
    private suspend fun rowOf(event: LiveEvent): List<LiveEvent> {
        // Suspends until the use case emits a rows source. Until one arrives, the player state is
        // not set.
        val source = useCase.source.filterIsInstance<RowsPagingSource>().first()
        // Ceiling division: 25 rows with pageSize 10 give (25 + 9) / 10 = 3 pages, all of which
        // are loaded here.
        val pages = (source.dataProvider.rows.size + source.pageSize - 1) / source.pageSize
        // Rows are matched on event id, and the matching row from the earliest page wins.
        return (0 until pages).flatMap { source.getPage(it) }.map { row -> rowItems(row as? Content<*>).filterIsInstance<LiveEvent>() }
            .firstOrNull { row -> row.any { it.id == event.id } } ?: listOf(event)
    }
}
