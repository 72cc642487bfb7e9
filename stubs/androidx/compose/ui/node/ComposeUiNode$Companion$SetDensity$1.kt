// Stand-in for the node setter class the compiled form passes by the name of Compose's SetDensity
// lambda (see README): it is called with the node's modifier, which it sets.
package androidx.compose.ui.node

import androidx.compose.ui.Modifier

class `ComposeUiNode$Companion$SetDensity$1` : (ComposeUiNode, Modifier) -> Unit {
    override fun invoke(node: ComposeUiNode, modifier: Modifier) = ComposeUiNode.SetModifier(node, modifier)
}
