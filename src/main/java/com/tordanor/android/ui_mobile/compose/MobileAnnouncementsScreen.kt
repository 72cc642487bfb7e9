/*
 * Shows the provider's announcements one at a time in a panel at the bottom of the screen. The
 * list and the tokens come from the controller's state. The position is local to the panel and
 * starts over whenever the list changes. Each message is filled in with the tokens before it is
 * drawn. A next button moves through the list, while the close icon and the last item's button
 * both call the controller's cancel listener.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.playgo.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.formAnnouncementMessage
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B22Bold
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.base_ui.compose.theme.AppTheme

@Composable
fun MobileAnnouncementsScreen(announcementsController: AnnouncementsController) {
    // Fills the screen so the panel can be aligned to its bottom.
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {

        // Remembered so the close icon and the last button share one lambda across recompositions.
        val onCancelListener = remember {
            {
                announcementsController.onCancelListener()
            }
        }

        // Bottom sheet over half the screen. It is clipped before the background is painted so the
        // fill takes the rounded top corners.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .background(AppTheme.colors.surface.dark)
                .fillMaxWidth()
                .fillMaxHeight(0.5f)
                .padding(start = AppTheme.dimens.value16dp, top = AppTheme.dimens.value20dp, end = AppTheme.dimens.value16dp)
                .align(Alignment.BottomCenter)
        ) {

            // Reading the state values here redraws the panel when the controller gets a new list
            // or new tokens.
            var announcements = announcementsController.announcement.value
            val tokens = announcementsController.tokens.value

            LaunchedEffect(key1 = announcementsController.announcement.value) {
                announcements = announcementsController.announcement.value
            }

            // Example: a list of three gives 3, and a null list gives 0.
            val listSize = announcements?.size ?: 0
            // A new list starts again at its first announcement.
            val currentPosition = remember(announcementsController.announcement.value) { mutableIntStateOf(0) }
            // With a null or empty list the panel still draws, but with no content.
            announcements?.let { announcementList ->
                if (announcementList.isNotEmpty()) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {

                        // clickable comes before size, so the touch area is just the icon's size.
                        val closeModifier = Modifier
                            .clickable(onClick = {
                                onCancelListener()
                            })
                            .size(AppTheme.dimens.value18dp)

                        Icon(
                            painter = painterResource(id = R.drawable.ic_redesign_close),
                            modifier = closeModifier,
                            tint = AppTheme.colors.textAndIcons.primary,
                            contentDescription = null
                        )
                    }

                    // With one announcement the counter is drawn invisible rather than removed, so
                    // the title sits at the same height either way.
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .alpha(if (announcementList.size > 1) 1f else 0f)) {
                        // Position is zero-based and shown one-based, e.g. index 1 of 3 reads
                        // "2/3".
                        TextLabel1B16Bold("${currentPosition.intValue + 1}/$listSize", color = AppTheme.colors.textAndIcons.primary)
                    }

                    Spacer(modifier = Modifier.size(AppTheme.dimens.value12dp))

                    // A null subject shows as an empty title.
                    TextTitle1B22Bold(text = announcementList[currentPosition.intValue].subject ?: "", color = AppTheme.colors.textAndIcons.primary, textAlign = TextAlign.Start)

                    Spacer(modifier = Modifier.size(AppTheme.dimens.value12dp))

                    // A null message is treated as empty before the tokens are filled in.
                    val tokenizedMessage = formAnnouncementMessage(announcementList[currentPosition.intValue].message ?: "", tokens)
                    // The weight gives the message the column's remaining height, which pushes the
                    // button to the bottom of the panel.
                    TextBodyB1Size16(
                        text = tokenizedMessage.toString(),
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Start,
                        fontWeight = FontWeight.Normal
                    )

                    // Every item but the last shows "next". The last one shows a button that
                    // closes the panel.
                    if (currentPosition.intValue < listSize - 1) {
                        BaseMobileButton(
                            onClick = {
                                if (currentPosition.intValue < listSize - 1) {
                                    currentPosition.intValue++
                                }
                            },
                            text = LocalAppLocalizator.current.translateStringRes(R.string.next),
                            modifier = Modifier.fillMaxWidth()
                        )
                    } else {
                        BaseMobileButton(
                            onClick = {
                                onCancelListener()
                            },
                            text = LocalAppLocalizator.current.translateStringRes(R.string.i_remember_button),
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                    // The panel's padding has no bottom, so this spacer gives the space under the
                    // button.
                    Spacer(modifier = Modifier.size(AppTheme.dimens.value16dp))
                }
            }
        }
    }
}
