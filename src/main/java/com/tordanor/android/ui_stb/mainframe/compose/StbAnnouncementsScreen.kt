/*
 * Shows the TV box's announcements in a full-screen dialog and supplies the small callable objects
 * its content uses: a focus effect that enables "close all", a focus move, a close action and a
 * "next" action. The two effects are two-argument functions that ignore their arguments and act
 * only on the state they were built with.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.window.Dialog
import com.tordanor.android.base_core.domain.announcement.Announcement
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import kotlin.jvm.internal.Ref

/** The TV box's announcements: their content, in a dialog over the whole screen, while the controller holds some; Back closes them. */
@Composable
fun StbAnnouncementsScreen(announcementsController: AnnouncementsController, composer: Composer? = null, changed: Int = 0) {
    // Remembered, so the content's focus target survives recomposition.
    val requester = remember { FocusRequester() }
    // Back, or a press outside the dialog, closes the announcement through the controller.
    Dialog(onDismissRequest = announcementsController::closeAnnouncement) {
        StbAnnouncementsScreenContent(announcementsController, requester)(currentComposer, 0)
    }
}

/**
 * Once an announcement shows, the focus goes to its buttons and "close all" is enabled then, so a
 * key held from before cannot close them all.
 */
class StbAnnouncementsFocusEffect(
    private val requester: FocusRequester,
    private val controller: AnnouncementsController,
    private val announcements: Ref.ObjectRef<Any?>,
    private val closeAllEnabled: MutableState<*>,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        // A null or empty list leaves both the focus and the flag untouched.
        if ((announcements.element as List<Announcement>?).isNullOrEmpty()) return Unit
        requester.requestFocus()
        (closeAllEnabled as MutableState<Boolean>).value = true
        return Unit
    }
}

/** The last announcement's button row takes the focus when it shows. */
class AnnouncementsFocusOwnerEffect(private val owner: FocusOwner, @Suppress("UNUSED_PARAMETER") continuation: Any?) : Function2<Any?, Any?, Any?> {
    /**
     * Returns the Boolean from moveFocus, which tells whether the focus moved.
     */
    override fun invoke(scope: Any?, continuation: Any?): Any? = owner.moveFocus(FocusDirection.Next)
}

/** The controller's actions as the buttons call them; classId 5 closes the announcements. */
class AnnouncementsControllerAction(private val controller: AnnouncementsController, private val classId: Int) : () -> Unit {
    override fun invoke() {
        // Any other classId does nothing.
        if (classId == 5) controller.closeAnnouncement()
    }
}

/** "Next": the following announcement, while there is one. */
class AnnouncementIndexAction(private val size: Int, private val index: MutableIntState, @Suppress("UNUSED_PARAMETER") classId: Int) : () -> Unit {
    override fun invoke() {
        // Stops at the last index: with size 3 the index goes 0, 1, 2 and stays at 2, and with
        // size 0 or 1 it never moves.
        if (index.intValue < size - 1) index.intValue++
    }
}
