/*
 * Stores paging sources and pushes them to the UI: sendObject loads page 0 when preloadFirstPage
 * is set, then emits into a replay-1 flow, so a late collector still gets the newest source.
 */
package com.tordanor.android.base_core.paging

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Keeps a use case's paging sources by key and hands each new one to its screen; the last one
 * sent is replayed to a screen that starts listening later.
 */
class PagingEngine(val options: DefaultPagingOptions, val threads: Int) {
    val pagingObjectsStorage: MutableMap<String, PagingSource> = ConcurrentHashMap()
    private val sources = MutableSharedFlow<PagingSource>(replay = 1)

    fun linkPagingSystem(): Flow<PagingSource> = sources

    /**
     * Removes every stored source of that type, whatever its key.
     */
    fun removeNotValidPaging(type: SourceDataType) {
        pagingObjectsStorage.values.removeAll { it.dataType == type }
    }

    fun sendObject(source: PagingSource, scope: CoroutineScope) {
        scope.launch {
            // If this load throws, the launched coroutine fails before emit, so the source never
            // reaches the screen.
            if (options.preloadFirstPage) source.getPage(0)
            sources.emit(source)
        }
    }
}
