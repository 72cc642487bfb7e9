/*
 * Actions, events and the use case behind the main screen. onAction either hands an opened item on
 * at once or runs its work in the use case's own scope. The initial action fetches the row list,
 * announces it, then feeds a rows paging source to pagingEngine. A partner product is set on
 * model, and the partner product list is announced. Every event reaches the screen through
 * eventFlow, paired with the same SelectionModel, including payment refreshes forwarded from
 * onBrainEvent.
 */
package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.SelectionModel
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.main_frame.OpenItemAction
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.PartnersContentRepository
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.repository.main_screen.MainScreenNetSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Actions the screen sends to MainScreenUseCase.onAction.
 */
sealed class MainScreenAction : Action {
    class InitialAction : MainScreenAction()

    /** Opens a partner product's details among all partner products. */
    class PartnerProductAction(val item: PartnerProductItem) : MainScreenAction()
}

sealed class MainScreenEvent : Event {
    /** data: the main screen's rows. */
    class StartEvent(val data: List<CustomSourceType>?) : MainScreenEvent()

    class PartnerProductEvent(val dataList: List<BaseNameEntity>) : MainScreenEvent()
}

/**
 * What eventFlow carries: an event, or null, with the model it refers to. The use case always
 * passes its one shared model.
 */
class MainScreenModelValue(val event: Event?, val model: SelectionModel)

/**
 * The main screen: its rows as a paging source whose rows load from the repository, partner
 * product details, and payment changes the brain passes on. A partner product opens its details
 * here, other items where the brain opens them.
 */
class MainScreenUseCase(
    private val repository: MainScreenRepository,
    private val netSource: MainScreenNetSource,
    private val partnersContentRepository: PartnersContentRepository,
    private val masterBrain: MasterBrain
) : BaseUseCase {
    val model = SelectionModel()
    private val scope = DefaultDomainScope()
    /**
     * Replay is zero, so an event emitted while nothing collects is not kept. The extra buffer of
     * 8 lets emit return without waiting on slow collectors until eight events are pending.
     */
    private val _eventFlow = MutableSharedFlow<MainScreenModelValue>(extraBufferCapacity = 8)
    val eventFlow: SharedFlow<MainScreenModelValue> = _eventFlow
    val pagingEngine = PagingEngine(DefaultPagingOptions(ROWS_PAGE_SIZE), 1)

    override fun onAction(action: Action) {
        // OpenItemAction is handled before any coroutine starts. A partner product is turned into
        // a PartnerProductAction and run through onAction again; anything else goes to
        // masterBrain.open.
        if (action is OpenItemAction) {
            return if (action.item is PartnerProductItem) onAction(MainScreenAction.PartnerProductAction(action.item)) else masterBrain.open(action.item)
        }
        scope.launch {
            when (action) {
                is MainScreenAction.InitialAction -> {
                    // data may be null. It is passed on as-is in the start event, while the
                    // provider below gets an empty list instead.
                    val rows = netSource.api.getMainScreenRows().data
                    _eventFlow.emit(MainScreenModelValue(MainScreenEvent.StartEvent(rows), model))
                    // The screen rebuilds its model on the start event, so the source follows it,
                    // as the EPG's does.
                    delay(150)
                    // Each row's pages load through repository.getRowContent, called with the
                    // row's type and the page number.
                    val provider = DataProvider(rows.orEmpty()) { type, page -> repository.getRowContent(type, page) }
                    // ROWS_PAGE_SIZE is given to both the paging options and the source, so the
                    // two agree on the page size.
                    pagingEngine.sendObject(RowsPagingSource("main_screen", null, provider, ROWS_PAGE_SIZE), scope)
                }
                is MainScreenAction.PartnerProductAction -> {
                    // Set before the products load, so the model holds the item even when the load
                    // brings no data.
                    model.subItem = action.item
                    // With no data, the coroutine ends here and no event is emitted.
                    val products = partnersContentRepository.getPartnerProducts().data ?: return@launch
                    _eventFlow.emit(MainScreenModelValue(MainScreenEvent.PartnerProductEvent(products), model))
                }
            }
        }
    }

    override suspend fun onBrainEvent(event: Event) {
        // Only payment-state refreshes are forwarded; the brain's event itself goes to the screen,
        // paired with the model.
        if (event is CommonEvent.RefreshPaymentStateEvent) _eventFlow.emit(MainScreenModelValue(event, model))
    }

    private companion object {
        const val ROWS_PAGE_SIZE = 5
    }
}
