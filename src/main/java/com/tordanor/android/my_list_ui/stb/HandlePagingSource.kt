package com.tordanor.android.my_list_ui.stb

import androidx.lifecycle.viewModelScope

import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun StbMyListViewModel.handlePagingSource(source: PagingSource) {
    // Other source types are ignored; the domain model is re-read from the use case.
    if (source is RowsPagingSource) {
        // Cancels a running loading flash so it cannot later restore a state older than this one.
        refreshJob?.cancel()
        currentUiModel = generateMyListUiModel(useCase.model, source)
        viewModelScope.launch(Dispatchers.IO) {
            handleUpdateEvent()
        }
    }
}
