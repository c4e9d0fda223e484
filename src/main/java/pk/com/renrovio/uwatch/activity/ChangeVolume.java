/*
 * Lets the user set the watch's ring and call volumes with two seek bars. The bars start from the
 * values saved in preferences. Pressing done saves the new positions to preferences and then sends
 * both values to the web service for the selected watch. A toast reports the result.
 */
package pk.com.renrovio.uwatch.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.requests.WatchVolume;
import pk.com.renrovio.uwatch.networkhelper.responses.DefaultResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.DataHandler;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class ChangeVolume extends BaseActivity {

    Context context;
    private SeekBar watchVolume;
    private SeekBar callVolume;
    private Button doneButton;
    private ProgressBarDialog progressBarDialog;
    /**
     * Sent as one field of the WatchVolume request.
     */
    String EmptyString="";
    int watchcallvolume;
    int watchRingvolume;
    String checkWatchVolumePreference="";
    String checkWatchCallVolumePreference="";
    int callvoulumeProgress;
    int watchvoulumeProgress;

    @Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_volume);
        BackHeaderFragment headerFragment=(BackHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.action_changeVolume));
        watchVolume = (SeekBar) findViewById(R.id.seekbar);
        callVolume = (SeekBar) findViewById(R.id.seekbar1);
        doneButton =(Button)findViewById(R.id.buttondone);
        context=this;


    // The stored ring and call volumes become the starting positions of the two bars.
    watchRingvolume  = DataHandler.getIntPreferences(AppConstants.PREF_WATCH_RING_VOLUME);
    watchcallvolume = DataHandler.getIntPreferences(AppConstants.PREF_WATCH_CALL_VOLUME);
    checkWatchVolumePreference= String.valueOf(watchRingvolume);
    checkWatchCallVolumePreference = String.valueOf(watchcallvolume);


        if(checkWatchVolumePreference!=null&&checkWatchCallVolumePreference!=null) {
            watchVolume.setProgress(watchRingvolume);
            callVolume.setProgress(watchcallvolume);
        }

    doneButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The progress fields are set here because SendWatch_Call_Voulme reads them rather
            // than taking parameters.
            watchvoulumeProgress = watchVolume.getProgress();
            callvoulumeProgress = callVolume.getProgress();
            // Preferences are written before the request is sent, so the stored values change even
            // when the watch never receives them.
            DataHandler.updatePreferences(AppConstants.PREF_WATCH_RING_VOLUME,watchvoulumeProgress);
            DataHandler.updatePreferences(AppConstants.PREF_WATCH_CALL_VOLUME,callvoulumeProgress);
            Log.e("watchVolumeNo",watchvoulumeProgress+"callVolumeNo"+callvoulumeProgress);

            SendWatch_Call_Voulme();
        }


    });
}

    public void SendWatch_Call_Voulme(){
        progressBarDialog = new ProgressBarDialog(context);
        progressBarDialog.setTitle("Changing Volume");
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage("Please wait....");
        progressBarDialog.show();
        LoginResponse loginResponse = AppUtil.getLoginData();
        TerminalInfo terminalInfo = AppUtil.getTerminalData();
   // Passes the watch's terminal id, the user key, the user id, the empty string and the two
   // progress values, in that order. It needs stored login and terminal data.
   Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().SendVolume(new WatchVolume(terminalInfo.getWatchListResponse().getTerminalid(), loginResponse.getUserKey(), loginResponse.getUserId(),EmptyString,watchvoulumeProgress,callvoulumeProgress));
    call.enqueue(new retrofit.Callback<DefaultResponse>() {
        @Override
        public void onResponse(Response<DefaultResponse> response, Retrofit retrofit) {
            // An HTTP error, a non-SUCCESS code and a transport failure each get their own toast,
            // and every path dismisses the dialog.
            if (response.isSuccess()) {
                DefaultResponse defaultResponse = response.body();

                if (defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                    Toast.makeText(context, "Watch volume successfully set!", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Please Try Again Later", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, "Please Try Again", Toast.LENGTH_LONG).show();
            }
            progressBarDialog.dismiss();
        }

        @Override
        public void onFailure(Throwable t) {
            Toast.makeText(context, "Your watch is not responding..", Toast.LENGTH_LONG).show();
            progressBarDialog.dismiss();
        }
    });
}
    }
