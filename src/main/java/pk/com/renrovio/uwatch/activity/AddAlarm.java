/*
 * Lets the user create a watch alarm, or edit one passed in through the intent, and sends it to
 * the web service. onCreate wires the name field, a time field that opens a TimePickerDialog, and
 * eight day checkboxes. If an Alarm extra is present, it fills them from it and switches to update
 * mode. Tapping Done runs saveAlarm or updateAlarmSetting, which check the name and days, sum the
 * ticked day constants into week, and enqueue a Retrofit call while a progress dialog shows. The
 * time is held in startTimeHour, startTimeMinutes and finalStartTime, which the picker callback
 * updates together.
 */
package pk.com.renrovio.uwatch.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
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

public class AddAlarm extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AlarmUpdateListner {
    /**
     * Hour and minute last chosen; they seed the TimePickerDialog and the AM/PM text, while
     * finalStartTime is the string actually sent to the service.
     */
    private int startTimeHour, startTimeMinutes;
    private EditText alarmName, setwatchtime;
    /**
     * Alarm read from the intent extra in onCreate; null when a new alarm is being created.
     */
    private Alarm alarm;
    private CheckBox chk_sun, chk_mon, chk_tue, chk_wed, chk_thu, chk_fri, chk_sat, chk_all;
    /**
     * True only when an Alarm extra was found, which routes the Done button to updateAlarmSetting
     * instead of saveAlarm.
     */
    private boolean isUpdate;
    /**
     * Created anew on each submit and dismissed first thing in every callback of that submit's
     * call.
     */
    private ProgressBarDialog progressBarDialog;
    String finalStartTime;
    /**
     * Read only in onCreate, to build the default start time of 7:00 on today's date.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Sum of the AppConstants values of the ticked day boxes; each submit resets it to zero before
     * adding.
     */
    private int week = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alarm);
        BackHeaderFragment headerFragment = (BackHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.add_alarm));
        // Keeps today's date but sets hour 7 and minute 0, so a new alarm starts at 7:00; only
        // hour and minute are read back below.
        myCalendar.set(myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH), 7, 0);
        startTimeHour = myCalendar.get(Calendar.HOUR_OF_DAY);
        startTimeMinutes = myCalendar.get(Calendar.MINUTE);
        setwatchtime = (EditText) findViewById(R.id.setWatchTime);
        alarmName = (EditText) findViewById(R.id.alarmName);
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
        // All eight boxes share onCheckedChanged, which keeps the all box and the seven day boxes
        // consistent with each other.
        chk_sun.setOnCheckedChangeListener(this);
        chk_mon.setOnCheckedChangeListener(this);
        chk_tue.setOnCheckedChangeListener(this);
        chk_wed.setOnCheckedChangeListener(this);
        chk_thu.setOnCheckedChangeListener(this);
        chk_fri.setOnCheckedChangeListener(this);
        chk_sat.setOnCheckedChangeListener(this);
        chk_all.setOnCheckedChangeListener(this);
        //An alarm passed in means an existing alarm is being edited
        alarm = (Alarm) getIntent().getSerializableExtra(AppConstants.ETRA_ALARM);
        if (alarm != null) {
            alarmName.setText(alarm.getName());
            // The stored time string is split by AppUtil into hour and minute so the picker and
            // the AM/PM text start from it; finalStartTime keeps the stored string unless the user
            // picks a new time.
            finalStartTime = alarm.getTime();
            startTimeHour = AppUtil.getHours(finalStartTime);
            startTimeMinutes = AppUtil.getMinutes(finalStartTime);
            setwatchtime.setText(DateUtil.formateDateToHourMinuteAMpM(startTimeHour, startTimeMinutes));
            headerFragment.setTitleText(getString(R.string.update_alarm));
            // Ticking boxes here fires onCheckedChanged for each changed box, so setDaysSelection
            // must tick the all box last.
            setDaysSelection(alarm.getWeek());
            isUpdate = true;
        } else {
            // A new alarm's finalStartTime comes from the 7:00 default, formateDateToHourMinute(7,
            // 0), while the field shows the AM/PM form of the same time.
            finalStartTime = DateUtil.formateDateToHourMinute(startTimeHour, startTimeMinutes);
            setwatchtime.setText(DateUtil.formateDateToHourMinuteAMpM(startTimeHour, startTimeMinutes));
        }
        //Show dialog to set the start time
        setwatchtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setwatchtime == null && setwatchtime == null) {
                    //Ask user to set the start time if not set
                    Toast.makeText(AddAlarm.this, "Time and Date fields cannot be empty!", Toast.LENGTH_LONG).show();
                } else {
                    //Show dialog
                    TimePickerDialog timePickerDialog = new TimePickerDialog(AddAlarm.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // All three time fields change together so the next dialog opens at
                            // the chosen time and the submit sends the same time the field shows.
                            startTimeHour = hourOfDay;
                            startTimeMinutes = minute;
                            finalStartTime = DateUtil.formateDateToHourMinute(hourOfDay, minute);
                            setwatchtime.setText(DateUtil.formateDateToHourMinuteAMpM(startTimeHour, startTimeMinutes));
                        }
                    }, startTimeHour, startTimeMinutes, true);
                    // The last constructor argument, true, requests a 24-hour picker; the text
                    // field still shows the AM/PM form.
                    timePickerDialog.show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the Done button is registered with this listener.
        switch (v.getId()) {
            case R.id.buttonDone:
                if (isUpdate)
                    updateAlarmSetting(alarm);
                else
                    saveAlarm();
                break;
        }
    }

    /**
     * AlarmUpdateListner callbacks; this screen does no work in them.
     */
    @Override
    public void updateAlarm(Alarm alarm) {

    }

    @Override
    public void updateDetachNotice(DetachNotice updateDetachNotice) {

    }

    private void saveAlarm() {
        // Reset first so a second tap, for example after a failed call, does not add the days onto
        // the earlier sum.
        week = 0;
        // Clears an earlier required-field error before checking again.
        alarmName.setError(null);
        String name = alarmName.getText().toString();
        boolean isDaySelected = false;
        // An empty name stops here with a field error; the day checks and the network call are
        // skipped.
        if (TextUtils.isEmpty(name)) {
            alarmName.setError(getString(R.string.error_field_required));
            alarmName.requestFocus();

        } else {
            // The all box is not read here; ticking it ticks the seven day boxes, so week then
            // equals the sum of all seven constants. For example, only Monday and Friday ticked
            // gives WeekDayMonday + WeekDayFriday.
            if (chk_sun.isChecked()) {
                week += AppConstants.WeekDaySunday;
                isDaySelected = true;
            }
            if (chk_mon.isChecked()) {
                week += AppConstants.WeekDayMonday;
                isDaySelected = true;
            }
            if (chk_tue.isChecked()) {
                week += AppConstants.WeekDayTuesday;
                isDaySelected = true;
            }
            if (chk_wed.isChecked()) {
                week += AppConstants.WeekDayWednesday;
                isDaySelected = true;
            }
            if (chk_thu.isChecked()) {
                week += AppConstants.WeekDayThursday;
                isDaySelected = true;
            }
            if (chk_fri.isChecked()) {
                week += AppConstants.WeekDayFriday;
                isDaySelected = true;
            }
            if (chk_sat.isChecked()) {
                week += AppConstants.WeekDaySaturday;
                isDaySelected = true;
            }
            // With no day ticked, week stays 0, a message is shown and nothing is sent.
            if (!isDaySelected)
                Toast.makeText(this, getString(R.string.msg_please_select_a_day), Toast.LENGTH_LONG).show();
            else {

                progressBarDialog = new ProgressBarDialog(this);
                progressBarDialog.setTitle(getString(R.string.add_alarm));
                progressBarDialog.showProgressBar();
                progressBarDialog.setMessage(getString(R.string.msg_add_alarm_code));
                progressBarDialog.show();
                // Terminal and login data stored through AppUtil supply the terminal ids, user id
                // and user key for the new Alarm.
                TerminalInfo terminalData = AppUtil.getTerminalData();
                LoginResponse loginResponse = AppUtil.getLoginData();

                Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().saveAlarm(
                        new Alarm(terminalData.getWatchListResponse().getTerminalid(), loginResponse.getUserKey(),
                                loginResponse.getUserId(), terminalData.getWatchListResponse().getUserterminalid(),
                                "", 1, 1, finalStartTime, week, name
                        )
                );
                // The call runs asynchronously; the progress dialog stays up until one of the two
                // callbacks dismisses it.
                call.enqueue(new retrofit.Callback<DefaultResponse>() {

                    @Override
                    public void onResponse(Response<DefaultResponse> response, Retrofit retrofitClient) {
                        progressBarDialog.dismiss();
                        // isSuccess reflects only the HTTP result; the body's code must also equal
                        // WebServiceConstant.SUCCESS before the alarm counts as saved.
                        if (response.isSuccess()) {
                            DefaultResponse defaultResponse = response.body();
                            Log.d("message", defaultResponse.getDesc());
                            if (!defaultResponse.getCode().equals(WebServiceConstant.SUCCESS))
                                Toast.makeText(AddAlarm.this, getString(R.string.msg_alarm_add_fail), Toast.LENGTH_LONG).show();
                            else {
                                Toast.makeText(AddAlarm.this, getString(R.string.msg_alarm_add_success), Toast.LENGTH_LONG).show();
                                // The screen closes only on full success, so after any failure the
                                // user's input stays for another try.
                                finish();
                            }

                        } else {
                            // An HTTP error status shows the same failure message as a rejected
                            // code; the status text goes to the log.
                            Toast.makeText(AddAlarm.this, getString(R.string.msg_alarm_add_fail), Toast.LENGTH_LONG).show();
                            Log.d("Error message", response.raw().message().toString());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Reached when the call could not complete, instead of onResponse.
                        progressBarDialog.dismiss();
                        Toast.makeText(AddAlarm.this, getString(R.string.msg_alarm_add_fail), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

    }


    public void updateAlarmSetting(Alarm alarm) {
        // Same validation and week summing as saveAlarm; only the dialog texts and the request
        // differ.
        week = 0;
        alarmName.setError(null);
        String name = alarmName.getText().toString();
        boolean isDaySelected = false;
        if (TextUtils.isEmpty(name)) {
            alarmName.setError(getString(R.string.error_field_required));
            alarmName.requestFocus();

        } else {
            if (chk_sun.isChecked()) {
                week += AppConstants.WeekDaySunday;
                isDaySelected = true;
            }
            if (chk_mon.isChecked()) {
                week += AppConstants.WeekDayMonday;
                isDaySelected = true;
            }
            if (chk_tue.isChecked()) {
                week += AppConstants.WeekDayTuesday;
                isDaySelected = true;
            }
            if (chk_wed.isChecked()) {
                week += AppConstants.WeekDayWednesday;
                isDaySelected = true;
            }
            if (chk_thu.isChecked()) {
                week += AppConstants.WeekDayThursday;
                isDaySelected = true;
            }
            if (chk_fri.isChecked()) {
                week += AppConstants.WeekDayFriday;
                isDaySelected = true;
            }
            if (chk_sat.isChecked()) {
                week += AppConstants.WeekDaySaturday;
                isDaySelected = true;
            }
            if (!isDaySelected) {
                Toast.makeText(this, getString(R.string.msg_please_select_a_day), Toast.LENGTH_LONG).show();
            } else {
                progressBarDialog = new ProgressBarDialog(this);
                progressBarDialog.setTitle(getString(R.string.update_alarm));
                progressBarDialog.showProgressBar();
                progressBarDialog.setMessage(getString(R.string.please_wait_update_alarm));
                progressBarDialog.show();
                TerminalInfo terminalData = AppUtil.getTerminalData();
                LoginResponse loginResponse = AppUtil.getLoginData();

                // The alarm from the intent is changed in place; any field not set here keeps the
                // value it arrived with.
                alarm.setTerminalid(terminalData.getWatchListResponse().getTerminalid());
                alarm.setUserid(loginResponse.getUserId());
                alarm.setUserkey(loginResponse.getUserKey());
                // Every update sends isopen as 1.
                alarm.setIsopen(1);
                alarm.setName(name);
                alarm.setTime(finalStartTime);
                alarm.setWeek(week);

                // Sent through updateAlarm rather than saveAlarm; the callbacks below mirror
                // saveAlarm's with update messages.
                Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().updateAlarm(alarm);
                call.enqueue(new retrofit.Callback<DefaultResponse>() {

                    @Override

                    public void onResponse(Response<DefaultResponse> response, Retrofit retrofitClient) {

                        progressBarDialog.dismiss();
                        if (response.isSuccess()) {

                            DefaultResponse defaultResponse = response.body();
                            Log.d("message", defaultResponse.getDesc());
                            // Same two-level check as in saveAlarm: HTTP success first, then the
                            // service code.
                            if (!defaultResponse.getCode().equals(WebServiceConstant.SUCCESS))
                                Toast.makeText(AddAlarm.this, getString(R.string.msg_alarm_update_fail), Toast.LENGTH_LONG).show();
                            else {
                                Toast.makeText(AddAlarm.this, getString(R.string.msg_alarm_update_success), Toast.LENGTH_LONG).show();
                                finish();
                            }

                        } else {
                            Toast.makeText(AddAlarm.this, getString(R.string.msg_alarm_update_fail), Toast.LENGTH_LONG).show();
                            Log.d("Error message", response.raw().message().toString());
                        }

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        progressBarDialog.dismiss();
                        Toast.makeText(AddAlarm.this, getString(R.string.msg_alarm_update_fail), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.chk_all:
                // Ticking the all box ticks every day box.
                if (isChecked) {
                    chk_sun.setChecked(true);
                    chk_mon.setChecked(true);
                    chk_tue.setChecked(true);
                    chk_wed.setChecked(true);
                    chk_thu.setChecked(true);
                    chk_fri.setChecked(true);
                    chk_sat.setChecked(true);
                    // The first day ticked above ran its own listener and unticked the all box;
                    // this ticks it again, re-entering this case with isChecked true, where every
                    // setChecked is a no-op because CompoundButton only notifies listeners when
                    // the state changes.
                    chk_all.setChecked(true);
                } else if (chk_sun.isChecked() && chk_mon.isChecked() && chk_tue.isChecked() && chk_wed.isChecked()
                        && chk_thu.isChecked() && chk_fri.isChecked() && chk_sat.isChecked()) {
                    // Only unticking the all box itself clears the days. When a day was unticked,
                    // that day's listener unticked this box, and the other days stay.
                    chk_sun.setChecked(false);
                    // Each day unticked here calls its listener, which sets the all box to false;
                    // it already is, so no further listener runs.
                    chk_mon.setChecked(false);
                    chk_tue.setChecked(false);
                    chk_wed.setChecked(false);
                    chk_thu.setChecked(false);
                    chk_fri.setChecked(false);
                    chk_sat.setChecked(false);
                    chk_all.setChecked(false);
                }
                break;
            // Any change to a single day, on or off, unticks the all box; ticking all seven days
            // one by one therefore leaves the all box unticked.
            case R.id.chk_sun:
            case R.id.chk_mon:
            case R.id.chk_tue:
            case R.id.chk_wed:
            case R.id.chk_thu:
            case R.id.chk_fri:
            case R.id.chk_sat:
                chk_all.setChecked(false);
                break;
            default:
                break;
        }
    }

    public void setDaysSelection(int weekNumber) {
        // AppUtil splits the stored week sum back into entries keyed by the same AppConstants
        // values; only the keys are used, and a key matching no case is ignored.
        HashMap<Integer, String> hashMap = AppUtil.getWeeksFromSum(weekNumber, this);
        for (Map.Entry<Integer, String> entry : hashMap.entrySet()) {
            switch (entry.getKey()) {
                case AppConstants.WeekDaySunday:
                    // Each day ticked here also unticks the all box through onCheckedChanged.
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
                // Ticks the seven days first and the all box last, because each day's listener
                // unticks the all box whenever that day changes.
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
