/*
 * Creates a new detach notice, or edits one passed in the launching intent, with a start time, an
 * end time and a set of weekdays. onCreate fills the time fields from the intent's notice or from
 * defaults, and wires two time pickers that write both the hour/minute ints and the server-format
 * strings finalStartTime and finalEndTime. The Done button goes to saveDetachNotice in add mode,
 * or through updateDetachNotice to updateDetachNoticeSettings in edit mode. Both read the day
 * boxes into week, show a progress dialog, send the notice with Retrofit, and close the screen
 * only when the server's code equals SUCCESS. onCheckedChanged keeps the all-days box in step with
 * the seven day boxes.
 */
package pk.com.renrovio.uwatch.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;
import pk.com.renrovio.uwatch.listener.AlarmUpdateListner;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.responses.Alarm;
import pk.com.renrovio.uwatch.networkhelper.responses.DefaultResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.DetachNotice;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.DateUtil;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class AddDetachNotice extends BaseActivity implements View.OnClickListener ,CompoundButton.OnCheckedChangeListener, AlarmUpdateListner {

    private EditText alarmName, startTime, endTime;
    /**
     * Times in the DateUtil.formateDateToHourMinute format that is sent to the server; the
     * EditTexts show the AM/PM form instead, so the two must be updated together.
     */
    private String finalStartTime,finalEndTime;
    /**
     * Null in add mode; in edit mode this is the intent's object, which updateDetachNoticeSettings
     * changes in place before sending.
     */
    private DetachNotice detachNotice;
    /**
     * Set only when the intent carried a notice, and read by onClick to choose update over save.
     */
    private boolean isUpdate;

    private ProgressBarDialog progressBarDialog;
    /**
     * Used only in onCreate to build the default times.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Seed the pickers' initial values, and startTimeHour/startTimeMinutes are also the lower
     * bound checked by the end-time picker.
     */
    private int startTimeHour, startTimeMinutes ,endTimeHour, endTimeMinutes;
    /**
     * Sum of the AppConstants.WeekDay* values for the checked boxes, rebuilt from zero on every
     * save or update.
     */
    private int week = 0;
    private CheckBox chk_all, chk_sun, chk_mon, chk_tue, chk_wed, chk_thu, chk_fri, chk_sat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_detach_notice);
        BackHeaderFragment headerFragment = (BackHeaderFragment)getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.add_detach_notice));
        endTimeHour     = myCalendar.get(Calendar.HOUR_OF_DAY);
        endTimeMinutes  = myCalendar.get(Calendar.MINUTE);
        // Moves the calendar to 07:00 today so the default start time is 7:00, for example "07:00"
        // in the server string.
        myCalendar.set(myCalendar.get(Calendar.YEAR),myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH),07,00);
        startTimeHour       = myCalendar.get(Calendar.HOUR_OF_DAY);
        startTimeMinutes    = myCalendar.get(Calendar.MINUTE);

        startTime   = (EditText) findViewById(R.id.startTime);
        endTime     = (EditText) findViewById(R.id.endTime);

        findViewById(R.id.buttonDone).setOnClickListener(this);

        week = 0;
        chk_sun = (CheckBox) findViewById(R.id.chk_sun);
        chk_mon = (CheckBox) findViewById(R.id.chk_mon);
        chk_tue = (CheckBox) findViewById(R.id.chk_tue);
        chk_wed = (CheckBox) findViewById(R.id.chk_wed);
        chk_thu = (CheckBox) findViewById(R.id.chk_thu);
        chk_fri = (CheckBox) findViewById(R.id.chk_fri);
        chk_sat = (CheckBox) findViewById(R.id.chk_sat);
        chk_all = (CheckBox) findViewById(R.id.chk_all);

        chk_sun.setOnCheckedChangeListener(this);
        chk_mon.setOnCheckedChangeListener(this);
        chk_tue.setOnCheckedChangeListener(this);
        chk_wed.setOnCheckedChangeListener(this);
        chk_thu.setOnCheckedChangeListener(this);
        chk_fri.setOnCheckedChangeListener(this);
        chk_sat.setOnCheckedChangeListener(this);
        chk_all.setOnCheckedChangeListener(this);

        // A notice in the intent switches the screen into edit mode.
        detachNotice = (DetachNotice)getIntent().getSerializableExtra(AppConstants.ETRA_DETACH_NOTICE);
        if(detachNotice != null){
            finalStartTime  = detachNotice.getBeginTime();
            finalEndTime    = detachNotice.getEndTime();
            headerFragment.setTitleText(getString(R.string.update_detach_notice));
            // Ticking the day boxes here fires onCheckedChanged, so the listeners must already be
            // set on the boxes.
            setDaysSelection(detachNotice.getWeek());
            // AppUtil parses the hour and minute back out of the stored string, so the pickers
            // open on the saved times.
            startTimeHour       = AppUtil.getHours(finalStartTime);
            startTimeMinutes    = AppUtil.getMinutes(finalStartTime);
            endTimeHour     = AppUtil.getHours(finalEndTime);
            endTimeMinutes  = AppUtil.getMinutes(finalEndTime);
            startTime.setText(DateUtil.formateDateToHourMinuteAMpM(startTimeHour, startTimeMinutes));
            endTime.setText(DateUtil.formateDateToHourMinuteAMpM(endTimeHour, endTimeMinutes));
            isUpdate = true;

        } else {
            // The add-mode defaults are also stored in server format, so saving without opening a
            // picker still sends 07:00 and the current time.
            finalStartTime  = DateUtil.formateDateToHourMinute(startTimeHour,startTimeMinutes);
            finalEndTime    = DateUtil.formateDateToHourMinute(endTimeHour,endTimeMinutes);
            startTime.setText(DateUtil.formateDateToHourMinuteAMpM(startTimeHour, startTimeMinutes));
            endTime.setText(DateUtil.formateDateToHourMinuteAMpM(endTimeHour, endTimeMinutes));
        }

        startTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(startTime == null && startTime == null) {
                    Toast.makeText(AddDetachNotice.this, "Time and Date fields cannot be empty!", Toast.LENGTH_LONG).show();
                } else {
                    // The final true argument opens the picker in 24-hour mode, while the field
                    // itself shows AM/PM text.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(
                            AddDetachNotice.this, new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                            // All three forms of the start time are kept in step: the ints for the
                            // pickers, the string for the request and the field text for display.
                            startTimeHour         = hourOfDay;
                            startTimeMinutes      = minute;
                            finalStartTime        = DateUtil.formateDateToHourMinute(hourOfDay,minute);
                            startTime.setText(DateUtil.formateDateToHourMinuteAMpM(startTimeHour, startTimeMinutes));
                        }
                    }, startTimeHour, startTimeMinutes, true);
                    timePickerDialog.show();
                }
            }
        });

        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(endTime == null && endTime == null) {
                    Toast.makeText(AddDetachNotice.this, "Time and Date fields cannot be empty!", Toast.LENGTH_LONG).show();
                } else {
                    TimePickerDialog timePickerDialog = new TimePickerDialog(
                            AddDetachNotice.this, new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                            boolean isValidTime = true;
                            // Rejects an end time before the start time on the same day. With a
                            // start of 07:00, choosing 06:45 fails on the hour test, 07:00 is
                            // accepted as equal, and 07:30 passes.
                            if(hourOfDay < startTimeHour || ((hourOfDay == startTimeHour) && minute<startTimeMinutes)){
                                isValidTime = false;
                            }

                            if(isValidTime){
                                endTimeHour     = hourOfDay;
                                endTimeMinutes  = minute;
                                finalEndTime    = DateUtil.formateDateToHourMinute(hourOfDay,minute);
                                endTime.setText(DateUtil.formateDateToHourMinuteAMpM(endTimeHour, endTimeMinutes));
                            } else {
                                Toast.makeText(AddDetachNotice.this, "Please Select Valid End Time, End Time should be After Start Time!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, endTimeHour, endTimeMinutes, true);
                    timePickerDialog.show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the Done button is registered with this listener; the time fields use their own
        // anonymous listeners.
        switch (v.getId()){

            case R.id.buttonDone:
                if(isUpdate){
                    // Edit mode goes through the AlarmUpdateListner method, which calls
                    // updateDetachNoticeSettings with the intent's notice.
                    updateDetachNotice(detachNotice);
                } else {
                    saveDetachNotice();
                }
                break;
        }
    }

    private void saveDetachNotice(){
        week = 0;
        boolean isDaySelected = false;
        // Each checked box adds its day constant to week. AppUtil.getWeeksFromSum turns the sum
        // back into days when a notice is edited.
        if (chk_sun.isChecked()) {
            week = week + AppConstants.WeekDaySunday;
            isDaySelected = true;
        }
        if (chk_mon.isChecked()) {
            week = week + AppConstants.WeekDayMonday;
            isDaySelected = true;
        }
        if (chk_tue.isChecked()) {
            week = week + AppConstants.WeekDayTuesday;
            isDaySelected = true;
        }
        if (chk_wed.isChecked()) {
            week = week + AppConstants.WeekDayWednesday;
            isDaySelected = true;
        }
        if (chk_thu.isChecked()) {
            week = week + AppConstants.WeekDayThursday;
            isDaySelected = true;
        }
        if (chk_fri.isChecked()) {
            week = week + AppConstants.WeekDayFriday;
            isDaySelected = true;

        }
        if (chk_sat.isChecked()) {
            week = week + AppConstants.WeekDaySaturday;
            isDaySelected = true;
        }

        // With no day checked, nothing is sent and no dialog is shown; the user stays on the
        // screen.
        if(!isDaySelected){
            Toast.makeText(this, getString(R.string.msg_please_select_a_day), Toast.LENGTH_LONG).show();
            return;
        }

        progressBarDialog = new ProgressBarDialog(this);
        progressBarDialog.setTitle(getString(R.string.add_detach_notice));
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage(getString(R.string.msg_add_detach_notice_code));
        progressBarDialog.show();

        TerminalInfo terminalInfo = AppUtil.getTerminalData();
        LoginResponse loginResponse = AppUtil.getLoginData();

        // Builds a fresh DetachNotice from the stored terminal and login data, the current time
        // strings and the day sum.
        Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().saveDetachNotice(new DetachNotice(terminalInfo.getWatchListResponse().getTerminalid(), loginResponse.getUserKey(),
                loginResponse.getUserId(),
                terminalInfo.getWatchListResponse().getUserterminalid(), "", 1, 1,
                finalStartTime, finalEndTime, week));

        // enqueue runs the request in the background; Retrofit delivers these callbacks on the
        // Android main thread, so they can show toasts and dismiss the dialog directly.
        call.enqueue(new retrofit.Callback<DefaultResponse>() {

            @Override
            public void onResponse(Response<DefaultResponse> response, Retrofit retrofit) {
                // The dialog is dismissed first in every callback path, so it never stays on
                // screen after a reply or failure.
                progressBarDialog.dismiss();

                // isSuccess covers the HTTP status only; the service's own code field is checked
                // next.
                if (response.isSuccess()) {

                    DefaultResponse defaultResponse = response.body();

                    Log.d("message", defaultResponse.getDesc());

                    // Only the SUCCESS code closes the screen; any other code keeps the user's
                    // input so they can try again.
                    if (!defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                        Toast.makeText(AddDetachNotice.this, getString(R.string.msg_detach_notice_add_fail), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(AddDetachNotice.this, getString(R.string.msg_detach_notice_success), Toast.LENGTH_LONG).show();
                        finish();
                    }

                } else {
                    Toast.makeText(AddDetachNotice.this, getString(R.string.msg_detach_notice_add_fail), Toast.LENGTH_LONG).show();
                    Log.d("Error message", response.raw().message().toString());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progressBarDialog.dismiss();
                Toast.makeText(AddDetachNotice.this, getString(R.string.msg_network_error), Toast.LENGTH_LONG).show();

            }
        });

    }


    /**
     * Repeats the day check from saveDetachNotice, then sends an update instead of a new notice.
     */
    public void updateDetachNoticeSettings(DetachNotice detachNotice) {
        week = 0;
        boolean isDaySelected = false;
        if (chk_sun.isChecked()) {
            week = week + AppConstants.WeekDaySunday;
            isDaySelected = true;
        }
        if (chk_mon.isChecked()) {
            week = week + AppConstants.WeekDayMonday;
            isDaySelected = true;
        }
        if (chk_tue.isChecked()) {
            week = week + AppConstants.WeekDayTuesday;
            isDaySelected = true;
        }
        if (chk_wed.isChecked()) {
            week = week + AppConstants.WeekDayWednesday;
            isDaySelected = true;
        }
        if (chk_thu.isChecked()) {
            week = week + AppConstants.WeekDayThursday;
            isDaySelected = true;
        }
        if (chk_fri.isChecked()) {
            week = week + AppConstants.WeekDayFriday;
            isDaySelected = true;

        }
        if (chk_sat.isChecked()) {
            week = week + AppConstants.WeekDaySaturday;
            isDaySelected = true;
        }

        if(!isDaySelected){
            Toast.makeText(this, getString(R.string.msg_please_select_a_day), Toast.LENGTH_LONG).show();
            return;
        }

        progressBarDialog = new ProgressBarDialog(this);
        progressBarDialog.setTitle(getString(R.string.update_alarm));
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage(getString(R.string.please_wait_update_alarm));
        progressBarDialog.show();

        TerminalInfo terminalInfo = AppUtil.getTerminalData();
        LoginResponse loginResponse = AppUtil.getLoginData();

        // Fields not set here, such as any identifier the notice arrived with, are sent back
        // unchanged from the intent's object.
        detachNotice.setTerminalid(terminalInfo.getWatchListResponse().getTerminalid());
        detachNotice.setUserid(loginResponse.getUserId());
        detachNotice.setUserkey(loginResponse.getUserKey());
        // Every updated notice is sent with isopen set to 1, whatever value it arrived with.
        detachNotice.setIsopen(1);
        detachNotice.setBegintime(finalStartTime);
        detachNotice.setEndtime(finalEndTime);
        detachNotice.setWeek(week);


        // The same object passed in from the intent is sent, after the changes above.
        Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().updateDetachNotice(detachNotice);

        call.enqueue(new retrofit.Callback<DefaultResponse>() {

            @Override
            public void onResponse(Response<DefaultResponse> response, Retrofit retrofit) {
                progressBarDialog.dismiss();

                if (response.isSuccess()) {

                    DefaultResponse defaultResponse = response.body();

                    Log.d("message", defaultResponse.getDesc());

                    if (!defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {

                        Toast.makeText(AddDetachNotice.this, getString(R.string.msg_detach_notice_update_fail), Toast.LENGTH_LONG).show();
                    } else {

                        Toast.makeText(AddDetachNotice.this, getString(R.string.msg_detach_notice_update_success), Toast.LENGTH_LONG).show();
                        // Closes the screen only after the server confirms the update.
                        AddDetachNotice.this.finish();
                    }

                } else {
                    Toast.makeText(AddDetachNotice.this, getString(R.string.msg_detach_notice_update_fail), Toast.LENGTH_LONG).show();
                    Log.d("Error message", response.raw().message().toString());
                }

            }

            @Override
            public void onFailure(Throwable t) {
                progressBarDialog.dismiss();
                Toast.makeText(AddDetachNotice.this, getString(R.string.msg_network_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking or unchecking chk_all applies the same state to every day box. Changing any
        // single day clears chk_all alone.
        switch (buttonView.getId()){
            case R.id.chk_all:
                if (isChecked) {
                    chk_sun.setChecked(true);
                    chk_mon.setChecked(true);
                    chk_tue.setChecked(true);
                    chk_wed.setChecked(true);
                    chk_thu.setChecked(true);
                    chk_fri.setChecked(true);
                    chk_sat.setChecked(true);
                    chk_all.setChecked(true);
                } else if (chk_sun.isChecked() && chk_mon.isChecked() && chk_tue.isChecked() && chk_wed.isChecked()
                        && chk_thu.isChecked() && chk_fri.isChecked() && chk_sat.isChecked()) {
                    // Only unticking the all box itself clears the days. When a day was unticked,
                    // that day's listener unticked this box, and the other days stay.
                    chk_sun.setChecked(false);
                    chk_mon.setChecked(false);
                    chk_tue.setChecked(false);
                    chk_wed.setChecked(false);
                    chk_thu.setChecked(false);
                    chk_fri.setChecked(false);
                    chk_sat.setChecked(false);
                    chk_all.setChecked(false);
                }
                break;
            case R.id.chk_sun:
                // Unticking the all box here fires the chk_all case with isChecked false. The day
                // boxes are then no longer all checked, so the other days keep their state.
                chk_all.setChecked(false);
                break;
            case R.id.chk_mon:
                chk_all.setChecked(false);
                break;
            case R.id.chk_tue:
                chk_all.setChecked(false);
                break;

            case R.id.chk_wed:
                chk_all.setChecked(false);
                break;
            case R.id.chk_thu:
                chk_all.setChecked(false);
                break;

            case R.id.chk_fri:
                chk_all.setChecked(false);

                break;
            case R.id.chk_sat:
                chk_all.setChecked(false);
                break;


        }
    }

    @Override
    public void updateAlarm(Alarm updatedAlarm) {
    }

    @Override
    public void updateDetachNotice(DetachNotice updateDetachNotice) {
        // Reached from onClick in edit mode and passes the notice straight through.
        updateDetachNoticeSettings(updateDetachNotice);
    }

    /**
     * Restores the boxes from a stored day sum. AppUtil.getWeeksFromSum splits the sum into day
     * keys, and each key ticks its box.
     */
    public void setDaysSelection(int week){

        HashMap<Integer, String> map = AppUtil.getWeeksFromSum(week, this);
        for (Map.Entry<Integer, String> entry: map.entrySet()) {
            switch (entry.getKey()){

                case AppConstants.WeekDaySunday:
                    // Ticking a single day fires its listener, which unticks chk_all, so restoring
                    // individual days leaves the all box clear.
                    chk_sun.setChecked(true);
                    break;
                case AppConstants.WeekDayMonday:
                    chk_mon.setChecked(true);
                    break;
                case AppConstants.WeekDayTuesday:
                    chk_tue.setChecked(true);
                    break;
                case AppConstants.WeekDayWednesday:
                    chk_wed.setChecked(true);
                    break;
                case AppConstants.WeekDayThursday:
                    chk_thu.setChecked(true);
                    break;
                case AppConstants.WeekDayFriday:
                    chk_fri.setChecked(true);
                    break;
                case AppConstants.WeekDaySaturday:
                    chk_sat.setChecked(true);
                    break;
                // The All_DAYS key ticks every day and then chk_all last, so the day listeners
                // cannot leave the all box unticked.
                case AppConstants.All_DAYS:
                    chk_sun.setChecked(true);
                    chk_mon.setChecked(true);
                    chk_tue.setChecked(true);
                    chk_wed.setChecked(true);
                    chk_thu.setChecked(true);
                    chk_fri.setChecked(true);
                    chk_sat.setChecked(true);
                    chk_all.setChecked(true);
                    break;
            }
        }
    }
}
