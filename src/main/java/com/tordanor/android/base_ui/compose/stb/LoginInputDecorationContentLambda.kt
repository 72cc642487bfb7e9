/*
 * Provides the two inner contents of the login decoration. With classId 0 or 1 it draws the
 * placeholder text in the palette's secondary colour. Otherwise it draws a full-size box, emitted
 * node by node, that centres value as a bold title in the primary colour. Both branches share the
 * same skip rule. The box branch writes its layout node by hand in the order a Box layout does:
 * start the node, set the measure policy, locals, key hash and modifier, emit the child, then end
 * the node.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextAlign
import com.tordanor.android.base_ui.compose.common.getAppDimens

/**
 * Content lambda used inside the login input's decoration box.
 */
class LoginInputDecorationContentLambda(
    val value: String,
    // 0 and 1 draw the placeholder text, any other value draws the centered title box
    val classId: Int
) : Function2<Composer, Int, Unit> {
    /**
     * classId is fixed at construction, so one instance always draws the same branch.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0, 1 -> {
                // Skips only when the composer is skipping and the masked change bits equal 2,
                // meaning the input is unchanged.
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    // Returning after the skip leaves the earlier output in place and emits
                    // nothing new.
                    return
                }
                StbTextBody1Regular(value, getAppColors(composer).textAndIcons.secondary, 0, 0, null, TextAlign.Left, null, composer, 0, 92)
            }
            else -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val companion = Modifier
                // Fills the decoration box, inset horizontally by value16dp on each side.
                val modifier = companion.fillMaxSize(1.0f).padding(horizontal = getAppDimens(composer).value16dp)
                // The policy places children at the top start unless they align themselves, and
                // does not pass minimum constraints on to them.
                val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val compoundKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                // materializeModifier resolves composed modifier elements against this composer,
                // so they get their own remembered state at this position.
                val materializedModifier = composer.materializeModifier(modifier)
                val factory = ComposeUiNode.Constructor
                // Nodes can only be emitted into a composer whose applier builds ComposeUiNode
                // trees.
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode()
                // The first composition creates the node. Later compositions reuse the node
                // already held in the slot table.
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                // Updater.set applies a value only when the node is new or the value differs from
                // the one remembered for it.
                val updater = Updater<ComposeUiNode>(composer)
                updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written to the node only when the node is new or the hash
                // differs from the remembered one. This avoids a redundant node update on every
                // recomposition.
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    composer.updateRememberedValue(compoundKeyHash)
                    composer.apply(compoundKeyHash, setCompositeKeyHash)
                }
                updater.set(materializedModifier, ComposeUiNode.SetModifier)
                // The box is TopStart-aligned, but the title centers itself within it.
                val alignedModifier = with(BoxScopeInstance) { companion.align(Alignment.Center) }
                val primary = getAppColors(composer).textAndIcons.primary
                // This Long-colour overload forwards only text, modifier, colour and alignment, so
                // the title keeps the five-line limit of the plain overload.
                StbTextTitle2Bold(0, 0, 0, 12, composer, alignedModifier, primary, TextAlign.Center, value)
                // This must pair with startReusableNode above, or the node tree goes out of
                // balance.
                composer.endNode()
            }
        }
    }
}
