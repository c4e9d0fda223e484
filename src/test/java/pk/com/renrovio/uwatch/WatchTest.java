/*
 * Exercises the watch features end to end under Robolectric: binding a new watch, the
 * remote-command rows of the settings screen, alarms and detach notices, and drawing a tracking
 * history on the map. Tests move through screens by taking each started intent and building the
 * next activity from it with open. They answer pickers and confirm dialogs with setTime, setDate
 * and confirm, then wait with idleUntil-based helpers for the toast, command or finish that marks
 * an asynchronous request as done. Results are checked on screen and also by asking the server
 * directly through api and watch(). The day field links the rewritten sample data to the dates
 * picked in the tracking test.
 */
package pk.com.renrovio.uwatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import pk.com.renrovio.uwatch.activity.AddAlarm;
import pk.com.renrovio.uwatch.activity.AddDetachNotice;
import pk.com.renrovio.uwatch.activity.AddWatchActivity;
import pk.com.renrovio.uwatch.activity.AddWatchInfo;
import pk.com.renrovio.uwatch.activity.AlarmActivity;
import pk.com.renrovio.uwatch.activity.ChangeVolume;
import pk.com.renrovio.uwatch.activity.DetachNoticeListActvity;
import pk.com.renrovio.uwatch.activity.DrawerActivity;
import pk.com.renrovio.uwatch.activity.MapsActivityforTracking;
import pk.com.renrovio.uwatch.activity.SetTime_Date_Tracking;
import pk.com.renrovio.uwatch.activity.SetWatchTime;
import pk.com.renrovio.uwatch.activity.TrackingMode;
import pk.com.renrovio.uwatch.activity.UpdateBasicInfo;
import pk.com.renrovio.uwatch.activity.WatchSettingActivit;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.networkhelper.requests.GetTerminal;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.responses.Alarm;
import pk.com.renrovio.uwatch.networkhelper.responses.DetachNotice;
import pk.com.renrovio.uwatch.networkhelper.responses.DetachNoticeQuery;
import pk.com.renrovio.uwatch.networkhelper.responses.LocationResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.DataHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watch jobs: add a watch, the settings rows, alarms, detach notices and the tracking history.
 */
public class WatchTest extends AppTest {
    /** The tracking screen offers only the last three months: the sample's day becomes yesterday. */
    private final Calendar day = Calendar.getInstance();

