package com.tordanor.android.my_list_ui.stb.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.tordanor.android.base_ui.compose.stb.StbRowsContent

/** My List's rows on the TV box; ENTER on an item goes to onItemClick. */
@Composable
fun StbMyListMainScreenContent(uiState: MyListUiStateMain.Content, onItemClick: (Any?) -> Unit, onTypeClick: (Any?) -> Unit, composer: Composer? = null, changed: Int = 0) =
    StbRowsContent(uiState.listItems, onItemClick)
