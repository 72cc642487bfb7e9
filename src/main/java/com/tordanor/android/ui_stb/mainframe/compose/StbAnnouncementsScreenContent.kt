/*
 * Draws a paged announcements view inside a full-size focus-group column, using the controller's
 * announcement list and tokens. Three pieces of state are remembered across recompositions. A
 * boolean serves as the close-all button's enabled flag, one close action is shared by two
 * buttons, and a page index resets whenever the list changes. A non-empty list shows a page
 * counter, the current subject and the token-formatted message. Below these come either close-all
 * and next buttons or, on the last page, a single i_remember_button button. Focus effects are
 * launched keyed on the announcement value and, on the last page, on the index, and every button
 * shares one FocusRequester.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import androidx.camera.core.impl.`Config$_CC`
import androidx.compose.foundation.FocusableKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutableIntStateImpl
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.text.style.TextAlign
import coil.size.rememberClick
import androidx.compose.runtime.invalidApplier
import com.tordanor.android.base_core.domain.announcement.Announcement
import com.tordanor.android.base_ui.compose.common.formAnnouncementMessage
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Holds the controller that supplies the list, tokens and close action, and the FocusRequester
 * handed to every button and to the focus effect.
 */
class StbAnnouncementsScreenContent(
    val announcementsController: AnnouncementsController,
    val requester: FocusRequester,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * p1 must be a Composer and p2 a Number carrying changed flags; other types fail the casts
     * below with ClassCastException.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        val composer = p1 as Composer
        // When the masked flags equal 2 and the composer is skipping, the earlier content is kept
        // and nothing below runs.
        if (((p2 as Number).toInt() and 0xb) == 2 && (composer as ComposerImpl).skipping) {
            composer.skipToGroupEnd()
        } else {
            val companion = Modifier.Companion
            // The order is fillMaxSize, then focusGroup, then the default background, so the whole
            // screen forms one focus group.
            val modifier =
                provideDefaultBg(
                    FocusableKt.focusGroup(SizeKt.fillMaxSize(companion, 1.0f)),
                    composer,
                )
            val horizontal = Alignment.Companion.CenterHorizontally
            val center = Arrangement.Center
            // Column contents are centred both vertically and horizontally.
            val policy = ColumnKt.columnMeasurePolicy(center, horizontal, composer, 54)
            val impl1 = composer as ComposerImpl
            val compoundKeyHash = impl1.compoundKeyHash
            val map = impl1.currentCompositionLocalScope()
            val modifier1 = Updater.materializeModifier(composer, modifier)
            val constructor = ComposeUiNode.Companion.Constructor
            // Checked once here and reused before each node emitted below; if the applier is not
            // an Applier, emission stops with an exception.
            val hasApplier = impl1.applier is Applier<*>
            if (!hasApplier) {
                invalidApplier()
                throw NullPointerException()
            }
            // While inserting, a new node is created; otherwise the existing node is reused and
            // only its properties are set below.
            impl1.startReusableNode()
            if (impl1.inserting) {
                impl1.createNode(constructor)
            } else {
                impl1.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            Updater.set_impl(composer, policy, setMeasurePolicy)
            val setCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            Updater.set_impl(composer, map, setCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            // The key hash is written only on first insertion or when the remembered hash differs
            // from the current one.
            if (impl1.inserting || impl1.rememberedValue() != compoundKeyHash) {
                `Config$_CC`.m(compoundKeyHash, impl1, compoundKeyHash, setCompositeKeyHash)
            }
            val setModifier = ComposeUiNode.Companion.SetModifier
            Updater.set_impl(composer, modifier1, setModifier)
            // The list is held in an ObjectRef so the same holder can be handed to the focus
            // effect; the reads further down go through ref.element.
            val ref = Ref.ObjectRef<Any?>()
            val controller = announcementsController
            ref.element = controller.announcement.value
            val tokens = controller.tokens.value
            // The remembered flag starts false and is read as the close-all button's enabled
            // value. Here only StbAnnouncementsFocusEffect receives it, so that button stays
            // disabled until something sets it to true.
            impl1.startReplaceGroup(166524128)
            var rememberedState = impl1.rememberedValue()
            val empty = Composer.Empty
            if (rememberedState === empty) {
                rememberedState = mutableStateOf(false)
                impl1.updateRememberedValue(rememberedState)
            }
            val mutableState = rememberedState as MutableState<*>
            impl1.end(false)
            val announcement = controller.announcement.value
            val state: State<*> = mutableState
            // Restarts whenever the announcement value changes and receives the requester,
            // controller, list holder and flag; it runs after composition, not inline.
            Updater.LaunchedEffect(
                announcement,
                StbAnnouncementsFocusEffect(requester, controller, ref, mutableState, null),
                composer,
            )
            // Created once with the controller and then reused by both the close-all handler and
            // the i_remember_button handler.
            impl1.startReplaceGroup(166542237)
            var rememberedAction = impl1.rememberedValue()
            if (rememberedAction === empty) {
                rememberedAction = AnnouncementsControllerAction(controller, 5)
                impl1.updateRememberedValue(rememberedAction)
            }
            val closeAnnouncements = rememberedAction as Function0<*>
            impl1.end(false)
            // A null list counts as size 0, which fails the emptiness test below, so the column is
            // left with no content.
            val announcements = ref.element as List<*>?
            val size: Int
            if (announcements != null) {
                size = announcements.size
            } else {
                size = 0
            }
            impl1.startReplaceGroup(166550495)
            // Keyed on the list, so a new list starts again at its first announcement and the
            // index stays below size for the lookups below.
            val listChanged = impl1.changed(ref.element)
            var rememberedIndex = impl1.rememberedValue()
            if (listChanged || rememberedIndex === empty) {
                rememberedIndex = Updater.mutableIntStateOf(0)
                impl1.updateRememberedValue(rememberedIndex)
            }
            val mutableIntState = rememberedIndex as MutableIntState
            impl1.end(false)
            // This group wraps all announcement content and is closed at the end whether or not
            // the list was empty.
            impl1.startReplaceGroup(166557427)
            val announcementsCollection = ref.element as Collection<*>?
            if (announcementsCollection != null && !announcementsCollection.isEmpty()) {
                // The page counter is only visible when there is more than one announcement
                val f = if ((ref.element!! as List<*>).size > 1) 1.0f else 0.0f
                // The counter row takes 50.83% of the width with Arrangement.End, so the counter
                // sits at the right edge of that width. At alpha 0 it is invisible but still takes
                // its space, so one or many announcements keep the same layout.
                val counterModifier = ClipKt.alpha(SizeKt.fillMaxWidth(companion, 0.5083f), f)
                val counterPolicy = RowKt.rowMeasurePolicy(Arrangement.End, Alignment.Companion.Top, composer, 6)
                val counterKeyHash = impl1.compoundKeyHash
                val counterMap = impl1.currentCompositionLocalScope()
                val counterMaterialized = Updater.materializeModifier(composer, counterModifier)
                if (!hasApplier) {
                    invalidApplier()
                    throw NullPointerException()
                }
                impl1.startReusableNode()
                if (impl1.inserting) {
                    impl1.createNode(constructor)
                } else {
                    impl1.useNode()
                }
                Updater.set_impl(composer, counterPolicy, setMeasurePolicy)
                Updater.set_impl(composer, counterMap, setCompositionLocals)
                if (impl1.inserting || impl1.rememberedValue() != counterKeyHash) {
                    `Config$_CC`.m(counterKeyHash, impl1, counterKeyHash, setCompositeKeyHash)
                }
                Updater.set_impl(composer, counterMaterialized, setModifier)
                // The same index state drives the counter, the subject and message lookups, and
                // the choice of buttons.
                val indexState = mutableIntState as SnapshotMutableIntStateImpl
                // The counter is 1-based: index 0 of 3 announcements shows 1/3, and index 2 shows
                // 3/3.
                StbTextBody1Bold(
                    "${indexState.intValue + 1}/$size",
                    getAppColors(composer).textAndIcons.tertiary,
                    0,
                    0,
                    null,
                    null,
                    0,
                    null,
                    composer,
                    0,
                    252,
                )
                // Closes the counter row node.
                impl1.end(true)
                val subjectModifier = SizeKt.fillMaxWidth(companion, 0.5083f)
                // The index comes from the list-keyed state, so it starts at 0 for each new list;
                // a null subject is shown as an empty string.
                val subject = ((ref.element!! as List<*>)[indexState.intValue] as Announcement).subject
                val subjectText = subject ?: ""
                StbTextTitle0_1Bold(
                    2,
                    0,
                    24960,
                    8,
                    getAppColors(composer).textAndIcons.primary,
                    composer,
                    subjectModifier,
                    TextAlign(3),
                    subjectText,
                )
                // The gaps after the subject and after the message come from app dimensions, 32dp
                // and 56dp.
                OffsetKt.Spacer(SizeKt.size_3ABfNKs(companion, getAppDimens(composer).value32dp), composer)
                val messageModifier = SizeKt.fillMaxWidth(companion, 0.5083f)
                val message = ((ref.element!! as List<*>)[indexState.intValue] as Announcement).message
                // A null message is formatted as an empty string, and the result of
                // formAnnouncementMessage with the tokens is turned into a String before drawing.
                val messageText = formAnnouncementMessage(message ?: "", tokens).toString()
                val secondary = getAppColors(composer).textAndIcons.secondary
                StbTextTitle2Bold(
                    5,
                    0,
                    24960,
                    8,
                    composer,
                    messageModifier,
                    Color(secondary),
                    TextAlign(3),
                    messageText,
                )
                OffsetKt.Spacer(SizeKt.size_3ABfNKs(companion, getAppDimens(composer).value56dp), composer)
                val intValue = indexState.intValue
                val vertical = Alignment.Companion.CenterVertically
                // With size 3, indexes 0 and 1 get close-all and next, and index 2 gets the single
                // button; with size 1, index 0 goes straight to the single button. Separate
                // replace-group keys keep each branch's remembered slots apart.
                if (intValue < size - 1) {
                    // More announcements follow: "close all" and "next" buttons
                    impl1.startReplaceGroup(869740710)
                    // The button row fills the width, wraps its height and centres its buttons
                    // both ways.
                    val rowModifier =
                        SizeKt.`wrapContentHeight$default`(SizeKt.fillMaxWidth(companion, 1.0f), null, 3)
                    val rowPolicy = RowKt.rowMeasurePolicy(center, vertical, composer, 54)
                    val rowKeyHash = impl1.compoundKeyHash
                    val rowMap = impl1.currentCompositionLocalScope()
                    val rowMaterialized = Updater.materializeModifier(composer, rowModifier)
                    if (!hasApplier) {
                        invalidApplier()
                        throw NullPointerException()
                    }
                    impl1.startReusableNode()
                    if (impl1.inserting) {
                        impl1.createNode(constructor)
                    } else {
                        impl1.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowMap, setCompositionLocals)
                    if (impl1.inserting || impl1.rememberedValue() != rowKeyHash) {
                        `Config$_CC`.m(rowKeyHash, impl1, rowKeyHash, setCompositeKeyHash)
                    }
                    Updater.set_impl(composer, rowMaterialized, setModifier)
                    val closeAllWidth = getAppDimens(composer).value460dp
                    val closeAllEnabled = state.value as Boolean
                    val closeAllText: Int? = com.playgo.android.R.string.close_all_button
                    // Reads the slot, and only when it is empty does rememberClick build a handler
                    // around the shared close action with the composer; otherwise the stored value
                    // is used.
                    impl1.startReplaceGroup(-727665067)
                    val rememberedClose = impl1.rememberedValue()
                    val onCloseAll =
                        (
                            if (rememberedClose === empty) {
                                rememberClick(closeAnnouncements, 17, impl1)
                            } else {
                                rememberedClose
                            }
                        ) as Function0<*>
                    impl1.end(false)
                    // Close-all is enabled only while the remembered flag is true; like the other
                    // buttons it is 460dp wide and takes the shared requester.
                    StbCommonButton(
                        null,
                        closeAllEnabled,
                        closeAllText,
                        null,
                        null,
                        closeAllWidth,
                        0.0f,
                        requester,
                        onCloseAll,
                        composer,
                        113246208,
                        89,
                    )
                    // A 16dp gap separates the two buttons.
                    OffsetKt.Spacer(SizeKt.size_3ABfNKs(companion, getAppDimens(composer).value16dp), composer)
                    val nextWidth = getAppDimens(composer).value460dp
                    val nextText: Int? = com.playgo.android.R.string.next
                    // Keyed on size, so a new list length builds a fresh action with the current
                    // size and the same index state.
                    impl1.startReplaceGroup(-727648547)
                    val changed = impl1.changed(size)
                    var rememberedNext = impl1.rememberedValue()
                    if (changed || rememberedNext === empty) {
                        rememberedNext = AnnouncementIndexAction(size, mutableIntState, 0)
                        impl1.updateRememberedValue(rememberedNext)
                    }
                    val onNext = rememberedNext as Function0<*>
                    impl1.end(false)
                    // The next button is always enabled.
                    StbCommonButton(
                        null,
                        true,
                        nextText,
                        null,
                        null,
                        nextWidth,
                        0.0f,
                        requester,
                        onNext,
                        composer,
                        12582960,
                        89,
                    )
                    // Closes the button row node, then this branch's replace group.
                    impl1.end(true)
                    impl1.end(false)
                } else {
                    // Last announcement: a single acknowledge button
                    impl1.startReplaceGroup(871201151)
                    val rowModifier =
                        SizeKt.`wrapContentHeight$default`(SizeKt.fillMaxWidth(companion, 1.0f), null, 3)
                    val rowPolicy = RowKt.rowMeasurePolicy(center, vertical, composer, 54)
                    val rowKeyHash = impl1.compoundKeyHash
                    val rowMap = impl1.currentCompositionLocalScope()
                    val rowMaterialized = Updater.materializeModifier(composer, rowModifier)
                    if (!hasApplier) {
                        invalidApplier()
                        throw NullPointerException()
                    }
                    impl1.startReusableNode()
                    if (impl1.inserting) {
                        impl1.createNode(constructor)
                    } else {
                        impl1.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowMap, setCompositionLocals)
                    if (impl1.inserting || impl1.rememberedValue() != rowKeyHash) {
                        `Config$_CC`.m(rowKeyHash, impl1, rowKeyHash, setCompositeKeyHash)
                    }
                    Updater.set_impl(composer, rowMaterialized, setModifier)
                    // The focus manager from composition locals is cast to FocusOwner, and a
                    // manager of another type fails this cast.
                    val owner = impl1.consume(CompositionLocalsKt.LocalFocusManager) as FocusOwner
                    // Keyed on Unit and the index, so it runs again whenever the index changes
                    // while this branch is shown.
                    Updater.LaunchedEffect(
                        Unit,
                        indexState.intValue,
                        AnnouncementsFocusOwnerEffect(owner, null),
                        composer,
                    )
                    val rememberWidth = getAppDimens(composer).value460dp
                    val rememberText: Int? = com.playgo.android.R.string.i_remember_button
                    // Same slot pattern as close-all, built around the same shared close action.
                    impl1.startReplaceGroup(-727605931)
                    val rememberedClose = impl1.rememberedValue()
                    val onRemember =
                        (
                            if (rememberedClose === empty) {
                                rememberClick(closeAnnouncements, 18, impl1)
                            } else {
                                rememberedClose
                            }
                        ) as Function0<*>
                    impl1.end(false)
                    // The single button is always enabled and runs the close action through
                    // rememberClick.
                    StbCommonButton(
                        null,
                        true,
                        rememberText,
                        null,
                        null,
                        rememberWidth,
                        0.0f,
                        requester,
                        onRemember,
                        composer,
                        113246256,
                        89,
                    )
                    impl1.end(true)
                    impl1.end(false)
                }
            }
            // Closes the content group and then the outer column node, in the reverse of the order
            // they were opened.
            impl1.end(false)
            impl1.end(true)
        }
        return Unit
    }
}
