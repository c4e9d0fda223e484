/*
 * Hosts the main screen for a logged-in user's watches: a map fragment, a step counter and a side
 * drawer whose account header lists one profile per watch. On create it either fetches the watch
 * list from the server and then one detail request per watch, or replays the stored list into the
 * header. Either way, the chosen terminal is written to preferences, and the location, step, call
 * and drawer code later read the current terminal through AppUtil.getTerminalData. The drawer is
 * rebuilt by setEnabledDrawerItems whenever a terminal becomes current and on each resume, with
 * active items only while a terminal is stored. Step counts are fetched on demand and once a
 * minute while the activity is resumed, and calls go through a runtime CALL_PHONE check first.
 */
package pk.com.renrovio.uwatch.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.util.RecyclerViewCacheUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.dialog.MapStyleDialog;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.fragment.LocationFragment;
import pk.com.renrovio.uwatch.fragment.MainScreenMenuFragment;
import pk.com.renrovio.uwatch.fragment.MenuHeaderFragment;
import pk.com.renrovio.uwatch.listener.MapStyleInterface;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.DailyStepCount;
import pk.com.renrovio.uwatch.networkhelper.requests.GetTerminal;
import pk.com.renrovio.uwatch.networkhelper.requests.StepCount;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.responses.DailStepCountRespArray;
import pk.com.renrovio.uwatch.networkhelper.responses.DefaultResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.TerminalInfoResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.WatchListResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.Watches;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.DataHandler;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Receives button clicks from both header fragments through onClick, LocationFragment
 * interactions, and map type changes through MapStyleInterface.updateMapStyle.
 */
