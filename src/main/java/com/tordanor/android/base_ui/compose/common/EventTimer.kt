/*
 * Counts down to an event's start. A remembered clock ticks each second, and a derived state
 * splits the time left into days, hours, minutes and seconds. The device kind then picks which
 * counter variant draws the result. Each cell composable lays out one value over its pluralised
 * unit, at a given width, in a TV box, phone or tablet text style.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import com.playgo.android.R
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.StbTextCaption1Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.isDeviceTVBox
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

/** The time left to an event's start, each part as shown. */
data class CounterValues(val days: String, val hours: String, val minutes: String, val seconds: String)

/** The parts of [leftMs], or null once the time has come. */
fun counterValuesOf(leftMs: Long): CounterValues? {
    /**
     * Zero or less means the start has passed, and a null result hides the whole timer.
     */
    if (leftMs <= 0) return null
    /**
     * Whole seconds, truncated: 90,061,000 ms left gives 90,061 s, shown as 1 day, 1 hour, 1
     * minute and 1 second. Parts are not zero-padded, and 999 ms left still shows all zeros.
     */
    val seconds = TimeUnit.MILLISECONDS.toSeconds(leftMs)
    return CounterValues(
        days = (seconds / 86_400).toString(),
        hours = (seconds % 86_400 / 3_600).toString(),
        minutes = (seconds % 3_600 / 60).toString(),
        seconds = (seconds % 60).toString(),
    )
}

/**
 * The countdown to an event starting at [startTimeMs] (device time), ticking each second, shown
 * until the start: days, hours, minutes and seconds under a caption on a TV box, days, hours and
 * minutes on a phone or, in wider cells, a tablet.
 */
@Composable
fun EventTimer(startTimeMs: Long) {
    // Not keyed, so the clock survives a change of startTimeMs, and only the ticking restarts.
    val now = remember { mutableStateOf(System.currentTimeMillis()) }
    // Restarts when startTimeMs changes, and is cancelled at its delay when the timer leaves the
    // composition.
    LaunchedEffect(startTimeMs) {
        while (true) {
            now.value = System.currentTimeMillis()
            delay(TICK_MS)
        }
    }
    // derivedStateOf recomposes readers only when the parts change, and the key rebuilds it for a
    // new start time.
    val counterValues = remember(startTimeMs) { derivedStateOf { counterValuesOf(startTimeMs - now.value) } }
    // The ticking effect was started above and keeps running, so a later startTimeMs brings the
    // counter back.
    if (counterValues.value == null) return
    // A TV box is checked first, so it wins even where isTablet would also hold.
    val variant = when {
        LocalContext.current.isDeviceTVBox() -> STB
        isTablet() -> TABLET
        else -> MOBILE
    }
    // Passes the state itself, not its current value, together with the variant code.
    EventTimerLiveEventsCounterLambda(counterValues, variant).invoke(AnimatedContentScope, currentComposer, 0)
}

/**
 * Shows [content] at the width [viewToMeasure] would take. The Compose stand-in measures nothing,
 * so the width is left to the layout (unspecified).
 */
@Composable
fun MeasureUnconstrainedViewWidth(viewToMeasure: Function2<Composer, Int, Unit>, content: kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?>, composer: Composer, changed: Int) {
    content.invoke(Dp.Unspecified, composer, 0)
}

/** The compiled form's singleton lambdas of EventTimer: the widest cell, which the STB counter measures. */
@Suppress("ClassName", "ObjectPropertyName")
object `ComposableSingletons$EventTimerKt` {
    /**
     * unitOf reads "00" as 0, so this cell takes the minute plural for zero.
     */
    val lambda_1: Function2<Composer, Int, Unit> = { composer, _ -> LiveEventsCounterValueComponent("00", R.plurals.minute, Dp.Unspecified.value, composer, 0) }
}

/** A TV box's counter cell: the value over its unit, [width] wide (in dp). */
@Composable
fun LiveEventsCounterValueComponent(value: String, unit: Int, width: Float, composer: Composer?, changed: Int) {
    Column(Modifier.width(Dp(width))) {
        StbTextTitle2Bold(value)
        StbTextCaption1Regular(unitOf(unit, value))
    }
}

/** A phone's counter cell: the value over its unit, [width] wide. */
@Composable
fun MobileLiveEventsCounterValueComponent(value: String, unit: Int, width: Dp, composer: Composer?, changed: Int) {
    Column(Modifier.width(width)) {
        TextBodyB1Size16(value)
        TextLabel1S14(unitOf(unit, value))
    }
}

/** A tablet's counter cell: the value, larger, over its unit, [width] wide. */
@Composable
fun TabletLiveEventsCounterValueComponent(value: String, unit: Int, width: Dp, composer: Composer?, changed: Int) {
    Column(Modifier.width(width)) {
        TextTitle1B28Bold(value)
        TextLabel1S14(unitOf(unit, value))
    }
}

/** The unit's plural for the value; no value (a null counter) takes the plural form of none. */
@Composable
private fun unitOf(unit: Int, value: String) = LocalContext.current.resources.getQuantityString(unit, value.toIntOrNull() ?: 0)

/**
 * One tick a second.
 */
private const val TICK_MS = 1000L
/**
 * Variant codes handed to the counter; EventTimer's when maps a TV box, a tablet and a phone onto
 * them.
 */
private const val STB = 0
private const val MOBILE = 2
private const val TABLET = 3
