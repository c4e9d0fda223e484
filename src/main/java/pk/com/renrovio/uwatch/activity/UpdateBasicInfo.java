/*
 * Form for the current watch's name, relationship, birthday, height, weight and sex, filled from
 * the TerminalInfo kept in preferences. That same object is changed in place with the form values,
 * the login's key and id, and the ids from its watch list entry. It is then sent as the update
 * request. Only on a SUCCESS code is the changed object written back as the current watch and
 * DrawerActivity brought forward with the watch-added extra. Otherwise the stored copy is left as
 * it was, and the form stays open for another try.
 */
package pk.com.renrovio.uwatch.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.TerminalInfoResponse;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.DataHandler;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Edits the current watch's basic info with the form of the add-watch screen plus its name. On
 * success the stored current watch is replaced by the edited one and the main screen reloads.
 */
public class UpdateBasicInfo extends BaseActivity implements View.OnClickListener {
    private EditText nameET, relationshipET, dobET, heightET, weightET;
    private RadioGroup genderRadio;
    /**
     * Loaded once in onCreate and reused by updateWatchInfo. A retry after a failure therefore
     * sends the same object, with every field overwritten again from the form.
     */
    private TerminalInfo terminalInfo;
    private ProgressBarDialog progressBarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_basic_info);
        BackHeaderFragment headerFragment = (BackHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.title_basic_info));

        nameET = (EditText) findViewById(R.id.terminalName);
        relationshipET = (EditText) findViewById(R.id.relationship);
        dobET = (EditText) findViewById(R.id.dob);
        heightET = (EditText) findViewById(R.id.height);
        weightET = (EditText) findViewById(R.id.weight);
        genderRadio = (RadioGroup) findViewById(R.id.gender);
        dobET.setOnClickListener(this);
        findViewById(R.id.verificationButton).setOnClickListener(this);

        // The stored copy keeps its watch list entry, which the request and the saved copy reuse.
        terminalInfo = AppUtil.getTerminalData();
        nameET.setText(terminalInfo.getName());
        relationshipET.setText(terminalInfo.getRelation());
        dobET.setText(terminalInfo.getBirthday());
        // String.valueOf shows the stored numbers as digits. A watch saved with a height of 0
        // shows 0, and that 0 is sent back if the field is left as it is.
        heightET.setText(String.valueOf(terminalInfo.getHeight()));
        weightET.setText(String.valueOf(terminalInfo.getWeight()));
        // Any sex value other than FEMALE is shown as male, so saving the form writes MALE for it.
        genderRadio.check(terminalInfo.getSex() == AppConstants.FEMALE ? R.id.female : R.id.male);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verificationButton:
                updateWatchInfo();
                break;
            case R.id.dob:
                openDatePickerDialog();
                break;
        }
    }

    /**
     * Same date pattern as AddWatchInfoFragment, so both screens send the birthday alike.
     */
    private void openDatePickerDialog() {
        // The picker opens on the current date, not on the stored birthday.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar's months, so it is passed on unchanged;
                // the MM pattern then prints it one higher, so 0 shows as 01.
                newDate.set(year, monthOfYear, dayOfMonth);
                // Locale.US keeps the digits ASCII whatever the device language is.
                dobET.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(newDate.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * As in AddWatchInfoFragment only the relationship is required, and an empty height or
     * weight is sent as 0.
     */
    private void updateWatchInfo() {
        relationshipET.setError(null);
        String relationship = relationshipET.getText().toString();
        if (TextUtils.isEmpty(relationship)) {
            relationshipET.setError(getString(R.string.error_field_required));
            relationshipET.requestFocus();
            return;
        }
        int height = 0;
        int weight = 0;
        // The field is parsed as typed: for example "120" gives 120, while an empty field keeps
        // the default 0.
        if (!heightET.getText().toString().equals("")) {
            height = Integer.parseInt(heightET.getText().toString());
        }
        if (!weightET.getText().toString().equals("")) {
            weight = Integer.parseInt(weightET.getText().toString());
        }

        LoginResponse loginResponse = AppUtil.getLoginData();
        // The request object is the stored TerminalInfo itself, so these setters also change what
        // gets saved on success.
        terminalInfo.setUserkey(loginResponse.getUserKey());
        terminalInfo.setUserid(loginResponse.getUserId());
        // Both ids come from the watch list entry that the stored copy keeps, so the update goes
        // to the same watch.
        terminalInfo.setTerminalid(terminalInfo.getWatchListResponse().getTerminalid());
        terminalInfo.setUserterminalid(terminalInfo.getWatchListResponse().getUserterminalid());
        terminalInfo.setTerminalname(nameET.getText().toString());
        terminalInfo.setRelation(relationship);
        terminalInfo.setBirthday(dobET.getText().toString());
        terminalInfo.setHeight(height);
        terminalInfo.setWeight(weight);
        // Any checked button other than female, including no selection at all, sends MALE.
        terminalInfo.setSex(genderRadio.getCheckedRadioButtonId() == R.id.female ? AppConstants.FEMALE : AppConstants.MALE);

        progressBarDialog = new ProgressBarDialog(this);
        progressBarDialog.setTitle(getString(R.string.title_basic_info));
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage(getString(R.string.please_wait));
        progressBarDialog.show();

        Call<TerminalInfoResponse> call = NetworkUtil.getUwatchEndpointInterface().updateTerminalInfo(terminalInfo);
        call.enqueue(new Callback<TerminalInfoResponse>() {
            @Override
            public void onResponse(Response<TerminalInfoResponse> response, Retrofit retrofit) {
                progressBarDialog.dismiss();
                if (response.isSuccess() && response.body().getCode().equals(WebServiceConstant.SUCCESS)) {
                    // The edited object is written only after a SUCCESS code, so in this screen
                    // preferences never receive values the server did not accept.
                    DataHandler.updatePreferences(AppConstants.PREF_TERMINAL_DATA, terminalInfo);
                    Toast.makeText(UpdateBasicInfo.this, getString(R.string.msg_basic_info_update_success), Toast.LENGTH_LONG).show();
                    // As after adding a watch, the main screen reloads the watch list, so its
                    // header, the cached list and each profile's data hold the new values.
                    startActivity(new Intent(UpdateBasicInfo.this, DrawerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(AppConstants.WATCH_ADDED_EXTRA, true));
                    finish();
                } else {
                    // After a failure the edited terminalInfo exists only in memory; the copy in
                    // preferences is unchanged.
                    Toast.makeText(UpdateBasicInfo.this, getString(R.string.msg_basic_info_update_fail), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progressBarDialog.dismiss();
                Toast.makeText(UpdateBasicInfo.this, getString(R.string.msg_network_error), Toast.LENGTH_LONG).show();
            }
        });
    }
}
