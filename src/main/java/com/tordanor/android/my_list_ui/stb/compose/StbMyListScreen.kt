/*
 * Chooses the TV list screen from the view model's state and opens a picked item through openItem.
 */
package com.tordanor.android.my_list_ui.stb.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.StbRowsContent
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel
import com.tordanor.android.my_list_ui.stb.openItem

/** The user's list on the TV box, a row a kind of content; a spinner while it loads, "nothing here" when it is empty. */
@Composable
fun StbMyListScreen(model: StbMyListViewModel) {
    // Unlike the phone screen, a content state is drawn here even when its source has no rows.
    when (val state = model.uiState.value) {
        is MyListUiStateMain.Content -> StbRowsContent(state.listItems) { model.openItem(it) }
        // Loading, and any other state, gets StbLoadingPlayerScreen.
        MyListUiStateMain.Empty -> StbNoContentDefault()
        else -> StbLoadingPlayerScreen()
    }
}
