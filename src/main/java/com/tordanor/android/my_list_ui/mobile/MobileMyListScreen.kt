/*
 * Chooses the phone's list screen from the view model's state and sends item taps to the view
 * model's openItem.
 */
package com.tordanor.android.my_list_ui.mobile

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsContent
import com.tordanor.android.my_list_ui.stb.compose.MyListUiStateMain

/** The user's list, a row a kind of content; a spinner while it loads, the no-content box when it is empty. */
@Composable
fun MobileMyListScreen(viewModel: MobileMyListViewModel) {
    // A content state whose source holds no rows shows the same no-content box as Empty; Loading
    // gets the spinner.
    when (val state = viewModel.uiState.value) {
        is MyListUiStateMain.Content ->
            if (state.listItems.isEmpty()) MobileNoContentDefault(Modifier.fillMaxSize(), isCentered = true)
            else MobileRowsContent(state.listItems, NavigationItems.MY_LIST_MAIN, viewModel::openItem)
        MyListUiStateMain.Empty -> MobileNoContentDefault(Modifier.fillMaxSize(), isCentered = true)
        else -> MobileCircularProgress()
    }
}
