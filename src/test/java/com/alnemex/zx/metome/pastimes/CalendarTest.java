/*
 * Drives the old calendar screens through AppDriver. A schedule is added or edited by typing its
 * content and setting dates in the AlertDialog pickers, and deleted by a long click on it. The
 * results are checked on the visible week page and in the Store's pastimes events. The first test
 * then finds the alarm of the remaining schedule among AlarmManager's scheduled PendingIntents,
 * fires it, and slides the alarm screen away. All dates come from day, relative to the current
 * week, so the expected strings follow the day the tests run.
 */
package com.alnemex.zx.metome.pastimes;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.calendar.AddScheduleActivity;
import com.alnemex.zx.metome.activity.calendar.AlarmOperationActivity;
import com.alnemex.zx.metome.activity.calendar.CalendarFragmentActivity;
import com.alnemex.zx.metome.activity.calendar.DeleteScheduleActivity;
import com.alnemex.zx.metome.activity.calendar.EditScheduleActivity;
import com.alnemex.zx.metome.adapter.DayFragmentAdapter;
import com.alnemex.zx.metome.bean.calendar.Schedule;
import com.alnemex.zx.metome.old.OldAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.server.Pastimes;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old calendar: schedules added, edited and deleted through its screens (Mobile/calendar), and the alarm of one. */
@RunWith(AppTestRunner.class)
public class CalendarTest {

