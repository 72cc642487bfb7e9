// Stand-in for Compose foundation's BasicTextField (see README): a text field node showing its value
// as its transformation shows it, inside its decoration; typing reaches it.
package androidx.compose.foundation.text

import androidx.compose.material3.textField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation

/**
 * singleLine is ignored, and decorationBox gets an empty inner field, so the text appears only on
 * the field node.
 */
@Composable
fun BasicTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    singleLine: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { it() },
) = textField("BasicTextField", value, onValueChange, modifier, enabled && !readOnly, false, visualTransformation) { decorationBox {} }
