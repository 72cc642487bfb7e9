// Stand-in for Compose UI's key input (see README): a key event wraps the Android one; key
// handlers of the focused node and its parents receive it.
package androidx.compose.ui.input.key

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.ui.KeyElement
import androidx.compose.ui.Modifier

@JvmInline
value class KeyEvent(val nativeKeyEvent: AndroidKeyEvent)

/** keyCode packs the native key code in its high 32 bits, as Compose's does. */
@JvmInline
value class Key(val keyCode: Long) {
    /**
     * A member here, whereas Compose declares nativeKeyCode as an extension property.
     */
    val nativeKeyCode: Int get() = (keyCode ushr 32).toInt()

    companion object {
        val DirectionUp = Key(AndroidKeyEvent.KEYCODE_DPAD_UP)
        val DirectionDown = Key(AndroidKeyEvent.KEYCODE_DPAD_DOWN)
        val DirectionLeft = Key(AndroidKeyEvent.KEYCODE_DPAD_LEFT)
        val DirectionRight = Key(AndroidKeyEvent.KEYCODE_DPAD_RIGHT)
        val DirectionCenter = Key(AndroidKeyEvent.KEYCODE_DPAD_CENTER)
        val Enter = Key(AndroidKeyEvent.KEYCODE_ENTER)
        val NumPadEnter = Key(AndroidKeyEvent.KEYCODE_NUMPAD_ENTER)
        val Back = Key(AndroidKeyEvent.KEYCODE_BACK)
        val Escape = Key(AndroidKeyEvent.KEYCODE_ESCAPE)
        val Backspace = Key(AndroidKeyEvent.KEYCODE_DEL)
        val Tab = Key(AndroidKeyEvent.KEYCODE_TAB)
        val MediaPlay = Key(AndroidKeyEvent.KEYCODE_MEDIA_PLAY)
        val MediaPause = Key(AndroidKeyEvent.KEYCODE_MEDIA_PAUSE)
        val MediaPlayPause = Key(AndroidKeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        val MediaStop = Key(AndroidKeyEvent.KEYCODE_MEDIA_STOP)
        val MediaRewind = Key(AndroidKeyEvent.KEYCODE_MEDIA_REWIND)
        val MediaFastForward = Key(AndroidKeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
        val MediaNext = Key(AndroidKeyEvent.KEYCODE_MEDIA_NEXT)
        val MediaPrevious = Key(AndroidKeyEvent.KEYCODE_MEDIA_PREVIOUS)
        val ChannelUp = Key(AndroidKeyEvent.KEYCODE_CHANNEL_UP)
        val ChannelDown = Key(AndroidKeyEvent.KEYCODE_CHANNEL_DOWN)
        val Menu = Key(AndroidKeyEvent.KEYCODE_MENU)
        val Guide = Key(AndroidKeyEvent.KEYCODE_GUIDE)
        val Info = Key(AndroidKeyEvent.KEYCODE_INFO)
        val Zero = Key(AndroidKeyEvent.KEYCODE_0)
        val One = Key(AndroidKeyEvent.KEYCODE_1)
        val Two = Key(AndroidKeyEvent.KEYCODE_2)
        val Three = Key(AndroidKeyEvent.KEYCODE_3)
        val Four = Key(AndroidKeyEvent.KEYCODE_4)
        val Five = Key(AndroidKeyEvent.KEYCODE_5)
        val Six = Key(AndroidKeyEvent.KEYCODE_6)
        val Seven = Key(AndroidKeyEvent.KEYCODE_7)
        val Eight = Key(AndroidKeyEvent.KEYCODE_8)
        val Nine = Key(AndroidKeyEvent.KEYCODE_9)
        val F11 = Key(AndroidKeyEvent.KEYCODE_F11)

        /** A key code as the compiled form compares it with a key. */
        fun equals_impl0(keyCode: Long, other: Key) = keyCode == other.keyCode
        val Tv = Key(AndroidKeyEvent.KEYCODE_TV)
    }
}

fun Key(nativeKeyCode: Int) = Key(nativeKeyCode.toLong() shl 32)

val Key.nativeKeyCodeValue: Int get() = nativeKeyCode

@JvmInline
value class KeyEventType(val value: Int) {
    companion object {
        val Unknown = KeyEventType(0)
        val KeyUp = KeyEventType(1)
        val KeyDown = KeyEventType(2)
    }
}

val KeyEvent.key: Key get() = Key(nativeKeyEvent.keyCode)

val KeyEvent.type: KeyEventType
    get() = when (nativeKeyEvent.action) {
        AndroidKeyEvent.ACTION_DOWN -> KeyEventType.KeyDown
        AndroidKeyEvent.ACTION_UP -> KeyEventType.KeyUp
        else -> KeyEventType.Unknown
    }

val KeyEvent.utf16CodePoint: Int get() = nativeKeyEvent.unicodeChar

fun Modifier.onKeyEvent(onKeyEvent: (KeyEvent) -> Boolean) = then(KeyElement(false, onKeyEvent))

fun Modifier.onPreviewKeyEvent(onPreviewKeyEvent: (KeyEvent) -> Boolean) = then(KeyElement(true, onPreviewKeyEvent))

/** The facade the compiled form reaches onKeyEvent through. */
object Key_androidKt {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun onKeyEvent(modifier: Modifier, onKeyEvent: Function1<*, *>) = modifier.onKeyEvent(onKeyEvent as (KeyEvent) -> Boolean)
}
