/*
 * Builds, for a set-top-box UI, a Modifier that makes a component focusable and clickable by
 * D-pad, and in a second mode emits the column that holds a player's top controls and seek bar. In
 * mode 0, invoke remembers several objects across recompositions: a focus requester, a
 * bring-into-view requester, an interaction source, key-event and focus-change state holders, a
 * coroutine scope and the last measured size. It then reports focus through focusChanged and picks
 * a touch chain or a D-pad chain based on the current input mode. Mode 1 creates a column node
 * with vertical or horizontal top content, followed by a padded seek bar. The constructor chosen
 * fixes the mode, and mode 1 reuses the same fields for values of other types.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.camera.core.impl.`Config$_CC`
import androidx.compose.animation.core.`Animation$_CC`
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationKt
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.relocation.BringIntoViewRequesterImpl
import androidx.compose.foundation.relocation.ScrollIntoView
import androidx.compose.material.RippleKt
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusRestorerKt
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.graphics.BrushKt
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.input.InputModeManagerImpl
import androidx.compose.ui.input.key.Key_androidKt
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.unit.IntSize

import coil.size.rememberClick
import coil.size.unboxAndStartReplaceGroup
import com.tordanor.android.base_ui.compose.common.getAppDimens

import com.tordanor.media_ui.compose.StbPlayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.invalidApplier

import com.tordanor.media_ui.compose.mobile.MobilePlayerBottomComponentHorizontalTopContent
import com.tordanor.media_ui.compose.mobile.MobilePlayerBottomComponentVerticalTopContent
import com.tordanor.media_ui.compose.mobile.MobilePlayerSeekBarComponent

/**
 * A three-argument lambda taking a receiver, a composer and changed flags; in mode 0 it returns
 * the extended Modifier, and in mode 1 it returns Unit.
 */
@Suppress("UNCHECKED_CAST")
class `StbComponentsKt$dpadFocusable$1` : Lambda<Any?>, Function3<Any?, Any?, Any?, Any?> {
    // Selects which of the merged lambda bodies runs
    @JvmField val classId: Int
    /**
     * In mode 0, a (Boolean) callback that receives the current focus value; in mode 1, it holds
     * the MobilePlayerStateHandler.
     */
    @JvmField val `$focusChanged`: Any?
    @JvmField val `$indication`: Any?
    @JvmField val `$onClick`: Any?
    @JvmField val `$isNeedUseFocusedScale`: Boolean
    /**
     * In mode 0, turns the focus indication on or off in the D-pad chain; in mode 1, it is passed
     * through as the top-content flag.
     */
    @JvmField val `$isIndicationEnable`: Boolean
    /**
     * In mode 0, an optional caller FocusRequester; in mode 1, it holds the
     * PlayerButtonsFeatureParams.
     */
    @JvmField val `$requester`: Any?
    @JvmField val `$isDefault`: Boolean

    /**
     * Mode-0 constructor; super(3) declares an arity of three.
     */
    constructor(
        focusChanged: Function1<*, *>?,
        indication: Indication?,
        onClick: Function0<*>?,
        isNeedUseFocusedScale: Boolean,
        isIndicationEnable: Boolean,
        requester: FocusRequester?,
        isDefault: Boolean,
    ) : super(3) {
        classId = 0
        `$focusChanged` = focusChanged
        `$indication` = indication
        `$onClick` = onClick
        `$isNeedUseFocusedScale` = isNeedUseFocusedScale
        `$isIndicationEnable` = isIndicationEnable
        `$requester` = requester
        `$isDefault` = isDefault
    }

