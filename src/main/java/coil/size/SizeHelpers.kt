/*
 * Groups standalone helpers that each bundle a short sequence of calls and return one value, so a
 * caller gets a side effect and a result in one expression. Many drive a Compose ComposerImpl:
 * they close or open replace groups, emit a Spacer, or store a value with updateRememberedValue,
 * then return a Modifier, a count, a state or a remembered value. Others map small integer codes
 * to labels or flags, run null-parameter checks, build strings, validate media items or store a
 * reflected field. No state is kept between calls, and the order of steps inside each helper is
 * fixed.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")

package coil.size

import android.content.Intent
import android.os.IBinder
import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ParcelableSnapshotMutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet
import androidx.media3.session.`MediaControllerImplBase$$ExternalSyntheticLambda12`
import androidx.media3.session.PlayerInfo
import androidx.mediarouter.media.MediaRoute2ProviderServiceAdapter
import androidx.navigation.NavBackStackEntry
import androidx.recyclerview.widget.RecyclerView
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.google.android.exoplayer2.util.Log
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import com.tordanor.android.base_ui.compose.mobile.components.AppCountDownTimer
import com.tordanor.android.base_ui.compose.stb.StbAppColors
import java.lang.reflect.Field
import java.util.Arrays
import java.util.HashMap
import kotlin.jvm.internal.Intrinsics

/**
 * Returns a failed future as soon as any item lacks localConfiguration, so one such item rejects
 * the whole list; an empty list succeeds immediately with the same list.
 */
fun defaultOnAddMediaItems(mediaItems: List<MediaItem>): ListenableFuture<List<MediaItem>> {
    for (mediaItem in mediaItems) {
        if (mediaItem.localConfiguration == null) {
            return Futures.immediateFailedFuture(UnsupportedOperationException())
        }
    }
    return Futures.immediateFuture(mediaItems)
}

/**
 * Codes 1 to 3 report not complete, 4 and 5 report complete, and any other code throws instead of
 * returning a default.
 */
fun getIsComplete(event: Int): Boolean {
    return when (event) {
        1, 2, 3 -> false
        4, 5 -> true
        else -> throw NullPointerException()
    }
}

/**
 * Shifts codes 1..5 down by one, so 1 gives 0 and 5 gives 4; values outside that range throw, as
 * in getIsComplete.
 */
fun getMValue(event: Int): Long {
    return when (event) {
        1 -> 0L
        2 -> 1L
        3 -> 2L
        4 -> 3L
        5 -> 4L
        else -> throw NullPointerException()
    }
}

/**
 * The composer closes the current group and opens the replace group under eventIndex before the
 * length is returned; "abc" returns 3.
 */
fun ComposerImpl.endGroupAndMeasure(event: Boolean, eventIndex: Int, initialValue: String): Int {
    end(event)
    startReplaceGroup(eventIndex)
    return initialValue.length
}

fun spacerAndFillWidth(
    companion: Modifier.Companion,
    size: Float,
    composer: ComposerImpl,
    fillCompanion: Modifier.Companion,
    fraction: Float,
): Modifier {
    // The spacer is emitted into composer at once, while the fillMaxWidth modifier is only built
    // and returned for the caller to apply.
    OffsetKt.Spacer(SizeKt.size_3ABfNKs(companion, size), composer)
    return SizeKt.fillMaxWidth(fillCompanion, fraction)
}

/**
 * Unknown codes yield the four-letter text "null" rather than a Kotlin null, so the result is
 * never null.
 */
fun Int.stringValueOf(): String = when (this) {
    1 -> "SOURCE"
    2 -> "TRANSFORMED"
    3 -> "NONE"
    else -> "null"
}

/**
 * Same fallback as stringValueOf: any code other than 1, 2 or 3 returns the text "null".
 */
fun Int.describeServiceStep(): String = when (this) {
    1 -> "INITIALIZE"
    2 -> "SWITCH_TO_SOURCE_SERVICE"
    3 -> "DECODE_DATA"
    else -> "null"
}

/**
 * Codes 1 through 6 follow the order listed; 0 or 7 fall through to the "null" text.
 */
fun Int.describeRunStage(): String = when (this) {
    1 -> "INITIALIZE"
    2 -> "RESOURCE_CACHE"
    3 -> "DATA_CACHE"
    4 -> "SOURCE"
    5 -> "ENCODE"
    6 -> "FINISHED"
    else -> "null"
}

fun endGroupAndUnboxInt(number: Number, composer: ComposerImpl, end: Boolean, key: Int): Int {
    // The number is converted before the composer is touched; a Double of 3.9 becomes 3.
    val intValue = number.toInt()
    composer.end(end)
    composer.startReplaceGroup(key)
    return intValue
}

// A null receiver counts as the four characters of "null".
fun String?.addStringLength(index: Int): Int {
    return this.toString().length + index
}

/**
 * Whatever onBind returns is passed through, null included.
 */
fun bindService(adapter: MediaRoute2ProviderServiceAdapter, intent: Intent): IBinder? = adapter.onBind(intent)

fun create(
    viewModelStore: ViewModelStore,
    factory: ViewModelProvider.Factory,
    extras: CreationExtras.Empty,
    modelClass: Class<*>?,
    modelClassName: String,
): ViewModelProvider {
    val provider = ViewModelProvider(viewModelStore, factory, extras)
    // The provider is built before the check. A null modelClass still throws, with modelClassName
    // as the parameter name in the message.
    Intrinsics.checkNotNullParameter(modelClass, modelClassName)
    return provider
}

