/*
 * Renders the preview pane for the most recently selected EPG item as a full-size row inside a
 * column scope. Each call reads the selection from the shared clickedEpgItem state, creates or
 * reuses the row's layout node, and then emits exactly one preview: geo-locked, paid, locked or
 * default. The action references and the player are handed on only to the default preview.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode

import com.tordanor.android.base_core.domain.isContentAvailable

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

import androidx.compose.runtime.invalidApplier


class StbEpgChannelPreviewLambda3(val clickedEpgItem: androidx.compose.runtime.MutableState<com.tordanor.android.epg_ui.presentation.EpgGlobalState>, val isLocked: kotlin.Boolean, val onEpgAction: kotlin.reflect.KFunction<*>, val onTvAction: kotlin.reflect.KFunction<*>, val playerItemStateFlow: kotlin.reflect.KFunction<*>, val player: com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3) : Lambda<Unit>(3), Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // When the masked change flags equal 16 and the composer reports that it is skipping,
        // nothing is read or emitted and the whole group is skipped.
        if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
            composer.skipToGroupEnd()
        } else {
            // Reading the state during composition ties this lambda's recomposition to changes of
            // the selection; a null selection emits no row at all.
            val lastSelectedEpgItem = clickedEpgItem.value.lastSelectedEpgItem
            if (lastSelectedEpgItem != null) {
                val modifier = Modifier.fillMaxSize(1.0f)
                val measurePolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                val impl = composer as ComposerImpl
                val compoundKeyHash = impl.compoundKeyHash
                val localMap = impl.currentCompositionLocalScope()
                val materializedModifier = Updater.materializeModifier(composer, modifier)
                val nodeConstructor = ComposeUiNode.Constructor
                if (impl.applier !is Applier<*>) {
                    invalidApplier()
                    throw NullPointerException()
                }
                // Inlined Row layout node
                impl.startReusableNode()
                // A node is created only while inserting; on recomposition the existing node is
                // reused, and the setters below update it in place.
                if (impl.inserting) {
                    impl.createNode(nodeConstructor)
                } else {
                    impl.useNode()
                }
                Updater.`set-impl`(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater.`set-impl`(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is kept as a remembered value and pushed to the node only on
                // insertion or when it differs from the stored one.
                if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                    impl.updateRememberedValue(compoundKeyHash)
                    impl.apply(compoundKeyHash, setCompositeKeyHash)
                }
                Updater.`set-impl`(composer, materializedModifier, ComposeUiNode.SetModifier)
                val rowScope = RowScopeInstance
                val channel = lastSelectedEpgItem.tvChannel.channel
                // The checks run in a fixed order: an ACL block comes first, then missing
                // purchase, then the lock flag. For example, a channel that is both ACL-blocked
                // and unpaid shows the geo-locked preview, and a locked, unpaid channel shows the
                // paid one.
                if (channel.isBlockedByAcl()) {
                    // Each branch has its own replace group key, so switching branches replaces
                    // the previous preview instead of reusing its content.
                    impl.startReplaceGroup(-2084013919)
                    rowScope.StbEpgPreviewGeoLocked(lastSelectedEpgItem, composer, 6)
                    impl.end(false)
                } else if (!isContentAvailable(channel.free, channel.purchaseInfo)) {
                    impl.startReplaceGroup(-2083685722)
                    rowScope.StbEpgPreviewPaid(lastSelectedEpgItem, composer, 6)
                    impl.end(false)
                } else if (isLocked) {
                    impl.startReplaceGroup(-2083516276)
                    StbEpgPreviewLocked(composer, 0)
                    impl.end(false)
                } else {
                    impl.startReplaceGroup(-2083408892)
                    rowScope.StbEpgPreviewDefault(lastSelectedEpgItem, onEpgAction, onTvAction, playerItemStateFlow, player, composer, 196614)
                    impl.end(false)
                }
                // Closes the node opened by startReusableNode; it is reached only on the non-null
                // path, so starts and ends stay paired.
                impl.end(true)
            }
        }
    }
}