    @Override
    protected File dataFile() throws IOException {
        // Each call moves day back one more day, so the tracking pickers match the rewritten
        // sample only while this runs once per test instance.
        day.add(Calendar.DAY_OF_MONTH, -1);
        String sample = new String(Files.readAllBytes(super.dataFile().toPath()), StandardCharsets.UTF_8);
        File file = File.createTempFile("device-data", ".json");
        file.deleteOnExit();
        // Formatted with Locale.US so the digits are ASCII whatever the default locale; every
        // occurrence of the sample's day is replaced with the day before today.
        Files.write(file.toPath(), sample.replace("2024-05-02", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()))
                .getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void addWatchBindsItAndShowsItOnTheMainScreen() throws Exception {
        // A fresh parent with no watch yet, so after binding, the watch list must hold exactly one
        // entry.
        register(PARENT);
        logIn(PARENT);
        AddWatchActivity add = Robolectric.buildActivity(AddWatchActivity.class).setup().get();
        // A well-formed CID other than CID2, which ends in the invalid-CID toast only at the final
        // verification step on AddWatchInfo.
        type(add, R.id.watchCID, "86421000000099");
        type(add, R.id.watchSimNumber, SIM2);
        AddWatchInfo info = open(add, R.id.verificationButton, AddWatchInfo.class).get();
        type(info, R.id.relationship, "Mother");
        click(info, R.id.verificationButton);
        awaitToast(AppConstants.ERROR_MSG_INVALID_UWATCH_CID);

        // The fields are corrected on the AddWatchActivity that is still open, and verifying again
        // starts a fresh AddWatchInfo from the new values.
        type(add, R.id.watchCID, CID2);
        type(add, R.id.terminalName, "Sara");
        info = open(add, R.id.verificationButton, AddWatchInfo.class).get();
        type(info, R.id.relationship, "Mother");
        click(info, R.id.verificationButton);
        // A successful bind starts the main screen with the extra_add_watch flag set.
        Intent main = nextStarted(info);
        assertTrue(main.getBooleanExtra("extra_add_watch", false));
        Robolectric.buildActivity(DrawerActivity.class, main).setup();
        // The watch list is stored asynchronously after the drawer starts, so the test waits for
        // exactly one entry.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return AppUtil.getWatches() != null && AppUtil.getWatches().getTerminalInfos().size() == 1;
            }
        });
        TerminalInfo watch = AppUtil.getWatches().getTerminalInfos().get(0);
        assertEquals(CID2, watch.getImei());
        assertEquals("Sara", watch.getName());
        assertEquals("Mother", watch.getRelation());
        // The server's list is checked as well, so the binding is not only stored locally.
        assertTrue(api.getTerminalList(AppUtil.getLoginData()).execute().body().getResult().toString().contains(CID2));
    }

    /** The birth date picked is written year, month, day, when adding a watch and in its basic info. */
    @Test
    public void theBirthDateReadsYearMonthDay() throws Exception {
        // AddWatchInfo is built without an intent or a login; only its date picker is tested here.
        AddWatchInfo info = Robolectric.buildActivity(AddWatchInfo.class).setup().get();
        click(info, R.id.dob);
        Calendar birth = Calendar.getInstance();
        birth.set(2015, Calendar.MARCH, 5);
        // Calendar months are zero-based, so MARCH with day 5 has to be written back as month 03.
        setDate(birth);
        assertEquals("2015-03-05", ((android.widget.EditText) info.findViewById(R.id.dob)).getText().toString());

        // The same check is repeated on UpdateBasicInfo, which needs a logged-in user with a
        // watch.
        openMainScreen();
        UpdateBasicInfo basic = Robolectric.buildActivity(UpdateBasicInfo.class).setup().get();
        click(basic, R.id.dob);
        setDate(birth);
        assertEquals("2015-03-05", ((android.widget.EditText) basic.findViewById(R.id.dob)).getText().toString());
    }

    @Test
    public void settingsRowsCommandTheWatch() throws Exception {
        openMainScreen();
        WatchSettingActivit settings = Robolectric.buildActivity(WatchSettingActivit.class).setup().get();
        // Each row's command is confirmed, then the test waits until the server has received the
        // command word followed by the watch's CID.
        click(settings, R.id.remoteWatchTurnOff);
        confirm();
        awaitCommand("shutdown " + CID);

        click(settings, R.id.smsopen);
        AlertDialog sms = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) sms.findViewById(R.id.radioButtonActivate)).setChecked(true);
        confirm();
        awaitToast("SMS Notifications have been enabled!");
        awaitCommand("setsmsopenalarm " + CID);

        click(settings, R.id.watchtracking);
        confirm();
        awaitToast("Watch Buzzed!! Check!");
        awaitCommand("checkterminal " + CID);

        // The watch-time screen is built from the settings row's intent; Done sends setdatetime
        // and finishes the screen.
        final SetWatchTime time = open(settings, R.id.setwatchtime, SetWatchTime.class).get();
        click(time, R.id.buttonDone);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return time.isFinishing();
            }
        });
        awaitCommand("setdatetime " + CID);

        ChangeVolume volume = open(settings, R.id.WatchVolume, ChangeVolume.class).get();
        ((SeekBar) volume.findViewById(R.id.seekbar)).setProgress(3);
        click(volume, R.id.buttondone);
        awaitToast("Watch volume successfully set!");
        awaitCommand("setvolume " + CID);
        assertEquals(3, DataHandler.getIntPreferences("ringvolume"));

        TrackingMode mode = open(settings, R.id.TrackingMode, TrackingMode.class).get();
        click(mode, R.id.radioButtonManual);
        // Manual mode is stored as true under tracking_mode, and a newly built screen reads it
        // back as checked.
        assertEquals(Boolean.TRUE, DataHandler.getBooleanPreferences("tracking_mode"));
        mode = Robolectric.buildActivity(TrackingMode.class).setup().get();
        assertTrue(((RadioButton) mode.findViewById(R.id.radioButtonManual)).isChecked());
    }

    @Test
    public void resetRemovesTheWatch() throws Exception {
        openMainScreen();
        // The login data is kept from before the reset, because the server's terminal list is
        // queried with it afterwards.
        LoginResponse login = AppUtil.getLoginData();
        WatchSettingActivit settings = Robolectric.buildActivity(WatchSettingActivit.class).setup().get();
        click(settings, R.id.reset);
        // Confirming sends reset, returns to DrawerActivity and clears the stored watch; the
        // server's list for this parent is then empty.
        confirm();
        assertEquals(DrawerActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        assertTrue(server.commands.contains("reset " + CID));
        assertNull(AppUtil.getTerminalData());
        assertEquals("[]", api.getTerminalList(login).execute().body().getResult().toString());
    }

    @Test
    public void alarmsAddEditSwitchDelete() throws Exception {
        openMainScreen();
        WatchSettingActivit settings = Robolectric.buildActivity(WatchSettingActivit.class).setup().get();
        ActivityController<AlarmActivity> list = open(settings, R.id.alarm, AlarmActivity.class);
        AddAlarm add = open(list.get(), R.id.addButton, AddAlarm.class).get();
        type(add, R.id.alarmName, "School");
        // With no day ticked, Done only shows the select-a-day toast, which is read straight away
        // without waiting.
        click(add, R.id.buttonDone);
        assertEquals(add.getString(R.string.msg_please_select_a_day), ShadowToast.getTextOfLatestToast());
        ((CheckBox) add.findViewById(R.id.chk_mon)).setChecked(true);
        click(add, R.id.buttonDone);
        awaitFinish(add);
        ListView rows = reload(list, R.id.alarmList, 1);
        Alarm alarm = (Alarm) rows.getAdapter().getItem(0);
        // The new alarm has time 07:00, week mask 2 for Monday alone, and is switched on as 1.
        assertEquals("School 07:00 2 1", alarm.getName() + " " + alarm.getTime() + " " + alarm.getWeek() + " " + alarm.getIsopen());

        // Clicking the row opens AddAlarm for editing, filled with that alarm's values.
        rows.performItemClick(null, 0, 0);
        AddAlarm edit = Robolectric.buildActivity(AddAlarm.class, nextStarted(list.get())).setup().get();
        assertTrue(((CheckBox) edit.findViewById(R.id.chk_mon)).isChecked());
        type(edit, R.id.alarmName, "Gym");
        // Every day, then Tuesday off, leaves the other six days.
        ((CheckBox) edit.findViewById(R.id.chk_all)).setChecked(true);
        ((CheckBox) edit.findViewById(R.id.chk_tue)).setChecked(false);
        click(edit, R.id.buttonDone);
        awaitFinish(edit);
        rows = reload(list, R.id.alarmList, 1);
        // 127 with Tuesday's bit 4 cleared gives 123.
        assertEquals("Gym 123", alarms().get(0).getName() + " " + alarms().get(0).getWeek());

        // The row's switch has to be found on a laid-out row; tapping it turns the alarm off on
        // the server, so isopen becomes 0.
        row(rows).findViewById(R.id.alarmSwitch).performClick();
        awaitToast(list.get().getString(R.string.msg_alarm_update_success));
        assertEquals(0, alarms().get(0).getIsopen());

        // A long click asks before deleting; after confirming, the server's list is empty and the
        // screen drops its adapter.
        rows.getOnItemLongClickListener().onItemLongClick(rows, row(rows), 0, 0);
        confirm();
        awaitToast(list.get().getString(R.string.msg_alarm_delete_success));
        assertTrue(alarms().isEmpty());
        assertNull(rows.getAdapter());
    }

    @Test
    public void detachNoticesAddEditSwitchDelete() throws Exception {
        openMainScreen();
        WatchSettingActivit settings = Robolectric.buildActivity(WatchSettingActivit.class).setup().get();
        ActivityController<DetachNoticeListActvity> list = open(settings, R.id.detachNotice, DetachNoticeListActvity.class);
        AddDetachNotice add = open(list.get(), R.id.addButton, AddDetachNotice.class).get();
        // Done with no day ticked is refused here in the same way as for alarms.
        click(add, R.id.buttonDone);
        assertEquals(add.getString(R.string.msg_please_select_a_day), ShadowToast.getTextOfLatestToast());
        click(add, R.id.endTime);
        // Only the end time is set; the begin time keeps the default 07:00 that the saved notice
        // shows.
        setTime(9, 30);
        ((CheckBox) add.findViewById(R.id.chk_all)).setChecked(true);
        click(add, R.id.buttonDone);
        awaitFinish(add);
        ListView rows = reload(list, R.id.detachNoticList, 1);
        DetachNoticeQuery notice = (DetachNoticeQuery) rows.getAdapter().getItem(0);
        // Ticking all days gives week 127, and the notice is saved switched on as 1.
        assertEquals("07:00 09:30 127 1", notice.getBeginTime() + " " + notice.getEndTime() + " " + notice.getWeek() + " " + notice.getIsopen());

        rows.performItemClick(null, 0, 0);
        AddDetachNotice edit = Robolectric.buildActivity(AddDetachNotice.class, nextStarted(list.get())).setup().get();
        click(edit, R.id.endTime);
        setTime(10, 0);
        // Unticking Monday of all days leaves the other six.
        ((CheckBox) edit.findViewById(R.id.chk_mon)).setChecked(false);
        click(edit, R.id.buttonDone);
        awaitFinish(edit);
        rows = reload(list, R.id.detachNoticList, 1);
        // 127 with Monday's bit 2 cleared gives 125, and the end time moves to 10:00.
        assertEquals("10:00 125", notices().get(0).getEndTime() + " " + notices().get(0).getWeek());

        row(rows).findViewById(R.id.alarmSwitch).performClick();
        awaitToast(list.get().getString(R.string.msg_detach_notice_update_success));
        assertEquals(0, notices().get(0).getIsopen());

        rows.getOnItemLongClickListener().onItemLongClick(rows, row(rows), 0, 0);
        confirm();
        awaitToast(list.get().getString(R.string.msg_detach_notice_delete_success));
        assertTrue(notices().isEmpty());
    }

    /** Binding a recycled row to another item must not fire the old row's switch listener. */
    @Test
    public void bindingARecycledRowSendsNoUpdate() throws Exception {
        openMainScreen();
        GetTerminal w = watch();
        // Two alarms and two notices are stored straight on the server, so each list has a second
        // item to rebind a recycled view to.
        api.saveAlarm(new Alarm(w.getTerminalid(), w.getUserkey(), w.getUserid(), w.getUserterminalid(), "", 1, 1, "07:00", 2, "On")).execute();
        api.saveAlarm(new Alarm(w.getTerminalid(), w.getUserkey(), w.getUserid(), w.getUserterminalid(), "", 0, 1, "08:00", 2, "Off")).execute();
        api.saveDetachNotice(new DetachNotice(w.getTerminalid(), w.getUserkey(), w.getUserid(), w.getUserterminalid(), "", 1, 1, "07:00", "09:00", 2)).execute();
        api.saveDetachNotice(new DetachNotice(w.getTerminalid(), w.getUserkey(), w.getUserid(), w.getUserterminalid(), "", 0, 1, "10:00", "12:00", 2)).execute();

        ListAdapter alarms = reload(Robolectric.buildActivity(AlarmActivity.class).setup(), R.id.alarmList, 2).getAdapter();
        Dialog shown = ShadowDialog.getLatestDialog();
        // getView for item 1 is handed row 0's view as convertView, as a ListView does when it
        // recycles rows.
        alarms.getView(1, alarms.getView(0, null, null), null);
        // Item 0 must keep isopen 1, and the latest dialog must still be the same object, so
        // rebinding started nothing new.
        assertEquals(1, ((Alarm) alarms.getItem(0)).getIsopen());
        assertSame(shown, ShadowDialog.getLatestDialog());

        ListAdapter notices = reload(Robolectric.buildActivity(DetachNoticeListActvity.class).setup(), R.id.detachNoticList, 2).getAdapter();
        shown = ShadowDialog.getLatestDialog();
        notices.getView(1, notices.getView(0, null, null), null);
        assertEquals(1, ((DetachNoticeQuery) notices.getItem(0)).getIsopen());
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void trackingHistoryIsDrawnOnTheMap() throws Exception {
        DrawerActivity main = openMainScreen();
        // The track button opens the date and time window, and each picker is then answered in
        // turn.
        SetTime_Date_Tracking window = open(main, R.id.trackBtn, SetTime_Date_Tracking.class).get();
        click(window, R.id.setStartDate);
        setDate(day);
        click(window, R.id.setStartTime);
        // The range is 07:59 to 08:20 on the sample day, which is now yesterday.
        setTime(7, 59);
        click(window, R.id.setEndDate);
        setDate(day);
        click(window, R.id.setEndTime);
        setTime(8, 20);
        click(window, R.id.button);
        Intent track = nextStarted(window);
        // The window queries the history and passes the positions it found in the keys extra;
        // three of them fall in this range.
        ArrayList<LocationResponse> keys = track.getParcelableArrayListExtra("keys");
        assertEquals(3, keys.size());

        MapsActivityforTracking maps = Robolectric.buildActivity(MapsActivityforTracking.class, track).setup().get();
        // The callback's map is kept in a one-element array, because the anonymous class cannot
        // assign to a local variable.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return map[0] != null;
            }
        });
        // The track is drawn as one polyline through all three positions, with markers only on its
        // first and last point.
        List<LatLng> line = map[0].getPolylines().get(0).getPoints();
        assertEquals(3, line.size());
        assertEquals(new LatLng(33.6938, 73.0652), line.get(0));
        assertEquals(new LatLng(33.696, 73.0684), line.get(2));
        assertEquals(2, map[0].getMarkers().size());
        assertEquals(line.get(0), map[0].getMarkers().get(0).getPosition());
        assertEquals(line.get(2), map[0].getMarkers().get(1).getPosition());

        // LBS only (unticking GPS ticks LBS) from 07:59 to 08:10 finds one position: too few to draw.
        click(window, R.id.gps_loc_chk);
        assertTrue(((CheckBox) window.findViewById(R.id.lbs_loc_chk)).isChecked());
        // The same window is reused, so the start date and time picked earlier still apply; only
        // the end time changes.
        click(window, R.id.setEndTime);
        setTime(8, 10);
        click(window, R.id.button);
        awaitToast(window.getString(R.string.no_tracking_history_found));
        // When too few positions are found, no map screen is started at all.
        assertNull(shadowOf(window).getNextStartedActivity());
    }

    // ---- helpers ----

    /** Clicks the view and builds the screen it starts, checking it is the expected one. */
    private static <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> screen) {
        click(from, id);
        Intent intent = nextStarted(from);
        // Fails at once if the click started some other screen, before any attempt to build it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Presses the dialog's positive button; the dialog hands the click on through the main looper. */
    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        confirm(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void setTime(int hour, int minute) {
        // Uses the latest dialog, which has to be the time picker opened by the preceding click;
        // updateTime sets the value as a user would.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        confirm(dialog);
    }

    private static void setDate(Calendar day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The year, month and day are passed as Calendar fields, so the month stays zero-based, as
        // DatePickerDialog expects.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        confirm(dialog);
    }

    /**
     * Waits until the most recent toast has exactly this text; an identical toast shown earlier
     * would already end the wait.
     */
    private static void awaitToast(final String text) {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * The wait ends once this exact command text is among the commands the server has recorded.
     */
    private void awaitCommand(final String command) {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.commands.contains(command);
            }
        });
    }

    /**
     * The add and edit screens finish after a successful save, so finishing marks the save request
     * as done.
     */
    private static void awaitFinish(final Activity activity) {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Back on the list screen: resumes it and waits until it lists that many rows. */
    private static ListView reload(ActivityController<?> list, int listId, final int count) {
        list.pause().resume();
        final ListView rows = (ListView) list.get().findViewById(listId);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting for the exact count, and not just for an adapter, stops a stale adapter
                // from ending the wait.
                return rows.getAdapter() != null && rows.getAdapter().getCount() == count;
            }
        });
        return rows;
    }

    /** The list's first row as laid out on the screen. */
    private static View row(ListView rows) {
        // A ListView creates its child views only during layout, so without measure and layout
        // getChildAt(0) would be null; the 480 by 800 size only has to fit a row.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        return rows.getChildAt(0);
    }

    /**
     * Builds the request that identifies the current watch and user from the stored terminal and
     * login data, so the server can be queried directly.
     */
    private GetTerminal watch() {
        TerminalInfo terminal = AppUtil.getTerminalData();
        LoginResponse login = AppUtil.getLoginData();
        return new GetTerminal(terminal.getWatchListResponse().getTerminalid(), login.getUserKey(), login.getUserId(),
                terminal.getWatchListResponse().getUserterminalid());
    }

    /**
     * Reads the alarms the server holds for this watch directly, without going through the
     * screens.
     */
    private List<Alarm> alarms() throws Exception {
        return api.getAlarms(watch()).execute().body().getResult();
    }

    /**
     * Reads the detach notices the server holds for this watch directly, without going through the
     * screens.
     */
    private List<DetachNoticeQuery> notices() throws Exception {
        return api.getDetachNoticList(watch()).execute().body().getResult();
    }
}
