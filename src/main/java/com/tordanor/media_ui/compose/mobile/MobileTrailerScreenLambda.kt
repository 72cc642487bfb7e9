/*
 * Wraps a trailer screen call as a Function2 that takes a Composer and flags, so it can be handed
 * to Compose as content. classId 0 shows MobileTrailerScreen and any other value shows
 * StbTrailerPlayerScreen. Both get the same stored media state function, back action and name.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KFunction
import com.tordanor.media_ui.compose.MobileTrailerScreen
import com.tordanor.media_ui.compose.StbTrailerPlayerScreen

class MobileTrailerScreenLambda(private val mediaItemStateFlow: KFunction<*>, private val onBackAction: Function0<*>, private val name: String, private val changed: Int, private val classId: Int) : Lambda<Any>(2), Function2<Any, Any, Any> {

    /**
     * The untyped entry casts p1 to Composer and p2 to a Number, then calls the typed overload.
     * Both branches do the same thing.
     */
    override fun invoke(p1: Any, p2: Any): Any {
        when (classId) {
            0 -> {
                invoke(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }

            else -> {
                invoke(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }
        }
    }

    fun invoke(composer: Composer, flags: Int) {
        when (classId) {
            0 -> {
                // The flags come from the changed value given at construction, with its lowest bit
                // set and passed through Updater.updateChangedFlags.
                MobileTrailerScreen(mediaItemStateFlow, onBackAction, name, composer, Updater.updateChangedFlags(changed or 1))
                return
            }

            else -> {
                StbTrailerPlayerScreen(mediaItemStateFlow, onBackAction, name, composer, Updater.updateChangedFlags(changed or 1))
                return
            }
        }
    }
}