    private final AppDriver app = new AppDriver();
    private final Store st = AppDriver.server().state();
    /**
     * context is the Robolectric application. It builds the intents and supplies the AlarmManager
     * and Vibrator services.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private CalendarFragmentActivity openCalendar() {
        return (CalendarFragmentActivity) app.start(new Intent(context, CalendarFragmentActivity.class));
    }

    /** The given day of the current week (0 = Monday) at hour:minute. */
    private static Calendar day(int fromMonday, int hour, int minute) {
        // Only the date, hour and minute are set; seconds and milliseconds keep the current
        // clock's values.
        Calendar c = Calendar.getInstance();
        // With Monday as the first day, setting DAY_OF_WEEK to MONDAY moves to this week's Monday,
        // even on a Sunday. Adding fromMonday then rolls past month ends: Monday the 30th plus 3
        // gives Thursday the 2nd after a 31-day month.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c.add(Calendar.DAY_OF_MONTH, fromMonday);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    /**
     * Depth-first search: the view itself is tried first, then each child in order. It returns the
     * first view of the given type, or null when none matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the row and sets the time in the picker it opens. */
    private void pick(Activity screen, int rowId, Calendar when) {
        // The row opens an AlertDialog holding a DatePicker and a TimePicker. The latest
        // AlertDialog that Robolectric recorded is taken to be that dialog.
        screen.findViewById(rowId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View root = dialog.getWindow().getDecorView();
        // Calendar.MONTH is already zero-based, which is what DatePicker.updateDate expects, so it
        // is passed unchanged.
        find(root, DatePicker.class).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        find(root, TimePicker.class).setHour(when.get(Calendar.HOUR_OF_DAY));
        find(root, TimePicker.class).setMinute(when.get(Calendar.MINUTE));
        // The positive button confirms the choice. The step lets the row show the new time before
        // the next action.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.step();
    }

    private void add(CalendarFragmentActivity calendar, String what, Calendar start, Calendar remind) {
        // Each add goes through the add screen and waits until the calendar is back on top. This
        // keeps two adds in a row from overlapping.
        calendar.findViewById(R.id.iv_add).performClick();
        AddScheduleActivity add = app.await(AddScheduleActivity.class, 5000);
        ((EditText) add.findViewById(R.id.et_scheduleContent)).setText(what);
        pick(add, R.id.rl_startDate, start);
        pick(add, R.id.rl_remindDate, remind);
        add.findViewById(R.id.tv_right2).performClick();
        assertTrue(app.until(() -> app.top() == calendar, 5000));
    }

    /** The week shown: the page of the calendar's pager on screen. */
    private static View week(CalendarFragmentActivity calendar) {
        ViewPager pager = (ViewPager) calendar.findViewById(R.id.viewPager);
        // The page on screen is taken from DayFragmentAdapter.getItem at the pager's current item,
        // and its fragment's root view is what gets searched.
        return ((DayFragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static TextView scheduleOnScreen(CalendarFragmentActivity calendar, String text) {
        List<View> found = new ArrayList<>();
        // findViewsWithText takes an ArrayList of View, and the double cast passes found as one.
        // Exactly one match is required, so the click cannot land on a second copy of the text.
        week(calendar).findViewsWithText((ArrayList<View>) (List<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return (TextView) found.get(0);
    }

    @Test
    public void addsTwoSchedulesEditsOneDeletesTheOtherAndTheAlarmOfTheOneLeftRings() {
        long uid = OldAccounts.signUp(app, AppDriver.freshPhone(), "abc123", "日程控");
        CalendarFragmentActivity calendar = openCalendar();
        // 周会 starts Tuesday at 9:30 with a 9:00 reminder. 看电影 starts Thursday at 20:00 with a
        // 19:00 reminder. Both are in the current week.
        add(calendar, "周会", day(1, 9, 30), day(1, 9, 0));
        add(calendar, "看电影", day(3, 20, 0), day(3, 19, 0));
        assertTrue(app.until(() -> AppDriver.visibleTexts(week(calendar)).containsAll(Arrays.asList("周会", "看电影")), 5000));

        scheduleOnScreen(calendar, "周会").performClick();
        EditScheduleActivity edit = app.await(EditScheduleActivity.class, 5000);
        ((EditText) edit.findViewById(R.id.et_scheduleContent)).setText("周会改期");
        // Only the start moves, to Wednesday at 9:30. The reminder picked when adding is left as
        // it was.
        pick(edit, R.id.rl_startDate, day(2, 9, 30));
        edit.findViewById(R.id.tv_right2).performClick();
        assertTrue(app.until(() -> app.top() == calendar && AppDriver.visibleTexts(week(calendar)).contains("周会改期"), 5000));

        // A long click on a schedule opens DeleteScheduleActivity, and ll_deleteSchedule there
        // confirms the delete.
        scheduleOnScreen(calendar, "看电影").performLongClick();
        DeleteScheduleActivity delete = app.await(DeleteScheduleActivity.class, 5000);
        delete.findViewById(R.id.ll_deleteSchedule).performClick();
        assertTrue(app.until(() -> app.top() == calendar && !AppDriver.visibleTexts(week(calendar)).contains("看电影"), 5000));
        List<String> days = AppDriver.visibleTexts(week(calendar));
        // In the page's visible texts the moved schedule must sit two positions after the label
        // 星期三. This places it under Wednesday.
        assertEquals(days.indexOf("星期三") + 2, days.indexOf("周会改期"));
        synchronized (st) {
            List<Pastimes.Event> mine = new ArrayList<>();
            for (Pastimes.Event e : st.pastimes.events.values()) if (e.uid == uid) mine.add(e);
            assertEquals(1, mine.size());
            assertEquals("周会改期", mine.get(0).title);
            // %tF formats the Calendar as yyyy-MM-dd. The server's start is therefore expected as
            // Wednesday's date followed by 09:30:00.
            assertEquals(String.format("%tF 09:30:00", day(2, 9, 30)), mine.get(0).start);
        }

        // the device's ringtone is a sound the media player can play
        Uri ringtone = Uri.parse("content://media/internal/audio/media/7");
        // ShadowMediaPlayer needs media info registered for a data source before it can play it.
        // The ringtone setting and a 30000 ms MediaInfo for that URI let the alarm screen's player
        // start.
        Settings.System.putString(context.getContentResolver(), Settings.System.RINGTONE, ringtone.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, ringtone), new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm due = null;
        // Each scheduled PendingIntent carries its Schedule as the serializable extra schedule.
        // None may belong to the deleted 看电影, and the one for 周会改期 is kept so it can be fired.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Schedule s = (Schedule) shadowOf(a.operation).getSavedIntent().getSerializableExtra("schedule");
            assertNotEquals("看电影", s.getContent()); // its alarm went with it
            if (s.getContent().equals("周会改期")) due = a;
        }
        assertNotNull(due);
        alarms.fireAlarm(due);
        AlarmOperationActivity alarm = app.await(AlarmOperationActivity.class, 5000);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The player is read by reflection from the activity's mMediaPlayer field.
        MediaPlayer player = ReflectionHelpers.getField(alarm, "mMediaPlayer");
        assertTrue(shadowOf(vibrator).isVibrating() && player.isPlaying());
        View area = alarm.findViewById(R.id.fl_slideAraa);
        // Pressing at y 400 and lifting at y 100, 100 ms later, is an upward slide of 300 pixels
        // over fl_slideAraa. The slide must finish the activity and stop both the vibration and
        // the sound.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 100, 0));
        assertTrue(alarm.isFinishing());
        assertFalse(shadowOf(vibrator).isVibrating() || player.isPlaying());
    }

    @Test
    public void aScheduleWithoutContentIsNotSaved() {
        long uid = OldAccounts.signUp(app, AppDriver.freshPhone(), "abc123", "忘写了");
        CalendarFragmentActivity calendar = openCalendar();
        calendar.findViewById(R.id.iv_add).performClick();
        AddScheduleActivity add = app.await(AddScheduleActivity.class, 5000);
        pick(add, R.id.rl_startDate, day(4, 10, 0));
        pick(add, R.id.rl_remindDate, day(4, 9, 0));
        // Saving with both times set but no content must show 请输入日程内容！ and leave the add screen on
        // top.
        add.findViewById(R.id.tv_right2).performClick();
        app.step();
        assertEquals("请输入日程内容！", ShadowToast.getTextOfLatestToast());
        assertTrue(app.top() == add);
        // No event in the Store may belong to this uid, which shows that nothing was sent.
        synchronized (st) {
            for (Pastimes.Event e : st.pastimes.events.values()) assertTrue(e.uid != uid);
        }
    }
}
