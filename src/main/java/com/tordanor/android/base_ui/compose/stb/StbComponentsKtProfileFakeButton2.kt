/*
 * Keeps the arguments of one composable call and replays it. classId 0 re-runs ProfileFakeButton
 * with two Strings and a Long, and any other value re-runs CursorHandle with an OffsetProvider, a
 * Modifier and the same Long. profileName and text are typed Any so that either case fits, and
 * invoke casts them back by classId.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.text.CursorHandle
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class StbComponentsKtProfileFakeButton2 : Function2<Composer?, Int, Unit> {
    // Selects the content this restart lambda recomposes: 0 = ProfileFakeButton, else CursorHandle
    val classId: Int
    val profileName: Any
    val text: Any
    /**
     * Stored as a Long in both cases. It is passed second to ProfileFakeButton and third to
     * CursorHandle.
     */
    val backgroundColor: Long
    val `$changed`: Int
    val `$default`: Int

    constructor(offsetProvider: OffsetProvider, modifier: Modifier, backgroundColor: Long, changed: Int, default: Int) {
        this.classId = 1
        this.profileName = offsetProvider
        this.text = modifier
        this.backgroundColor = backgroundColor
        this.`$changed` = changed
        this.`$default` = default
    }

    constructor(profileName: String, backgroundColor: Long, text: String, changed: Int, default: Int) {
        this.classId = 0
        this.profileName = profileName
        this.backgroundColor = backgroundColor
        this.text = text
        this.`$changed` = changed
        this.`$default` = default
    }

    /**
     * force is not read. `$changed` or 1 sets the force bit, so 2 becomes 3 and the replay is not
     * skipped.
     */
    override fun invoke(composer: Composer?, force: Int) {
        when (classId) {
            0 -> ProfileFakeButton(profileName as String, backgroundColor, text as String, composer, updateChangedFlags(`$changed` or 1), `$default`)
            else -> CursorHandle(profileName as OffsetProvider, text as Modifier, backgroundColor, composer, updateChangedFlags(`$changed` or 1), `$default`)
        }
    }
}
