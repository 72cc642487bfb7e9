package com.tordanor.android.base_ui.compose.object_style_player

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject

/** What the items player shows: its items, the one it opens on, and the player's features. */
class PlayerDataParams(
    val mediaObjects: List<TordanorMediaObject>,
    val startIndex: Int = 0,
    val internalFeatureParams: InternalFeatureParams = InternalFeatureParams(),
)
