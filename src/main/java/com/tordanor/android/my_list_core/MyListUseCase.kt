/*
 * Builds the user's list from one backend call, grouped into one row per content type, and
 * publishes it as a rows paging source whose pages are already in memory. Alongside that, it sends
 * domain values on a shared flow: a start event when loading begins and payment refresh events
 * from the brain, each paired with the same SelectionModel. Item opens are passed to the brain.
 */
package com.tordanor.android.my_list_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.SelectionModel
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.main_frame.OpenItemAction
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.repository.gateways.net.BackendApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

sealed class MyListAction : Action {
    class InitialAction : MyListAction()
}

sealed class MyListEvent : Event {
    object StartEvent : MyListEvent()
}

/**
 * Pairs an event with the use case's selection model. Every value emitted carries the same model
 * instance.
 */
class MyListDomainValue(val event: Event?, val model: SelectionModel)

/**
 * The user's list, one row a content type, and payment changes the brain passes on.
 */
class MyListUseCase(private val api: BackendApi, private val masterBrain: MasterBrain) : BaseUseCase {
    /**
     * One instance for the whole life of the use case, passed out with every domain value.
     */
    val model = SelectionModel()
    private val scope = DefaultDomainScope()
    /**
     * With no replay, values emitted before anyone collects are lost. Up to 8 values are buffered
     * for slow collectors before emit suspends.
     */
    private val _value = MutableSharedFlow<MyListDomainValue>(extraBufferCapacity = 8)
    val value: SharedFlow<MyListDomainValue> = _value
    private val _source = MutableStateFlow<PagingSource?>(null)
    val source: StateFlow<PagingSource?> = _source

    override fun onAction(action: Action) {
        // There is no return, but the check below stops an open right after it is passed on.
        if (action is OpenItemAction) masterBrain.open(action.item)
        if (action !is MyListAction.InitialAction) return
        scope.launch {
            // Emitted before the fetch, so collectors see the start event before the new source.
            _value.emit(MyListDomainValue(MyListEvent.StartEvent, model))
            // groupBy keeps the order in which types first appear. For example, three films and
            // two series give two rows: a Content of 3 items with total 3, and one of 2 with total
            // 2.
            val rows = api.getMyList().data.orEmpty().groupBy { it.contentType }
                .map { (type, items) -> MyListRow(type, Content(0, items.size, items = items, total = items.size)) }
            // The provider ignores the page and always returns the row's whole group. The key is
            // always "my_list", and the row count is passed as the last argument.
            _source.value = RowsPagingSource("my_list", null, DataProvider(rows) { row, _ -> DataResult.success((row as MyListRow).content) }, rows.size)
        }
    }

    override suspend fun onBrainEvent(event: Event) {
        // Every other brain event is ignored.
        if (event is CommonEvent.RefreshPaymentStateEvent) _value.emit(MyListDomainValue(event, model))
    }
}

/**
 * A row of the list: the items of one content type.
 */
data class MyListRow(val entityType: String, val content: Content<*>) : SourceDataType() {
    /**
     * Rows of the same entity type get equal ids. Different type names could still share a hash.
     */
    override val typeId = entityType.hashCode()
}
