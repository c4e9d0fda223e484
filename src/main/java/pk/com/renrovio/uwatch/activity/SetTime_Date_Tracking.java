/*
 * Lets the user choose a start and end date and time plus a positioning mode (GPS, LBS or both),
 * then fetches the watch's location history for that window and opens a map screen with the
 * points. onCreate seeds defaults (start today at 07:00, end now) and wires the checkboxes, picker
 * dialogs and button. All pickers share one Calendar, myCalendar, and write their results into the
 * finalStart/finalEnd date and time strings as yyyyMMdd and HHmmss. StartTracking joins these into
 * yyyyMMddHHmmss bounds, sends them through Retrofit's asynchronous enqueue, and on a successful
 * reply with more than one point hands the list to openTrackingMap.
 */
package pk.com.renrovio.uwatch.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.GetTrackingHistory;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.responses.LocationResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.LocationResponseArray;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.DateUtil;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Screen state lives in fields because the anonymous listeners in onCreate and the request built
 * in StartTracking all read and write the same values.
 */
public class SetTime_Date_Tracking extends BaseActivity {
    private CheckBox lbsLocChk,gpsLocChk;
    /**
     * One calendar is shared by all four pickers, so a pick in one changes the date or time
     * another picker opens at; each listener formats only the part it owns (date or time).
     */
    Calendar myCalendar = Calendar.getInstance();
    EditText setStartTimes,setStartDates,setEndTimes,setEndDates;
    /**
     * These stay null until the matching picker is used and are only logged; the request is built
     * from the final* fields instead.
     */
    String StartDateValue,EndDateValue,StartTimeValue,EndTimeValue;
    Button StartTracking;
    int StartTimeHour,StartTimeMinutes,EndTimeHour,EndTimeMinute;
    int startdate_year,startdate_month,startdate_day;
    int enddate_year,enddate_month,enddate_day;
    /**
     * Seeded in onCreate so the request works even if no picker is touched; dates are yyyyMMdd,
     * times HHmmss.
     */
    String finalStartDate,finalEndDate,finalStartTime,finalEndTime;
    String BeginingTimeString ="";
    /**
     * Holds the positioning mode sent to the server; it starts as GPS, and StartTracking replaces
     * it with 0 when both boxes are checked.
     */
    int positioningtype= AppConstants.POSITION_GPS;
    String EndingTimeString="";
    String positioningType = "";
    String baidulng = "";
    String baidulat = "";
    private ProgressBarDialog progressBarDialog;
    public static final String PAR_KEY = "key";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_time__date__tracking);
        BackHeaderFragment headerFragment = (BackHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.action_setWatchTracking));

        setStartTimes=(EditText)findViewById(R.id.setStartTime);
        setStartDates=(EditText)findViewById(R.id.setStartDate);
        setEndTimes=(EditText)findViewById(R.id.setEndTime);
        setEndDates=(EditText)findViewById(R.id.setEndDate);
        StartTracking = (Button)findViewById(R.id.button);
        lbsLocChk=(CheckBox)findViewById(R.id.lbs_loc_chk);
        gpsLocChk =(CheckBox)findViewById(R.id.gps_loc_chk);
        // Unchecking LBS re-checks GPS, and the GPS listener below does the reverse, so at least
        // one box stays checked. The setChecked call fires the other box's listener, which then
        // sets positioningtype itself.
        lbsLocChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Checking LBS sets LBS even if GPS is still checked; StartTracking then sends
                    // 0 for that "both checked" case.
                    positioningtype =AppConstants.POSITION_LBS;
                }
                else {
                    positioningtype =AppConstants.POSITION_GPS;
                    gpsLocChk.setChecked(true);
                }
            }
        });
        gpsLocChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    positioningtype =AppConstants.POSITION_GPS;
                }
                else {
                    lbsLocChk.setChecked(true);
                    positioningtype =AppConstants.POSITION_LBS;
                }
            }
        });

        // Both time dialogs open at the current hour and minute until a time is picked, even
        // though the start field shows 07:00.
        StartTimeHour=myCalendar.get(Calendar.HOUR_OF_DAY);
        StartTimeMinutes=myCalendar.get(Calendar.MINUTE);
        EndTimeHour=myCalendar.get(Calendar.HOUR_OF_DAY);
        EndTimeMinute=myCalendar.get(Calendar.MINUTE);

        SimpleDateFormat newFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat timeFormate = new SimpleDateFormat("HHmmss");
        // The end fields are filled from the current moment before myCalendar is moved to 07:00
        // below.
        setEndTimes.setText(DateUtil.formateDateToHourMinuteAMpM(myCalendar.get(Calendar.HOUR_OF_DAY),myCalendar.get(Calendar.MINUTE)));
        Date newDate = myCalendar.getTime();
        finalEndDate = newFormat.format(newDate);
        finalEndTime = timeFormate.format(newDate);
        setEndDates.setText(DateUtil.formateLongToOnlyDate(myCalendar.getTimeInMillis()));
        // This set call leaves seconds untouched, so the start time keeps the seconds of the
        // moment the screen opened; opened at 14:25:37, finalStartTime becomes 070037.
        myCalendar.set(myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH), 7, 0);
        setStartDates.setText(DateUtil.formateLongToOnlyDate(myCalendar.getTimeInMillis()));
        setStartTimes.setText(DateUtil.formateDateToHourMinuteAMpM(myCalendar.get(Calendar.HOUR_OF_DAY),myCalendar.get(Calendar.MINUTE)));

        newDate = myCalendar.getTime();
        finalStartTime = timeFormate.format(newDate);
        finalStartDate = newFormat.format(newDate);

        setStartTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The final true makes the dialog use a 24-hour clock, so hourOfDay is 0 to 23.
               TimePickerDialog timePickerDialog = new TimePickerDialog(SetTime_Date_Tracking.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        setStartTimes.setText(DateUtil.formateDateToHourMinuteAMpM(hourOfDay, minute));
                        StartTimeHour=hourOfDay;
                        StartTimeMinutes=minute;
                        // Only hour and minute change; the calendar's date stays whatever was last
                        // set, but only HHmmss is formatted here.
                        myCalendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
                        myCalendar.set(Calendar.MINUTE,minute);
                        Date newDate = myCalendar.getTime();
                        SimpleDateFormat newFormat = new SimpleDateFormat("HHmmss");
                        finalStartTime = newFormat.format(newDate);
                        StartTimeValue = finalStartTime;
                        Log.e("Final Start Time",finalStartTime);
                    }
                }, StartTimeHour,StartTimeMinutes, true);
                timePickerDialog.show();
            }
        });
        final DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // These read the same values the callback passes as arguments and are used only
                // for logging; monthOfYear is zero-based, as Calendar.MONTH expects.
                startdate_year=view.getYear();
                startdate_month=view.getMonth();
                startdate_day=view.getDayOfMonth();
                Log.e("startdate_year",startdate_year+"/"+startdate_month+"/"+startdate_day);
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                Date newDate = myCalendar.getTime();
                SimpleDateFormat newFormat = new SimpleDateFormat("yyyyMMdd");
                finalStartDate = newFormat.format(newDate);
                StartDateValue=finalStartDate;
                Log.e("finalDate is ", "" + finalStartDate);
                setStartDates.setText(DateUtil.formateLongToOnlyDate(myCalendar.getTimeInMillis()));
                Log.e("StartDateValue",""+StartDateValue);
            }

        };

        setStartDates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens at myCalendar's date, which may be the date last chosen in the
                // end-date picker.
                DatePickerDialog dialog = new DatePickerDialog(SetTime_Date_Tracking.this,startDateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Selectable dates run from three months before now up to the present moment, so
                // future dates cannot be picked.
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -3);
                dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                dialog.show();
            }
        });

        setEndTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog timePickerDialog = new TimePickerDialog(SetTime_Date_Tracking.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Writes into the same shared calendar the start-time picker uses; only
                        // the HHmmss result is kept for the end bound.
                        myCalendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
                        myCalendar.set(Calendar.MINUTE,minute);
                        setEndTimes.setText(DateUtil.formateDateToHourMinuteAMpM(hourOfDay, minute));
                        EndTimeHour=hourOfDay;
                        EndTimeMinute=minute;
                        Date newDate = myCalendar.getTime();
                        SimpleDateFormat newFormat = new SimpleDateFormat("HHmmss");
                        finalEndTime = newFormat.format(newDate);
                        EndTimeValue=finalEndTime;
                        Log.e("EndTimeValue Time",EndTimeValue);
                    }
                }, EndTimeHour, EndTimeMinute, true);
                timePickerDialog.show();

            }
        });

        // Mirrors the start-date listener but fills the end-date fields; the calendar's time of
        // day is left alone and only yyyyMMdd is kept.
        final DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                enddate_year = view.getYear();
                enddate_month = view.getMonth();
                enddate_day = view.getDayOfMonth();
                Log.e("enddate_year",enddate_year+"/"+enddate_month+"/"+enddate_day);
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                setEndDates.setText(DateUtil.formateLongToOnlyDate(myCalendar.getTimeInMillis()));
                Date newDate = myCalendar.getTime();
                SimpleDateFormat newFormat = new SimpleDateFormat("yyyyMMdd");
                finalEndDate = newFormat.format(newDate);
                EndDateValue=finalEndDate;
                Log.e("finalEndDate",""+finalEndDate);
            }

        };
        setEndDates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog dialog = new DatePickerDialog(SetTime_Date_Tracking.this,endDateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Same window as the start picker, three months back to now; nothing here checks
                // that the end falls after the start.
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -3);
                dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                dialog.show();

            }
        });

        StartTracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The *Value fields print null for any picker the user never used; the request
                    // does not depend on them.
                    Log.e("StartTimeValue",""+StartTimeValue);
                   Log.e("EndTimeValue",""+EndTimeValue);
                    Log.e("EndTimeValue",""+StartDateValue);
                    Log.e("EndTimeValue",""+EndDateValue);
                    StartTracking();

            }
        });

    }



    private void updateLabelForStartDate() {

    }


    /**
     * Builds the history request from the current field values and shows a progress dialog that
     * each branch below later dismisses.
     */
    public void StartTracking()

    {
        Log.e("check tracking","1");
        // Both boxes checked is encoded as 0, overriding whatever the last checkbox listener
        // stored.
        if (lbsLocChk.isChecked() && gpsLocChk.isChecked()){
            positioningtype = 0;
        }

        // yyyyMMdd plus HHmmss gives a 14-digit yyyyMMddHHmmss string; with default values the
        // start becomes that day's date followed by 070000 plus any carried seconds.
        BeginingTimeString = finalStartDate + finalStartTime;
        EndingTimeString = finalEndDate + finalEndTime;
        positioningType = String.valueOf(positioningtype);
        // The watch and user identifiers come from data stored earlier through AppUtil.
        TerminalInfo terminalData = AppUtil.getTerminalData();
        LoginResponse loginResponse = AppUtil.getLoginData();
        // The dialog is created before the null check so that both the request path and the else
        // branch have one to dismiss.
        progressBarDialog = new ProgressBarDialog(this);
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage(getString(R.string.loading_history));
        progressBarDialog.show();

        // With no stored terminal or login data, no request is made, and the dialog just closes.
        if (terminalData != null && loginResponse != null) {
            Log.e("check tracking","2");
            // The request carries the terminal id, user key, user-terminal id, the two time bounds
            // and the positioning mode as a string.
            Call<LocationResponseArray> call = NetworkUtil.getUwatchEndpointInterface().StartTracking
                    (new GetTrackingHistory(terminalData.getWatchListResponse().getTerminalid(),
                            loginResponse.getUserKey(), terminalData.getWatchListResponse().getUserterminalid(),BeginingTimeString,EndingTimeString,positioningType));
            call.enqueue(new Callback<LocationResponseArray>() {
                @Override
                public void onResponse(Response<LocationResponseArray> response, Retrofit retrofitClient) {
                    // A non-success HTTP status falls straight through to the dismiss call, and no
                    // message is shown.
                    if (response.isSuccess()) {
                        Log.e("check tracking","3");
                        LocationResponseArray defaultResponse = response.body();
                        // The reply counts only when its code equals WebServiceConstant.SUCCESS
                        // and it has a result list; any other code closes the dialog silently.
                        if (defaultResponse.getCode().equals(WebServiceConstant.SUCCESS) && defaultResponse.getResult() != null) {
                            // At least two points are required to open the map; a list with zero
                            // or one point shows the "no tracking history" toast instead.
                            if (defaultResponse.getResult().size() > 1) {
                                Log.e("defaultResponse","defaultResponse"+defaultResponse);
                                // open the tracking map screen
                                openTrackingMap(defaultResponse.getResult());
                            } else {
                                Toast.makeText(SetTime_Date_Tracking.this, getString(R.string.no_tracking_history_found), Toast.LENGTH_LONG).show();
                                Log.e("defaultResponse","defaultResponse"+defaultResponse);
                            }
                        }
                    }
                    // Runs after every onResponse branch, so the dialog closes whether or not the
                    // map was opened.
                    progressBarDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t) {
                    // Transport failures close the dialog and show a network-error toast.
                    progressBarDialog.dismiss();
                    Toast.makeText(SetTime_Date_Tracking.this, getString(R.string.msg_network_error), Toast.LENGTH_LONG).show();
                    Log.e("defaultResponse","defaultResponse"+t.getMessage());
                }
            });

        } else {
            progressBarDialog.dismiss();
        }
    }


    /**
     * Passes the points to MapsActivityforTracking under the "keys" extra;
     * putParcelableArrayListExtra requires LocationResponse to be Parcelable.
     */
    private void openTrackingMap(ArrayList<LocationResponse> locationResponse) {
        Log.e("check tracking","3");
        Intent i = new Intent(SetTime_Date_Tracking.this, MapsActivityforTracking.class);
        i.putParcelableArrayListExtra("keys", locationResponse);
        startActivity(i);
    }
}
