/*
 * Renders one row of the vertical list as a Box, and does so only for RowWrapper items. invoke
 * first builds remembered per-row state: a saveable inner index, pixel dimensions, an initial
 * offset derived from them, a MinaListState, a LazyGridState, and scroll helpers that use one of
 * the two states depending on the carousel flag. Those helpers and a composition coroutine scope
 * are passed to a StbMainScreenVerticalComponentInternalController, and a DisposableEffect
 * receives that controller along with the inner index. The Box content is
 * StbBaseMinaListFakeFocusableRow over stubItems for StubType rows, or the caller's contentItem
 * for any other row type. Each startReplaceGroup is paired with an end in the order shown, and the
 * remembered slots are read in a fixed sequence on every pass.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import android.content.res.Configuration
import androidx.camera.core.impl.`Config$_CC`
import androidx.compose.animation.core.`Animation$_CC`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.grid.LazyGridStateKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.SnapshotMutableIntStateImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.InspectableValueKt
import androidx.compose.ui.unit.DpSize
import androidx.compose.runtime.saveable.rememberSaveable
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.AutoScrollParams
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.LocalVerticalRowsController
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.StbMainScreenVerticalComponentInternalController
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListPxDimensions
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbBaseMinaListFakeFocusableRow
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.rememberMinaListState
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsVerticalComponentController
import kotlin.coroutines.EmptyCoroutineContext
import androidx.compose.runtime.invalidApplier
import kotlin.reflect.KFunction

class StbRowsVerticalComponentRowLambda(
    val getSelectedVerticalItemIndex: () -> Any?,
    val initialInsideRowPosition: Int,
    val sharedEvents: KFunction<*>,
    val getIsCarouselEnabled: (Any?) -> Any?,
    val getAutoScrollParams: (Any?) -> Any?,
    val updateSelectedRowItem: (Any?) -> Any?,
    val componentState: KFunction<*>,
    val getDimensions: (Any?) -> Any?,
    val state: LazyRowsState,
    val stubItems: ListDto,
    val updateSelectedInternalRowItemLambda: (Any?) -> Any?,
    val width: Float,
    val contentItem: (Any?, Any?, Any?) -> Any?,
) : Function4<Any?, Int, Composer?, Int, Unit> {
    /**
     * index is the row's position in the vertical list. It keys the inner-index provider and is
     * captured by the hide-others lambda and by the controller.
     */
    override fun invoke(item: Any?, index: Int, composer: Composer?, changed: Int) {
        // An item that is not a RowWrapper returns at once without opening a group.
        if (item is RowWrapper) {
            val impl = composer as ComposerImpl
            impl.startReplaceGroup(1071158816)
            // The initial index provider is re-created when the selector, the row index or the initial position change
            val selectedIndexChanged = impl.changed(getSelectedVerticalItemIndex)
            // The index counts as changed in two cases. When (changed and 0x70) xor 0x30 exceeds
            // 32, the composer compares index with its stored copy. When changed and 0x30 equals
            // 32, the index counts as changed without any comparison. For example, changed = 0
            // gives 0 xor 0x30 = 48, so the comparison runs. changed = 0x20 gives 16 for the first
            // test and 32 for the second, so the second case holds.
            val indexChanged = ((changed and 0x70) xor 0x30) > 32 && impl.changed(index) || (changed and 0x30) == 32
            // Because or evaluates both sides, the changed check on initialInsideRowPosition runs
            // on every pass, whatever the earlier results are.
            val invalid = indexChanged or selectedIndexChanged or impl.changed(initialInsideRowPosition)
            var initIndexValue = impl.rememberedValue()
            // Composer.Empty marks a slot in which nothing has been remembered yet. Every
            // remembered value below is compared against it by identity.
            val empty = Composer.Empty
            if (invalid || initIndexValue === empty) {
                initIndexValue = StbRowsVerticalComponentInsideRowIndexLambda(getSelectedVerticalItemIndex, index, initialInsideRowPosition, 4)
                impl.updateRememberedValue(initIndexValue)
            }
            val minaInitIndex = initIndexValue as Function0<*>
            impl.end(false)
            // rememberSaveable has no inputs, so the provider runs only when no value is saved or
            // restored yet. The provider must return a MutableIntState, or this cast throws.
            val minaIndex = rememberSaveable(*arrayOf<Any>(), init = minaInitIndex as () -> Any) as MutableIntState
            impl.startReplaceGroup(1071170442)
            var dimensionsValue = impl.rememberedValue()
            // This slot is filled only while it is empty, so the dimensions come from the item
            // seen on the first pass and are reused after that.
            if (dimensionsValue === empty) {
                dimensionsValue = getDimensions(item) as MinaListPxDimensions?
                impl.updateRememberedValue(dimensionsValue)
            }
            // getDimensions must return a non-null value. A null passes the nullable cast above,
            // but this cast then throws NullPointerException.
            val dimensions = dimensionsValue as MinaListPxDimensions
            var itemsOffsetValue = `Animation$_CC`.m(impl, false, 1071174725)
            if (itemsOffsetValue === empty) {
                val selectedPosition = (minaIndex as SnapshotMutableIntStateImpl).intValue
                // The offset is one item pitch, itemWidth plus startPadding, for each inner
                // position, and it is read once, when the slot is empty. For example, itemWidth
                // 200, startPadding 16 and inner index 3 give x = 648 and y = 0.
                val itemsOffset = Offset(Updater.Offset((dimensions.itemWidth + dimensions.startPadding) * selectedPosition, 0.0f))
                impl.updateRememberedValue(itemsOffset)
                itemsOffsetValue = itemsOffset
            }
            // packedValue is the Offset in its packed Long form, which is what
            // StbRowsVerticalComponentInitialOffsetLambda receives.
            val packedValue = (itemsOffsetValue as Offset).packedValue
            var carouselValue = `Animation$_CC`.m(impl, false, 1071184657)
            if (carouselValue === empty) {
                // The carousel flag is fixed on the first pass. The scroll helpers below capture
                // it to choose between lazyState and minaState.
                carouselValue = getIsCarouselEnabled(item) as Boolean
                impl.updateRememberedValue(carouselValue)
            }
            val isCarouselEnabled = carouselValue as Boolean
            impl.end(false)
            impl.startReplaceGroup(1071191506)
            var modeValue = impl.rememberedValue()
            if (modeValue === empty) {
                // This lambda is created once from the packed offset and passed as the last
                // argument of rememberMinaListState.
                modeValue = StbRowsVerticalComponentInitialOffsetLambda(packedValue, 5)
                impl.updateRememberedValue(modeValue)
            }
            val mode = modeValue as Function1<*, *>
            impl.end(false)
            val minaIndexState = minaIndex as SnapshotMutableIntStateImpl
            // Both scroll states start at the current inner index with offset 0.
            val minaState = rememberMinaListState(minaIndexState.intValue, 0, impl, mode)
            val lazyState = LazyGridStateKt.rememberLazyGridState(minaIndexState.intValue, 0, 2, impl)

            impl.startReplaceGroup(1071203955)
            var isScrollActiveValue = impl.rememberedValue()
            if (isScrollActiveValue === empty) {
                // isScrollActive and totalCount are instances of the same class that differ only
                // in their last argument, 1 here and 0 below. Both capture the carousel flag and
                // both scroll states.
                isScrollActiveValue = `StbRowsVerticalComponentKt$StbRowsVerticalComponent$1$totalCount$1$1`(isCarouselEnabled, lazyState, minaState, 1)
                impl.updateRememberedValue(isScrollActiveValue)
            }
            val isScrollActive = isScrollActiveValue as Function0<*>
            var totalCountValue = `Animation$_CC`.m(impl, false, 1071217305)
            if (totalCountValue === empty) {
                totalCountValue = `StbRowsVerticalComponentKt$StbRowsVerticalComponent$1$totalCount$1$1`(isCarouselEnabled, lazyState, minaState, 0)
                impl.updateRememberedValue(totalCountValue)
            }
            val totalCount = totalCountValue as Function0<*>
            var scrollToValue = `Animation$_CC`.m(impl, false, 1071233038)
            if (scrollToValue === empty) {
                // scrollTo takes an index and a scope and launches the scroll in that scope. It
                // scrolls lazyState when the carousel flag is true and minaState otherwise.
                scrollToValue = StbRowsVerticalComponentScrollToLambda(isCarouselEnabled, lazyState, minaState)
                impl.updateRememberedValue(scrollToValue)
            }
            val scrollTo = scrollToValue as Function2<*, *, *>
            impl.end(false)

            val subComponentIndex = minaIndexState.intValue
            // The KFunction is cast to Function0, so sharedEvents must reference a function with
            // no parameters.
            val sharedEventsFunction = sharedEvents as Function0<*>
            // Unlike isCarouselEnabled, this flag is read from the item on every pass.
            val isLazyState = getIsCarouselEnabled(item) as Boolean
            val autoScrollParams = getAutoScrollParams(item) as AutoScrollParams?
            val entity = item as BaseIdEntity
            impl.startReplaceGroup(1071273025)
            var isNeedHideOtherValue = impl.rememberedValue()
            if (isNeedHideOtherValue === empty) {
                isNeedHideOtherValue = StbRowsVerticalComponentHideOthersLambda(state, index, 2)
                impl.updateRememberedValue(isNeedHideOtherValue)
            }
            val isNeedHideOther = isNeedHideOtherValue as Function1<*, *>
            impl.end(false)

            impl.startReplaceGroup(-1394300508)
            val scopeValue = impl.rememberedValue()
            // The composition coroutine scope is created on the first pass and its canceller is
            // remembered, so the same coroutineScope is reused on later passes and is tied to this
            // composition's lifetime.
            val coroutineScope = (
                (if (scopeValue === empty) {
                    `Animation$_CC`.m(Updater.createCompositionCoroutineScope(EmptyCoroutineContext, impl), impl)
                } else {
                    scopeValue
                }) as CompositionScopedCoroutineScopeCanceller
                ).coroutineScope
            impl.startReplaceGroup(-166768346)
            var controllerValue = impl.rememberedValue()
            if (controllerValue === empty) {
                // The controller is built only when none is remembered, so all of its arguments,
                // including subComponentIndex, isLazyState and autoScrollParams, are the values
                // from the pass that created it.
                controllerValue = StbMainScreenVerticalComponentInternalController(
                    coroutineScope,
                    componentState,
                    index,
                    subComponentIndex,
                    sharedEventsFunction,
                    isScrollActive,
                    totalCount,
                    isLazyState,
                    scrollTo,
                    autoScrollParams,
                    entity,
                    updateSelectedRowItem,
                    isNeedHideOther
                )
                impl.updateRememberedValue(controllerValue)
            }
            val controller = controllerValue as StbMainScreenVerticalComponentInternalController
            // Two ends are needed here: the first closes the controller group, and the second
            // closes the scope group opened before it.
            impl.end(false)
            impl.end(false)

            // Because the effect is keyed on Unit, it starts once when the row enters composition
            // and is disposed when the row leaves. It receives both the controller and the inner
            // index state.
            Updater.DisposableEffect(Unit, StbRowsVerticalComponentControllerEffect(26, controller, minaIndex), impl)
            impl.startReplaceGroup(1071292722)
            var modifierValue = impl.rememberedValue()
            if (modifierValue === empty) {
                modifierValue = SizeKt.`wrapContentHeight$default`(SizeKt.fillMaxWidth(`Modifier$Companion`.`$$INSTANCE`, 1.0f), null, 3)
                impl.updateRememberedValue(modifierValue)
            }
            val modifier = modifierValue as Modifier
            impl.end(false)
            // A new wrapper around the controller is made on every pass, and both branches receive
            // it as isComponentFocused.
            val isComponentFocused = `StbRowsVerticalComponentKt$StbRowsVerticalComponent$1$isComponentFocused$1`(controller)
            val rowsController = impl.consume(LocalVerticalRowsController) as StbRowsVerticalComponentController?
            val rowId = item.id
            val rowModifier = Updater.composed(modifier, InspectableValueKt.NoInspectorInfo, StbRowsVerticalComponentRowModifierLambda(rowsController, rowId, 2))

            // Box layout node holding the row content
            val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
            val compoundKeyHash = impl.compoundKeyHash
            val localMap = impl.currentCompositionLocalScope()
            val materializedModifier = Updater.materializeModifier(impl, rowModifier)
            val nodeFactory = `ComposeUiNode$Companion`.Constructor
            if (impl.applier !is Applier<*>) {
                invalidApplier()
            }
            // While inserting, a new node is created from ComposeUiNode's Constructor. On later
            // passes the existing node is reused.
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeFactory)
            } else {
                impl.useNode()
            }
            // The measure policy, resolved composition locals, key hash and modifier are all set
            // on the node before its children are emitted.
            Updater.set_impl(impl, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
            Updater.set_impl(impl, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
            val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
            if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                `Config$_CC`.m(compoundKeyHash, impl, compoundKeyHash, setCompositeKeyHash)
            }
            Updater.set_impl(impl, materializedModifier, `ComposeUiNode$Companion`.SetModifier)
            // StubType rows render stubItems through StbBaseMinaListFakeFocusableRow with fixed
            // singleton lambdas. Every other row type goes to contentItem.
            if (item.type is SourceDataType.StubType) {
                impl.startReplaceGroup(68627116)
                // The stub card size depends on the style's poster orientation and size, on
                // CustomContentType.Vod, and on the screen height in dp. Only its height is used.
                val itemSize = getStbCardSizeByOrientationAndSize(
                    item.type.style.posterOrientation,
                    item.type.style.posterSize,
                    CustomContentType.Vod,
                    (impl.consume(AndroidCompositionLocals_androidKt.LocalConfiguration) as Configuration).screenHeightDp,
                    false
                )
                impl.startReplaceGroup(140776240)
                var stubContentItemValue = impl.rememberedValue()
                if (stubContentItemValue === empty) {
                    stubContentItemValue = `ComposableSingletons$StbRowsVerticalComponentKt`.lambda_1
                    impl.updateRememberedValue(stubContentItemValue)
                }
                val stubContentItem = stubContentItemValue as Function8<*, *, *, *, *, *, *, *, *>
                impl.end(false)
                val rowHeight = DpSize.getHeight_D9Ej5fM(itemSize)
                impl.startReplaceGroup(140796314)
                var stubItemValue = impl.rememberedValue()
                if (stubItemValue === empty) {
                    stubItemValue = `ComposableSingletons$StbRowsVerticalComponentKt`.lambda_2
                    impl.updateRememberedValue(stubItemValue)
                }
                val stubItem = stubItemValue as Function6<*, *, *, *, *, *, *>
                var stubSharedEventsValue = `Animation$_CC`.m(impl, false, 140802016)
                if (stubSharedEventsValue === empty) {
                    stubSharedEventsValue = `StbRowsVerticalComponentKt$StbRowsVerticalComponent$1$2$3$1`.INSTANCE
                    impl.updateRememberedValue(stubSharedEventsValue)
                }
                val stubSharedEvents = stubSharedEventsValue as Function2<*, *, *>
                impl.end(false)
                // Only minaState is passed here, whatever the carousel flag, so lazyState plays no
                // part in stub rows.
                StbBaseMinaListFakeFocusableRow(
                    stubItems,
                    stubContentItem,
                    minaState,
                    rowHeight,
                    "",
                    isComponentFocused,
                    updateSelectedInternalRowItemLambda,
                    stubItem,
                    stubSharedEvents,
                    false,
                    true,
                    true,
                    false,
                    width,
                    0.0f,
                    dimensions,
                    "",
                    item.type.style,
                    impl,
                    918577206,
                    1769910,
                    16384
                )
                impl.end(false)
            } else {
                impl.startReplaceGroup(70563283)
                // contentItem receives one params object, the composer, and 0 as its changed
                // flags. The params carry both minaState and lazyState.
                contentItem(
                    StbVerticalRowsContentItemParams(
                        entity,
                        dimensions,
                        minaState,
                        isComponentFocused,
                        updateSelectedInternalRowItemLambda,
                        width,
                        lazyState
                    ),
                    impl,
                    0
                )
                impl.end(false)
            }
            impl.end(true)
        }
    }
}
