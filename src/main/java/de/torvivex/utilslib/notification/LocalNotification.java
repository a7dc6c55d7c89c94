/*
 * Wraps one system notification assembled through a fluent Builder. The Builder's with-methods
 * collect values, and build hands them to the private constructor, which turns them into a
 * NotificationCompat notification and looks up the NotificationManager. show then posts it under
 * the chosen id; posting again with the same id replaces the earlier notification.
 */
package de.torvivex.utilslib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

public class LocalNotification {

    private int id;
    private Notification notification;
    private NotificationManager notificationManager;

    private LocalNotification(Builder builder) {
        final NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(builder.ctx)
                .setContentTitle(builder.title)
                .setContentText(builder.message)
                .setSmallIcon(builder.smallIcon)
                .setLargeIcon(builder.largeIcon)
                .setColor(builder.color)
                .setContentIntent(builder.contentIntent);
        this.notification = notBuilder.build();
        this.id = builder.id;
        this.notificationManager = (NotificationManager) builder.ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Assigned after build, so these flags replace whatever the compat builder set;
        // withFlag(FLAG_AUTO_CANCEL) alone yields exactly that flag.
        notification.flags = builder.flags;
    }

    public void show() {
        notificationManager.notify(id, notification);
    }


    public static class Builder {

        /**
         * Unset fields keep Java defaults: id 0, color 0, flags 0, small icon 0, and null texts,
         * large icon and intent.
         */
        private int id;
        private Context ctx;
        private String title;
        private String message;
        private int smallIcon;
        private Bitmap largeIcon;
        private int color;
        private int flags;
        private PendingIntent contentIntent;


        /**
         * The Context serves both the compat builder and the NotificationManager lookup in the
         * constructor.
         */
        public Builder(Context ctx) {
            this.ctx = ctx;
        }

        public Builder withId(int id) {
            this.id = id;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder withSmallIcon(int icon) {
            smallIcon = icon;
            return this;
        }

        public Builder withLargeIcon(Bitmap icon) {
            largeIcon = icon;
            return this;
        }

        public Builder withColor(int color) {
            this.color = color;
            return this;
        }

        /**
         * Flags combine by bitwise OR, so repeated calls add flags and none can be cleared.
         */
        public Builder withFlag(int flag) {
            this.flags |= flag;
            return this;
        }

        public Builder withContentIntent(PendingIntent contentIntent) {
            this.contentIntent = contentIntent;
            return this;
        }

        public LocalNotification build() {
            return new LocalNotification(this);
        }

    }


}
