/*
 * Keeps the TV list's page position and draws the indicator that moves it. The controller holds
 * one observable state. The indicator reads it, handles up and down, and writes a new page through
 * selectPage, leaving the result unconsumed. The list's parent modifier then reacts to that state
 * and calls consumeResult, so each page pick is handled once.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.getAppColors

/** The page shown and how many there are; a page picked is unconsumed until the list shows it. */
data class PageIndicatorState(val currentPage: Int, val pagesCount: Int, val isResultConsumed: Boolean = true)

/** The list's pages: [dataSetSize] items, [pageSize] a page, the page of item [index] first. */
class PageIndicatorController(dataSetSize: Int, pageSize: Int, index: Int) {
    /**
     * The page count is rounded up, and the current page is the page holding the index, with the
     * divisor kept at least 1. Example: 45 items, page size 20 and index 25 give page 1 of 3.
     */
    private val _state = mutableStateOf(
        PageIndicatorState(index / maxOf(pageSize, 1), (dataSetSize + pageSize - 1) / maxOf(pageSize, 1))
    )
    val state: State<PageIndicatorState> = _state

    fun selectPage(page: Int) {
        // The page count is kept. The page is not range-checked here; the indicator checks it
        // before calling.
        _state.value = PageIndicatorState(page, _state.value.pagesCount, isResultConsumed = false)
    }

    fun consumeResult() {
        _state.value = _state.value.copy(isResultConsumed = true)
    }
}

/**
 * Remembered without keys, so later changes to the size, page size or index do not rebuild the
 * controller.
 */
@Composable
fun rememberPageIndicatorController(dataSetSize: Int, pageSize: Int, index: Int) =
    remember { PageIndicatorController(dataSetSize, pageSize, index) }

/**
 * "page/pages": up and down pick the page before and after (focus leaves the list for it); at the
 * first or last page the key moves the focus on. Other keys go to [onExternalKeyEvents].
 */
@Composable
fun StbTvPageIndicatorComponent(
    controller: PageIndicatorController,
    onFocusAction: () -> Unit,
    modifier: Modifier,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    focusRequester: FocusRequester,
) {
    val state = controller.state.value
    StbTextBody1Regular(
        "${state.currentPage + 1}/${state.pagesCount}", getAppColors(currentComposer).textAndIcons.primary,
        modifier = modifier.focusRequester(focusRequester).onKeyEvent { event ->
            val page = when (event.nativeKeyEvent.keyCode) {
                AndroidKeyEvent.KEYCODE_DPAD_UP -> state.currentPage - 1
                AndroidKeyEvent.KEYCODE_DPAD_DOWN -> state.currentPage + 1
                else -> return@onKeyEvent onExternalKeyEvents(event)
            }
            // Example: on page 0 of 3, up gives -1 and the event goes unhandled.
            if (page !in 0 until state.pagesCount) return@onKeyEvent false
            // Only the key press acts. The release of the same key is still consumed by the true
            // below.
            if (event.nativeKeyEvent.action == AndroidKeyEvent.ACTION_DOWN) {
                // Focus leaves and navigation locks before the page changes, so the state change
                // that starts the shimmer sync finds navigation already locked.
                onFocusAction()
                controller.selectPage(page)
            }
            true
        }.dpadFocusable()
    )
}
