/*
 * Draws the TV box's preview of a picked EPG channel. It shows the channel's name, then either a
 * localized message (geo-locked, paid or locked) or the programme titles. The programmes sit in a
 * focusable column whose OK sends OnChannelClick through onTvAction. Callbacks arrive as KFunction
 * references and are cast to plain function types where they are called. Several previews open a
 * restart group and register an update scope, so Compose can rerun just that preview.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import com.playgo.android.R
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.epg_ui.presentation.EpgGlobalState
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlin.reflect.KFunction

// The TV box's EPG preview of the channel picked last. Compiled restart blocks call the previews
// with their composer and changed flags, which a plain call leaves out.

/** The preview of the picked channel: geo-locked, paid, locked, or the channel with its programmes. */
@Composable
fun StbEpgChannelPreview(
    clickedEpgItem: MutableState<EpgGlobalState>,
    isLocked: Boolean,
    onEpgAction: KFunction<*>,
    onTvAction: KFunction<*>,
    playerItemStateFlow: KFunction<*>,
    player: ExoPlayerMedia3,
) {
    // The content lambda takes the column scope, the composer and a changed mask, which is 0 here.
    val content = StbEpgChannelPreviewLambda3(clickedEpgItem, isLocked, onEpgAction, onTvAction, playerItemStateFlow, player)
    Column { content(ColumnScopeInstance, currentComposer, 0) }
}

/** The channel's logo: its name. */
@Composable
fun StbEpgChannelPreviewLogo(epgItem: EpgItem, composer: Composer? = null, changed: Int = 0) {
    // Each startRestartGroup must be matched by endRestartGroup on every path, or the composer's
    // groups fall out of step.
    currentComposer.startRestartGroup(-1)
    StbTextTitle2Bold(epgItem.name.orEmpty())
    // endRestartGroup returns null when the body read no observable state. In that case no rerun
    // lambda is registered.
    currentComposer.endRestartGroup()?.updateScope(StbEpgChannelPreviewLogoLambda1(epgItem, changed, 0)::invoke)
}

@Composable
internal fun RowScope.StbEpgPreviewGeoLocked(epgItem: EpgItem, composer: Composer? = null, changed: Int = 0) {
    currentComposer.startRestartGroup(-2)
    StbEpgPreviewMessage(epgItem, R.string.epg_preview_geo_locked)
    currentComposer.endRestartGroup()?.updateScope(StbEpgPreviewPaidLambda3(this, epgItem, changed, 1)::invoke)
}

@Composable
internal fun RowScope.StbEpgPreviewPaid(epgItem: EpgItem, composer: Composer? = null, changed: Int = 0) {
    currentComposer.startRestartGroup(-3)
    StbEpgPreviewMessage(epgItem, R.string.epg_preview_paid)
    currentComposer.endRestartGroup()?.updateScope(StbEpgPreviewPaidLambda3(this, epgItem, changed, 0)::invoke)
}

/**
 * Shows the locked text alone, with no channel name, unlike the geo-locked and paid messages.
 */
@Composable
internal fun StbEpgPreviewLocked(composer: Composer? = null, changed: Int = 0) =
    StbTextBody1Regular(LocalAppLocalizator.current.translateStringRes(R.string.epg_preview_locked), getAppColors(currentComposer).textAndIcons.primary)

/** The channel with its programmes; OK plays it. */
@Composable
internal fun RowScope.StbEpgPreviewDefault(
    epgItem: EpgItem,
    onEpgAction: KFunction<*>,
    onTvAction: KFunction<*>,
    playerItemStateFlow: KFunction<*>,
    player: ExoPlayerMedia3,
    composer: Composer? = null,
    changed: Int = 0,
) {
    // Read during composition, because the OK handler runs outside it.
    val mediaController = LocalMediaController.current
    // onTvAction must be a one-argument function that takes a TvAction. The cast is checked only
    // when OK is pressed.
    @Suppress("UNCHECKED_CAST")
    Column(Modifier.dpadFocusable(onClick = {
        (onTvAction as (TvAction) -> Unit)(TvAction.OnChannelClick(epgItem.tvChannel, mediaController, NavigationItems.EPG))
    })) {
        StbEpgChannelPreviewLogo(epgItem)
        // A channel with no programmes shows only its name.
        epgItem.programs.orEmpty().forEach { StbTextBody1Regular(it.title.orEmpty(), getAppColors(currentComposer).textAndIcons.secondary) }
    }
}

/**
 * Shared by the geo-locked and paid previews: the channel name over a localized message, where
 * message is a string resource id.
 */
@Composable
private fun StbEpgPreviewMessage(epgItem: EpgItem, message: Int) = Column {
    StbEpgChannelPreviewLogo(epgItem)
    StbTextBody1Regular(LocalAppLocalizator.current.translateStringRes(message), getAppColors(currentComposer).textAndIcons.primary)
}
