// Stand-in for Material 3's composables (see README): each emits a node with the text it shows and
// the handlers it takes (a button's click, a text field's typing, a dialog's dismissal); colours,
// elevations and typography are kept as values and nothing is drawn.
package androidx.compose.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.layout
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Node
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

@RequiresOptIn
annotation class ExperimentalMaterial3Api

/**
 * Only text and modifier reach the node; style, color, maxLines and overflow change nothing in the
 * dump.
 */
@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: Any? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((Any) -> Unit)? = null,
    style: TextStyle = TextStyle.Default,
) = layout("Text", modifier, text)

/**
 * A null or empty description falls back to the painter's name; Compose sets no label then.
 */
@Composable
fun Icon(painter: Painter, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = Color.Unspecified) =
    layout("Icon", modifier, contentDescription?.takeIf { it.isNotEmpty() } ?: painter.name)

@Composable
fun CircularProgressIndicator(modifier: Modifier = Modifier, color: Color = Color.Unspecified, strokeWidth: Dp = 4.dp) =
    layout("CircularProgressIndicator", modifier)

/**
 * snackbarHost and floatingActionButton are never composed, and content always gets zero padding;
 * Compose passes the padding its bars take.
 */
@Composable
fun Scaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    containerColor: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
    content: @Composable (PaddingValues) -> Unit,
) = layout("Scaffold", modifier) {
    topBar()
    content(PaddingValues())
    bottomBar()
}

@Composable
fun Surface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    color: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
    border: BorderStroke? = null,
    content: @Composable () -> Unit,
) = layout("Surface", modifier) { content() }

class CardColors(val containerColor: Color)

object CardDefaults {
    fun cardColors(containerColor: Color = Color.Unspecified, contentColor: Color = Color.Unspecified) = CardColors(containerColor)
    /**
     * Compose's card shape is rounded, not rectangular.
     */
    val shape: Shape get() = RectangleShape

    fun cardElevation(defaultElevation: Dp = 1.dp) = CardElevation(defaultElevation)
}

@Composable
fun Card(
    modifier: Modifier = Modifier,
    shape: Shape = CardDefaults.shape,
    colors: CardColors = CardDefaults.cardColors(),
    elevation: Any? = null,
    border: BorderStroke? = null,
    content: @Composable ColumnScope.() -> Unit,
) = layout("Card", modifier) { ColumnScopeInstance.content() }

@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = CardDefaults.shape,
    colors: CardColors = CardDefaults.cardColors(),
    elevation: Any? = null,
    border: BorderStroke? = null,
    content: @Composable ColumnScope.() -> Unit,
) = layout("Card", modifier.clickable(enabled = enabled, onClick = onClick)) { ColumnScopeInstance.content() }

class ButtonColors(val containerColor: Color, val contentColor: Color)

object ButtonDefaults {
    fun buttonColors(containerColor: Color = Color.Unspecified, contentColor: Color = Color.Unspecified, disabledContainerColor: Color = Color.Unspecified, disabledContentColor: Color = Color.Unspecified) =
        ButtonColors(containerColor, contentColor)
    val ContentPadding = PaddingValues(24.dp, 8.dp)
}

/**
 * The default shape is rectangular, unlike Compose's rounded button; colors, elevation and border
 * are ignored.
 */
@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RectangleShape,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    elevation: Any? = null,
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) = layout("Button", modifier.clickable(enabled = enabled, onClick = onClick)) { RowScopeInstance.content() }

/**
 * Emits a Button node, so the dump shows a TextButton as Button.
 */
@Composable
fun TextButton(onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, content: @Composable RowScope.() -> Unit) =
    Button(onClick, modifier, enabled, content = content)

@Composable
fun IconButton(onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, content: @Composable () -> Unit) =
    layout("IconButton", modifier.clickable(enabled = enabled, onClick = onClick)) { content() }

