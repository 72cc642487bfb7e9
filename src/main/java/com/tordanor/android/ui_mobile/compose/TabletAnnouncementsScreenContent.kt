/*
 * Renders the tablet announcements dialog from the state held by an AnnouncementsController. It
 * shows one announcement at a time, with a counter, a subject, a message built from the
 * controller's tokens and one action button. A remembered index picks the announcement to show and
 * goes back to 0 whenever the announcement list changes. The close icon and the button on the last
 * announcement both end the dialog through closeAnnouncement on the controller.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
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
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.common.formAnnouncementMessage
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B22Bold
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController

/**
 * Callers build it with a controller and then call the instance as a composable through invoke.
 */
class TabletAnnouncementsScreenContent(private val announcementsController: AnnouncementsController) {

    @Composable
    operator fun invoke() {
        val contr = announcementsController
        val dimens = getAppDimens()
        val colors = getAppColors()

        // The lambda is remembered so that recomposition reuses the same instance. It is shared by
        // the close icon and the final button.
        val closeDialog = remember {
            { contr.closeAnnouncement() }
        }

        Column(
            modifier = Modifier
                .wrapContentSize()
                .clip(shape = RoundedCornerShape(dimens.value12dp))
                .background(color = colors.surface.dark),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // The header row and the body column both take 47% of the width. Because the row is
            // arranged to End with a 22dp end padding, the close icon sits at the top right of
            // that width.
            Row(
                modifier = Modifier
                    .fillMaxWidth(0.47f)
                    .padding(start = 0.dp, top = dimens.value22dp, end = dimens.value22dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // The clickable area is only the 18dp icon, and it has no content description.
                Icon(
                    modifier = Modifier
                        .clickable { closeDialog() }
                        .size(dimens.value18dp),
                    painter = painterResource(id = R.drawable.ic_redesign_close),
                    contentDescription = null,
                    tint = colors.textAndIcons.primary
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth(0.47f)
                    .wrapContentHeight()
                    .padding(start = dimens.value56dp, top = dimens.value20dp, end = dimens.value56dp, bottom = dimens.value56dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // Both State values are read during composition, so a change to either one
                // recomposes this body.
                var announcements = contr.announcement.value
                val tokens = contr.tokens.value

                LaunchedEffect(key1 = contr.announcement.value) {
                    announcements = contr.announcement.value
                }

                // A null list counts as size 0.
                val announcementSize = announcements?.size ?: 0
                // Zero-based position in the list; it starts at 0 for each new list and keeps its
                // value across recompositions.
                val index = remember(contr.announcement.value) {
                    mutableIntStateOf(0)
                }

                // For a null or empty list nothing below is drawn, and the dialog shows only the
                // close icon.
                if (!announcements.isNullOrEmpty()) {
                    // The counter is only visible when there is more than one announcement
                    val alpha = if (announcements!!.size > 1) 1.0f else 0.0f

                    // The counter is hidden with alpha 0 rather than left out, so it still takes
                    // up its height and the layout stays the same for one announcement or many.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(1.0f)
                            .alpha(alpha),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The index is zero-based, so the counter adds one. For example, index 1
                        // of 3 shows "2/3".
                        TextLabel1B16Bold(text = "${index.intValue + 1}/${announcementSize}", color = colors.textAndIcons.primary)
                    }
                    Spacer(modifier = Modifier.size(dimens.value12dp))
                    // The index stays within 0 to size-1. It starts at 0 for each list and only
                    // grows while it is below size-1. A null subject is drawn as empty text.
                    val subjectToDraw = announcements!![index.intValue].subject ?: ""
                    TextTitle1B22Bold(text = subjectToDraw, color = colors.textAndIcons.primary, align = TextAlign.Start)
                    Spacer(modifier = Modifier.size(dimens.value12dp))

                    val messageToDraw = announcements!![index.intValue].message ?: ""
                    // The message is built from the raw text and the controller's tokens, then
                    // turned into a plain String.
                    TextBodyB1Size16(
                        modifier = Modifier,
                        text = formAnnouncementMessage(messageToDraw, tokens).toString(),
                        align = TextAlign.Start,
                        fontWeight = FontWeight.Normal
                    )
                    Spacer(modifier = Modifier.size(dimens.value24dp))

                    // With 3 announcements, indices 0 and 1 show the next button and index 2 shows
                    // the remember button that closes the dialog.
                    if (index.intValue < announcementSize - 1) {
                        val buttonName = LocalAppLocalizator.current.translateStringRes(R.string.next)
                        // The lambda is keyed on the list size, so its bound uses the current
                        // size. Its own check keeps a repeated tap from moving past the last index
                        // before recomposition swaps the button.
                        val clickOnButton = remember(announcementSize) {
                            {
                                if (index.intValue < announcementSize - 1) {
                                    index.intValue++
                                }
                            }
                        }

                        BaseMobileButton(
                            modifier = Modifier.fillMaxWidth(1.0f),
                            text = buttonName,
                            onClick = clickOnButton
                        )
                    } else {
                        val buttonName = LocalAppLocalizator.current.translateStringRes(R.string.i_remember_button)
                        // This lambda only forwards to the shared close action, so one remembered
                        // instance is enough.
                        val rememberClick = remember {
                            { closeDialog() }
                        }
                        BaseMobileButton(
                            modifier = Modifier.fillMaxWidth(1.0f),
                            text = buttonName,
                            onClick = rememberClick
                        )
                    }
                    // This is the bottom gap below the button, and it is part of the non-empty
                    // branch.
                    Spacer(modifier = Modifier.size(dimens.value16dp))
                }
            }
        }
    }
}
