/*
 * Holds the trailer screens. The mobile screen collects the item to play from a StateFlow and
 * shows the trailer's name above a video box. The TV-box entry draws that same mobile screen.
 */
package com.tordanor.media_ui.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.media_ui.compose.mobile.MobilePlayerVideoBox
import kotlin.jvm.functions.Function0
import kotlin.reflect.KFunction
import kotlinx.coroutines.flow.StateFlow

// The trailer screens. Compiled restart blocks call them with their composer and changed flags,
// which a plain call leaves out.

/**
 * A trailer: its name over the video box of the item [mediaItemStateFlow] gives, played at once;
 * Back calls [onBackAction].
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun MobileTrailerScreen(mediaItemStateFlow: KFunction<*>, onBackAction: Function0<*>, name: String, composer: Composer? = null, changed: Int = 0) {
    // The source is called once for each source function and the resulting flow is remembered, so
    // recomposition does not call it again for a new flow. It must return
    // StateFlow<TordanorMediaObject?>, or the cast throws.
    val flow = remember(mediaItemStateFlow) { (mediaItemStateFlow as () -> StateFlow<TordanorMediaObject?>)() }
    // collectAsState starts from the flow's current value and recomposes on each new item.
    val item = flow.collectAsState().value
    // While this screen is shown, Back always goes to onBackAction, whatever the player is doing.
    BackHandler { onBackAction() }
    Column {
        TextLabel1S14(name)
        // While the flow holds null, only the name shows. Once an item arrives, the video box
        // appears at full width.
        item?.let { MobilePlayerVideoBox(it, Modifier.fillMaxWidth()) }
    }
}

/** The trailer on a TV box: the same screen. */
@Composable
fun StbTrailerPlayerScreen(mediaItemStateFlow: KFunction<*>, onBackAction: Function0<*>, name: String, composer: Composer? = null, changed: Int = 0) =
    MobileTrailerScreen(mediaItemStateFlow, onBackAction, name)
