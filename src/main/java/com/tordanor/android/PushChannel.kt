/*
 * Gives NotificationManager and NotificationChannel short extension functions for the push
 * channel. Each one delegates to a static method of the MoEngage helper class imported above and
 * adds no logic of its own.
 */
package com.tordanor.android

import android.app.NotificationChannel
import android.app.NotificationManager
import com.moengage.util.`DateTimeUtil$$ExternalSyntheticApiModelOutline0`

// The app's push notification channel (API 26 and up): its lookup, its creation and its settings.

/** The push channel, or null until it has been created. */
fun NotificationManager.getPushChannel(): NotificationChannel? = `DateTimeUtil$$ExternalSyntheticApiModelOutline0`.m(this)

/** A new push channel of high importance, not yet registered. */
fun createGeneralChannel(): NotificationChannel = `DateTimeUtil$$ExternalSyntheticApiModelOutline0`.`m$1`()

/**
 * m$1 with a channel argument sets the description; without an argument it creates the channel.
 */
fun NotificationChannel.setChannelDescription() = `DateTimeUtil$$ExternalSyntheticApiModelOutline0`.`m$1`(this)

fun NotificationChannel.enableChannelLights() = `DateTimeUtil$$ExternalSyntheticApiModelOutline0`.`m$2`(this)

fun NotificationChannel.setChannelLightColor() = `DateTimeUtil$$ExternalSyntheticApiModelOutline0`.`m$3`(this)

/**
 * Shares the name m with getPushChannel; the NotificationChannel argument picks this overload.
 */
fun NotificationChannel.enableChannelVibration() = `DateTimeUtil$$ExternalSyntheticApiModelOutline0`.m(this)
