/*
 * Connects MyListUseCase to the TV view model: one function passes domain values and published
 * sources on to it, one builds the UI model from the selection, and one turns a picked item into
 * an open action.
 */
package com.tordanor.android.my_list_ui.stb

import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.domain.SelectionModel
import com.tordanor.android.base_core.domain.main_frame.OpenItemAction
import com.tordanor.android.my_list_ui.MyListUiModel
import kotlinx.coroutines.flow.collectLatest

/**
 * The selected type and item come from the use case's model.
 */
fun generateMyListUiModel(model: SelectionModel?, source: RowsPagingSource?) = MyListUiModel(source, model?.selectedType, model?.subItem)

suspend fun collectEvents(vm: StbMyListViewModel) {
    // collectLatest cancels handling of a value once a newer one arrives. The call suspends until
    // its coroutine is cancelled.
    vm.useCase.value.collectLatest { vm.handleDomainValue(it) }
}

suspend fun collectPagingSource(vm: StbMyListViewModel) {
    // A null source, such as the starting value, is skipped.
    vm.useCase.source.collectLatest { it?.let(vm::handlePagingSource) }
}

/** A picked item of the list opens where it belongs. */
fun StbMyListViewModel.openItem(item: Any?) = useCase.onAction(OpenItemAction(item))