    /**
     * changedArg is never read in either branch; the receiver is used only in mode 0, where it is
     * the Modifier being extended.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (classId) {
            0 -> {
                val modifier = receiver as Modifier
                val impl = composerArg as ComposerImpl
                // Every startReplaceGroup here is matched by an end(false) later, and the numeric
                // keys identify each group across recompositions.
                impl.startReplaceGroup(217078079)
                impl.startReplaceGroup(-1028354482)
                var requester = `$requester` as FocusRequester?
                var rememberedRequester = impl.rememberedValue()
                val empty = Composer.Empty
                // The requester is remembered only on first composition, so a different requester
                // passed later is ignored in favour of the first one.
                if (rememberedRequester === empty) {
                    if (requester == null) {
                        requester = FocusRequester()
                    }
                    impl.updateRememberedValue(requester)
                    rememberedRequester = requester
                }
                val focusRequester = rememberedRequester as FocusRequester
                // The bring-into-view requester is created once and later attached in the D-pad
                // branch.
                var rememberedBringIntoView = `Animation$_CC`.m(impl, false, -1028352055)
                if (rememberedBringIntoView === empty) {
                    rememberedBringIntoView = BringIntoViewRequesterImpl()
                    impl.updateRememberedValue(rememberedBringIntoView)
                }
                val bringIntoViewRequester = rememberedBringIntoView as BringIntoViewRequesterImpl
                val rememberedSource = `Animation$_CC`.m(impl, false, -1028349845)
                // One interaction source is shared by the focus state, the clickable, the
                // indication and both handlers, so all of them see the same focus interactions.
                val interactionSource = (if (rememberedSource === empty) `Config$_CC`.m(impl) else rememberedSource)
                        as MutableInteractionSourceImpl
                // Closes the group opened before the first remember.
                impl.end(false)
                // Turns the interaction source's focus interactions into a State<Boolean> that is
                // read on each composition.
                val isFocusedState = Updater.collectIsFocusedAsState(interactionSource, impl, 6)
                (`$focusChanged` as Function1<Any?, Any?>).invoke(isFocusedState.value as Boolean)
                // Example: when focused, scale is 1.1, otherwise 1.0; only the D-pad branch uses
                // it.
                val scale = if (isFocusedState.value as Boolean) 1.1f else 1.0f
                impl.startReplaceGroup(-1028335823)
                var rememberedFocusChange = impl.rememberedValue()
                if (rememberedFocusChange === empty) {
                    // Starts as null and is handed to the focus handler in the D-pad chain.
                    rememberedFocusChange = mutableStateOf(null)
                    impl.updateRememberedValue(rememberedFocusChange)
                }
                val focusChangeState = rememberedFocusChange as MutableState<*>
                var rememberedKeyEvent = `Animation$_CC`.m(impl, false, -1028332751)
                if (rememberedKeyEvent === empty) {
                    // Starts as null and is shared between the focus LaunchedEffect block and the
                    // key handler.
                    rememberedKeyEvent = mutableStateOf(null)
                    impl.updateRememberedValue(rememberedKeyEvent)
                }
                val keyEventState = rememberedKeyEvent as MutableState<*>
                impl.end(false)
                val rememberedScope = impl.rememberedValue()
                // The composition-scoped coroutine scope is remembered once and handed to the
                // focus and key handlers.
                val coroutineScope: CoroutineScope = ((if (rememberedScope === empty)
                    `Animation$_CC`.m(Updater.createCompositionCoroutineScope(EmptyCoroutineContext, impl), impl)
                else rememberedScope) as CompositionScopedCoroutineScopeCanceller).coroutineScope
                impl.startReplaceGroup(-1028329350)
                var rememberedSize = impl.rememberedValue()
                if (rememberedSize === empty) {
                    // The size starts at 0x0 until the onSizeChanged handler in the D-pad branch
                    // receives a measurement.
                    val size = IntSize(0, 0).packedValue
                    rememberedSize = mutableStateOf(IntSize(size))
                    impl.updateRememberedValue(rememberedSize)
                }
                val sizeState = rememberedSize as MutableState<*>
                impl.end(false)
                // Reads the input mode manager from the composition local; its mode picks the
                // branch below.
                val inputModeManager = impl.consume(CompositionLocalsKt.LocalInputModeManager) as InputModeManagerImpl
                val inputMode = inputModeManager.inputMode.value
                // Keyed on the input mode, so this effect restarts every time the mode switches,
                // and it receives isDefault and the remembered requester.
                Updater.LaunchedEffect(
                    InputMode(inputMode),
                    `StbComponentsKt$dpadFocusable$1$1`(inputModeManager, `$isDefault`, focusRequester, null),
                    impl
                )
                // Uses the current focus value as the key for the second LaunchedEffect.
                val isFocused = unboxAndStartReplaceGroup(isFocusedState.value as Boolean, impl, -1028315610)
                val stateChanged = impl.changed(isFocusedState)
                var rememberedEffect = impl.rememberedValue()
                // The effect block is rebuilt only when the focus state object changes, but the
                // LaunchedEffect below restarts on every flip of the focus value.
                if (stateChanged || rememberedEffect === empty) {
                    rememberedEffect = `StbComponentsKt$dpadFocusable$1$2$1`(keyEventState, interactionSource, isFocusedState, null)
                    impl.updateRememberedValue(rememberedEffect)
                }
                val focusEffect = rememberedEffect as Function2<Any?, Any?, Any?>
                impl.end(false)
                Updater.LaunchedEffect(isFocused, focusEffect, impl)
                val result: Modifier
                // Input mode 1 is touch: plain clickable; otherwise D-pad focus handling
                if (InputMode.equals_impl0(inputModeManager.inputMode.value, 1)) {
                    // Touch branch: falls back to a default ripple when no indication is given.
                    impl.startReplaceGroup(-1028305426)
                    val indication = `$indication` as Indication?
                    val clickIndication = if (indication == null) RippleKt.`ripple_H2RKhps$default`(true, 0.0f, 0L, 6)
                    else indication
                    impl.startReplaceGroup(-1028301179)
                    val onClick = `$onClick` as Function0<*>?
                    val onClickChanged = impl.changed(onClick)
                    val rememberedClick = impl.rememberedValue()
                    // The click handler is rebuilt only when onClick changes identity.
                    val clickHandler = (if (onClickChanged || rememberedClick === empty)
                        rememberClick(onClick, 26, impl) else rememberedClick) as Function0<*>
                    impl.end(false)
                    // Passing the shared interaction source keeps the pressed and focused
                    // interactions in one stream.
                    result = ClickableKt.`clickable_O2vRcR0$default`(modifier, interactionSource, clickIndication, false, null,
                        clickHandler, 28)
                    impl.end(false)
                } else {
                    // D-pad branch: layers bring-into-view, size tracking, scaling, indication,
                    // focus and key handling, then the requester and focus target.
                    impl.startReplaceGroup(-1812424611)
                    val bringIntoViewModifier = ScrollIntoView.`bringIntoViewRequester$1`(modifier, bringIntoViewRequester)
                    impl.startReplaceGroup(-1028296496)
                    val rememberedSizeHandler = impl.rememberedValue()
                    // The size-change handler is built once around sizeState and updates it after
                    // layout.
                    val onSizeChanged = (if (rememberedSizeHandler === empty) `Animation$_CC`.m(sizeState, 17, impl)
                    else rememberedSizeHandler) as Function1<*, *>
                    impl.end(false)
                    val sizedModifier = LayoutKt.onSizeChanged(bringIntoViewModifier, onSizeChanged)
                    impl.startReplaceGroup(-1028294068)
                    // Uses non-short-circuit or so both changed() calls run on every composition,
                    // which keeps the slot reads in a fixed order.
                    val scaleChanged = impl.changed(`$isNeedUseFocusedScale`) or impl.changed(scale)
                    var rememberedGraphics = impl.rememberedValue()
                    if (scaleChanged || rememberedGraphics === empty) {
                        // Example: when focused with isNeedUseFocusedScale true, the block
                        // receives 1.1; the block itself decides how the flag is applied.
                        rememberedGraphics = `StbComponentsKt$dpadFocusable$1$5$1`(scale, `$isNeedUseFocusedScale`, 0)
                        impl.updateRememberedValue(rememberedGraphics)
                    }
                    val graphicsBlock = rememberedGraphics as Function1<*, *>
                    impl.end(false)
                    val scaledModifier = BrushKt.graphicsLayer(sizedModifier, graphicsBlock)
                    val focusIndication: Indication?
                    if (`$isIndicationEnable`) {
                        var indication = `$indication` as Indication?
                        if (indication == null) {
                            indication = RippleKt.`ripple_H2RKhps$default`(false, 0.0f, 0L, 7)
                        }
                        focusIndication = indication
                    } else {
                        focusIndication = null
                    }
                    // Order matters: onFocusChanged and onKeyEvent wrap the indicated modifier,
                    // focusRequester comes after them, and the focus target element is appended
                    // last.
                    result = FocusRestorerKt.focusRequester(
                        Key_androidKt.onKeyEvent(
                            FocusRestorerKt.onFocusChanged(
                                IndicationKt.indication(scaledModifier, interactionSource, focusIndication),
                                DpadFocusableFocusHandler(coroutineScope, 23, interactionSource, focusChangeState)
                            ),
                            DpadFocusableKeyHandler(coroutineScope, sizeState, interactionSource, keyEventState,
                                `$onClick` as Function0<*>?, 5)
                        ),
                        focusRequester
                    ).then(FocusTargetNode.FocusTargetElement)
                    // Closes the D-pad replace group, just as end(false) at the close of the touch
                    // branch closes its own group.
                    impl.end(false)
                }
                // Closes the outer group opened at the start of mode 0.
                impl.end(false)
                return result
            }
            else -> {
                val composer = composerArg as Composer
                // In mode 1 the fields carry other types, so each cast only holds if the mode-1
                // constructor was used.
                val handler = `$focusChanged` as MobilePlayerStateHandler
                val state = `$indication` as VisibilityState
                val controller = `$onClick` as StbPlayerExtendedStateController
                val params = `$requester` as PlayerButtonsFeatureParams
                // Children stack from the top and align to the start edge.
                val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                val impl = composer as ComposerImpl
                val compoundKeyHash = impl.compoundKeyHash
                val localMap = impl.currentCompositionLocalScope()
                val modifier = Updater.materializeModifier(composer, Modifier)
                val constructor = ComposeUiNode.Constructor
                // Emitting a node requires the composer's applier to be an Applier.
                if (impl.applier !is Applier<*>) {
                    invalidApplier()
                }
                impl.startReusableNode()
                // On first insertion the node is created; on later recompositions the existing
                // node is reused.
                if (impl.inserting) {
                    impl.createNode(constructor)
                } else {
                    impl.useNode()
                }
                Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The composite key hash is written only on insertion or when the remembered value
                // differs from the current hash.
                if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                    `Config$_CC`.m(compoundKeyHash, impl, compoundKeyHash, setCompositeKeyHash)
                }
                Updater.set_impl(composer, modifier, ComposeUiNode.SetModifier)
                // Here isNeedUseFocusedScale holds isVertical, which chooses the vertical or
                // horizontal top content.
                if (`$isNeedUseFocusedScale`) {
                    impl.startReplaceGroup(532289564)
                    MobilePlayerBottomComponentVerticalTopContent(handler, state, controller, params,
                        `$isIndicationEnable`, composer, 0)
                    impl.end(false)
                } else {
                    impl.startReplaceGroup(532696346)
                    MobilePlayerBottomComponentHorizontalTopContent(handler, state, controller, params,
                        `$isIndicationEnable`, composer, 0)
                    impl.end(false)
                }
                // The start and end paddings both use the 16dp app dimension.
                val endPadding = getAppDimens(composer).value16dp
                val startPadding = getAppDimens(composer).value16dp
                impl.startReplaceGroup(-1091173089)
                // Example: with minimize mode on and params.isMinimizeEnabled true, the bottom
                // padding is 0; otherwise it is 16dp.
                val bottomPadding = if (`$isDefault` && params.isMinimizeEnabled) 0f
                else getAppDimens(composer).value16dp.value
                impl.end(false)
                MobilePlayerSeekBarComponent(handler,
                    OffsetKt.`padding_qDBjuR0$default`(Modifier, startPadding.value, 0.0f, endPadding.value, bottomPadding, 2), state,
                    composer, 0)
                // end(true) closes the column node started by startReusableNode.
                impl.end(true)
                return Unit
            }
        }
    }

    /**
     * Mode-1 constructor; each argument is stored in a field named for its mode-0 meaning.
     */
    constructor(
        isVertical: Boolean,
        handler: MobilePlayerStateHandler?,
        state: VisibilityState?,
        controller: StbPlayerExtendedStateController?,
        params: PlayerButtonsFeatureParams?,
        topContentFlag: Boolean,
        isMinimizeMode: Boolean,
    ) : super(3) {
        classId = 1
        `$isNeedUseFocusedScale` = isVertical
        `$focusChanged` = handler
        `$indication` = state
        `$onClick` = controller
        `$requester` = params
        `$isIndicationEnable` = topContentFlag
        `$isDefault` = isMinimizeMode
    }
}
