/*
 * Tests the local notification helpers against Robolectric's NotificationManager and AlarmManager
 * shadows. One test builds and shows a notification directly. The other queues two notifications,
 * removes one, fires the remaining alarm, and expects the Reminders receiver registered for it to
 * show the notification.
 */
package de.torvivex.utilslib.notification;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);

    // Shows the notification whose id the alarm carries.
    public static class Reminders extends LocalNotificationManager {
        /**
         * The intent action must hold the numeric id; parseInt throws NumberFormatException
         * otherwise.
         */
        @Override
        public void showNotification(Context ctx, Intent intent) {
            new LocalNotification.Builder(ctx)
                    .withId(Integer.parseInt(intent.getAction()))
                    .withTitle("Reminder")
                    .withSmallIcon(android.R.drawable.ic_dialog_info)
                    .build()
                    .show();
        }
    }

    @Test
    public void localNotificationIsShown() {
        new LocalNotification.Builder(application)
                .withId(5)
                .withTitle("Calories")
                .withMessage("Goal reached")
                .withSmallIcon(android.R.drawable.ic_dialog_info)
                .withFlag(Notification.FLAG_AUTO_CANCEL)
                .withFlag(Notification.FLAG_ONLY_ALERT_ONCE)
                .build()
                .show();

        Notification shown = shadowOf(notificationManager).getNotification(5);
        assertEquals("Calories", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The flags must equal exactly the two that were added, so the builder adds none of its
        // own.
        assertEquals(Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE, shown.flags);
    }

    @Test
    public void queuedNotificationIsShownWhenItsAlarmFires() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));
        Reminders reminders = new Reminders();
        // Firing the alarm then shows notification 3 through this receiver, so the test relies on
        // the queued broadcast carrying action "3" and the "custom" scheme.
        IntentFilter filter = new IntentFilter("3");
        filter.addDataScheme("custom");
        application.registerReceiver(reminders, filter);

        long before = System.currentTimeMillis();
        reminders.queueNotification(application, 3, 2, TimeUnit.HOURS);
        reminders.queueNotification(application, 4, 1, TimeUnit.MINUTES);
        // Dequeuing id 4 cancels its alarm, leaving only the alarm for id 3.
        reminders.dequeueNotification(application, 4);
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger time is bounded by the clock before queueing plus two hours and by the clock
        // now plus two hours, so exact timing does not matter.
        assertTrue(alarm.getTriggerAtMs() >= before + TimeUnit.HOURS.toMillis(2));
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2));

        alarms.fireAlarm(alarm);
        // Runs the looper so the fired broadcast reaches Reminders before the notification is
        // looked up.
        shadowOf(getMainLooper()).idle();
        Notification shown = shadowOf(notificationManager).getNotification(3);
        assertEquals("Reminder", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
