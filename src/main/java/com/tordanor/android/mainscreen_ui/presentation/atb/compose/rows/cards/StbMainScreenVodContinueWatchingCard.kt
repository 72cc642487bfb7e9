package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.cards

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.getAppColors

/** A continue-watching card of the TV box's main screen: the item's name; ENTER opens it. */
@Composable
fun StbMainScreenVodVerticalContinueCard(item: BaseNameEntity, onClick: () -> Unit, orientation: PosterOrientation, composer: Composer? = null, changed: Int = 0) =
    StbTextBody1Regular(item.name.orEmpty(), getAppColors(currentComposer).textAndIcons.primary, modifier = Modifier.dpadFocusable(onClick = onClick))
