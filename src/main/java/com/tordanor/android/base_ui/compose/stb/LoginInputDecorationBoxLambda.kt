/*
 * Draws the login field's surroundings through Material's TextFieldDecorationBox, placing the
 * field's inner text composable with the app's padding, error state, colours and a placeholder.
 * invoke first decides whether its one lambda input changed. If it did not and the composer allows
 * it, the whole body is skipped. Otherwise it remembers an interaction source inside a replace
 * group and hands everything to the decoration box.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.DefaultTextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.tordanor.android.base_ui.compose.common.getAppDimens

/**
 * Decoration for the login text field, which receives the field's inner text composable.
 */
class LoginInputDecorationBoxLambda(
     val isPasswordField: Boolean,
     val value: String,
     val isError: Boolean,
     val colors: DefaultTextFieldColors
) : Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit> {
    /**
     * The dirty value merges the caller's flags with this call's own check of innerTextField, and
     * it is forwarded to the decoration box.
     */
    override fun invoke(innerTextField: Function2<Composer, Int, Unit>, composer: Composer, changed: Int) {
        // When the caller leaves innerTextField's bits at 0 (unknown), they are set to 4 if the
        // lambda instance changed and to 2 if it did not.
        val dirty = if ((changed and 0xe) == 0) {
            changed or (if (composer.changedInstance(innerTextField)) 4 else 2)
        } else {
            changed
        }
        // Skipping requires innerTextField to be marked unchanged with no forced recomposition.
        if ((dirty and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val defaultField = TextFieldDefaults
            // The replace group gives the remembered slot a fixed place; it must be closed by
            // endReplaceGroup before the decoration box is emitted.
            composer.startReplaceGroup(-162496811)
            // Remembered at this position so the same interaction source survives recompositions.
            val rememberedValue = composer.rememberedValue()
            // Composer.Empty marks the first composition at this slot; the cast relies on the slot
            // holding only this source.
            val interactionSource = (if (rememberedValue == Composer.Empty) {
                MutableInteractionSource().also { composer.updateRememberedValue(it) }
            } else {
                rememberedValue
            }) as MutableInteractionSource
            composer.endReplaceGroup()
            // Password fields mask their input. Other fields show the text as typed.
            val transformation = if (isPasswordField) PasswordVisualTransformation() else VisualTransformation.None
            // The end padding is not passed, so it keeps the library default.
            val contentPadding = defaultField.textFieldWithoutLabelPadding(
                start = getAppDimens(composer).value32dp,
                top = getAppDimens(composer).value25dp,
                bottom = getAppDimens(composer).value20dp
            )
            // dirty shl 3 and 0x70 moves innerTextField's bits into the second parameter's slot,
            // so 4 becomes 32. The placeholder uses content lambda classId 0.
            defaultField.TextFieldDecorationBox(value, innerTextField, true, true, transformation, interactionSource, isError, null, rememberComposableLambda(-1991824727, LoginInputDecorationContentLambda(value, 0), composer), null, null, null, colors, contentPadding, composer, 0x6030d80 or (dirty shl 3 and 0x70), 24576, 3712)
        }
    }
}
