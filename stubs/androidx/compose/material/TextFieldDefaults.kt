// Stand-in for Compose material's text field decoration (see README): the decoration box shows the
// placeholder of an empty field and marks an error on the field node; the inner field shows the text.
package androidx.compose.material

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp

class DefaultTextFieldColors(val textColor: Color, val backgroundColor: Color, val cursorColor: Color)

object TextFieldDefaults {
    fun textFieldColors(textColor: Color = Color.Unspecified, backgroundColor: Color = Color.Unspecified, cursorColor: Color = Color.Unspecified) =
        DefaultTextFieldColors(textColor, backgroundColor, cursorColor)

    fun textFieldWithoutLabelPadding(start: Dp = Dp(16f), top: Dp = Dp(16f), end: Dp = Dp(16f), bottom: Dp = Dp(16f)) = PaddingValues(start, top, end, bottom)

    /**
     * The mask is ignored, and shape, colors, contentPadding, singleLine and interactionSource do
     * nothing. The slots are composed in this order: label, placeholder when empty, leading icon,
     * inner field, trailing icon.
     */
    fun TextFieldDecorationBox(
        value: String,
        innerTextField: Function2<Composer, Int, Unit>,
        enabled: Boolean,
        singleLine: Boolean,
        visualTransformation: VisualTransformation,
        interactionSource: MutableInteractionSource,
        isError: Boolean,
        label: Function2<Composer, Int, Unit>?,
        placeholder: Function2<Composer, Int, Unit>?,
        leadingIcon: Function2<Composer, Int, Unit>?,
        trailingIcon: Function2<Composer, Int, Unit>?,
        shape: Shape?,
        colors: DefaultTextFieldColors,
        contentPadding: PaddingValues,
        composer: Composer,
        changed: Int,
        changed1: Int,
        default: Int,
    ) {
        if (isError) (composer as ComposerImpl).node.flags += "error"
        label?.invoke(composer, 0)
        if (value.isEmpty()) placeholder?.invoke(composer, 0)
        leadingIcon?.invoke(composer, 0)
        innerTextField(composer, 0)
        trailingIcon?.invoke(composer, 0)
    }
}
