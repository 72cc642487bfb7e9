/*
 * Keeps one named section's rows as a rows paging source on a state flow and rebuilds it whenever
 * a section action arrives. The row list always comes fresh from the backend, and each row's pages
 * come from the repository only when the paging source asks for them. A search first wraps every
 * row in a search type and probes its first page, then publishes only the rows that matched. Item
 * opens do not touch the scope or the flow; they go straight to the brain.
 */
package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.main_frame.OpenItemAction
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.repository.gateways.net.BackendApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The actions that rebuild the section's source; each one re-reads the row list from the backend.
 */
sealed class SectionAction : Action {
    object InitialAction : SectionAction()

    /** The section's rows with only the items whose names hold query; rows left without any are dropped. */
    class SearchAction(val query: String) : SectionAction()
}

/**
 * A part of the app shown as rows, as the main screen is: the rows the server names for it, each
 * row's content from the main screen's repository.
 */
open class SectionUseCase(
    private val name: String,
    private val api: BackendApi,
    private val repository: MainScreenRepository,
    val masterBrain: MasterBrain
) : BaseUseCase {
    /**
     * Every request runs in this scope, so two quick actions can overlap, and whichever finishes
     * last sets the source.
     */
    private val scope = DefaultDomainScope()
    private val _source = MutableStateFlow<PagingSource?>(null)
    /**
     * Stays null until the first section action has finished loading.
     */
    val source: StateFlow<PagingSource?> = _source

    override fun onAction(action: Action) {
        // Handled on the caller's thread without a coroutine, and the return keeps it out of the
        // when below.
        if (action is OpenItemAction) return masterBrain.open(action.item)
        scope.launch {
            // Any other action launches a coroutine that matches no branch and so does nothing.
            when (action) {
                is SectionAction.InitialAction -> publish(name, api.getSection(name).data.orEmpty())
                is SectionAction.SearchAction -> {
                    val search = SearchData(action.query, true)
                    // A null data field gives an empty row list, which publishes an empty source.
                    val rows = api.getSection(name).data.orEmpty().map { CustomSourceType.CustomSearchType(it, search) }
                        .filter { repository.getRowContent(it, 0).data?.items?.isNotEmpty() == true }
                    // The query goes into the key, so a section "movies" searched for "war" gets
                    // "movies|war", which differs from the plain "movies" key.
                    publish("$name|${action.query}", rows)
                }
            }
        }
    }

    /**
     * The section reacts to no brain events.
     */
    override suspend fun onBrainEvent(event: Event) {
    }

    private fun publish(key: String, rows: List<SourceDataType>) {
        // Every call replaces the published source. The provider loads a row's page only on
        // request, with ROWS_PAGE_SIZE as the last argument.
        _source.value = RowsPagingSource(key, null, DataProvider(rows) { type, page -> repository.getRowContent(type, page) }, ROWS_PAGE_SIZE)
    }

    private companion object {
        const val ROWS_PAGE_SIZE = 5
    }
}
