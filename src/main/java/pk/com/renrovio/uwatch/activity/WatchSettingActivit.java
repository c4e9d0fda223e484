/*
 * Runs a settings screen for the paired watch, where onClick routes each tapped row to another
 * screen, a confirmation dialog or a network command. The command methods (find, shut down, SMS
 * alarm open, reset) follow one pattern. Each shows a ProgressBarDialog stored in the shared field
 * and builds a GetTerminal request from the stored terminal data and login data. It then enqueues
 * the request through the Retrofit endpoint, and its callbacks show a toast and dismiss the
 * dialog. Find, shut down and reset run only after the user taps Yes in an AlertDialog, and a
 * successful reset clears app data and returns to DrawerActivity.
 */
package pk.com.renrovio.uwatch.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.dialog.SMSOpenDialog;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.GetTerminal;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.responses.DefaultResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.DataHandler;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Acts as the single click listener for every row registered in initViews, so onClick is the only
 * entry point from the layout.
 */
public class WatchSettingActivit extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the progress dialog of the most recently started command; each command method replaces
     * it, and the callbacks dismiss whatever dialog this field refers to at the moment they run,
     * not the one created with their own request.
     */
    private ProgressBarDialog progressBarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_setting);

        // The header fragment lives in the inflated layout, so this lookup only works after
        // setContentView has run.
        BackHeaderFragment headerFragment = (BackHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.action_settings));
        initViews();
    }

    /**
     * Registers nine rows with this activity; each id here has a matching case in onClick.
     */
    private void initViews() {
        findViewById(R.id.remoteWatchTurnOff).setOnClickListener(this);
        findViewById(R.id.smsopen).setOnClickListener(this);
        findViewById(R.id.reset).setOnClickListener(this);
        findViewById(R.id.setwatchtime).setOnClickListener(this);
        findViewById(R.id.watchtracking).setOnClickListener(this);
        findViewById(R.id.TrackingMode).setOnClickListener(this);
        findViewById(R.id.alarm).setOnClickListener(this);
        findViewById(R.id.WatchVolume).setOnClickListener(this);
        findViewById(R.id.detachNotice).setOnClickListener(this);
    }

    public void setTrackingMode() {
        startActivity(new Intent(this, TrackingMode.class));
    }

    /**
     * Confirms before making the watch ring; Cancel has an empty listener so the dialog just
     * closes, and only Yes sends the request.
     */
    public void WatchTracking() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Find UWatch");
        builder.setMessage("Click Yes to Find the UWatch. The UWatch will Ring");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TrackWatchMethod();
            }
        });
        builder.show();
    }

    public void TrackWatchMethod() {
        Log.e("Find Watch", "1");

        // Passed as the fourth GetTerminal argument, the slot where shutDown and reset pass the
        // user terminal id from the watch list.
        String emptyString = "";
        progressBarDialog = new ProgressBarDialog(this);
        progressBarDialog.setTitle("Finding UWatch");
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage("Please wait....");
        progressBarDialog.show();

        // Terminal and login data come from AppUtil's stored copies; the terminal id and the user
        // key and id are read from them to build the request.
        TerminalInfo terminalData = AppUtil.getTerminalData();
        LoginResponse loginResponse = AppUtil.getLoginData();
        Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().TrackWatch(new GetTerminal(terminalData.getWatchListResponse().getTerminalid(), loginResponse.getUserKey(), loginResponse.getUserId(), emptyString));
        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Response<DefaultResponse> response, Retrofit retrofitInstance) {

                // A toast appears only for an HTTP success whose code equals SUCCESS and whose
                // result is non-null; a non-success HTTP status shows nothing to the user.
                if (response.isSuccess()) {
                    Log.e("check tracking", "2");
                    DefaultResponse defaultResponse = response.body();
                    if (defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                        if (defaultResponse.getResult() != null) {
                            Toast.makeText(WatchSettingActivit.this, "Watch Buzzed!! Check!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Log.e("defaultResponse3", "defaultResponse" + defaultResponse);
                        Toast.makeText(WatchSettingActivit.this, "Unable to Locate Watch", Toast.LENGTH_LONG).show();
                    }
                }
                // Reached on every response path, so the dialog closes whether or not a toast was
                // shown.
                progressBarDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failure is only logged here, with no toast, unlike the other commands.
                Log.e("defaultResponse", "defaultResponse" + t.getMessage());
                progressBarDialog.dismiss();
            }
        });
    }

    public void shutDown() {
        progressBarDialog = new ProgressBarDialog(this);
        progressBarDialog.setTitle(getString(R.string.remote_watch_turn_off));
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage("Please wait....");
        progressBarDialog.show();

        // Login data is read from preferences under PREF_USER_DATA through DataHandler, whereas
        // TrackWatchMethod uses AppUtil.getLoginData.
        LoginResponse loginResponse = DataHandler.getObjectPreferences(AppConstants.PREF_USER_DATA, LoginResponse.class);
        TerminalInfo terminalInfo = AppUtil.getTerminalData();
        // Sends the terminal id, user key, user id and the user terminal id taken from the stored
        // watch list entry.
        Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().shutDown(new GetTerminal(terminalInfo.getWatchListResponse().getTerminalid(), loginResponse.getUserKey(), loginResponse.getUserId(), terminalInfo.getWatchListResponse().getUserterminalid()));
        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Response<DefaultResponse> response, Retrofit retrofitInstance) {

                // A non-success HTTP status and a non-SUCCESS code both give the same
                // administrator message; only onFailure shows the network error string.
                if (response.isSuccess()) {
                    DefaultResponse defaultResponse = response.body();
                    if (defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                        Toast.makeText(WatchSettingActivit.this, "Watch will be turned off!", Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(WatchSettingActivit.this, "You are not administrator of watch!", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(WatchSettingActivit.this, "You are not administrator of watch!", Toast.LENGTH_LONG).show();
                progressBarDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(WatchSettingActivit.this, R.string.msg_network_error, Toast.LENGTH_LONG).show();
                progressBarDialog.dismiss();
            }
        });
    }

    /**
     * Guards shutDown behind a Yes/Cancel dialog; Cancel does nothing beyond closing it.
     */
    public void showDialogCall() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.remote_watch_turn_off));
        builder.setMessage("Do you want to turn off UWatch?");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                shutDown();
            }
        });
        builder.show();

    }

    /**
     * The SMS row opens SMSOpenDialog, which is shown as is with this activity as its context.
     */
    public void showDialogSmsOpen() {
        SMSOpenDialog smsOpenDialog = new SMSOpenDialog(this);
        smsOpenDialog.show();
    }

    /**
     * Guards reset, which removes the watch and clears local settings, behind a Yes/Cancel
     * confirmation.
     */
    public void showResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Remove UWatch");
        builder.setMessage("Are you sure you want to remove the UWatch? All settings will be reset");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                reset();
            }
        });
        builder.show();
    }

    public void setWatchTime() {
        startActivity(new Intent(this, SetWatchTime.class));
    }

    /**
     * Same request pattern as shutDown, but calls setSmsAlarmOpen with a fifth GetTerminal
     * argument of "1"; the progress title comes from the prompt_geo_f_alerts string.
     */
    public void setSmsOpen() {
        progressBarDialog = new ProgressBarDialog(this);
        progressBarDialog.setTitle(getString(R.string.prompt_geo_f_alerts));
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage("Please wait....");
        progressBarDialog.show();

        LoginResponse loginResponse = DataHandler.getObjectPreferences(AppConstants.PREF_USER_DATA, LoginResponse.class);
        TerminalInfo terminalInfo = AppUtil.getTerminalData();
        Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().setSmsAlarmOpen(new GetTerminal(terminalInfo.getWatchListResponse().getTerminalid(), loginResponse.getUserKey(), loginResponse.getUserId(), terminalInfo.getWatchListResponse().getUserterminalid(), "1"));
        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Response<DefaultResponse> response, Retrofit retrofitInstance) {

                // Both rejection paths show the administrator message, as in shutDown.
                if (response.isSuccess()) {
                    DefaultResponse defaultResponse = response.body();
                    if (defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                        Toast.makeText(WatchSettingActivit.this, "SMS Notifications opened successfully!", Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(WatchSettingActivit.this, "You are not administrator of watch!", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(WatchSettingActivit.this, "You are not administrator of watch!", Toast.LENGTH_LONG).show();
                progressBarDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t) {
                // Unlike shutDown, a transport failure here also shows the administrator message
                // rather than the network error string.
                Toast.makeText(WatchSettingActivit.this, "You are not administrator of watch!", Toast.LENGTH_LONG).show();
                progressBarDialog.dismiss();
            }
        });
    }

    public void setWatch() {

    }

    /**
     * Clears the watch on the server and, on success, clears local data and restarts navigation
     * from DrawerActivity.
     */
    public void reset() {
        progressBarDialog = new ProgressBarDialog(this);
        progressBarDialog.setTitle("Reset");
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage("Please wait....");
        progressBarDialog.show();

        LoginResponse loginResponse = DataHandler.getObjectPreferences(AppConstants.PREF_USER_DATA, LoginResponse.class);
        final TerminalInfo terminalInfo = AppUtil.getTerminalData();

        // Only this command checks the terminal data for null; without it no request is built.
        if (terminalInfo != null) {
            Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().resetWatch(new GetTerminal(terminalInfo.getWatchListResponse().getTerminalid(), loginResponse.getUserKey(), loginResponse.getUserId(), terminalInfo.getWatchListResponse().getUserterminalid()));
            call.enqueue(new Callback<DefaultResponse>() {
                @Override
                public void onResponse(Response<DefaultResponse> response, Retrofit retrofitInstance) {

                    if (response.isSuccess()) {
                        DefaultResponse defaultResponse = response.body();
                        // Local state is cleared only after the server reports SUCCESS, so a
                        // rejected or failed reset leaves stored data untouched.
                        if (defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                            Toast.makeText(WatchSettingActivit.this, "Watch reset successfully!", Toast.LENGTH_LONG).show();
                            // AppUtil.reset runs before the new activity starts, so DrawerActivity
                            // opens after the stored data has been cleared.
                            AppUtil.reset();
                            // CLEAR_TOP and CLEAR_TASK are added so the settings screen is not
                            // left behind DrawerActivity in the back stack.
                            startActivity(new Intent(WatchSettingActivit.this, DrawerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        } else
                            Toast.makeText(WatchSettingActivit.this, "You are not administrator of watch!", Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(WatchSettingActivit.this, "You are not administrator of watch!", Toast.LENGTH_LONG).show();
                    // Dismissed after every response outcome, including the success path that has
                    // already started DrawerActivity.
                    progressBarDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t) {
                    Toast.makeText(WatchSettingActivit.this, "You are not administrator of watch!", Toast.LENGTH_LONG).show();
                    progressBarDialog.dismiss();
                }
            });
        } else {
            // With no terminal data the dialog just shown is dismissed straight away, and no
            // request or toast follows.
            progressBarDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id; four ids start other activities directly or through
        // small helpers, four open dialogs, and an id not listed falls through with no action.
        switch (v.getId()) {
            case R.id.smsopen:
                showDialogSmsOpen();
                break;
            case R.id.remoteWatchTurnOff:
                showDialogCall();
                break;
            case R.id.detachNotice:
                // Opens the detach notice list; no data is passed in the intent.
                startActivity(new Intent(this, DetachNoticeListActvity.class));
                break;

            case R.id.setwatchtime:
                setWatchTime();
                break;

            case R.id.watchtracking:
                WatchTracking();
                break;
            case R.id.TrackingMode:
                setTrackingMode();
                break;
            case R.id.WatchVolume:
                // Volume and alarm settings are separate screens started with plain intents
                // carrying no extras.
                startActivity(new Intent(this, ChangeVolume.class));

                break;
            case R.id.alarm:
                startActivity(new Intent(this, AlarmActivity.class));

                break;
            case R.id.reset:
                showResetDialog();
                break;
        }
    }
}
