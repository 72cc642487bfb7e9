/*
 * Holds shared single-argument callbacks, one instance each for classIds 0 through 10. Most of
 * them return Unit without using their argument. Instance 1 returns false, instance 2 compares a
 * key taken from a KeyEvent's native event with DirectionRight, and instance 6 marks
 * FocusProperties as not focusable.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.animation.core.`Animation$_CC`
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent

import kotlin.jvm.internal.Lambda

// Selects which of the merged lambda bodies runs
class `StbKeyboardState$1`(@JvmField val classId: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Each id has one shared instance, so callers reuse these objects instead of allocating new
     * ones.
     */
    companion object {
        @JvmField val INSTANCE1 = `StbKeyboardState$1`(1)
        @JvmField val INSTANCE2 = `StbKeyboardState$1`(2)
        @JvmField val INSTANCE3 = `StbKeyboardState$1`(3)
        @JvmField val INSTANCE4 = `StbKeyboardState$1`(4)
        @JvmField val INSTANCE5 = `StbKeyboardState$1`(5)
        @JvmField val INSTANCE6 = `StbKeyboardState$1`(6)
        @JvmField val INSTANCE7 = `StbKeyboardState$1`(7)
        @JvmField val INSTANCE = `StbKeyboardState$1`(0)
        @JvmField val INSTANCE8 = `StbKeyboardState$1`(8)
        @JvmField val INSTANCE9 = `StbKeyboardState$1`(9)
        @JvmField val INSTANCE10 = `StbKeyboardState$1`(10)
    }

    /**
     * The argument is read only for classIds 2 and 6; every other id ignores it.
     */
    override fun invoke(value: Any?): Any? {
        when (classId) {
            0 -> return Unit
            1 -> return false
            // Returns true only when the key matches DirectionRight, and false for any other key.
            2 -> return Key.equals_impl0(`Animation$_CC`.m((value as KeyEvent).nativeKeyEvent, "it"), Key.DirectionRight)
            3 -> return Unit
            4 -> return Unit
            5 -> return Unit
            6 -> {
                (value as FocusProperties).canFocus = false
                return Unit
            }
            7 -> return Unit
            8 -> return Unit
            9 -> return Unit
            else -> return Unit
        }
    }
}