/** A text field: a node showing its value (as its transformation shows it) that typing reaches. */
@Composable
fun TextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    shape: Shape = RectangleShape,
    colors: Any? = null,
) = textField("TextField", value, onValueChange, modifier, enabled && !readOnly, isError, visualTransformation) {
    // keyboardOptions and keyboardActions are dropped, so no ime action handler ever runs;
    // singleLine and maxLines do nothing.
    label?.invoke()
    if (value.isEmpty()) placeholder?.invoke()
    leadingIcon?.invoke()
    trailingIcon?.invoke()
}

/**
 * Emits a TextField node, so the dump cannot tell an outlined field from a filled one.
 */
@Composable
fun OutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    shape: Shape = RectangleShape,
    colors: Any? = null,
) = TextField(value, onValueChange, modifier, enabled, readOnly, textStyle, label, placeholder, leadingIcon, trailingIcon, isError, visualTransformation, keyboardOptions, keyboardActions, singleLine, maxLines, shape, colors)

/** Emits a text field node: the dump shows what the field shows; typing sets the held value. */
fun textField(kind: String, value: String, onValueChange: (String) -> Unit, modifier: Modifier, enabled: Boolean, isError: Boolean, transformation: VisualTransformation, decoration: () -> Unit) {
    val node = Node(kind, transformation.filter(value)).also { it.modifier = modifier.then(androidx.compose.ui.FocusableElement(enabled)) }
    if (isError) node.flags += "error"
    // The shown text is stripped from the front of the typed text and the rest is appended to
    // value. With value ab, shown as ab, typing abc gives abc, but typing a gives aba. Compose
    // passes the whole edited text, so it can also shorten.
    if (enabled) node.onValueChange = { typed -> onValueChange(value + typed.removePrefix(node.text ?: "")) }
    currentComposer.emit(node, decoration)
}

@Composable
fun BasicAlertDialog(onDismissRequest: () -> Unit, modifier: Modifier = Modifier, properties: DialogProperties = DialogProperties(), content: @Composable () -> Unit) =
    androidx.compose.ui.window.Dialog(onDismissRequest, properties) { layout("Box", modifier) { content() } }

/**
 * icon is never composed here, unlike Compose.
 */
@Composable
fun AlertDialog(
    onDismissRequest: () -> Unit,
    confirmButton: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    dismissButton: (@Composable () -> Unit)? = null,
    icon: (@Composable () -> Unit)? = null,
    title: (@Composable () -> Unit)? = null,
    text: (@Composable () -> Unit)? = null,
    properties: DialogProperties = DialogProperties(),
) = androidx.compose.ui.window.Dialog(onDismissRequest, properties) {
    layout("Column", modifier) {
        title?.invoke()
        text?.invoke()
        confirmButton()
        dismissButton?.invoke()
    }
}

class ColorScheme(val primary: Color, val background: Color, val surface: Color, val onPrimary: Color, val onBackground: Color, val onSurface: Color = onBackground)

class Typography

/**
 * MaterialTheme never provides the scheme it is given, so colorScheme always yields the fixed
 * scheme below, whatever a caller passes to MaterialTheme.
 */
object MaterialTheme {
    val colorScheme: ColorScheme
        @Composable get() = LocalColorScheme
    val typography: Typography
        @Composable get() = Typography()
}

private val LocalColorScheme = ColorScheme(Color(0xFF6650A4), Color(0xFF1C1B1F), Color(0xFF1C1B1F), Color.White, Color(0xFFE6E1E5))

@Composable
fun MaterialTheme(colorScheme: ColorScheme = LocalColorScheme, typography: Typography = Typography(), content: @Composable () -> Unit) = content()

/**
 * Emits nothing; Compose's divider adds a node of its thickness.
 */
@Composable
fun HorizontalDivider(modifier: Modifier = Modifier, thickness: Dp = 1.dp, color: Color = Color.Unspecified) {}
