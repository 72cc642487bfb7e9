/*
 * Composes the QR login screen: a full-size box holds a camera preview that reports scans to the
 * view model, a bottom-aligned column with a title, a hint and a spacer, and an optional error
 * text, with a success dialog composed after the box. The settings model's qrLoginState drives two
 * remembered states, the success flag and the error text, and a scan error also fills the error
 * text. An effect keyed on orientation sets the spacer's size fraction. Both the dialog action and
 * the back button call changeScreen with null.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.ColorResourceHelper
import androidx.compose.ui.text.style.TextAlign
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextHeadline1s24
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B16Regular
import com.playgo.android.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.QrLoginState
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.qrcode.PreviewViewComposable
import kotlinx.coroutines.CoroutineScope

class MobileSettingsQRScreenLambda(
    val settingsModel: SettingsUiModel,
    val changeScreen: Function1<Any?, Unit>,
    val viewModel: MobileSettingsViewModel
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // When the masked flags equal 2 and the composer reports skipping, the whole body is
        // skipped and the previous output stays in place.
        if ((flags and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Each remembered value sits in its own replace group, and the composer hands stored
        // values back by position, so these groups must keep their order across recompositions or
        // a value would reach the wrong reader.
        composer.startReplaceGroup(966978594)
        // The success flag starts false on first composition and survives recompositions; the
        // qrLoginState handling below sets it, and it is passed to the dialog.
        var showSuccessValue = composer.rememberedValue()
        if (showSuccessValue === Composer.Empty) {
            showSuccessValue = mutableStateOf(false)
            composer.updateRememberedValue(showSuccessValue)
        }
        val showSuccess = showSuccessValue as MutableState<Boolean>
        composer.endReplaceGroup()
        composer.startReplaceGroup(966981119)
        // The error text starts empty, and an empty string means no error text is drawn.
        var errorTextValue = composer.rememberedValue()
        if (errorTextValue === Composer.Empty) {
            errorTextValue = mutableStateOf("")
            composer.updateRememberedValue(errorTextValue)
        }
        val errorText = errorTextValue as MutableState<String>
        composer.endReplaceGroup()
        val error = composer.consume(LocalAppLocalizator)
            .translateStringRes(R.string.scan_qr_error)
        composer.startReplaceGroup(966987508)
        // Created once, this callback ignores its argument and writes the generic scan error into
        // errorText.
        var onScanErrorValue = composer.rememberedValue()
        if (onScanErrorValue === Composer.Empty) {
            onScanErrorValue = { _: Any? -> errorText.value = error }
            composer.updateRememberedValue(onScanErrorValue)
        }
        val onScanError = onScanErrorValue as Function1<Any?, Unit>
        composer.endReplaceGroup()
        val modelState = settingsModel.qrLoginState
        // Runs on every composition. SUCCESS opens the dialog and clears any error. FAIL shows the
        // no-internet text for NETWORK_EXCEPTION and the generic scan error for any other error.
        // UNKNOWN closes the dialog. Any other state leaves both values as they were.
        composer.startReplaceGroup(966995600)
        if (modelState == QrLoginState.SUCCESS) {
            showSuccess.value = true
            errorText.value = ""
        } else {
            if (modelState == QrLoginState.FAIL) {
                val loginError = settingsModel.error
                errorText.value =
                    if (loginError == InternalErrorResult.NETWORK_EXCEPTION) composer.consume(LocalAppLocalizator).translateStringRes(
                        R.string.mobile_error_no_internet_connection
                    ) else error
            } else if (modelState == QrLoginState.UNKNOWN) {
                showSuccess.value = false
            }
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(967015809)
        // Fraction of the available size taken by the bottom spacer; it starts at 0.1 and the
        // orientation effect later sets it.
        var bottomSheetPaddingValue = composer.rememberedValue()
        if (bottomSheetPaddingValue === Composer.Empty) {
            bottomSheetPaddingValue = mutableStateOf(0.1f)
            composer.updateRememberedValue(bottomSheetPaddingValue)
        }
        val bottomSheetPadding = bottomSheetPaddingValue as MutableState<Float>
        composer.endReplaceGroup()
        composer.startReplaceGroup(967018272)
        // The leaving callback is created once and calls changeScreen with null; the success
        // dialog and the back handler share it.
        var onClickValue = composer.rememberedValue()
        if (onClickValue === Composer.Empty) {
            onClickValue = { changeScreen(null) }
            composer.updateRememberedValue(onClickValue)
        }
        val onClick = onClickValue as Function0<Unit>
        composer.endReplaceGroup()
        val orientationState = isPortrait(composer)

        // Box node holding the camera preview and the texts at the bottom
        val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
        val boxKeyHash = composer.compoundKeyHash
        val boxLocals = composer.currentCompositionLocalMap
        val boxModifier = composer.materializeModifier(Modifier)
        // The applier must be a Compose UI applier; otherwise invalidApplier is called before any
        // node is started.
        val hasApplier = composer.applier is Applier<*>
        if (!hasApplier) {
            invalidApplier()
        }
        // On first insertion a new layout node is created; on recomposition the existing node is
        // reused and only its properties are updated below.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
        // The key hash is written to the node only when inserting or when the stored hash differs,
        // so an unchanged hash is not applied again.
        if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
            composer.updateRememberedValue(boxKeyHash)
            composer.apply(boxKeyHash, ComposeUiNode.SetCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(boxModifier, ComposeUiNode.SetModifier)

        val isPortrait = orientationState.value
        composer.startReplaceGroup(-1564074)
        // The effect block is rebuilt when a different orientation state object arrives, and
        // LaunchedEffect restarts whenever isPortrait flips. For example, turning the device to
        // landscape drops the padding from 0.1 to 0.05, so with 800 px available the spacer
        // shrinks from 80 px to 40 px.
        val orientationChanged = composer.changed(orientationState)
        var effectValue = composer.rememberedValue()
        if (orientationChanged || effectValue === Composer.Empty) {
            val block: suspend CoroutineScope.() -> Unit = {
                bottomSheetPadding.value = if (orientationState.value) 0.1f else 0.05f
            }
            effectValue = block
            composer.updateRememberedValue(effectValue)
        }
        val effect = effectValue as suspend CoroutineScope.() -> Unit
        composer.endReplaceGroup()
        LaunchedEffect(isPortrait, effect, composer)

        // LocalContext must be a ComponentActivity here, because any other context makes this cast
        // throw.
        val activity = composer.consume(LocalContext) as ComponentActivity
        composer.startReplaceGroup(-1553026)
        // The action reference is rebuilt only when a different view model instance arrives, so
        // otherwise PreviewViewComposable keeps receiving the same callback.
        val viewModelChanged = composer.changed(viewModel)
        var onActionValue = composer.rememberedValue()
        if (viewModelChanged || onActionValue === Composer.Empty) {
            onActionValue = viewModel::onAction
            composer.updateRememberedValue(onActionValue)
        }
        composer.endReplaceGroup()
        val onAction = onActionValue as Function1<Any?, Unit>
        PreviewViewComposable(
            activity,
            viewModel,
            onAction,
            onScanError,
            composer,
            0x0c08
        )

        // Column node with the hint texts, aligned to the bottom of the box
        val columnModifier = with(BoxScopeInstance) {
            Modifier.fillMaxWidth(1.0f).align(Alignment.BottomCenter)
        }
        // The column centres its children horizontally and stacks them from the top: the title,
        // then the hint, then the spacer.
        val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.CenterHorizontally, composer, 48)
        val columnKeyHash = composer.compoundKeyHash
        val columnLocals = composer.currentCompositionLocalMap
        val materializedColumnModifier = composer.materializeModifier(columnModifier)
        if (!hasApplier) {
            invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
        if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
            composer.updateRememberedValue(columnKeyHash)
            composer.apply(columnKeyHash, ComposeUiNode.SetCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(materializedColumnModifier, ComposeUiNode.SetModifier)
        TextHeadline1s24(
            Modifier.fillMaxWidth(1.0f),
            composer.consume(LocalAppLocalizator).translateStringRes(R.string.scan_qr),
            Color.White,
            0,
            0,
            TextAlign.Center,
            null,
            composer,
            390,
            88
        )
        TextTitle1B16Regular(
            0,
            0,
            390,
            24,
            Color.White,
            composer,
            Modifier.fillMaxWidth(1.0f),
            TextAlign.Center,
            composer.consume(LocalAppLocalizator).translateStringRes(R.string.to_login_on_other_device)
        )
        // The spacer lifts the texts by bottomSheetPadding of the available size. Reading the
        // state here means a padding change recomposes this scope.
        Spacer(Modifier.fillMaxSize(bottomSheetPadding.value), composer)
        // Closes the column node, so the error text that follows is a child of the box and not of
        // the column.
        composer.endNode()

        composer.startReplaceGroup(-1520460)
        // The error text is drawn only when it is non-empty; it sits at the bottom of the box,
        // lifted by the app's 30 dp dimension.
        if (errorText.value.isNotEmpty()) {
            val errorModifier = with(BoxScopeInstance) {
                Modifier.fillMaxWidth(1.0f).align(Alignment.BottomCenter)
            }.padding(bottom = getAppDimens(composer).value30dp)
            val errorColor = com.google.android.material.R.color.design_default_color_error
            val context = composer.consume(LocalContext)
            TextBodyB1Size16(
                errorModifier,
                errorText.value,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ColorResourceHelper.getColor(
                    context,
                    errorColor
                ) else Color(context.resources.getColor(errorColor)),
                0,
                0,
                TextAlign.Center,
                null,
                0,
                null,
                composer,
                0,
                472
            )
        }
        composer.endReplaceGroup()
        // Closes the box node opened before the camera preview.
        composer.endNode()

        composer.startReplaceGroup(967086689)
        // The dialog is composed only while showSuccess is true, and it receives both the state
        // and the leaving callback.
        if (showSuccess.value) QRSuccessDialog(showSuccess, onClick, composer, 54)
        composer.endReplaceGroup()
        composer.startReplaceGroup(967090547)
        var onBackValue = composer.rememberedValue()
        if (onBackValue === Composer.Empty) {
            onBackValue = { onClick() }
            composer.updateRememberedValue(onBackValue)
        }
        val onBack = onBackValue as Function0<Unit>
        composer.endReplaceGroup()
        // The back press is always intercepted while this screen is composed, and it goes to the
        // same leaving callback as the dialog.
        BackHandler(true, onBack, composer, 0x0036, 0)
    }
}
