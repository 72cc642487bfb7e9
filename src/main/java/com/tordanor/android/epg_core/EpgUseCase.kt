/*
 * Loads the TV channel list for the EPG screen and serves it to the UI as a paged source. Each
 * action runs in its own coroutine on the domain scope: it reads the selected type from
 * EpgState.Main, asks TVRepository for the channels, and emits a start or category event on the
 * shared flow. About 150 ms later, requestData splits the channels into fixed-size pages and
 * registers a PagingSourceImpl with the PagingEngine. The source is stored under a key built from
 * category, request type, an empty search and the type, the same key carried by the emitted event.
 */
package com.tordanor.android.epg_core

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseEvent
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.getCategoryFromTypeTv
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvType
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.live.TvEvent
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingRequestEngineWithCategory
import com.tordanor.android.base_core.paging.default_environment.DefaultRequestOptionsWithCategory
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.epg_core.entity.EpgEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EpgUseCase(val tvRepository: TVRepository, channelModel: ChannelModel, val masterBrain: MasterBrain) :
    BaseUseCase {

    /**
     * Every assignment to state in this class stores an EpgState.Main, which is why the casts in
     * the methods below hold.
     */
    private val model = EpgUseCaseModel(channelModel, EpgState.Main(SourceDataType.DefaultType))

    private val defaultScope = DefaultDomainScope()

    val state: EpgState
        get() = model.state
    val channelModel: ChannelModel
        get() = model.channelModel

    private suspend fun formStartEvent() {
        // state is set to EpgState.Main at construction; any other state here throws
        // ClassCastException.
        val state = model.state as EpgState.Main
        val categoryList = tvRepository.getTypesForTvMainScreen(false, false, false, false, TvType.Epg)
        val tvTypeRequest = state.type
        val channelRequestResult = tvRepository.getTvChannels(tvTypeRequest)
        // category is taken from the state that is current after loading
        val currentType = (model.state as EpgState.Main).type
        val category = getCategoryFromTypeTv(currentType).id.toString()
        // requestData stores its paging source under a key built the same way, with an empty
        // search, which lets the screen match this event to that source.
        val eventKey = formDefaultPagingKey(
            category,
            PagingRequestType.Default.toString(),
            "",
            tvTypeRequest
        )
        val startEvent = EpgEvent.StartEvent(categoryList ?: emptyList(), eventKey)

        refreshEvent(event = startEvent)
        // Fixed pause between the event and the paging source, so subscribers receive them in that
        // order with a gap; nothing waits for the event to be handled.
        delay(150)

        channelRequestResult?.let { result ->
            val epgItems = result.data?.map { EpgItem(it.id, it.name, it, null) }
            requestData(tvTypeRequest, epgItems as ArrayList<EpgItem>?)
        }
    }

    /**
     * Asks the repository for the channel at this number, moving up or down according to isUp,
     * within the current type's category and search string (empty when none). The result is
     * emitted as a single-channel refresh event.
     */
    private suspend fun getChannelByNumberFromStorage(number: Int, isUp: Boolean) {
        val tvTypeRequest = (model.state as EpgState.Main).type
        val requestResult = tvRepository.getChannelItemByNumber(
            getSearchForType(tvTypeRequest).searchString ?: "",
            getCategoryFromTypeTv(tvTypeRequest),
            number,
            isUp,
            tvTypeRequest
        )
        refreshEvent(TvEvent.RefreshSingleChannelEvent(requestResult))
    }

    /**
     * Same load-then-page sequence as formStartEvent, but it emits RefreshCategory with the
     * current category instead of fetching the category list.
     */
    private suspend fun updateContent() {
        val state = model.state as EpgState.Main
        val tvTypeRequest = state.type
        val channelRequestResult = tvRepository.getTvChannels(tvTypeRequest)
        // category is taken from the state that is current after loading
        val currentType = (model.state as EpgState.Main).type
        val category = getCategoryFromTypeTv(currentType).id.toString()
        val eventKey = formDefaultPagingKey(
            category,
            PagingRequestType.Default.toString(),
            "",
            tvTypeRequest
        )
        val categoryEvent = EpgEvent.RefreshCategory(eventKey, getCategoryFromTypeTv(currentType))

        refreshEvent(event = categoryEvent)
        delay(150)

        channelRequestResult?.let { result ->
            val epgItems = result.data?.map { EpgItem(it.id, it.name, it, null) }
            requestData(tvTypeRequest, epgItems as ArrayList<EpgItem>?)
        }
    }

    /**
     * No replay, so events emitted while nobody collects are lost. With slow subscribers at most 3
     * events wait, the oldest is dropped first, and emit never suspends.
     */
    private val _eventFlow = MutableSharedFlow<BaseEvent>(0, 3, BufferOverflow.DROP_OLDEST)
    val eventFlow: SharedFlow<BaseEvent> = _eventFlow
    val pagingEngine = PagingEngine(DefaultPagingOptions(ConfigValues.EPG_PAGE_SIZE, 0, true), 4)

    override fun onAction(action: Action) {
        // Each action gets its own coroutine, so two quick actions can run concurrently with no
        // guaranteed order between them.
        defaultScope.launch {
            when (action) {
                is EpgAction.InitialAction -> formStartEvent()
                is EpgAction.UpdateAction -> updateContent()
                is EpgAction.ChannelByNumberAction -> getChannelByNumberFromStorage(action.number, action.isUp)
                is EpgAction.SelectTypeAction -> {
                    // The state is replaced before updateContent, so the repository request, the
                    // category and the paging key all use the newly selected type.
                    model.state = EpgState.Main(action.type)
                    updateContent()
                }
                else -> {
                }
            }
        }
    }

    override suspend fun onBrainEvent(event: Event) {
        // Both clearing events empty the channel model. The setup event and any other event do
        // nothing.
        when (event) {
            is BrainEvent.PreNavigationSetupEvent -> {
            }
            is BrainEvent.PreNavigationClearingEvent -> {
                model.channelModel.clear()
            }
            is BrainEvent.ClearEvent -> model.channelModel.clear()
        }
    }

    private suspend fun refreshEvent(event: BaseEvent) {
        // Emission happens on the main dispatcher regardless of which coroutine called.
        withContext(Dispatchers.Main) {
            _eventFlow.emit(event)
        }
    }

    /**
     * Of its arguments, only items, start, threads and dataPageId reach channelsRequestBlock,
     * which runs on the IO dispatcher.
     */
    val channelsRequest: Requester =
            { start, end, category, search, tvType, items, dataPageId, threads ->
                withContext(Dispatchers.IO) {
                    channelsRequestBlock(items, start, threads, dataPageId)
                }
            }

    fun requestData(dataType: SourceDataType, items: ArrayList<EpgItem>?) {
        SPlog.d("TV_CORE_usecase", " request for dataType $dataType ${items?.size}}")

        // The category comes from the current state, while dataType comes from the caller.
        val category = getCategoryFromTypeTv((model.state as EpgState.Main).type)

        val searchData = SearchData("")

        val requestType = PagingRequestType.Default

        val defaultPageSize = ConfigValues.EPG_PAGE_SIZE

        val defaultPagingOptions = DefaultPagingOptions(defaultPageSize)

        val key = formDefaultPagingKey(
                category.id.toString(),
                requestType.toString(),
                searchData.searchString ?: "",
                dataType
        )

        // Maps page index to its slice of items. For example, a page size of 20 and 45 items gives
        // pages 0 and 1 of 20 items and page 2 of 5, so pagesCount is 3 and itemsSize is 45.
        val map = items?.chunked(defaultPageSize)?.mapIndexed { index, list ->
            index to list
        }?.toMap()

        // Pagings no longer valid for this dataType are discarded before the new source is built.
        pagingEngine.removeNotValidPaging(dataType)

        val requestOptions = DefaultRequestOptionsWithCategory(
                pagingEngine.threads,
                category,
                searchData,
                dataType,
                requestType,
                key
        )

        val itemsSize = items?.size ?: 0
        val pagesCount = map?.size ?: 0

        val requestEngine = DefaultPagingRequestEngineWithCategory(
                requestOptions,
                channelsRequest,
                map,
                pagesCount,
                itemsSize
        )

        val pagingSource = PagingSourceImpl(
                requestEngine,
                defaultPagingOptions,
                EpgItem::class.java,
                null,
                { it },
                items
        )
        // Stored under the key matching the emitted event, replacing any earlier source with that
        // key, and then handed to the engine on the domain scope.
        pagingEngine.pagingObjectsStorage[key] = pagingSource
        pagingEngine.sendObject(pagingSource, defaultScope)
    }
}

/** The use case's selected-channel model and its current EPG state. */
private class EpgUseCaseModel(val channelModel: ChannelModel, var state: EpgState)
