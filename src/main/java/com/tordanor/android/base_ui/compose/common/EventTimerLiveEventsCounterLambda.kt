/*
 * Draws a countdown of days, hours and minutes as a column holding one row of value components,
 * reading the numbers from the shared derivedCounterValues state each time it runs. The
 * two-argument invoke draws the fixed-width variants directly. Variant 0 instead gives
 * MeasureUnconstrainedViewWidth a second instance of this class with classId 1, wrapped by
 * rememberComposableLambda. That instance runs through the three-argument invoke, which receives
 * the measured width, a composer and change flags. Every layout opens a column node and then a row
 * node through the composer, and closes them with two end(true) calls in reverse order.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.camera.core.impl.`Config$_CC`
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp

import com.tordanor.android.base_ui.compose.stb.getAppColors

import com.playgo.android.R

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

import androidx.compose.runtime.invalidApplier
import com.tordanor.android.base_ui.compose.stb.StbTextCaption1Regular

/**
 * Content of the live events counter; [classId] selects the variant:
 * 0 measures the counter, 1 is the measured counter with seconds,
 * 2 is the mobile counter and any other value the tablet counter.
 */
class EventTimerLiveEventsCounterLambda(
    private val derivedCounterValues: State<CounterValues?>,
    private val classId: Int
)  : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    /**
     * The scope is never read, so only classId and the current derivedCounterValues decide what is
     * emitted; class 1 called through this method falls into the else branch and draws the tablet
     * counter.
     */
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        composer: Composer
    ) {
        when(classId) {
            0 -> {
                // Variant 0 emits no counter of its own: the class-1 instance it builds shares the
                // same state object, so the measured content reads the same counter values as this
                // one.
                MeasureUnconstrainedViewWidth(
                    `ComposableSingletons$EventTimerKt`.lambda_1,
                    ComposableLambdaKt.rememberComposableLambda(
                        -1662845016,
                        EventTimerLiveEventsCounterLambda(derivedCounterValues, 1),
                        composer
                    ),
                    composer,
                    54
                )
            }

            // Mobile variant: three units each get the fixed value92dp width with 16dp gaps
            // between them; unlike class 1 it has no caption and no seconds.
            2 -> {
                val columnPolicy = ColumnKt.columnMeasurePolicy(
                    Arrangement.Top, Alignment.Companion.CenterHorizontally, composer, 48
                )
                // The cast requires the runtime's ComposerImpl; any other Composer implementation
                // throws ClassCastException here.
                val impl = composer as ComposerImpl
                // Key hash and locals are captured before startReusableNode, so they describe the
                // slot where the column sits, not a position inside it.
                val columnKeyHash = impl.compoundKeyHash
                val columnLocals = impl.currentCompositionLocalScope()
                val columnModifier = Updater.materializeModifier(composer, Modifier.Companion)
                val nodeFactory = ComposeUiNode.Companion.Constructor
                // Computed once and reused for the row's check below, since both nodes go through
                // the same applier.
                val hasApplier = impl.applier is Applier<*>
                if (!hasApplier) {
                    // invalidApplier() always throws
                    invalidApplier()
                    throw NullPointerException()
                }
                // When inserting, a new layout node is created from nodeFactory; otherwise the
                // node from the previous composition at this slot is reused, and the property
                // writes that follow run in both cases.
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                Updater.set_impl(composer, columnLocals, setLocals)
                val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                // The key hash is written only when inserting or when it differs from the
                // remembered value; on a recomposition where rememberedValue() still equals
                // columnKeyHash, this setter is skipped.
                if (impl.inserting || impl.rememberedValue() != columnKeyHash) {
                    `Config$_CC`.m(columnKeyHash, impl, columnKeyHash, setKeyHash)
                }
                val setModifier = ComposeUiNode.Companion.SetModifier
                Updater.set_impl(composer, columnModifier, setModifier)
                // The row is started while the column node is still open, so it becomes the
                // column's only child; its key hash and locals are read again because they now
                // reflect the nested position.
                val rowPolicy = RowKt.rowMeasurePolicy(
                    Arrangement.Start, Alignment.Companion.Top, composer, 0
                )
                val rowKeyHash = impl.compoundKeyHash
                val rowLocals = impl.currentCompositionLocalScope()
                val rowModifier = Updater.materializeModifier(composer, Modifier.Companion)
                if (!hasApplier) {
                    // invalidApplier() always throws
                    invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                Updater.set_impl(composer, rowLocals, setLocals)
                if (impl.inserting || impl.rememberedValue() != rowKeyHash) {
                    `Config$_CC`.m(rowKeyHash, impl, rowKeyHash, setKeyHash)
                }
                Updater.set_impl(composer, rowModifier, setModifier)
                // A null counter state falls back to an empty string for each unit, so all three
                // slots are still laid out before any data arrives.
                MobileLiveEventsCounterValueComponent(
                    derivedCounterValues.value?.days ?: "",
                    R.plurals.day,
                    getAppDimens(composer).value92dp,
                    composer,
                    0
                )
                // Fixed 16dp gap between units; there is no gap after the last one.
                OffsetKt.Spacer(
                    SizeKt.width_3ABfNKs(Modifier.Companion, getAppDimens(composer).value16dp),
                    composer
                )
                MobileLiveEventsCounterValueComponent(
                    derivedCounterValues.value?.hours ?: "",
                    R.plurals.hour,
                    getAppDimens(composer).value92dp,
                    composer,
                    0
                )
                OffsetKt.Spacer(
                    SizeKt.width_3ABfNKs(Modifier.Companion, getAppDimens(composer).value16dp),
                    composer
                )
                MobileLiveEventsCounterValueComponent(
                    derivedCounterValues.value?.minutes ?: "",
                    R.plurals.minute,
                    getAppDimens(composer).value92dp,
                    composer,
                    0
                )
                // The first end(true) closes the row and the second closes the column, matching
                // the two startReusableNode calls in reverse order.
                impl.end(true)
                impl.end(true)
            }

            else -> {
                // Tablet variant: the structure is the same as variant 2 but uses
                // TabletLiveEventsCounterValueComponent and the wider value141dp unit width; any
                // classId other than 0 and 2 reaches this branch.
                val columnPolicy = ColumnKt.columnMeasurePolicy(
                    Arrangement.Top, Alignment.Companion.CenterHorizontally, composer, 48
                )
                val impl = composer as ComposerImpl
                val columnKeyHash = impl.compoundKeyHash
                val columnLocals = impl.currentCompositionLocalScope()
                val columnModifier = Updater.materializeModifier(composer, Modifier.Companion)
                val nodeFactory = ComposeUiNode.Companion.Constructor
                val hasApplier = impl.applier is Applier<*>
                if (!hasApplier) {
                    // invalidApplier() always throws
                    invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                Updater.set_impl(composer, columnLocals, setLocals)
                val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                if (impl.inserting || impl.rememberedValue() != columnKeyHash) {
                    `Config$_CC`.m(columnKeyHash, impl, columnKeyHash, setKeyHash)
                }
                val setModifier = ComposeUiNode.Companion.SetModifier
                Updater.set_impl(composer, columnModifier, setModifier)
                val rowPolicy = RowKt.rowMeasurePolicy(
                    Arrangement.Start, Alignment.Companion.Top, composer, 0
                )
                val rowKeyHash = impl.compoundKeyHash
                val rowLocals = impl.currentCompositionLocalScope()
                val rowModifier = Updater.materializeModifier(composer, Modifier.Companion)
                if (!hasApplier) {
                    // invalidApplier() always throws
                    invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                Updater.set_impl(composer, rowLocals, setLocals)
                if (impl.inserting || impl.rememberedValue() != rowKeyHash) {
                    `Config$_CC`.m(rowKeyHash, impl, rowKeyHash, setKeyHash)
                }
                Updater.set_impl(composer, rowModifier, setModifier)
                TabletLiveEventsCounterValueComponent(
                    derivedCounterValues.value?.days ?: "",
                    R.plurals.day,
                    getAppDimens(composer).value141dp,
                    composer,
                    0
                )
                OffsetKt.Spacer(
                    SizeKt.width_3ABfNKs(Modifier.Companion, getAppDimens(composer).value16dp),
                    composer
                )
                TabletLiveEventsCounterValueComponent(
                    derivedCounterValues.value?.hours ?: "",
                    R.plurals.hour,
                    getAppDimens(composer).value141dp,
                    composer,
                    0
                )
                OffsetKt.Spacer(
                    SizeKt.width_3ABfNKs(Modifier.Companion, getAppDimens(composer).value16dp),
                    composer
                )
                // Minutes is the last unit here, so no spacer follows it before the nodes are
                // closed.
                TabletLiveEventsCounterValueComponent(
                    derivedCounterValues.value?.minutes ?: "",
                    R.plurals.minute,
                    getAppDimens(composer).value141dp,
                    composer,
                    0
                )
                impl.end(true)
                impl.end(true)
            }
        }
    }

    /**
     * Satisfies Function3. Only class 1 reads its arguments as measured width, composer and change
     * flags, and it returns Unit itself. Every other class casts the first two arguments and
     * ignores the third. An argument of the wrong type fails with ClassCastException at the casts.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when(classId) {
            1 -> {
                // The Dp is unwrapped to its Float, and that Float is both compared for change
                // detection and passed to each unit as its width.
                val widthSize = (p1 as Dp).value
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // If the caller left the width's bits under mask 0xe at zero, the composer is
                // asked whether widthSize changed, and 4 or 2 is ORed in. Example: changed 0 with
                // an unchanged width gives dirty 2.
                val dirty = if ((changed and 0xe) == 0) {
                    changed or (if ((composer as ComposerImpl).changed(widthSize)) 4 else 2)
                } else {
                    changed
                }
                // Skipping needs dirty masked with 0x5b to equal exactly 18, which means bits 0x02
                // and 0x10 are set and 0x01, 0x08 and 0x40 are clear, and the composer must also
                // report skipping. Example: dirty 18 skips, while dirty 2 recomposes.
                if ((dirty and 0x5b) == 18 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Measured variant: the column stacks a caption, an 8dp spacer and a row of
                    // four units, all sized by the width handed in.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.Top, Alignment.Companion.CenterHorizontally, composer, 48
                    )
                    val impl = composer as ComposerImpl
                    val columnKeyHash = impl.compoundKeyHash
                    val columnLocals = impl.currentCompositionLocalScope()
                    val columnModifier = Updater.materializeModifier(composer, Modifier.Companion)
                    val nodeFactory = ComposeUiNode.Companion.Constructor
                    val hasApplier = impl.applier is Applier<*>
                    if (!hasApplier) {
                        // invalidApplier() always throws
                        invalidApplier()
                        throw NullPointerException()
                    }
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, columnLocals, setLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != columnKeyHash) {
                        `Config$_CC`.m(columnKeyHash, impl, columnKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, columnModifier, setModifier)
                    // The caption text is resolved through the LocalAppLocalizator composition
                    // local, whose translateStringRes turns the event_start_in resource id into a
                    // string.
                    val eventStartText =
                        impl.consume(LocalAppLocalizator)
                            .translateStringRes(R.string.event_start_in)
                    StbTextCaption1Regular(
                        0, 0, 0, 60,
                        getAppColors(composer).textAndIcons.secondary,
                        composer, null, null, eventStartText
                    )
                    OffsetKt.Spacer(
                        SizeKt.height_3ABfNKs(Modifier.Companion, getAppDimens(composer).value8dp),
                        composer
                    )
                    // The row is opened after the caption and spacer, so it is the column's third
                    // child.
                    val rowPolicy = RowKt.rowMeasurePolicy(
                        Arrangement.Start, Alignment.Companion.Top, composer, 0
                    )
                    val rowKeyHash = impl.compoundKeyHash
                    val rowLocals = impl.currentCompositionLocalScope()
                    val rowModifier = Updater.materializeModifier(composer, Modifier.Companion)
                    if (!hasApplier) {
                        // invalidApplier() always throws
                        invalidApplier()
                        throw NullPointerException()
                    }
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocals, setLocals)
                    if (impl.inserting || impl.rememberedValue() != rowKeyHash) {
                        `Config$_CC`.m(rowKeyHash, impl, rowKeyHash, setKeyHash)
                    }
                    Updater.set_impl(composer, rowModifier, setModifier)
                    // Moves the width's change bits from 0xe into 0x380, the slot for each
                    // component's third argument, which is the width. Example: dirty 4 becomes 256
                    // and dirty 2 becomes 128.
                    val componentChanged = (dirty shl 6) and 0x380
                    LiveEventsCounterValueComponent(
                        derivedCounterValues.value?.days ?: "",
                        R.plurals.day,
                        widthSize,
                        composer,
                        componentChanged
                    )
                    OffsetKt.Spacer(
                        SizeKt.width_3ABfNKs(Modifier.Companion, getAppDimens(composer).value16dp),
                        composer
                    )
                    LiveEventsCounterValueComponent(
                        derivedCounterValues.value?.hours ?: "",
                        R.plurals.hour,
                        widthSize,
                        composer,
                        componentChanged
                    )
                    OffsetKt.Spacer(
                        SizeKt.width_3ABfNKs(Modifier.Companion, getAppDimens(composer).value16dp),
                        composer
                    )
                    LiveEventsCounterValueComponent(
                        derivedCounterValues.value?.minutes ?: "",
                        R.plurals.minute,
                        widthSize,
                        composer,
                        componentChanged
                    )
                    OffsetKt.Spacer(
                        SizeKt.width_3ABfNKs(Modifier.Companion, getAppDimens(composer).value16dp),
                        composer
                    )
                    // Seconds appear only in this measured variant, as the fourth unit with no
                    // trailing spacer.
                    LiveEventsCounterValueComponent(
                        derivedCounterValues.value?.seconds ?: "",
                        R.plurals.second,
                        widthSize,
                        composer,
                        componentChanged
                    )
                    // Closes the row and then the column, matching the two node starts in reverse
                    // order.
                    impl.end(true)
                    impl.end(true)
                }
                // Unit is returned for class 1 whether the content was skipped or composed.
                return Unit
            }

            else -> {
                // Delegates to the typed invoke and drops p3, so the caller's change flags are
                // unused by the other variants.
                return invoke(p1 as AnimatedVisibilityScope, p2 as Composer)
            }
        }
    }
}