public class DrawerActivity extends AppCompatActivity implements View.OnClickListener,
        LocationFragment.OnLocationFragmentInteractionListener, MapStyleInterface {
    private static final String TAG = "MainActivity";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Account header holding one profile per watch; each profile's tag is its TerminalInfo, which
     * the profile switch and the active-profile loop in onCreate cast back to read the IMEI.
     */
    private AccountHeader headerResult = null;
    /**
     * Null until the first setEnabledDrawerItems call, then replaced by a new Drawer on every
     * rebuild; the slide listener reads this field on each event, so it always measures the drawer
     * currently shown.
     */
    private Drawer menuDrawer = null;
    private boolean opened = false;
    /**
     * Kept from onCreate so every drawer rebuild restores from the same bundle; while it is null,
     * a rebuild with a terminal also preselects the Location item.
     */
    private Bundle savedInstanceState;

    Context context;
    /**
     * Sent with the CALL_PHONE request in startCalldialog and matched in
     * onRequestPermissionsResult to reopen the call dialog.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 5;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    private LocationFragment locationFragment;

    /**
     * Shared by getWatchList, getWatch and StepCount(true): each caller that shows a dialog stores
     * a new one here, and the callbacks dismiss whatever this field holds when they answer.
     */
    private ProgressBarDialog progressBarDialog;

    private ActionBarDrawerToggle mDrawerToggle;

    TextView stepCountText;
    /**
     * Last step count text written into stepCountText, by either the current-count or the daily
     * request.
     */
    String stepcount = "";


    /**
     * Created with the activity and never moved, so DailyStepCount always formats the day on which
     * this instance was created, not the day of each call.
     */
    Calendar myCalendar = Calendar.getInstance();

    RelativeLayout stepimage;

    /**
     * Detail results of the current list fetch, in arrival order; reset by getWatchList and read
     * by completeWatchList, which treats the last entry as the current terminal.
     */
    private List<TerminalInfo> terminalInfoList;
    /**
     * Watch list of the current fetch; completeWatchList attaches terminalInfoList to it before
     * storing it under PREF_WATCH_LIST_DATA. The local of the same name in onCreate shadows it.
     */
    private Watches watches;
    /** Detail answers of the current list fetch, failed ones included. */
    private int watchAnswers;

    /** Runs the minute's step refresh; cleared in onPause, started again by onResume. */
    private final Handler stepHandler = new Handler();

    private static final int PROFILE_SETTING = 1;

    private Boolean showprogress;

    /**
     * Filled by DailyStepCount; the final values join the formatted day with startTime and endTime
     * to bound the daily request.
     */
    String startDate;
    String finalStartDateValue;
    String endDate;
    String finalEndDateValue;
    String startTime;
    String endTime;
    TextView stepsLabel;

    ImageView mapStyle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.main_drawer_activity);

        // Both header fragments forward their button clicks to onClick, which switches on the view
        // id.
        MenuHeaderFragment menuHeaderFragment = (MenuHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.fragmetnMenuHeader);
        menuHeaderFragment.setOnClickListener(this);

        MainScreenMenuFragment mainScreenMenuFragment = (MainScreenMenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragmetnMainScreenHeader);
        mainScreenMenuFragment.setOnClickListener(this);

        mapStyle = (ImageView) findViewById(R.id.MapStyle);

        mapStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MapStyleDialog(DrawerActivity.this).show();
            }
        });

        context =this;

        stepCountText = (TextView) findViewById(R.id.Stepsare);

        stepsLabel = (TextView) findViewById(R.id.Steps);

        stepimage = (RelativeLayout) findViewById(R.id.stepimage);

        // Tapping the step image fetches the count with a progress dialog; the minute refresh and
        // profile switches pass false, so they update the text silently.
        stepimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showprogress =true;
                StepCount(true);
            }
        });

        locationFragment = new LocationFragment();

        headerResult = new AccountHeaderBuilder().withActivity(this).withHeaderBackground(R.drawable.main_profile_bg).withTextColor(Color.BLACK).withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
            @Override
            public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                if (current) {
                    // The tapped profile is already current, so the tap opens basic-info editing
                    // instead of switching terminals.
                    startActivity(new Intent(DrawerActivity.this, UpdateBasicInfo.class));
                } else {
                    // Choosing another profile makes its terminal the current one, then reloads
                    // its location with true and its step count, and reopens the drawer.
                    DataHandler.updatePreferences(AppConstants.PREF_TERMINAL_DATA, (TerminalInfo) ((ProfileDrawerItem) profile).getTag());
                    locationFragment.getLocation(true);
                    StepCount(false);
                    menuDrawer.openDrawer();
                }
                //false if you have not consumed the event and it should close the drawer
                return true;
            }
        }).withSavedInstance(savedInstanceState).build();

        // Puts locationFragment into frame_container; this same instance receives every later
        // getLocation, resetMap and setMapType call.
        setLocationFragment();


        // A just-added watch makes the stored list stale, so this extra forces a fresh fetch even
        // when a terminal is already stored.
        boolean isWatchAdded = getIntent().getBooleanExtra(AppConstants.WATCH_ADDED_EXTRA, false);

        // With no current terminal there is nothing to replay, so the list comes from the server;
        // otherwise the stored list is replayed without a network call.
        if (AppUtil.getTerminalData() == null || isWatchAdded) {
            getWatchList();
        } else {
            Watches watches = AppUtil.getWatches();

            if (watches != null && watches.getTerminalInfos() != null) {

                // Only the stored current terminal is passed as last, so the user's choice stays
                // current and the drawer is rebuilt once. The header then shows it as active.
                String current = AppUtil.getTerminalData().getImei();
                for (TerminalInfo terminalInfo : watches.getTerminalInfos()) {
                    addProfiles(terminalInfo, TextUtils.equals(current, terminalInfo.getImei()));
                }
                // addProfiles marks each new profile active in turn, so after the loop the last
                // one added would be active; this pass moves the mark back to the stored terminal
                // by matching IMEI.
                for (IProfile profile : headerResult.getProfiles()) {
                    if (TextUtils.equals(current, ((TerminalInfo) ((ProfileDrawerItem) profile).getTag()).getImei())) {
                        headerResult.setActiveProfile(profile);
                    }
                }

            } else {
                // A current terminal without a stored list still needs the server list to fill the
                // header.
                getWatchList();
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The drawer is rebuilt on every resume so item state follows terminal changes made on
        // other screens. It must run before openDrawer, because before the first build menuDrawer
        // can still be null.
        setEnabledDrawerItems(true);
        menuDrawer.openDrawer();
        locationFragment.getLocation(false);

        // Starts the minute timer; onPause removes it, so resuming again does not stack a second
        // refresh chain.
        getSteps();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing every message on stepHandler ends the self-reposting runnable from getSteps,
        // which would otherwise keep fetching while the screen is hidden.
        stepHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * replace drops whatever fragment frame_container held before, and commit schedules the change
     * on the main thread rather than applying it at once.
     */
    public void setLocationFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_container, locationFragment);
        ft.commit();
    }

    /**
     * Builds a header profile tagged with the terminal, using its remote child image when one is
     * set and the bundled placeholder otherwise; a missing mobile shows as "0". Every profile
     * added becomes active, and only when isLast is true does the terminal also become current
     * through makeCurrent, which rebuilds the drawer.
     */
    public void addProfiles(TerminalInfo terminalData, boolean isLast) {

        IProfile newProfile;

        if (!TextUtils.isEmpty(terminalData.getChildimage())) {
            newProfile = new ProfileDrawerItem().withNameShown(true)
                    .withName(terminalData.getName())
                    .withTag(terminalData)
                    .withEmail(terminalData.getMobile() != null ? terminalData.getMobile() : "0")
                    .withIcon(WebServiceConstant.UWATCH_IMAGE_PREFEX + terminalData.getChildimage());
        } else {
            newProfile = new ProfileDrawerItem().withNameShown(true)
                    .withName(terminalData.getName())
                    .withTag(terminalData)
                    .withEmail(terminalData.getMobile() != null ? terminalData.getMobile() : "0")
                    .withIcon(R.drawable.profile_image);
        }

        headerResult.addProfiles(newProfile);
        headerResult.setActiveProfile(newProfile);

        if (isLast) {
            makeCurrent(terminalData);
        }
    }

    /** Stores the terminal as the current one, reloads its location and rebuilds the drawer. */
    private void makeCurrent(TerminalInfo terminalData) {
        // Stored first; setEnabledDrawerItems then picks active or grey items from
        // AppUtil.getTerminalData, and openDrawer shows the rebuilt drawer.
        DataHandler.updatePreferences(AppConstants.PREF_TERMINAL_DATA, terminalData);
        locationFragment.getLocation(false);
        setEnabledDrawerItems(true);
        menuDrawer.openDrawer();
    }

    /**
     * Requests details for one list entry. listSize is the length of the whole list, so whichever
     * callback answers last among the parallel requests can tell that it is the last one.
     * Successful details are tagged with their list entry, collected in terminalInfoList and shown
     * as header profiles.
     */
    public void getWatch(final WatchListResponse watchListResponse, final int listSize) {

        final LoginResponse loginResponse = DataHandler.getObjectPreferences(AppConstants.PREF_USER_DATA, LoginResponse.class);

        // loginResponse is dereferenced without a check, so a stored login is required here; its
        // user key goes with the terminal id and user-terminal id into the request.
        Call<TerminalInfoResponse> call = NetworkUtil.getUwatchEndpointInterface().getTerminalInfo(new GetTerminal(watchListResponse.getTerminalid(), loginResponse.getUserKey(),watchListResponse.getUserterminalid()));
        call.enqueue(new Callback<TerminalInfoResponse>() {
            @Override
            public void onResponse(Response<TerminalInfoResponse> response, Retrofit retrofit) {
                // Every answer counts, so the one that completes the list is known even when
                // another request failed.
                boolean isLast = ++watchAnswers == listSize;
                if (response.isSuccess()) {
                    TerminalInfoResponse defaultResponse = response.body();

                    // A success code with a null result is treated like a failure: the answer is
                    // counted, but no profile is added.
                    if (defaultResponse.getCode().equals(WebServiceConstant.SUCCESS) && defaultResponse.getResult() != null) {

                        TerminalInfo terminalData = defaultResponse.getResult();

                        if (terminalData.getName() != null && terminalData.getName() != "null") {
                            terminalData.getName();
                        }

                        // The list entry travels with the details, because StepCount and
                        // DailyStepCount take the terminal id from getWatchListResponse and send
                        // nothing for a terminal without it.
                        terminalData.setWatchListResponse(watchListResponse);

                        // Added before addProfiles, so the last entry of terminalInfoList is
                        // always the most recent successful answer, the one completeWatchList
                        // picks.
                        terminalInfoList.add(terminalData);

                        // The answers arrive in any order; completeWatchList makes the last to
                        // arrive the current terminal.
                        addProfiles(terminalData, false);
                    }

                }
                if (isLast) {
                    completeWatchList();
                }

                progressBarDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t) {
                // Failures count toward listSize too; with three watches where one request fails,
                // the third answer of any kind still triggers completeWatchList.
                if (++watchAnswers == listSize) {
                    completeWatchList();
                }
                progressBarDialog.dismiss();
            }
        });

    }

    /**
     * Runs once every detail request of a list fetch has answered, failed ones included. The last
     * watch that arrived, the header's active profile, becomes current, and the list is stored with
     * every watch that arrived. With none, nothing changes.
     */
    private void completeWatchList() {
        if (terminalInfoList.isEmpty()) {
            return;
        }
        // Example: watches A, B and C answer in the order C, A failed, B; the list holds C then B,
        // so B becomes current and is also the header's active profile.
        makeCurrent(terminalInfoList.get(terminalInfoList.size() - 1));
        watches.setTerminalInfos(terminalInfoList);
        // Stored after makeCurrent, so the saved list always contains the terminal that was just
        // made current.
        DataHandler.updatePreferences(AppConstants.PREF_WATCH_LIST_DATA, watches);
        // The current watch is known only now.
        StepCount(false);
    }

    /**
     * Fetches once immediately, then schedules a runnable that reposts itself on stepHandler every
     * 60,000 ms before fetching again; resuming at time t gives fetches at t, t plus 60 s, t plus
     * 120 s and so on, until onPause clears the handler.
     */
    public void getSteps() {

        StepCount(false);

        // Refresh the step count every minute
        Runnable r = new Runnable() {
            @Override
            public void run() {
                stepHandler.postDelayed(this, 60 * 1000);
                StepCount(false);
            }
        };
        stepHandler.postDelayed(r, 60 * 1000);
    }


    /**
     * Asks for the steps of one whole day, from 00:00:00 to 23:59:59 of myCalendar's date in
     * yyyy-MM-dd form, for the current terminal, and shows the first entry of the returned list.
     * Nothing is sent when the terminal, the login or the terminal's list entry is missing, and
     * failures leave the text as it was.
     */
    public void DailyStepCount() {

        startTime="00:00:00";
        Date newDate = myCalendar.getTime();
        // SimpleDateFormat built from a pattern alone uses the device's default time zone, so the
        // day boundaries sent are local ones.
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
        startDate = newFormat.format(newDate);
        finalStartDateValue = startDate + " " + startTime;

        Log.e("StartDate",startDate);
        Log.e("FinalStartDateValue",finalStartDateValue);

        endTime="23:59:59";
        finalEndDateValue = startDate + " " + endTime;

        Log.e("FinalEndDateValue",finalEndDateValue);

        final LoginResponse loginResponse = AppUtil.getLoginData();
        TerminalInfo terminalInfo = AppUtil.getTerminalData();



        // The terminal id comes from the list entry attached in getWatch, so a terminal without
        // that entry gets no request.
        if (terminalInfo != null && loginResponse != null && terminalInfo.getWatchListResponse() != null) {

            Call<DailStepCountRespArray> call = NetworkUtil.getUwatchEndpointInterface().GetDailyStepCount(new DailyStepCount(terminalInfo.getWatchListResponse().getTerminalid(), loginResponse.getUserKey(),finalStartDateValue, finalEndDateValue));
            call.enqueue(new Callback<DailStepCountRespArray>() {
                @Override
                public void onResponse(Response<DailStepCountRespArray> response, Retrofit retrofit) {

                    if (response.isSuccess()) {

                        DailStepCountRespArray defaultResponse = response.body();

                        if (defaultResponse.getCode().equals(WebServiceConstant.SUCCESS) && defaultResponse.getResult() != null) {

                            Gson gson = new Gson();

                            // The result's toString text is parsed again by Gson as a list of
                            // StepCount; only its first entry reaches the screen.
                            List<StepCount> stepCount = gson.fromJson(defaultResponse.getResult().toString(), new TypeToken<List<StepCount>>() {
                            }.getType());

                            stepcount=stepCount.get(0).getStepcount();
                            stepCountText.setText(stepcount);

                        }
                    }

                }

                @Override
                public void onFailure(Throwable t) {


                }
            });
        }


    }



    /**
     * Fetches the current step count for the current terminal and writes it into stepCountText.
     * With showprogress, it first stores and shows a new dialog in the shared field and dismisses
     * it on any answer; without it, the dialog is left alone, so the silent minute refresh never
     * closes a dialog that another request opened. Nothing is shown or sent when the terminal,
     * login or list entry is missing.
     */
    public void StepCount(final boolean showprogress) {

        final TerminalInfo terminalInfo = AppUtil.getTerminalData();
        final LoginResponse loginResponse = AppUtil.getLoginData();



        if (terminalInfo != null && loginResponse != null && terminalInfo.getWatchListResponse() != null) {

            if (showprogress){
                progressBarDialog = new ProgressBarDialog(this);
                progressBarDialog.showProgressBar();
                progressBarDialog.setMessage(getString(R.string.loading));
                progressBarDialog.show();
            }

            // Only the terminal id and user key are sent, through the two-argument GetTerminal,
            // unlike the three-argument form in getWatch.
            Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().GetStepCount(new GetTerminal(terminalInfo.getWatchListResponse().getTerminalid(), loginResponse.getUserKey()));
            call.enqueue(new Callback<DefaultResponse>() {
                @Override
                public void onResponse(Response<DefaultResponse> response, Retrofit retrofit) {

                    if (response.isSuccess()) {

                        DefaultResponse defaultResponse = response.body();

                        if (defaultResponse.getCode().equals(WebServiceConstant.SUCCESS) && defaultResponse.getResult() != null) {

                            Gson gson = new Gson();

                            // The result's text is parsed as a single StepCount here, unlike the
                            // list parsed in DailyStepCount.
                            StepCount stepCount = gson.fromJson(defaultResponse.getResult().toString(), StepCount.class);

                            Log.e("Step count is", stepCount.getStepcount());

                            stepcount = stepCount.getStepcount();
                            stepCountText.setText(stepcount);

                        }
                    }


                    // Dismissed after the body is handled, also when the response was not a
                    // success, so the dialog never outlives its request.
                    if (showprogress){
                        progressBarDialog.dismiss();
                    }


                }

                @Override
                public void onFailure(Throwable t) {

                    if (showprogress){
                        progressBarDialog.dismiss();
                    }

                }
            });
        }

    }



    /**
     * Confirms, then places a direct call to the current watch's mobile number read from
     * preferences. The call starts only if CALL_PHONE is granted at the moment the button is
     * tapped; otherwise the tap just closes the dialog.
     */
    public void showDialogCall() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Call");

        TerminalInfo terminalInfo = DataHandler.getObjectPreferences(AppConstants.PREF_TERMINAL_DATA, TerminalInfo.class);
        final String mobile = terminalInfo.getMobile();
        alertDialog.setMessage("Call watch " + mobile);

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.setPositiveButton("Call", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));

                if (ActivityCompat.checkSelfPermission(DrawerActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callIntent);
                }

            }
        });

        alertDialog.show();
    }

    /**
     * On yes, clears the login state through AppUtil.logOut and starts LoginActivity with
     * clear-task and new-task flags, so back cannot return to this screen; finish also ends this
     * instance.
     */
    public void showConfirmLogout() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.Logout);

        TerminalInfo terminalInfo = DataHandler.getObjectPreferences(AppConstants.PREF_TERMINAL_DATA, TerminalInfo.class);
        final String mobile = terminalInfo.getMobile();
        alertDialog.setMessage(getString(R.string.confirm_logout));

        alertDialog.setNegativeButton(getString(R.string.action_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.setPositiveButton(getString(R.string.action_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AppUtil.logOut();

                startActivity(new Intent(DrawerActivity.this, LoginActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }
        });

        alertDialog.show();
    }

    /**
     * Same flow as showDialogCall with a different prompt: after confirmation it places an
     * ACTION_CALL to the watch's mobile number, and only when CALL_PHONE is granted at that
     * moment.
     */
    public void showDialogListen() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Listen");

        TerminalInfo terminalInfo = DataHandler.getObjectPreferences(AppConstants.PREF_TERMINAL_DATA, TerminalInfo.class);
        final String mobile = terminalInfo.getMobile();
        alertDialog.setMessage("The watch will be called " + mobile + " are you sure ? ");

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.setPositiveButton("Listen", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                if (ActivityCompat.checkSelfPermission(DrawerActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callIntent);
                }
            }
        });

        alertDialog.show();
    }

    /**
     * Shows a loading dialog, asks the server for the user's watch list, and then fans out one
     * getWatch request per entry. Every path that starts no detail request dismisses the dialog
     * itself; an empty list also resets the map and shows the no-watch message.
     */
    public void getWatchList() {

        progressBarDialog = new ProgressBarDialog(this);
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage(getString(R.string.loading));
        progressBarDialog.show();

        // The stored login is passed whole as the request argument and must be present.
        final LoginResponse loginResponse = DataHandler.getObjectPreferences(AppConstants.PREF_USER_DATA, LoginResponse.class);

        Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().getTerminalList(loginResponse);
        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Response<DefaultResponse> response, Retrofit retrofit) {

                if (response.isSuccess()) {

                    DefaultResponse defaultResponse = response.body();

                    if (defaultResponse != null && defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {

                        if (defaultResponse.getResult() != null) {
                            // The result's toString text is parsed by Gson into the list of
                            // entries that drives the detail requests.
                            List<WatchListResponse> watchList = new Gson().fromJson(defaultResponse.getResult().toString(), new TypeToken<List<WatchListResponse>>() {
                            }.getType());

                            // An empty list could never reach completeWatchList, since no answer
                            // count can match a listSize of 0, so this case is handled here
                            // instead.
                            if (watchList.size() > 0) {
                                // State for this fetch is reset before any request goes out: the
                                // watches wrapper, the result list and the answer counter that
                                // completeWatchList waits on.
                                watches = new Watches(watchList);
                                terminalInfoList = new ArrayList<>();
                                watchAnswers = 0;

                                for (WatchListResponse watchResponse : watchList) {

                                    // All getWatch calls run at once, so their callbacks can
                                    // finish in any order.
                                    getWatch(watchResponse, watchList.size());
                                }

                            } else {
                                progressBarDialog.dismiss();
                                locationFragment.resetMap();
                                Toast.makeText(DrawerActivity.this, getString(R.string.msg_no_watch_error), Toast.LENGTH_LONG).show();
                            }


                        } else {
                            progressBarDialog.dismiss();
                        }

                    } else {
                        progressBarDialog.dismiss();
                    }

                } else {
                    progressBarDialog.dismiss();
                }


            }

            @Override
            public void onFailure(Throwable t) {
                progressBarDialog.dismiss();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //add the values which need to be saved from the drawer to the bundle
        outState = menuDrawer.saveInstanceState(outState);
        //add the values which need to be saved from the accountHeader to the bundle
        outState = headerResult.saveInstanceState(outState);

        // super runs last, so the bundle it saves already holds the drawer and header entries
        // written above.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        if (menuDrawer != null && menuDrawer.isDrawerOpen()) {
            menuDrawer.closeDrawer();
        } else {
            finish();
        }
    }

    /**
     * Offset the content reached at the previous slide event; used only on the pre-11 path, as the
     * start of the next zero-length animation.
     */
    private float lastTranslate;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menuBtn: {
                if (!menuDrawer.isDrawerOpen()) {
                    menuDrawer.openDrawer();
                } else {
                    menuDrawer.closeDrawer();
                }
                break;
            }
            case R.id.locationBtn: {
                if (AppUtil.getTerminalData() != null) {
                    if (locationFragment != null) {
                        locationFragment.getLocation(true);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.msg_no_watch_error), Toast.LENGTH_LONG).show();
                }

                break;
            }
            case R.id.callBtn: {
                if (AppUtil.getTerminalData() != null) {
                    // startCalldialog may stop at a permission request; in that case the call
                    // dialog opens later from onRequestPermissionsResult.
                    startCalldialog();
                } else {
                    Toast.makeText(this, getString(R.string.msg_no_watch_error), Toast.LENGTH_LONG).show();
                }

                break;
            }
            case R.id.trackBtn: {
                if (AppUtil.getTerminalData() != null) {
                    startActivity(new Intent(this, SetTime_Date_Tracking.class));
                } else {
                    Toast.makeText(this, getString(R.string.msg_no_watch_error), Toast.LENGTH_LONG).show();
                }

                break;
            }
            case R.id.setting: {
                if (AppUtil.getTerminalData() != null) {
                    startActivity(new Intent(this, WatchSettingActivit.class));
                }
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showDialogCall();
                } else {
                    Toast.makeText(this, "Sorry, Call permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Opens the call dialog at once when CALL_PHONE is held. Otherwise it requests the permission,
     * first through an OK/Cancel message when shouldShowRequestPermissionRationale returns false,
     * and directly when it returns true; either way the answer arrives in
     * onRequestPermissionsResult.
     */
    private void startCalldialog() {


        int hasCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);

        if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                showMessageOKCancel("You need to allow access to Call Phone",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(DrawerActivity.this,
                                        new String[]{Manifest.permission.CALL_PHONE},
                                        REQUEST_CODE_ASK_PERMISSIONS);
                            }
                        });
                return;
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_CODE_ASK_PERMISSIONS);
            return;
        }

        showDialogCall();
    }


    /**
     * Cancel has no listener and only dismisses the dialog; only OK runs okListener.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void updateMapStyle(int mapType) {
        locationFragment.setMapType(mapType);
    }



    /**
     * Rebuilds the whole drawer from scratch. With a current terminal every item acts, and tapping
     * Location reloads the map and closes the drawer. Without one, the terminal items are greyed
     * and only add watch, logout, about, help and change password act. Either way the list cache
     * is re-initialised and a toggle is installed that slides the main content with the drawer.
     */
    public void setEnabledDrawerItems(boolean isEnabled) {

        TerminalInfo terminalInfo = AppUtil.getTerminalData();
        if (terminalInfo != null) {

            // The old drawer is closed and emptied together with its cached item views before the
            // new one takes its place in the field.
            if (menuDrawer != null) {
                menuDrawer.closeDrawer();
                menuDrawer.removeAllItems();
                RecyclerViewCacheUtil.getInstance().clear();
            }

            // The click handler matches identifiers, not positions, which is why logout keeps 5
            // although it is listed after settings at 7; the divider has no identifier and falls
            // through every branch.
            menuDrawer = new DrawerBuilder()
                    .withActivity(this)
                    .withHasStableIds(true)
                    .withAccountHeader(headerResult)
                    .addDrawerItems(
                            new PrimaryDrawerItem().withOnDrawerItemClickListener(null).withName(R.string.location).withIcon(R.drawable.location_icon).withIdentifier(1).withSelectable(true),
                            new PrimaryDrawerItem().withOnDrawerItemClickListener(null).withName(R.string.message_center).withIcon(R.drawable.message_center_icon).withIdentifier(2).withSelectable(false),
                            new PrimaryDrawerItem().withOnDrawerItemClickListener(null).withName(R.string.family_list).withIcon(R.drawable.phone_icon).withIdentifier(3).withSelectable(false),
                            new PrimaryDrawerItem().withOnDrawerItemClickListener(null).withName(R.string.fence_list).withIcon(R.drawable.fence_list_icon).withIdentifier(4).withSelectable(false),
                            new DividerDrawerItem(),
                            new PrimaryDrawerItem().withName(R.string.add_watch).withIcon(R.drawable.add_icon).withIdentifier(6).withSelectable(false),
                            new PrimaryDrawerItem().withOnDrawerItemClickListener(null).withName(R.string.settings).withIcon(R.drawable.settings_icon).withIdentifier(7).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.logout).withIcon(R.drawable.user_icon).withIdentifier(5).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.About).withIcon(R.drawable.about_grey_icon).withIdentifier(8).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.Help).withIcon(R.drawable.help_grey_icon).withIdentifier(9).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.Change_Password).withIcon(R.drawable.lock_icon).withIdentifier(10).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.Subscription).withIcon(R.drawable.user_icon_grey).withIdentifier(11).withSelectable(false)
                    )
                    .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                        @Override
                        public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                            // Returning true consumes the tap and keeps the drawer open; only
                            // Location sets false, so the drawer closes to show the map.
                            boolean keepDrawerOpen = true;

                            if (drawerItem != null) {

                                if (drawerItem.getIdentifier() == 1) {
                                    locationFragment.getLocation(true);
                                    keepDrawerOpen = false;
                                } else if (drawerItem.getIdentifier() == 2) {
                                    if (AppUtil.getTerminalData() != null) {
                                        startActivity(new Intent(DrawerActivity.this, MessageCenter.class));
                                    }
                                } else if (drawerItem.getIdentifier() == 3) {
                                    if (AppUtil.getTerminalData() != null) {
                                        startActivity(new Intent(DrawerActivity.this, FamilyListActivity.class));
                                    }
                                } else if (drawerItem.getIdentifier() == 4) {
                                    if (AppUtil.getTerminalData() != null) {
                                        startActivity(new Intent(DrawerActivity.this, FenceListActivity.class));
                                    }
                                } else if (drawerItem.getIdentifier() == 5) {
                                    // With a terminal, logout asks for confirmation first; in the
                                    // greyed drawer it logs out at once.
                                    showConfirmLogout();
                                } else if (drawerItem.getIdentifier() == 6) {
                                    startActivity(new Intent(DrawerActivity.this, AddWatchActivity.class));
                                } else if (drawerItem.getIdentifier() == 7) {
                                    if (AppUtil.getTerminalData() != null) {
                                        startActivity(new Intent(DrawerActivity.this, WatchSettingActivit.class));
                                    } else {
                                        // If the terminal is gone by the time of the tap, settings
                                        // leads to adding a watch instead.
                                        startActivity(new Intent(DrawerActivity.this, AddWatchActivity.class));
                                    }
                                } else if (drawerItem.getIdentifier() == 9) {

                                    startActivity(new Intent(DrawerActivity.this, HelpActivity.class));

                                } else if (drawerItem.getIdentifier() == 8) {
                                    startActivity(new Intent(DrawerActivity.this, About.class));

                                } else if (drawerItem.getIdentifier() == 10) {
                                    startActivity(new Intent(DrawerActivity.this, ChangePassword.class));

                                } else if (drawerItem.getIdentifier() == 11) {
                                    startActivity(new Intent(DrawerActivity.this, Subscription.class));

                                }
                            }

                            return keepDrawerOpen;
                        }
                    })
                    .withSavedInstance(savedInstanceState)
                    .withShowDrawerOnFirstLaunch(true)
                    .build();

             /*set the selection to the item with the identifier 1*/
            if (savedInstanceState == null) {
                // The false argument selects Location without running its click handler, so no
                // extra location request or drawer close happens.
                menuDrawer.setSelection(1, false);
            }

        } else {
            // Grey text on location, message center, family list, fence list, settings and
            // subscription marks them as needing a watch; their branches below do nothing.
            menuDrawer = new DrawerBuilder()
                    .withActivity(this)
                    .withHasStableIds(true)
                    .withAccountHeader(headerResult)
                    .addDrawerItems(
                            new PrimaryDrawerItem().withName(R.string.location).withIcon(R.drawable.location_icon).withIdentifier(1).withTextColor(getResources().getColor(R.color.md_grey_400)).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.message_center).withIcon(R.drawable.message_center_icon).withIdentifier(2).withTextColor(getResources().getColor(R.color.md_grey_400)).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.family_list).withIcon(R.drawable.phone_icon).withIdentifier(3).withTextColor(getResources().getColor(R.color.md_grey_400)).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.fence_list).withIcon(R.drawable.fence_list_icon).withIdentifier(4).withTextColor(getResources().getColor(R.color.md_grey_400)).withSelectable(false),
                            new DividerDrawerItem(),
                            new PrimaryDrawerItem().withName(R.string.add_watch).withIcon(R.drawable.add_icon).withIdentifier(6).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.settings).withIcon(R.drawable.settings_icon).withIdentifier(7).withTextColor(getResources().getColor(R.color.md_grey_400)).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.logout).withIcon(R.drawable.user_icon).withIdentifier(5).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.About).withIcon(R.drawable.about_grey_icon).withIdentifier(8).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.Help).withIcon(R.drawable.help_grey_icon).withIdentifier(9).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.Change_Password).withIcon(R.drawable.lock_icon).withIdentifier(10).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.Subscription).withIcon(R.drawable.user_icon_grey).withIdentifier(11).withTextColor(getResources().getColor(R.color.md_grey_400)).withSelectable(false)
                    )
                    .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                        @Override
                        public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                            if (drawerItem != null) {
                                if (drawerItem.getIdentifier() == 1) {

                                } else if (drawerItem.getIdentifier() == 2) {
                                    if (AppUtil.getTerminalData() != null) {
                                    }
                                } else if (drawerItem.getIdentifier() == 3) {
                                    if (AppUtil.getTerminalData() != null) {
                                    }
                                } else if (drawerItem.getIdentifier() == 4) {
                                    if (AppUtil.getTerminalData() != null) {
                                    }
                                } else if (drawerItem.getIdentifier() == 5) {
                                    AppUtil.logOut();

                                    startActivity(new Intent(DrawerActivity.this, LoginActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    finish();
                                } else if (drawerItem.getIdentifier() == 6) {
                                    startActivity(new Intent(DrawerActivity.this, AddWatchActivity.class));
                                } else if (drawerItem.getIdentifier() == 7) {
                                    if (AppUtil.getTerminalData() != null) {
                                    }
                                } else if (drawerItem.getIdentifier() == 9) {
                                    startActivity(new Intent(DrawerActivity.this, HelpActivity.class));
                                } else if (drawerItem.getIdentifier() == 8) {
                                    startActivity(new Intent(DrawerActivity.this, About.class));
                                } else if (drawerItem.getIdentifier() == 10) {
                                    startActivity(new Intent(DrawerActivity.this, ChangePassword.class));
                                } else if (drawerItem.getIdentifier() == 11) {
                                }
                            }
                            // Always false, so any tap in this drawer lets it close.
                            return false;
                        }
                    })
                    .withSavedInstance(savedInstanceState)
                    .withShowDrawerOnFirstLaunch(true)
                    .build();
        }


        // Run after each build, so the cache of two item views is tied to the drawer just created.
        RecyclerViewCacheUtil.getInstance().withCacheSize(2).init(menuDrawer);

        // Slide the main content along with the drawer
        mDrawerToggle = new ActionBarDrawerToggle(DrawerActivity.this, menuDrawer.getDrawerLayout(), null, R.string.app_name, R.string.app_name) {

            @Override
            @SuppressLint("NewApi")
            public void onDrawerSlide(View drawerView, float slideOffset) {

                // The shift equals the drawer list's width times the slide fraction; a 600 px list
                // half open moves the content 300 px.
                final float moveFactor = (menuDrawer.getRecyclerView().getWidth() * slideOffset);

                // setTranslationX exists from API 11; older versions get the same shift from a
                // zero-length TranslateAnimation that keeps its end state.
                if (Build.VERSION.SDK_INT >= 11) {
                    findViewById(R.id.main_ontainer).setTranslationX(moveFactor);
                } else {
                    // Each animation starts where the previous one ended, kept in lastTranslate,
                    // so the content follows the drawer without jumping back to zero.
                    TranslateAnimation anim = new TranslateAnimation(lastTranslate, moveFactor, 0.0f, 0.0f);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    findViewById(R.id.main_ontainer).startAnimation(anim);

                    lastTranslate = moveFactor;
                }
            }
        };

        // setDrawerListener keeps a single listener, so this toggle replaces the one from any
        // earlier rebuild.
        menuDrawer.getDrawerLayout().setDrawerListener(mDrawerToggle);

    }


}