fun ComposerImpl.rememberCountDownTimerState(): ParcelableSnapshotMutableState<*> {
    // Each call makes a fresh AppCountDownTimer and writes it into the composer's current
    // remembered slot instead of reading the stored one.
    val state = mutableStateOf(AppCountDownTimer())
    updateRememberedValue(state)
    return state
}

/**
 * Same pattern as rememberCountDownTimerState, with the given Boolean as the initial value.
 */
fun rememberBooleanState(event: Boolean, composer: ComposerImpl): ParcelableSnapshotMutableState<*> {
    val state = mutableStateOf(event)
    composer.updateRememberedValue(state)
    return state
}

fun spacerHeightAndFillWidth(
    companion: Modifier.Companion,
    height: Float,
    composer: ComposerImpl,
    fillCompanion: Modifier.Companion,
    fraction: Float,
): Modifier {
    // Differs from spacerAndFillWidth only in fixing the spacer's height rather than its size.
    OffsetKt.Spacer(SizeKt.height_3ABfNKs(companion, height), composer)
    return SizeKt.fillMaxWidth(fillCompanion, fraction)
}

fun getEntryViewModelStore(
    scope: AnimatedContentScopeImpl?,
    scopeName: String,
    entry: NavBackStackEntry?,
    entryName: String,
): ViewModelStore {
    // Both checks run before entry is dereferenced, so a null scope or entry throws with its given
    // name in the message.
    Intrinsics.checkNotNullParameter(scope, scopeName)
    Intrinsics.checkNotNullParameter(entry, entryName)
    return entry!!.viewModelStore
}

fun buildTaggedField(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor {
    // Wraps the tag in a protobuf annotation on the descriptor; tag 1 yields a field carrying
    // protobuf tag 1.
    return builder.withProperty(AtProtobuf.builder().tag(tag).build()).build()
}

fun spacerAndGetAppColors(
    companion: Modifier.Companion,
    height: Float,
    composer: ComposerImpl,
    colorsComposer: ComposerImpl,
): StbAppColors {
    // The spacer is emitted before the colors are read.
    OffsetKt.Spacer(SizeKt.height_3ABfNKs(companion, height), composer)
    return getAppColors(colorsComposer)
}

fun unboxAndStartReplaceGroup(value: Boolean?, composer: ComposerImpl, key: Int): Boolean? {
    // A null value throws here, before the new group starts.
    val unboxed = value!!
    composer.startReplaceGroup(key)
    return unboxed
}

fun setModifierAndRemember(
    composer: ComposerImpl,
    modifier: Modifier,
    setModifier: (ComposeUiNode, Modifier) -> Unit,
    index: Int,
): Any? {
    // Sets modifier on the current node through setModifier, then opens a replace group under
    // index and returns the remembered value read inside that new group.
    Updater.set_impl(composer, modifier, setModifier)
    composer.startReplaceGroup(index)
    return composer.rememberedValue()
}

fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder): String {
    // The label is appended after whatever the builder already holds, and the builder keeps it.
    builder.append(view.exceptionLabel())
    return builder.toString()
}

fun formatChecked(args: Array<Any?>, length: Int, format: String, expression: String): String {
    // Only the first length arguments reach the format; if length exceeds args.size, Arrays.copyOf
    // pads with nulls, which format as "null".
    val formatted = String.format(format, *Arrays.copyOf(args, length))
    Intrinsics.checkNotNullExpressionValue(formatted, expression)
    return formatted
}

fun startBuilder(prefix: String, number: Int, first: String?, second: String?, third: String?): StringBuilder {
    // Null strings append as "null": startBuilder("n=", 5, "a", null, "b") gives "n=5anullb".
    return StringBuilder(prefix).append(number).append(first).append(second).append(third)
}

fun rememberClick(action: (() -> Any?)?, id: Int, composer: ComposerImpl): () -> Unit {
    // The wrapper calls action only if it is non-null and drops its result, so a null action gives
    // a no-op; the wrapper is what gets remembered.
    val remembered = { action?.invoke(); Unit }
    composer.updateRememberedValue(remembered)
    return remembered
}

fun logWarning(capacity: Int, message: String?, value: Int, tag: String) {
    // capacity only sizes the builder; message and value join with no separator, so "count=" and 3
    // log "count=3", and a null message logs "null3".
    Log.w(tag, StringBuilder(capacity).append(message).append(value).toString())
}

fun spacerWidthAndEnd(companion: Modifier.Companion, width: Float, composer: ComposerImpl, end: Boolean) {
    // The spacer is emitted before the group is closed, so it lands inside that group.
    OffsetKt.Spacer(SizeKt.width_3ABfNKs(companion, width), composer)
    composer.end(end)
}

fun queuePlayerInfoEvent(info: PlayerInfo, reason: Int, listeners: ListenerSet<Player.Listener>, eventFlag: Int) {
    // Listeners get the event only when the ListenerSet flushes its queue, not during this call.
    listeners.queueEvent(eventFlag, `MediaControllerImplBase$$ExternalSyntheticLambda12`(info, reason))
}

fun putDeclaredField(type: Class<*>, fieldName: String, expression: String, fields: HashMap<Int?, Field>, key: Int?) {
    // getDeclaredField finds only fields declared on type itself, not inherited ones, and throws
    // if fieldName is absent.
    val declaredField = type.getDeclaredField(fieldName)
    Intrinsics.checkNotNullExpressionValue(declaredField, expression)
    // An existing entry under the same key, a null key included, is replaced.
    fields.put(key, declaredField)
}

fun appendValues(builder: StringBuilder, flag: Boolean?, first: String?, second: String?, third: String?) {
    // A null flag or null string appends as "null", and the four values join with no separator.
    builder.append(flag)
    builder.append(first)
    builder.append(second)
    builder.append(third)
}
