/*
 * Schedules local notifications through AlarmManager and clears those already shown, using
 * CarnivalActivity._activity as the context. ScheduleNotification builds the finished Notification
 * right away. It then wraps it in a broadcast Intent to NotificationPublisher, which the alarm
 * fires after the delay. The delay in seconds doubles as the request code of both PendingIntents.
 */
package bubble.shooter.halloween;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Silences lint's API-level check for the whole class, so the app's minimum SDK must support
 * Notification.Builder and TaskStackBuilder.
 */
@SuppressLint("NewApi")
public class Notifications {

		public static void AskPermission()
		{

		}

		public static void ScheduleNotification(int sec, String title, String msg)
		{
			Notification.Builder  mBuilder = new Notification.Builder(CarnivalActivity._activity);
			mBuilder.setContentTitle (title);
			mBuilder.setContentText  (msg);
			mBuilder.setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true);

			Intent resultIntent = new Intent(CarnivalActivity._activity, CarnivalActivity.class);
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(CarnivalActivity._activity);
			stackBuilder.addNextIntent(resultIntent);
			// Tapping the notification opens CarnivalActivity with a synthesized back stack;
			// FLAG_ONE_SHOT lets that intent be sent once.
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(sec, PendingIntent.FLAG_ONE_SHOT);

			mBuilder.setContentIntent(resultPendingIntent);
			Notification notification = mBuilder.build();
			
			Intent notificationIntent = new Intent(CarnivalActivity._activity, NotificationPublisher.class);
			// Every scheduled notification carries the same id, 1.
			notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, 1);
			notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
			// Using sec as the request code keeps alarms with different delays apart. Scheduling
			// again with the same sec yields the same PendingIntent, so its extras are updated and
			// the earlier alarm is replaced.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(CarnivalActivity._activity, sec, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Elapsed realtime keeps counting in deep sleep and ignores wall-clock changes.
			// sec*1000 is int arithmetic, so sec must stay below 2147483 (about 24.8 days) to
			// avoid overflow.
			long futureInMillis = SystemClock.elapsedRealtime() + sec*1000;
			AlarmManager alarmManager = (AlarmManager)CarnivalActivity._activity.getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
		}

	public static void ClearAllNotifications()
	{
		NotificationManager notifyMgr = (NotificationManager)CarnivalActivity._activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes notifications already posted; alarms still pending are not cancelled and will
        // post later.
        notifyMgr.cancelAll();
	}
}
