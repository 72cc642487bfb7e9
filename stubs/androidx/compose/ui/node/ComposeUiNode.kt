// Stand-in for Compose UI's layout node interface (see README): the compiled form creates nodes
// through its Constructor and writes them through its setters; the stand-in's Node is the node.
package androidx.compose.ui.node

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Node
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy

interface ComposeUiNode {
    var modifier: Modifier

    companion object {
        val Constructor: () -> ComposeUiNode = { Node("Layout") }
        val SetModifier: (ComposeUiNode, Modifier) -> Unit = { node, modifier -> node.modifier = modifier }
        /** A layout's measure policy names its kind: Column, Row, Box. */
        val SetMeasurePolicy: (ComposeUiNode, MeasurePolicy) -> Unit = { node, policy -> (node as Node).kind = policy.kind }
        /**
         * Composition locals and key hash are dropped here, where Compose stores them on the node.
         */
        val SetResolvedCompositionLocals: (ComposeUiNode, CompositionLocalMap) -> Unit = { _, _ -> }
        val SetCompositeKeyHash: (ComposeUiNode, Int) -> Unit = { _, _ -> }
    }
}

typealias `ComposeUiNode$Companion` = ComposeUiNode.Companion
