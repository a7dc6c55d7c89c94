/*
 * Schedules notifications through AlarmManager and shows them when the alarm fires. A concrete
 * subclass, registered as a broadcast receiver, implements showNotification. queueNotification
 * sets a wake-up alarm whose PendingIntent targets that same subclass, and onReceive forwards the
 * delivered intent to showNotification. dequeueNotification cancels by rebuilding the same
 * PendingIntent from the id.
 */
package de.torvivex.utilslib.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public abstract class LocalNotificationManager extends BroadcastReceiver {

    public abstract void showNotification(Context ctx, Intent intent);

    private static final String TAG = LocalNotificationManager.class.getName();

    private AlarmManager alarmManager(Context ctx) {
        return (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    }

    public void queueNotification(Context ctx, int notificationId, long time, TimeUnit timeUnit) {

        Log.d(TAG, String.format("queue %d - %d - %s", notificationId, time, timeUnit.name()));

        // The delay is converted to milliseconds and added to the wall clock, e.g. 2 HOURS becomes
        // now plus 7,200,000 ms; RTC_WAKEUP wakes the device when it fires.
        alarmManager(ctx).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(time, timeUnit), alarmIntent(ctx, notificationId));
    }

    public void dequeueNotification(Context ctx, int notificationId) {
        Log.d(TAG, String.format("dequeue %d", notificationId));
        alarmManager(ctx).cancel(alarmIntent(ctx, notificationId));
    }

    // Data and action carry the id so that each notification gets its own PendingIntent
    private PendingIntent alarmIntent(Context ctx, int notificationId) {
        final Intent alarmIntent = new Intent(ctx, this.getClass());
        alarmIntent.setData(Uri.parse("custom://" + notificationId));
        alarmIntent.setAction(String.valueOf(notificationId));
        // Rebuilding with the same id yields a matching PendingIntent, which the cancel in
        // dequeueNotification needs.
        return PendingIntent.getBroadcast(ctx, 0, alarmIntent, 0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, String.format("receive intent %s", intent.toString()));
        showNotification(context, intent);
        setResultCode(Activity.RESULT_OK);
    }

    /**
     * Builds an activity PendingIntent for clazz whose flags bring an existing instance to the
     * front instead of stacking a new one, e.g. for LocalNotification.Builder.withContentIntent.
     */
    public PendingIntent getPendingIntent(Context ctx, Class<?> clazz) {
        final Intent i = new Intent(ctx, clazz);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return PendingIntent.getActivity(ctx, 0, i, 0);
    }
}
