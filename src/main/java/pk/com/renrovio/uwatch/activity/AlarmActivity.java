/*
 * Shows the alarms of the selected watch in a list and lets the user add, edit, update and delete
 * them through the web service. Each time the screen resumes, getAlarmList clears the list and
 * fetches alarms with Retrofit. It fills the list through AlarmAdapter only when the service
 * answers with a non-empty result. A tap opens AddAlarm with the chosen alarm, and the header's
 * add button opens it with no extra. A long tap asks for confirmation before deleteAlarmSetting
 * removes the alarm and reloads the list. Every request builds its credentials from the terminal
 * and login data stored in AppUtil, and all requests share one progress dialog field.
 */
package pk.com.renrovio.uwatch.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.adapter.AlarmAdapter;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;
import pk.com.renrovio.uwatch.listener.AlarmUpdateListner;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.GetTerminal;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.responses.Alarm;
import pk.com.renrovio.uwatch.networkhelper.responses.AlarmResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.DefaultResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.DetachNotice;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.util.AppUtil;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Acts as its own header click, item click, long click and alarm-update listener, so every user
 * event on this screen lands in one of the methods below.
 */
public class AlarmActivity extends BaseActivity implements View.OnClickListener,  AdapterView.OnItemClickListener, AlarmUpdateListner,  AdapterView.OnItemLongClickListener{
    private ListView alarmList;
    /**
     * Replaced by each request. The Retrofit callbacks dismiss whatever dialog this field holds
     * when they run, which may be a dialog shown by a later request.
     */
    private ProgressBarDialog progressBarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        BackHeaderFragment headerFragment=(BackHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.alarm));
        headerFragment.setAddClickListener(this);
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the list again whenever the user comes back
        // to this screen, for example after saving in AddAlarm.
        initData();
    }
    private void initView(){
        alarmList=(ListView) findViewById(R.id.alarmList);
        // The empty view shows whenever the list has no adapter or an empty one, which is how an
        // empty or unsuccessful load appears to the user.
        alarmList.setEmptyView(findViewById(R.id.empty_view));
        alarmList.setOnItemClickListener(this);
        alarmList.setOnItemLongClickListener(this);
    }
    private void initData(){
        getAlarmList();
    }

    public void getAlarmList() {
        // Clearing the adapter first means old rows never stay on screen. If the request fails or
        // returns nothing, the list stays empty and the empty view shows.
        alarmList.setAdapter(null);
        progressBarDialog=new ProgressBarDialog(this);
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage(getString(R.string.loading));
        progressBarDialog.show();

        TerminalInfo terminalInfo= AppUtil.getTerminalData();
        LoginResponse loginResponse=AppUtil.getLoginData();
        // When terminal or login data is missing, no request is made and the dialog is simply
        // dismissed.
        if(terminalInfo!=null&&loginResponse!=null) {
            String terminalId=terminalInfo.getWatchListResponse().getTerminalid();
            // The request carries the watch's terminal id, the user key and the user-terminal id
            // from the stored watch entry.
            GetTerminal terminal=new GetTerminal(terminalId,loginResponse.getUserKey(),terminalInfo.getWatchListResponse().getUserterminalid());
            Call<AlarmResponse> call = NetworkUtil.getUwatchEndpointInterface().getAlarms(terminal);

            call.enqueue(new retrofit.Callback<AlarmResponse>() {
                @Override
                public void onResponse(Response<AlarmResponse> response, Retrofit retrofit) {
                    if (response.isSuccess()) {
                        AlarmResponse defaultResponse = response.body();
                        // The list is filled only when the HTTP call succeeds, the code equals
                        // SUCCESS and the result list is non-null and non-empty. Every other
                        // answer leaves the list empty without a message, but the dialog is still
                        // dismissed below.
                        if (defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                            if(defaultResponse.getResult()!=null) {
                                List<Alarm> alarmList=defaultResponse.getResult();
                                if(alarmList.size()>0){
                                    setAlarmList(alarmList);
                                }
                            }
                        }
                    }
                    progressBarDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t) {
                    progressBarDialog.dismiss();
                    // A transport failure is the only case in this method that shows a message.
                    Toast.makeText(AlarmActivity.this,getString(R.string.msg_network_error),Toast.LENGTH_LONG).show();
                }
            });
        } else {
            progressBarDialog.dismiss();
        }
    }


    private void setAlarmList(List<Alarm> alarms){
        alarmList.setAdapter(new AlarmAdapter(this,alarms,R.layout.alarm_item));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.addButton:
                startActivity(new Intent(this,AddAlarm.class));
                break;
        }
    }

    /**
     * Writes terminal id, user id and user key into the passed Alarm object itself before sending
     * it, so the caller's object is changed. Stored terminal and login data must both be present.
     * The list is not reloaded afterwards.
     */
    public void updateAlarmSetting(Alarm alarmRequest) {
        progressBarDialog=new ProgressBarDialog(this);
        progressBarDialog.setTitle(getString(R.string.update_alarm));
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage(getString(R.string.please_wait_update_alarm));
        progressBarDialog.show();

        TerminalInfo terminalInfo=AppUtil.getTerminalData();
        LoginResponse loginResponse= AppUtil.getLoginData();
        alarmRequest.setTerminalid(terminalInfo.getWatchListResponse().getTerminalid());
        alarmRequest.setUserid(loginResponse.getUserId());
        alarmRequest.setUserkey(loginResponse.getUserKey());
        Call<DefaultResponse> call= NetworkUtil.getUwatchEndpointInterface().updateAlarm(alarmRequest);
        call.enqueue(new retrofit.Callback<DefaultResponse>() {
            @Override
            public void onResponse(Response<DefaultResponse> response, Retrofit retrofit) {
                progressBarDialog.dismiss();
                // An HTTP error and a non-SUCCESS code both end in the same failure toast. Only
                // the HTTP error case logs the raw HTTP message.
                if(response.isSuccess()){
                    DefaultResponse defaultResponse=response.body();
                    Log.d("message",defaultResponse.getDesc());
                    if(!defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)){
                        Toast.makeText(AlarmActivity.this,getString(R.string.msg_alarm_update_fail),Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(AlarmActivity.this,getString(R.string.msg_alarm_update_success),Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(AlarmActivity.this,getString(R.string.msg_alarm_update_fail),Toast.LENGTH_LONG).show();
                    Log.d("Error message",response.raw().message().toString());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progressBarDialog.dismiss();
                Toast.makeText(AlarmActivity.this, getString(R.string.msg_alarm_update_fail), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Confirmation comes first. Cancel only closes the dialog, and only the confirm button starts
     * the network delete.
     */
    public void deleteAlarm(final Alarm deleteAlarm) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.delete_alarm));
        builder.setMessage(getString(R.string.delete_it));
        builder.setNegativeButton(getString(R.string.act_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(getString(R.string.act_done),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAlarmSetting(deleteAlarm);
            }
        });
        builder.show();
    }

    /**
     * Fills credentials into the alarm and handles the response the same way updateAlarmSetting
     * does, but with delete messages.
     */
    public void deleteAlarmSetting(Alarm alarm) {
        progressBarDialog=new ProgressBarDialog(this);
        progressBarDialog.setTitle(getString(R.string.update_alarm));
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage(getString(R.string.please_wait_update_alarm));
        progressBarDialog.show();

        TerminalInfo terminalInfo=AppUtil.getTerminalData();
        LoginResponse loginResponse= AppUtil.getLoginData();
        alarm.setTerminalid(terminalInfo.getWatchListResponse().getTerminalid());
        alarm.setUserid(loginResponse.getUserId());
        alarm.setUserkey(loginResponse.getUserKey());
        Call<DefaultResponse> call= NetworkUtil.getUwatchEndpointInterface().deleteAlarm(alarm);
        call.enqueue(new retrofit.Callback<DefaultResponse>() {
            @Override
            public void onResponse(Response<DefaultResponse> response, Retrofit retrofit) {
                progressBarDialog.dismiss();
                if(response.isSuccess()){
                    DefaultResponse defaultResponse=response.body();
                    Log.d("message",defaultResponse.getDesc());
                    if(!defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)){
                        Toast.makeText(AlarmActivity.this,getString(R.string.msg_alarm_delete_fail),Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(AlarmActivity.this,getString(R.string.msg_alarm_delete_success),Toast.LENGTH_LONG).show();
                        // Only a confirmed delete refreshes the list, through the same path that
                        // onResume uses.
                        initData();
                    }
                }else{
                    Toast.makeText(AlarmActivity.this,getString(R.string.msg_alarm_delete_fail),Toast.LENGTH_LONG).show();
                    Log.d("Error message",response.raw().message().toString());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progressBarDialog.dismiss();
                Toast.makeText(AlarmActivity.this, getString(R.string.msg_alarm_delete_fail), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter exists here because rows can only be tapped after a load has filled the
        // list.
        Alarm alarm=(Alarm)alarmList.getAdapter().getItem(position);
        Bundle bundle=new Bundle();
        // Hands this alarm to AddAlarm as a Serializable extra. This is the same screen the add
        // button opens, but the add button passes no extra.
        bundle.putSerializable(AppConstants.ETRA_ALARM,alarm);
        startActivity(new Intent(this,AddAlarm.class).putExtras(bundle));
    }

    @Override
    public void updateAlarm(Alarm alarm) {
        updateAlarmSetting(alarm);
    }

    @Override
    public void updateDetachNotice(DetachNotice updateDetachNotice) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Alarm alarm=(Alarm)alarmList.getAdapter().getItem(position);
        deleteAlarm(alarm);
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

}
