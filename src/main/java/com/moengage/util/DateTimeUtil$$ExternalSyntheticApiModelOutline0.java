/*
 * Static helpers that each wrap one Android platform call. They create three notification channels
 * with fixed ids and importances, set lights, light color, vibration and description on a channel,
 * look a channel up by id, build and enter picture-in-picture mode with actions, make two
 * fixed-pattern date formatters and register a broadcast receiver. Nothing is cached, so each
 * factory call returns a new object. Light and vibration settings only count if applied before the
 * channel is handed to the notification manager, and picture-in-picture needs the builder filled
 * and built before the params reach the activity.
 */
package com.moengage.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Icon;

import androidx.activity.ComponentActivity;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

/**
 * Abstract and holding only static members, so callers use it without an instance.
 */
public abstract class DateTimeUtil$$ExternalSyntheticApiModelOutline0 {
    /**
     * Returns a new channel object that the system only knows about once it is passed to
     * NotificationManager.createNotificationChannel.
     */
    public static NotificationChannel m() {
        return new NotificationChannel("moe_default_channel", "General", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel m$1() {
        // Keep this id spelled exactly as the lookup below spells it, or that lookup finds nothing.
        return new NotificationChannel("PUSH_NOTIFIACATION", "Push Notification", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel m$2() {
        return new NotificationChannel("session_notification_channel_id", "NotificationChannel", NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * Android ignores light changes made after the channel has been created, so apply this first.
     */
    public static void m$3(NotificationChannel notificationChannel) {
        notificationChannel.setLightColor(Color.BLUE);
    }

    /**
     * Returns null when no channel with this id has been created yet, so callers must check the
     * result before using it.
     */
    public static NotificationChannel m(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("PUSH_NOTIFIACATION");
    }

    /**
     * Like the light color, this only takes effect if set before the channel is created.
     */
    public static void m$2(NotificationChannel notificationChannel) {
        notificationChannel.enableLights(true);
    }

    public static PictureInPictureParams.Builder m_2() {
        return new PictureInPictureParams.Builder();
    }

    /**
     * Title and content description are both empty strings, so the action carries only its icon
     * and intent.
     */
    public static RemoteAction m(Icon icon, PendingIntent pendingIntent) {
        return new RemoteAction(icon, "", "", pendingIntent);
    }

    /**
     * Gives day/month/year, 24-hour time and an AM/PM marker, and builds a new formatter on every
     * call.
     */
    public static DateTimeFormatter m$1_2() {
        return DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss a");
    }

    public static void m$1(NotificationChannel notificationChannel) {
        notificationChannel.setDescription("My channel description");
    }

    /**
     * Expects params that are already built, for example from the m_2 builder after m(builder,
     * actions) and build().
     */
    public static void m$1(ComponentActivity activity, PictureInPictureParams params) {
        activity.enterPictureInPictureMode(params);
    }

    /**
     * Gives two-digit day and month and a four-digit year, with no time part.
     */
    public static DateTimeFormatter m_3() {
        return DateTimeFormatter.ofPattern("dd/MM/yyyy");
    }

    public static void m_4() {}

    /**
     * Vibration, like lights, is ignored by Android if changed after the channel exists.
     */
    public static void m(NotificationChannel notificationChannel) {
        notificationChannel.enableVibration(true);
    }

    /**
     * Sets the actions shown in the picture-in-picture window, such as RemoteAction objects from
     * m(icon, pendingIntent).
     */
    public static void m(PictureInPictureParams.Builder builder, ArrayList actions) {
        builder.setActions(actions);
    }

    /**
     * The receiver stays registered until it is unregistered with the same receiver instance on
     * the same context.
     */
    public static void m(Context context, BroadcastReceiver receiver,
            IntentFilter filter) {
        // Exported, so broadcasts sent by other apps also reach this receiver.
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
