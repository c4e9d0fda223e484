/*
 * Lets the user pick a date and time and sends them to the server as one "yyyy-MM-dd HH:mm" string
 * for the current watch. A single Calendar holds the chosen moment. The time and date pickers each
 * change only their own fields of it, then refresh both the on-screen text and the matching
 * server-format string. The Done button joins the two server strings and posts them with the
 * terminal and user identifiers. A reply with the success code and a non-null result closes the
 * screen.
 */
package pk.com.renrovio.uwatch.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.SetwatchDateTime_Bean;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.responses.DefaultResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.DateUtil;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class  SetWatchTime extends BaseActivity {


    EditText setwatchtime,setwatchdate;
    /**
     * Shared by both pickers, so picking a time keeps the date already chosen and picking a date
     * keeps the chosen time.
     */
    Calendar myCalendar;
    /**
     * Filled from the DatePicker in onDateSet; the request itself is built from finalStartDate,
     * not from these.
     */
    int startdate_year;
    int startdate_month;
    int startdate_day;
    int StartTimeHour;
    int StartTimeMinutes;
    /**
     * finalStartTime ("HH:mm", 24-hour) and finalStartDate ("yyyy-MM-dd") are what gets sent; the
     * EditTexts show DateUtil's display formats, which never reach the request.
     */
    String finalStartTime,finalStartDate,dateTime;
    Button Done;

    /**
     * The calendar is set to the current moment when the activity is constructed, so the fields,
     * both pickers and an untouched submission all start from that instant.
     */
    public SetWatchTime() {
      myCalendar = Calendar.getInstance();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_watch_time);

        BackHeaderFragment headerFragment = (BackHeaderFragment) getSupportFragmentManager()
                .findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.action_setWatchTimeDate));

        setwatchtime = (EditText) findViewById(R.id.setWatchTime);
        setwatchdate= (EditText) findViewById(R.id.setWatchDate);
        Done = (Button) findViewById(R.id.buttonDone);


        setwatchtime.setText(DateUtil.formateDateToHourMinuteAmPM(myCalendar.getTimeInMillis()));
        setwatchdate.setText(DateUtil.formateLongToOnlyDate(myCalendar.getTimeInMillis()));
        // The time picker opens at the time shown.
        StartTimeHour = myCalendar.get(Calendar.HOUR_OF_DAY);
        StartTimeMinutes = myCalendar.get(Calendar.MINUTE);

        // The server strings start from the same instant as the display, so pressing Done without
        // opening a picker still sends a full value; for example, a calendar at 2:05 PM gives
        // "14:05", not "02:05".
        Date newDate = myCalendar.getTime();
        SimpleDateFormat timeFormate = new SimpleDateFormat("HH:mm");
        finalStartTime = timeFormate.format(newDate);

        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
        finalStartDate = newFormat.format(newDate);

        setwatchtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(setwatchtime==null && setwatchtime==null){
                    Toast.makeText(SetWatchTime.this, "Time and Date fields cannot be empty!", Toast.LENGTH_LONG).show();
                } else {
                    // The final true asks for a 24-hour picker, matching the "HH:mm" string it
                    // produces.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(SetWatchTime.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Kept so the next time the dialog opens, it starts at the last picked
                            // time.
                            StartTimeHour = hourOfDay;
                            StartTimeMinutes = minute;
                            // Only hour and minute are replaced; the date fields and seconds keep
                            // their earlier values.
                            myCalendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
                            myCalendar.set(Calendar.MINUTE,minute);

                            Date newDate = myCalendar.getTime();
                            SimpleDateFormat newFormat = new SimpleDateFormat("HH:mm");
                            // A pick of 9:30 PM becomes "21:30" here, while the field shows the
                            // AM/PM form.
                            finalStartTime = newFormat.format(newDate);
                            setwatchtime.setText(DateUtil.formateDateToHourMinuteAmPM(myCalendar.getTimeInMillis()));
                            Log.e("Final Start Time",finalStartTime);
                        }
                    }, StartTimeHour, StartTimeMinutes, true);
                    timePickerDialog.show();
                }
            }
        });

        // Declared final so each DatePickerDialog opened by the click handler below reuses this
        // one listener.
        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                startdate_year = view.getYear();
                startdate_month = view.getMonth();
                startdate_day = view.getDayOfMonth();

                // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged; "MM"
                // then prints month 0 as "01".
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                Date newDate = myCalendar.getTime();
                SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
                finalStartDate = newFormat.format(newDate);
                setwatchdate.setText(DateUtil.formateLongToOnlyDate(myCalendar.getTimeInMillis()));
                Log.e("finalStartDate Time", finalStartDate);



            }
        };


        setwatchdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at the calendar's current date, so it reflects the last pick rather than
                // today.
                new DatePickerDialog(SetWatchTime.this, dateSetListener, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWatchTime_Date();
            }
        });



    }

    /**
     * Builds the date-time string from the two server-format fields, reads terminal and login data
     * from AppUtil and enqueues the request; the reply arrives later in the callback.
     */
    public void setWatchTime_Date() {

        Log.e("check setWatchTime_Date","1");


        // A single space joins the date part to the time part, giving the date followed by, for
        // example, "14:05".
        dateTime = finalStartDate + " " + finalStartTime;

        Log.e("check setWatchTime_Date", dateTime);


        TerminalInfo terminalData = AppUtil.getTerminalData();


        LoginResponse loginResponse = AppUtil.getLoginData();

        Log.e("check tracking","2");

        // Arguments go in the order terminal id, user key, user-terminal id, date-time; terminal
        // data with its watch-list entry and login data must both be present, as they are
        // dereferenced directly.
        Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().SetWatchTime(new SetwatchDateTime_Bean(terminalData.getWatchListResponse().getTerminalid(),loginResponse.getUserKey(),terminalData.getWatchListResponse().getUserterminalid(),dateTime));


        call.enqueue(new retrofit.Callback<DefaultResponse>() {
            @Override
            public void onResponse(Response<DefaultResponse> response, Retrofit retrofit) {

                // An unsuccessful HTTP status falls through with no message and the screen stays
                // open.
                if(response.isSuccess()){
                    Log.e("check tracking","3");
                    DefaultResponse defaultResponse = response.body();

                    if (defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {


                        // A success code with a null result neither shows the toast nor closes the
                        // screen.
                        if (defaultResponse.getResult() != null) {

                            String watchResponse = defaultResponse.getResult().toString();


                            Toast.makeText(SetWatchTime.this, "Watch Time/Date Updated Successfully!", Toast.LENGTH_LONG).show();
                            Log.e("defaultResponse1", "defaultResponse" + defaultResponse.getResult());
                            Log.e("defaultResponse2", "defaultResponse" + watchResponse);


                            finish();

                        }
                    } else {
                        Log.e("defaultResponse3", "defaultResponse" + defaultResponse);
                        Toast.makeText(SetWatchTime.this, "Unable to set Watch Credentials", Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("defaultResponse", "defaultResponse" + t.getMessage());
            }



        });
    }
}
