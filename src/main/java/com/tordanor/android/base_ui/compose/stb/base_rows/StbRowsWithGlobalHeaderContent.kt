/*
 * Lays out a full-size screen with a header box above a rows area. Both boxes get modifiers built
 * from the shared positionListener, and the header box also reports its layout through
 * onGloballyPositioned. classId picks the variant: with 0, the screen uses the assistant header
 * and reads source as a RowsPagingSource. With any other value, it uses the default header and
 * reads source as a DataProvider. The rows area passes the lambdas, focus requester and selected
 * ids straight on to StbRowsMinaScreen.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.onGloballyPositioned
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.StbProviderPositionMainScreenGrid
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbListScreenHeaderPositionListener
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsMinaScreen

/**
 * Holds every input as a constructor field and draws through invoke, so callers build it once and
 * call it like a composable. The untyped Function parameters are passed on unchanged.
 */
class StbRowsWithGlobalHeaderContent(

    private val classId: Int,

    private val gridPositionProvider: StbProviderPositionMainScreenGrid,
    private val positionListener: StbListScreenHeaderPositionListener,

    private val name: String,
    private val selectedType: SourceDataType?,
    private val source: Any,
    private val contentItemSourceLambda: Function3<*, *, *, *>,
    private val previewContent: Function6<*, *, *, *, *, *, *>,
    private val onExternalKeyEvents: Function1<*, *>,

    private val requester: FocusRequester,
    private val selectedSubId: Int?,
) {
    @Composable
    operator fun invoke() {
        // Remembers a lambda rather than its result, so the predicate is checked each time the
        // receiver calls it, not once at first composition.
        val isNeedHeaderShow = remember { { isNeedHeaderShowPredicate(gridPositionProvider, classId) } }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Created once and given only to the header, kept apart from requester, which goes to
            // the rows.
            val headerFocusRequester = remember { FocusRequester() }
            Box(
                modifier = headerListMod(
                    statePositionListener = positionListener,
                ).onGloballyPositioned(
                    headerPositionCallback(
                        statePositionListener = positionListener,
                        classId = classId,
                    ),
                ),
            ) {
                // classId 0 gives the assistant header content, and any other value, such as 3,
                // gives the default one.
                val headerContent = remember {
                    when (classId) {
                        0 -> StbVerticalGridMediaHeaderAssistantContent
                        else -> StbVerticalGridMediaHeaderDefaultContent
                    }
                }
                ListScreenHeaderComponent(
                    headerContent = headerContent,
                    title = name,
                    offsetStart = getAppDimens().value60dp,
                    focusRequester = headerFocusRequester,
                )
            }

            // Unlike the header box, this box receives the header-show predicate as well as the
            // listener.
            Box(
                modifier = contentListMod(
                    statePositionListener = positionListener,
                    isNeedHeaderShowPredicate = isNeedHeaderShow,
                ),
            ) {
                if (classId == 0) {
                    // This branch needs source to be a RowsPagingSource and selectedType to be
                    // non-null. Otherwise the cast or the !! throws during composition.
                    StbRowsMinaScreen(
                        provider = (source as RowsPagingSource).dataProvider,
                        contentItemSourceLambda = contentItemSourceLambda,
                        previewContent = previewContent,
                        onExternalKeyEvents = onExternalKeyEvents,
                        focusRequester = requester,
                        useDataLoader = false,
                        dataLoaderKey = 0L,
                        typeId = selectedType!!.typeId,
                        selectedId = selectedSubId,
                        videoBufferMayContainUnknownDataOfObjectId = false,
                        fromArchive = false,
                    )
                } else {
                    // Here source is cast straight to DataProvider, and a null selectedType gives
                    // a null typeId instead of throwing.
                    StbRowsMinaScreen(
                        provider = source as DataProvider,
                        contentItemSourceLambda = contentItemSourceLambda,
                        previewContent = previewContent,
                        onExternalKeyEvents = onExternalKeyEvents,
                        focusRequester = requester,
                        useDataLoader = false,
                        dataLoaderKey = 0L,
                        typeId = selectedType?.typeId,
                        selectedId = selectedSubId,
                        videoBufferMayContainUnknownDataOfObjectId = false,
                        fromArchive = false,
                    )
                }
            }
        }
    }
}
