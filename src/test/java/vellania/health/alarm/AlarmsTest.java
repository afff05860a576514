/*
 * Checks that Alarms.addAlarm schedules an enabled alarm on AlarmManager for the next matching
 * weekday and time. It also checks that AlarmReceiver, given the scheduled intent, posts a
 * notification with the alarm's label and leaves a next alarm scheduled.
 */
package vellania.health.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    @Test
    public void nextAlertFollowsDaysAndTimeAndFiringShowsTheReminder() {
        Context context = RuntimeEnvironment.getApplication();
        Alarm alarm = new Alarm();
        alarm.enabled = true;
        alarm.hour = 8;
        alarm.minutes = 15;
        // Day index 2 of daysOfWeek is expected to fire on a Wednesday, as the check below shows.
        alarm.daysOfWeek.set(2, true);
        alarm.label = "血压测量";
        alarm.type = 2;
        alarm.flag = "f";
        alarm.username = "13800000001";
        // now is read before adding, so the trigger must fall after it and no more than seven days
        // later.
        long now = System.currentTimeMillis();
        Alarms.addAlarm(context, alarm);

        ShadowAlarmManager.ScheduledAlarm next = shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(next.getTriggerAtMs());
        assertEquals(Calendar.WEDNESDAY, c.get(Calendar.DAY_OF_WEEK));
        assertEquals(8, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, c.get(Calendar.MINUTE));
        assertTrue(next.getTriggerAtMs() > now && next.getTriggerAtMs() <= now + 7L * 24 * 3600 * 1000);

        // Fires the alarm by handing the receiver the intent saved in the scheduled PendingIntent,
        // as AlarmManager would deliver it.
        new AlarmReceiver().onReceive(context, shadowOf(next.operation).getSavedIntent());
        Notification shown = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("血压测量", shadowOf(shown).getContentText().toString());
        // A repeating alarm still has a next alarm scheduled after it fires.
        assertNotNull(shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
    }
}
